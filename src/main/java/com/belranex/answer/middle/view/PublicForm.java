/*
 * Builds the row entirely in code as a horizontal LinearLayout. A weighted title fills the left,
 * while the right text and a ">" arrow keep their own width. The title is read once from XML
 * attributes. The right text changes later through setRightText, and clicks are registered on the
 * row itself, not on its children.
 */
package com.belranex.answer.middle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ddjs.yqcbq.R;

/**
 * A settings row: the title from app:formTitle on the left, then a right text and an arrow.
 */
public class PublicForm extends LinearLayout {
    private final TextView rightText;

    /**
     * Only this two-argument constructor exists, so the row is meant to be created from a layout,
     * with attrs carrying formTitle.
     */
    public PublicForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, for example 48 at density 3.0. It is used on all four sides and halved
        // for the arrow's left gap.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PublicForm);
        String title = a.getString(R.styleable.PublicForm_formTitle);
        // recycle hands the TypedArray back to the system, so it must come after the last read
        // from it.
        a.recycle();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.mine_text));
        titleView.setTextSize(15);
        // Width 0 with weight 1 lets the title take all the space the two wrap-content views
        // leave, which pushes them to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextColor(ContextCompat.getColor(context, R.color.mine_text_light));
        rightText.setTextSize(14);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(ContextCompat.getColor(context, R.color.mine_text_light));
        arrow.setTextSize(15);
        arrow.setPadding(padding / 2, 0, 0, 0);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /** A click anywhere on the row reaches the listener. */
    public void setItemOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}

package lib.app.anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ddjs.yqcbq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Small view animations: fading a view in and out of sight, and scaling views while a parent is
 * pressed. A null view makes every call a no-op.
 */
public final class ViewAnimator {
    private static final long FADE_MS = 200L;
    private static final long PRESS_MS = 100L;
    private static final float PRESSED_SCALE = 0.9f;

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator with(View view) {
        return new ViewAnimator(view);
    }

    public Visibility visibility() {
        return new Visibility(view);
    }

    public Press press() {
        return new Press(view);
    }

    public static final class Visibility {
        private final View view;

        Visibility(View view) {
            this.view = view;
        }

        /**
         * Makes the view visible and fades it in; a view that was not visible starts from alpha 0.
         */
        public void show() {
            if (view == null) {
                return;
            }
            // cancel() drops a running hide() without its GONE end action, so show() right after
            // hide() stays visible.
            view.animate().cancel();
            // A view that is already visible fades on from its current alpha, so a half-faded view
            // doesn't blink to 0.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(FADE_MS);
        }

        /**
         * Fades the view out, then sets it GONE. A later show() cancels the pending GONE.
         */
        public void hide() {
            if (view == null) {
                return;
            }
            view.animate().cancel();
            // The end action runs only when the fade completes. cancel(), show() or hideInstant()
            // skip it.
            view.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }

        public void hideInstant() {
            if (view == null) {
                return;
            }
            // Stops any running fade so no pending end action or alpha change acts on the view
            // after it is GONE.
            view.animate().cancel();
            view.setVisibility(View.GONE);
        }

        /**
         * Alpha is left where it was. show() starts from 0 anyway, since the view is no longer
         * visible.
         */
        public void reset() {
            hideInstant();
        }
    }

    public static final class Press {
        private final View view;

        Press(View view) {
            this.view = view;
        }

        /**
         * While parent is pressed, this view is scaled down. The touch is not consumed, so the
         * parent's clicks still work; every view bound to one parent scales together.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void bindTo(View parent) {
            if (view == null || parent == null) {
                return;
            }
            // The listener lives in the parent's tag, so later bindTo() calls on the same parent
            // add to one list.
            PressListener listener = (PressListener) parent.getTag(R.id.view_animator_press);
            if (listener == null) {
                listener = new PressListener();
                parent.setTag(R.id.view_animator_press, listener);
                // Replaces any touch listener the parent already had.
                parent.setOnTouchListener(listener);
            }
            // Bound views stay referenced for as long as the parent keeps the tag. A view bound
            // twice is listed twice and scaled twice to the same value.
            listener.views.add(view);
        }
    }

    private static final class PressListener implements View.OnTouchListener {
        final List<View> views = new ArrayList<>();

        @Override
        public boolean onTouch(View parent, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                scaleAll(PRESSED_SCALE);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scaleAll(1f);
            }
            // Not consuming the event leaves clicks to the parent. UP and CANCEL arrive here only
            // if the parent itself takes the DOWN, e.g. by being clickable; otherwise the views
            // stay at 0.9.
            return false;
        }

        private void scaleAll(float scale) {
            for (View v : views) {
                v.animate().scaleX(scale).scaleY(scale).setDuration(PRESS_MS);
            }
        }
    }
}

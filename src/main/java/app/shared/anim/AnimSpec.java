package app.shared.anim;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback: while the view is pressed its alpha is the factor (0.6 unless set), on release
 * it goes back to the alpha it had. The touch is never consumed, so clicks still arrive.
 */
public final class AnimSpec {
    private float factor = 0.6f;

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void applyTo(View view) {
        final float pressedAlpha = this.factor;
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float restAlpha = 1.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stored on every press, so release restores the alpha the view had, not
                        // 1.
                        restAlpha = v.getAlpha();
                        v.setAlpha(pressedAlpha);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(restAlpha);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view, so its click and pressed state
                // still work.
                return false;
            }
        });
    }
}

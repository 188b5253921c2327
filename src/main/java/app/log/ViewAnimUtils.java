/*
 * View helpers that accept null. fadeOut and fadeIn apply an AnimSpec built by AnimHelper to the
 * view, and fadeIn sets its factor to 1.0 first. isViewVisible returns false for null.
 */
package app.log;

import android.view.View;

import app.shared.ui.frame.util.ViewVisibilityHelper;

import app.shared.anim.AnimHelper;
import app.shared.anim.AnimSpec;

public final class ViewAnimUtils {
    public static final void fadeOut(View view) {
        if (view != null) {
            AnimHelper.of(view).build().applyTo(view);
        }
    }

    public static final boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        return ViewVisibilityHelper.isVisible(view);
    }

    public static final void fadeIn(View view) {
        if (view != null) {
            AnimSpec spec = AnimHelper.of(view).build();
            spec.setFactor(1.0f);
            spec.applyTo(view);
        }
    }
}

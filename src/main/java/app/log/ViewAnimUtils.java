package app.log;

import android.view.View;

import app.shared.ui.frame.util.ViewVisibilityHelper;

import app.shared.anim.AnimHelper;
import app.shared.anim.AnimSpec;

public final class ViewAnimUtils {
    public static final void fadeOut(View $this$fadeOut) {
        // Null views are ignored here and in the other two helpers.
        if ($this$fadeOut != null) {
            AnimHelper.of($this$fadeOut).build().applyTo($this$fadeOut);
        }
    }

    public static final boolean isViewVisible(View $this$isViewVisible) {
        if ($this$isViewVisible == null) {
            return false;
        }
        return ViewVisibilityHelper.isVisible($this$isViewVisible);
    }

    public static final void fadeIn(View $this$fadeIn) {
        if ($this$fadeIn != null) {
            AnimSpec spec = AnimHelper.of($this$fadeIn).build();
            // fadeIn differs from fadeOut only by setting the factor to 1.0 before applying.
            spec.setFactor(1.0f);
            spec.applyTo($this$fadeIn);
        }
    }
}

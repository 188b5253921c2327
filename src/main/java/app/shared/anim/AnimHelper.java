package app.shared.anim;

import android.view.View;

/**
 * Builds the press feedback of a view: AnimHelper.of(view).build().applyTo(view).
 */
public final class AnimHelper {

    /**
     * Private: instances come only from of().
     */
    private AnimHelper() {
    }

    /** The view is given again to AnimSpec.applyTo. */
    public static AnimHelper of(View view) {
        return new AnimHelper();
    }

    public AnimSpec build() {
        // A new AnimSpec with the 0.6 factor on every call.
        return new AnimSpec();
    }
}

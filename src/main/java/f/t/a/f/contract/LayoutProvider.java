/*
 * Supplies the layout resource id that a screen inflates.
 */
package f.t.a.f.contract;

import androidx.annotation.LayoutRes;

public interface LayoutProvider {
    @LayoutRes
    int getLayoutId();
}

/*
 * Supplies MainFragment as the content of the container activity.
 */
package com.belranex.answer.main;

import f.t.a.f.base.BaseFragment;
import f.t.a.f.base.ContainerActivity;

public final class MainActivity extends ContainerActivity {
    @Override
    public BaseFragment createFragment() {
        return new MainFragment();
    }

}

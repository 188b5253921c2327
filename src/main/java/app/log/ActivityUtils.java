package app.log;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import f.t.a.f.base.BaseActivity;
import f.t.a.f.base.BaseFragment;
import app.shared.ui.frame.util.ActivityLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityUtils {
    /**
     * Walks down ContextWrapper base contexts to the first BaseActivity. Returns null for a null
     * context or when none is found.
     */
    public static final BaseActivity findBaseActivity(Context $this$findBaseActivity) {
        for (Context context = $this$findBaseActivity; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
        }
        return null;
    }

    /**
     * Default-argument bridge: bit 2 of $mask means prepare was omitted and becomes null. obj is
     * ignored.
     */
    public static void startFragmentWithDefaults(Fragment $this$startFragment, BaseFragment fragment, Function1 prepare, int $mask, Object obj) {
        if (($mask & 2) != 0) {
            prepare = null;
        }
        startFragmentFrom($this$startFragment, fragment, prepare);
    }

    public static final void startFragment(Context $this$startFragment, BaseFragment fragment, Function1<? super Intent, Unit> prepare) {
        // A null context is ignored without any launch.
        if ($this$startFragment != null) {
            // Only the class name reaches the launcher; the fragment instance is used just for
            // getClass.
            ActivityLauncher.Companion.launch($this$startFragment, fragment.getClass().getName(), prepare);
        }
    }

    public static final void startFragmentFrom(Fragment $this$startFragment, BaseFragment fragment, Function1<? super Intent, Unit> prepare) {
        // Does nothing when the fragment is null or not attached to an activity.
        if ($this$startFragment != null && $this$startFragment.getActivity() != null) {
            ActivityLauncher.Companion launcher = ActivityLauncher.Companion;
            FragmentActivity activity = $this$startFragment.getActivity();
            String name = fragment.getClass().getName();
            launcher.launch(activity, name, prepare);
        }
    }

    public static final void showToast(Context $this$show, String content) {
        Toast.makeText($this$show, content, Toast.LENGTH_SHORT).show();
    }
}

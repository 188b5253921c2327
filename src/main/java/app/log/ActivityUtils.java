/*
 * Helpers that find the BaseActivity behind a Context, start a BaseFragment's screen through
 * ActivityLauncher, and show short toasts. The launchers pass the launcher only the fragment's
 * class name and the optional intent callback, not the fragment instance itself. They do nothing
 * when there is no context or no host activity.
 */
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
     * Follows the ContextWrapper chain through getBaseContext until it reaches a BaseActivity. It
     * returns null once the chain hits a context that is not a wrapper, or when start is null.
     */
    public static final BaseActivity findBaseActivity(Context start) {
        for (Context context = start; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
        }
        return null;
    }

    /**
     * Setting bit 2 of $mask replaces prepare with null; obj is never read.
     */
    public static void startFragmentWithDefaults(Fragment host, BaseFragment fragment, Function1 prepare, int $mask, Object obj) {
        if (($mask & 2) != 0) {
            prepare = null;
        }
        startFragmentFrom(host, fragment, prepare);
    }

    public static final void startFragment(Context context, BaseFragment fragment, Function1<? super Intent, Unit> prepare) {
        if (context != null) {
            ActivityLauncher.Companion.launch(context, fragment.getClass().getName(), prepare);
        }
    }

    public static final void startFragmentFrom(Fragment host, BaseFragment fragment, Function1<? super Intent, Unit> prepare) {
        if (host != null && host.getActivity() != null) {
            ActivityLauncher.Companion launcher = ActivityLauncher.Companion;
            FragmentActivity activity = host.getActivity();
            String name = fragment.getClass().getName();
            launcher.launch(activity, name, prepare);
        }
    }

    public static final void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}

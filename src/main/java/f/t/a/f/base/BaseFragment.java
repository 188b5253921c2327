/*
 * Base fragment that inflates the layout from getLayoutId, sizes an optional statusView to the
 * status bar height, then runs initView and initData once the view exists. Subclasses opt into
 * EventBus by overriding usesEventBus. It registers in onViewCreated and unregisters in
 * onDestroyView, and each step checks isRegistered so repeated view cycles never register twice.
 * The back, key and new-intent hooks do nothing by default and are there for a hosting activity to
 * forward events to.
 */
package f.t.a.f.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ddjs.yqcbq.R;

import f.t.a.f.contract.LayoutProvider;
import app.shared.ui.frame.util.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import me.jessyan.autosize.AutoSize;

public abstract class BaseFragment extends Fragment implements LayoutProvider {

    public HashMap _$_findViewCache;
    public View mRootView;

    /**
     * Finishes the host activity unless it is already finishing; when the fragment is detached,
     * nothing happens.
     */
    public final void finishHostActivity() {
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (!activity.isFinishing()) {
                Activity it = getActivity();
                if (it != null) {
                    it.finish();
                }
            }
        }
    }

    /**
     * mRootView must already be set, so this runs only after inflation in onCreateView. Layouts
     * without a statusView are left as they are.
     */
    public final void applyStatusBarHeight() {
        View findViewById = this.mRootView.findViewById(R.id.statusView);
        if (findViewById != null) {
            ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
            layoutParams.height = StatusBarHelper.INSTANCE.getStatusBarHeight();
            findViewById.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Density is converted to a 375-wide design before inflating, so the inflated views pick
        // up the converted sizes.
        AutoSize.autoConvertDensity(getActivity(), 375.0f, true);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View findViewById = inflater.inflate(getLayoutId(), container, false);
        this.mRootView = findViewById;
        applyStatusBarHeight();
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (usesEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clearViewCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public void initData() { }

    public void initView() { }

    public boolean usesEventBus() { return false; }

    /**
     * @return true if the fragment consumed the back press
     */
    public boolean interceptBackPressed() { return false; }

    /**
     * Lets the fragment see a key press; returns false by default.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) { return false; }

    public void handleNewIntent(Intent intent) { }

    public final void resetState() { }
}

/*
 * Shows an about screen: initView wires the back button to close the host activity and fills the
 * version label with the app name and version name on two lines. Views are found through a
 * per-fragment id-to-view map that onDestroyView empties, so lookups after the view is recreated
 * go to the new view tree.
 */
package com.belranex.answer.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ddjs.yqcbq.R;

import f.t.a.f.base.BaseFragment;
import lib.app.answer.framework.helper.AppInfo;
import app.answer.core.frame.helper.ResourceHelper;
import app.log.ViewAnimUtils;

import java.util.HashMap;

public final class AboutUsFragment extends BaseFragment {
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return com.ddjs.yqcbq.R.layout.fragment_about_us;
    }

    @Override
    public void initView() {
        super.initView();

        ImageView ivBack = (ImageView) _$_findCachedViewById(R.id.iv_setting_back);
        ivBack.setOnClickListener(v -> {
            // The host is finished only when ViewAnimUtils.isViewVisible returns false for the
            // clicked button.
            if (ViewAnimUtils.isViewVisible(v)) return;
            finishHostActivity();
        });

        TextView tvVersion = (TextView) _$_findCachedViewById(R.id.tv_version);
        // Example: app name "Quiz" and version name "1.2.0" give the label text "Quiz\n1.2.0".
        String version = ResourceHelper.INSTANCE.getString(R.string.app_name)
                + "\n"
                + AppInfo.INSTANCE.getVersionName();
        tvVersion.setText(version);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when getView is null, before the view exists or after it is gone; a null find
     * result is stored, but get returns null for it, so the id is searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}

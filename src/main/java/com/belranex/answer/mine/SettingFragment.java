/*
 * Shows the profile screen and its account actions: user agreement and privacy pages, about page,
 * logout and account deletion. initData fills the avatar, nickname and user id in one of two ways.
 * With SwitchState enabled it reads them once from intent extras. Otherwise it fills them on each
 * UserInfo update from the shared HomeViewModel and sets the logout, nickname and id rows from
 * isLoggedIn. initView sets the first visibilities and every click listener; logout and deletion
 * close the host activity only when SwitchState is enabled.
 */
package com.belranex.answer.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ddjs.yqcbq.R;
import com.belranex.answer.main.SplashFragment;
import com.belranex.answer.middle.base.BaseWebViewFragment;
import com.belranex.answer.middle.view.PublicForm;

import app.answer.core.model.UserInfo;
import app.event.AdCloseEvent;
import f.t.a.f.base.BaseFragment;
import f.t.a.f.base.SwitchState;
import app.log.ActivityUtils;
import app.log.ViewAnimUtils;
import app.quiz.main.viewmodel.HomeViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Shows the user's profile and account actions. With SwitchState enabled, the user comes from
 * intent extras written by Companion.start; otherwise it comes from the activity-scoped
 * HomeViewModel.
 */
public final class SettingFragment extends BaseFragment {
    /**
     * Single Companion instance holding start, the entry point that launches this fragment with
     * user extras.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Maps a view id to its found View; created lazily by _$_findCachedViewById and emptied in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;
    /**
     * Scoped to the activity so it shares one HomeViewModel with other fragments of that activity;
     * throws if read while detached.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<HomeViewModel>() {
        @Override
        public final HomeViewModel invoke() {
            FragmentActivity activity = SettingFragment.this.getActivity();
            // Throwing here means getViewModel cannot be used before the fragment is attached to
            // an activity.
            if (activity == null) {
                throw new NullPointerException();
            }
            HomeViewModel mineViewModel = (HomeViewModel) new ViewModelProvider(activity).get(HomeViewModel.class);
            return mineViewModel;
        }
    });

    @Override
    public void initData() {
        super.initData();
        if (SwitchState.instance.isEnabled()) {
            // the user shown here comes from the launching intent
            Activity activity = getActivity();
            Intent intent;
            String id;
            // Each extra is read with a fresh getActivity and getIntent call; a missing activity,
            // intent or extra leaves the value as an empty string, so setRightText never receives
            // null.
            if (activity == null || (intent = activity.getIntent()) == null
                    || (id = intent.getStringExtra("id")) == null) {
                id = "";
            }
            activity = getActivity();
            String name;
            if (activity == null || (intent = activity.getIntent()) == null
                    || (name = intent.getStringExtra("name")) == null) {
                name = "";
            }
            activity = getActivity();
            String avatar;
            if (activity == null || (intent = activity.getIntent()) == null
                    || (avatar = intent.getStringExtra("avatar")) == null) {
                avatar = "";
            }
            ((PublicForm) _$_findCachedViewById(R.id.pf_nick_name)).setRightText(name);
            ((PublicForm) _$_findCachedViewById(R.id.pf_user_id)).setRightText(id);
            // Glide is bound to this fragment's lifecycle, and the launcher icon is the
            // placeholder shown until the avatar loads.
            Glide.with(this).load(avatar).placeholder(com.ddjs.yqcbq.R.mipmap.icon_launcher).into((ImageFilterView) _$_findCachedViewById(R.id.iv_form_avatar));
            return;
        }
        // This branch runs only when SwitchState is disabled; the rows then follow every UserInfo
        // the model publishes.
        LiveData data = getViewModel().getUserInfo();
        // Observes with the view's lifecycle as owner, so updates arrive only while this view
        // exists, and a recreated view replaces the observer instead of adding one.
        data.observe(getViewLifecycleOwner(), new Observer<UserInfo>() {
            @Override
            public final void onChanged(UserInfo userInfo) {
                RequestManager requestManager = Glide.with(SettingFragment.this);
                // The avatar comes from the delivered value; a null avatar is passed to Glide as
                // an empty string.
                String avatar = userInfo.getAvatar();
                requestManager.load(avatar == null ? "" : avatar).placeholder(com.ddjs.yqcbq.R.mipmap.icon_launcher)
                        .into((ImageFilterView) _$_findCachedViewById(R.id.iv_form_avatar));
                PublicForm pfNickName = (PublicForm) _$_findCachedViewById(R.id.pf_nick_name);
                // Nickname and id are read back from the LiveData's current value rather than the
                // parameter, and each falls back to an empty string when the value or the field is
                // null.
                UserInfo nickNameInfo = (UserInfo) getViewModel().getUserInfo().getValue();
                String nickName;
                if (nickNameInfo == null || (nickName = nickNameInfo.getNickName()) == null) {
                    nickName = "";
                }
                pfNickName.setRightText(nickName);
                PublicForm pfUserId = (PublicForm) _$_findCachedViewById(R.id.pf_user_id);
                UserInfo userIdInfo = (UserInfo) getViewModel().getUserInfo().getValue();
                String userId = "";
                if (userIdInfo != null) {
                    String value = userIdInfo.getUserId();
                    if (value != null) {
                        userId = value;
                    }
                }
                pfUserId.setRightText(userId);
                TextView tvSettingLoginOut = (TextView) _$_findCachedViewById(R.id.tv_setting_login_out);
                // 0 is VISIBLE and 8 is GONE. When logged out, the logout button, nickname and
                // user id are hidden; logged in, they show.
                tvSettingLoginOut.setVisibility(getViewModel().isLoggedIn() ? 0 : 8);
                PublicForm nickNameForm = (PublicForm) _$_findCachedViewById(R.id.pf_nick_name);
                nickNameForm.setVisibility(!getViewModel().isLoggedIn() ? 8 : 0);
                PublicForm userIdForm = (PublicForm) _$_findCachedViewById(R.id.pf_user_id);
                userIdForm.setVisibility(!getViewModel().isLoggedIn() ? 8 : 0);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        if (!SwitchState.instance.isEnabled()) {
            // The back arrow and title image are set GONE only when SwitchState is disabled; when
            // it is enabled they keep the visibility the layout defines.
            hideBackAndTitle();
        }
        TextView tvSettingLoginOut = (TextView) _$_findCachedViewById(R.id.tv_setting_login_out);
        // First visibility from the current login state, for the logout and nickname rows only;
        // the user id row gets its visibility in the initData observer, and the SwitchState branch
        // of initData leaves these rows as set here.
        tvSettingLoginOut.setVisibility(getViewModel().isLoggedIn() ? 0 : 8);
        PublicForm pfNickName = (PublicForm) _$_findCachedViewById(R.id.pf_nick_name);
        pfNickName.setVisibility(getViewModel().isLoggedIn() ? 0 : 8);
        // Runs the ViewAnimUtils fade-out on the back arrow and the fade-in on the logout text as
        // the screen opens.
        ViewAnimUtils.fadeOut((ImageView) _$_findCachedViewById(R.id.iv_setting_back));
        ViewAnimUtils.fadeIn((TextView) _$_findCachedViewById(R.id.tv_setting_login_out));
        ((ImageView) _$_findCachedViewById(R.id.iv_setting_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingFragment.this.finishHostActivity();
            }
        });
        ((PublicForm) _$_findCachedViewById(R.id.pf_user_agreement)).setItemOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseWebViewFragment.Companion webViewCompanion = BaseWebViewFragment.companion;
                FragmentActivity activity = SettingFragment.this.getActivity();
                // Opening the page needs an activity context, so clicking while detached throws
                // NullPointerException.
                if (activity == null) {
                    throw new NullPointerException();
                }
                // Opens the user agreement page in BaseWebViewFragment through its
                // default-argument start helper.
                BaseWebViewFragment.Companion.start$default(webViewCompanion, activity, null, "http://www.appsite.example/biaoqing/yhxy.html", 2, null);
            }
        });
        ((PublicForm) _$_findCachedViewById(R.id.pf_privacy_policy)).setItemOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseWebViewFragment.Companion webViewCompanion = BaseWebViewFragment.companion;
                FragmentActivity activity = SettingFragment.this.getActivity();
                if (activity == null) {
                    throw new NullPointerException();
                }
                // Same path as the agreement row, pointed at the privacy policy page.
                BaseWebViewFragment.Companion.start$default(webViewCompanion, activity, null, "http://www.appsite.example/biaoqing/ysxy.html", 2, null);
            }
        });
        ((PublicForm) _$_findCachedViewById(R.id.pf_about_us)).setItemOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens AboutUsFragment through ActivityUtils, with this fragment as the starting
                // point.
                ActivityUtils.startFragmentWithDefaults(SettingFragment.this, new AboutUsFragment(), null, 2, null);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_setting_login_out)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Posts AdCloseEvent on the default EventBus, then shows the logout success toast.
                EventBus.getDefault().post(new AdCloseEvent());
                ActivityUtils.showToast(SettingFragment.this.getActivity(), "退出登录成功");
                // Only the SwitchState flow, started by Companion.start, closes the host after
                // logout; otherwise the screen stays open.
                if (SwitchState.instance.isEnabled()) {
                    SettingFragment.this.finishHostActivity();
                }
            }
        });
        ((PublicForm) _$_findCachedViewById(R.id.pf_delete_account)).setItemOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // deleteAccount receives two callbacks: the first shows the success toast and
                // posts AdCloseEvent, and the second shows the failure toast; when each one runs
                // is decided inside HomeViewModel.
                SettingFragment.this.getViewModel().deleteAccount(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ActivityUtils.showToast(SettingFragment.this.getActivity(), "删除成功");
                        EventBus.getDefault().post(new AdCloseEvent());
                        return Unit.INSTANCE;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ActivityUtils.showToast(SettingFragment.this.getActivity(), "删除失败");
                        return Unit.INSTANCE;
                    }
                });
                // This check runs right after deleteAccount returns, not inside either callback.
                if (SwitchState.instance.isEnabled()) {
                    SettingFragment.this.finishHostActivity();
                }
            }
        });
        // Debug log of SplashFragment.companion.getName() each time the view is initialised.
        Log.d("SettingFragment:", "initView: " + SplashFragment.companion.getName());
    }

    /**
     * Sets the back arrow and the title image GONE (8).
     */
    public final void hideBackAndTitle() {
        ImageView ivSettingBack = (ImageView) _$_findCachedViewById(R.id.iv_setting_back);
        ivSettingBack.setVisibility(8);
        ImageView ivTitle = (ImageView) _$_findCachedViewById(R.id.iv_title);
        ivTitle.setVisibility(8);
    }

    @Override
    public int getLayoutId() {
        return com.ddjs.yqcbq.R.layout.fragment_setting;
    }

    @Override
    public void clearViewCache() {
        // Empties the map but keeps it; does nothing if no lookup ever created it.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView means later lookups go to the next view tree instead
        // of returning views from the destroyed one.
        clearViewCache();
    }

    /**
     * Looks up the id in the cache, falls back to getView().findViewById and stores the result; it
     * returns null when the fragment has no view, and the casts and chained calls at the call
     * sites then throw.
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

    public final HomeViewModel getViewModel() {
        // The first call runs the lazy initializer above; later calls return the same
        // HomeViewModel.
        return (HomeViewModel) this.viewModel$delegate.getValue();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Marker overload used to create the static companion; it only delegates to the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Extras are written under the keys id, name and avatar, which must match the keys
         * initData reads; null arguments arrive there as missing extras and become empty strings.
         */
        public final void start(Context context, final String id, final String name, final String avatar) {
            // the user details travel in the intent that initData reads back
            ActivityUtils.startFragment(context, new SettingFragment(), new Function1<Intent, Unit>() {
                @Override
                public Unit invoke(Intent intent) {
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    intent.putExtra("avatar", avatar);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}

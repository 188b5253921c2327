/*
 * Drives the main screen: bottom tabs for home, task and mine, plus a coin count, a cash tip, a
 * red-packet button and an unread badge. Tab clicks call switchFragment, which hides the current
 * child fragment and shows or adds the target in fl_main; updateTabs then redraws the tab icons to
 * match the current fragment. A HomeViewModel scoped to the activity feeds LiveData observers,
 * registered in initView and initData, that update the views. SwitchState decides whether the task
 * views and top bar appear and which fragment the mine tab uses. Views are fetched through
 * findViewCached, whose cache is cleared in onDestroyView.
 */
package com.belranex.answer.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.ddjs.yqcbq.R;
import com.belranex.answer.home.HomeFragment;
import com.belranex.answer.mine.MineFragment;
import com.belranex.answer.mine.SettingFragment;
import com.belranex.answer.service.AnswerNotificationService;
import com.belranex.answer.task.TaskFragment;

import lib.app.anim.ViewAnimator;
import app.ad.render.AdNativeRepository;
import app.ad.render.AdRewardManager;
import app.answer.core.model.Question;
import app.answer.core.model.UserInfo;
import f.t.a.f.base.BaseFragment;
import f.t.a.f.base.SwitchState;
import lib.app.answer.framework.helper.Scheduler;
import app.log.Logger;
import app.log.ViewAnimUtils;
import lib.app.answer.popup.RewardPopup;
import app.quiz.main.viewmodel.HomeViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainFragment extends BaseFragment {
    /**
     * The child fragment now shown in fl_main; updateTabs compares it against the three tab fields
     * to pick the selected tab.
     */
    public BaseFragment currentFragment;
    public HomeFragment homeFragment;
    /**
     * Set to true when the delayed cash tip appears, and set back to false after a cash click
     * whose login check passes.
     */
    public boolean rewardPending;
    public TaskFragment taskFragment;
    /**
     * Declared as BaseFragment because showMine picks either MineFragment or SettingFragment when
     * it first creates it.
     */
    public BaseFragment mineFragment;
    /**
     * Maps view ids to views; findViewCached creates it lazily.
     */
    public HashMap viewCache2;
    /**
     * Built on the first getViewModel call, using the host activity as the ViewModelProvider
     * owner, so fragments that ask the same activity's provider get the same HomeViewModel.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
    /**
     * Created on the first red-packet click and reused after that; TenRedObserver updates it only
     * once it exists.
     */
    public RewardPopup rewardPopup;

    public final class ViewModelInitializer extends Lambda<HomeViewModel> implements Function0<HomeViewModel> {
        public ViewModelInitializer() {
            super(0);
        }

        @Override 
        public HomeViewModel invoke() {
            // Requires the fragment to be attached; getActivity returns null otherwise, and the
            // check throws.
            FragmentActivity activity = MainFragment.this.getActivity();
            Intrinsics.checkNotNull(activity);
            return (HomeViewModel) new ViewModelProvider(activity).get(HomeViewModel.class);
        }
    }

    public final class HomeTabClickListener implements View.OnClickListener {
        public HomeTabClickListener() {
        }

        @Override 
        public final void onClick(View view) {
            // Ignores the click when ViewAnimUtils.isViewVisible returns true for the clicked
            // view; every click listener in this class starts with the same guard.
            if (ViewAnimUtils.isViewVisible(view)) {
                return;
            }
            MainFragment.switchToHome(MainFragment.this);
        }
    }

    public final class MineTabClickListener implements View.OnClickListener {
        public MineTabClickListener() {
        }

        @Override 
        public final void onClick(View view) {
            if (ViewAnimUtils.isViewVisible(view)) {
                return;
            }
            MainFragment.this.showMine();
        }
    }

    public final class TaskTabClickListener implements View.OnClickListener {
        public TaskTabClickListener() {
        }

        @Override 
        public final void onClick(View view) {
            if (ViewAnimUtils.isViewVisible(view)) {
                return;
            }
            MainFragment.switchToTask(MainFragment.this);
        }
    }

    public final class CashClickListener implements View.OnClickListener {
        public CashClickListener() {
        }

        @Override 
        public final void onClick(View view) {
            if (ViewAnimUtils.isViewVisible(view)) {
                return;
            }
            HomeViewModel viewModel = MainFragment.viewModelOf(MainFragment.this);
            FragmentActivity activity = MainFragment.this.getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            // Acts only if checkLogin passes: it opens the mine tab, clears the pending flag and
            // hides the cash tip.
            if (viewModel.checkLogin(activity)) {
                MainFragment.this.showMine();
                MainFragment.setRewardPending(MainFragment.this, false);
                ViewAnimator.with((TextView) MainFragment.this.findViewCached(R.id.tv_cash_tip)).visibility().hide();
            }
        }
    }

    public final class RedPacketClickListener implements View.OnClickListener {
        public RedPacketClickListener() {
        }

        @Override 
        public final void onClick(View view) {
            if (ViewAnimUtils.isViewVisible(view)) {
                return;
            }
            HomeViewModel viewModel = MainFragment.viewModelOf(MainFragment.this);
            FragmentActivity activity = MainFragment.this.getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            // The red-packet popup opens only after checkLogin passes.
            if (viewModel.checkLogin(activity)) {
                MainFragment.showRewardPopup(MainFragment.this);
            }
        }
    }

    public final class RedPacketCountObserver implements Observer<Integer> {
        public RedPacketCountObserver() {
        }

        @Override 
        public final void onChanged(Integer num) {
            TextView textView = (TextView) MainFragment.this.findViewCached(R.id.tv_red_packet_count);
            if (textView != null) {
                // A null value would throw at intValue.
                textView.setText(String.valueOf(num.intValue()));
            }
        }
    }

    public final class UserDataObserver implements Observer<UserInfo> {
        public UserDataObserver() {
        }

        @Override 
        public final void onChanged(UserInfo userInfo) {
            Log.d("MainFragment::", "initView: " + userInfo);
            TextView textView = (TextView) MainFragment.this.findViewCached(R.id.tv_coin);
            if (textView != null) {
                textView.setText(String.valueOf(userInfo.getCoin()));
            }
            // After the coin text is set, this goes on to hide the cash tip through
            // refreshTaskBadge.
            MainFragment.refreshCoinCount(MainFragment.this);
        }
    }

    public final class ProgressObserver implements Observer<Question> {
        public ProgressObserver() {
        }

        @Override 
        public final void onChanged(Question question) {
            MainFragment mainFragment = MainFragment.this;
            int i = R.id.iv_progress_done;
            // Observers are tied to the activity's lifecycle, so they can still fire after this
            // fragment's view is gone; findViewCached then returns null, and this returns early.
            if (((ImageView) mainFragment.findViewCached(i)) == null) {
                return;
            }
            String target = question.getTotalCount();
            Integer intOrNull;
            int targetNum;
            // Counts arrive as strings; missing or non-numeric text counts as 0.
            if (target != null && (intOrNull = StringsKt.toIntOrNull(target)) != null) {
                targetNum = intOrNull;
            } else {
                targetNum = 0;
            }
            String answered = question.getCorrectCount();
            Integer intOrNull2;
            int answeredNum;
            if (answered != null && (intOrNull2 = StringsKt.toIntOrNull(answered)) != null) {
                answeredNum = intOrNull2;
            } else {
                answeredNum = 0;
            }
            // the done mark shows only once every target question is answered
            if (answeredNum == targetNum && answeredNum != 0) {
                ViewAnimator.with((ImageView) MainFragment.this.findViewCached(i)).visibility().show();
            } else {
                ViewAnimator.with((ImageView) MainFragment.this.findViewCached(i)).visibility().hide();
            }
        }
    }

    public final class TenRedObserver implements Observer<ArrayList<Long>> {
        public TenRedObserver() {
        }

        @Override 
        public final void onChanged(ArrayList<Long> arrayList) {
            // A null or empty list leaves the icons and the popup untouched.
            if (!(arrayList == null || arrayList.isEmpty())) {
                MainFragment mainFragment = MainFragment.this;
                int i = R.id.tv_red_packet_count;
                // Both the red-packet icon and its count are shown here, after initView hid them
                // instantly.
                if (((TextView) mainFragment.findViewCached(i)) != null) {
                    ViewAnimator.with((ImageView) MainFragment.this.findViewCached(R.id.iv_red_packet)).visibility().show();
                    ViewAnimator.with((TextView) MainFragment.this.findViewCached(i)).visibility().show();
                    // The new list reaches the popup only if a click has already created it.
                    RewardPopup rewardPopup = MainFragment.getRewardPopup(MainFragment.this);
                    if (rewardPopup != null) {
                        rewardPopup.update(arrayList);
                    }
                }
            }
        }
    }

    public final class UnreadCountObserver implements Observer<Integer> {
        public UnreadCountObserver() {
        }

        @Override 
        public final void onChanged(Integer num) {
            // A null or zero count hides the badge with GONE (8); any other count sets the text
            // and makes the badge VISIBLE (0).
            if (num == null || num.intValue() == 0) {
                TextView textView = (TextView) MainFragment.this.findViewCached(R.id.tv_badge);
                if (textView != null) {
                    textView.setVisibility(8);
                }
                return;
            }
            TextView textView2 = (TextView) MainFragment.this.findViewCached(R.id.tv_badge);
            if (textView2 != null) {
                textView2.setText(String.valueOf(num.intValue()));
            }
            TextView textView3 = (TextView) MainFragment.this.findViewCached(R.id.tv_badge);
            if (textView3 != null) {
                textView3.setVisibility(0);
            }
        }
    }

    public final class DelayedTaskCallback extends Lambda<Unit> implements Function0<Unit> {
        public DelayedTaskCallback() {
            super(0);
        }

        @Override 
        public Unit invoke() {
            // initData hands this callback to Scheduler, which calls onDelayElapsed when it runs.
            MainFragment.this.onDelayElapsed();
            return Unit.INSTANCE;
        }
    }

    /**
     * Called from initView when the switch is off; either view missing makes the null check throw.
     */
    public final void hideTaskViews() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.cl_task_parent);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "cl_task_parent");
        constraintLayout.setVisibility(8);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewCached(R.id.cl_main_top);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "cl_main_top");
        constraintLayout2.setVisibility(8);
    }

    public static final RewardPopup getRewardPopup(MainFragment mainFragment) {
        return mainFragment.rewardPopup;
    }

    public static final HomeViewModel viewModelOf(MainFragment mainFragment) {
        return mainFragment.getViewModel();
    }

    public final HomeViewModel getViewModel() {
        return (HomeViewModel) this.viewModel$delegate.getValue();
    }

    public final void playCashAnimation() {
        ((LottieAnimationView) findViewCached(R.id.lottie_view)).playAnimation();
    }

    /**
     * Starts loading both the native-ad repository and the rewarded ad from initData, before any
     * ad is asked for on this screen.
     */
    public final void preloadAd() {
        AdNativeRepository.companion.getInstance().init();
        AdRewardManager.companion.getInstance().loadAd();
    }

    public static final void refreshCoinCount(MainFragment mainFragment) {
        mainFragment.refreshTaskBadge();
    }

    /**
     * Only hides the cash tip; it does nothing when the view is not available.
     */
    public final void refreshTaskBadge() {
        if (((TextView) findViewCached(R.id.tv_cash_tip)) == null) {
            return;
        }
        ViewAnimator.with((TextView) findViewCached(R.id.tv_cash_tip)).visibility().hide();
    }

    public static final void setRewardPending(MainFragment mainFragment, boolean z) {
        mainFragment.rewardPending = z;
    }

    /**
     * Runs once, a few seconds after initData. With the switch on, it marks the reward pending and
     * shows the cash tip; CashClickListener hides it again.
     */
    public final void onDelayElapsed() {
        // The null check stops it from touching views once the fragment's view is gone.
        if (SwitchState.instance.isEnabled() && ((TextView) findViewCached(R.id.tv_cash_tip)) != null) {
            this.rewardPending = true;
            ViewAnimator.with((TextView) findViewCached(R.id.tv_cash_tip)).visibility().show();
        }
    }

    /**
     * Each tab fragment is created once and reused, so its state survives tab switches.
     */
    public final void showHome() {
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        HomeFragment homeFragment = this.homeFragment;
        Intrinsics.checkNotNull(homeFragment);
        switchFragment(homeFragment);
        updateTabs();
    }

    public final void showMine() {
        if (this.mineFragment == null) {
            // The choice is made only on first creation; a later change in SwitchState does not
            // replace an existing mine fragment.
            if (SwitchState.instance.isEnabled()) {
                this.mineFragment = new MineFragment();
            } else {
                this.mineFragment = new SettingFragment();
            }
        }
        BaseFragment baseFragment = this.mineFragment;
        Intrinsics.checkNotNull(baseFragment);
        switchFragment(baseFragment);
        updateTabs();
    }

    public final void showRewardDialog() {
        if (this.rewardPopup == null) {
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            this.rewardPopup = new RewardPopup(activity);
        }
        RewardPopup rewardPopup = this.rewardPopup;
        Intrinsics.checkNotNull(rewardPopup);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.cl_content);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "cl_content");
        // Throws if the red-packet LiveData has no value yet. After showing, requestTenRed asks
        // for fresh data, which TenRedObserver passes to this popup.
        Object value = getViewModel().getTenRedData().getValue();
        Intrinsics.checkNotNull(value);
        Intrinsics.checkNotNullExpressionValue(value, "mViewModel.mTenRedData.value!!");
        rewardPopup.show(constraintLayout, (ArrayList) value);
        getViewModel().requestTenRed();
    }

    public static final void showRewardPopup(MainFragment mainFragment) {
        mainFragment.showRewardDialog();
    }

    public final void showTask() {
        if (this.taskFragment == null) {
            this.taskFragment = new TaskFragment();
        }
        TaskFragment taskFragment = this.taskFragment;
        Intrinsics.checkNotNull(taskFragment);
        switchFragment(taskFragment);
        updateTabs();
    }

    public static final void switchToHome(MainFragment mainFragment) {
        mainFragment.showHome();
    }

    public static final void switchToTask(MainFragment mainFragment) {
        mainFragment.showTask();
    }

    public final void switchFragment(BaseFragment baseFragment) {
        // Selecting the fragment already shown does nothing, so repeated taps commit no
        // transactions.
        if (Intrinsics.areEqual(this.currentFragment, baseFragment)) {
            return;
        }
        Logger.logDebug("switchFragment: " + baseFragment.getClass().getName(), "MainFragment::");
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "childFragmentManager.beginTransaction()");
        beginTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        // The previous fragment is hidden rather than removed, so its views and state are kept.
        if (this.currentFragment != null) {
            BaseFragment baseFragment2 = this.currentFragment;
            Intrinsics.checkNotNull(baseFragment2);
            beginTransaction.hide(baseFragment2);
        }
        // The first visit adds the fragment, tagged with its class name, and pushes it on the back
        // stack; later visits only show it again.
        if (baseFragment.isAdded()) {
            beginTransaction.show(baseFragment);
        } else {
            beginTransaction.addToBackStack(null);
            beginTransaction.add(R.id.fl_main, baseFragment, baseFragment.getClass().getName());
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // instead of throwing, at the cost of losing it on restore.
        beginTransaction.commitAllowingStateLoss();
        // Updated after the commit is queued; updateTabs reads this to choose the highlighted tab.
        this.currentFragment = baseFragment;
    }

    public final void updateTabs() {
        // All three tabs are first reset to unselected (plain group VISIBLE, selected group GONE),
        // then only the current tab is flipped.
        int i = R.id.home_group;
        Group group = (Group) findViewCached(i);
        Intrinsics.checkNotNullExpressionValue(group, "home_group");
        group.setVisibility(0);
        int i2 = R.id.home_group_selected;
        Group group2 = (Group) findViewCached(i2);
        Intrinsics.checkNotNullExpressionValue(group2, "home_group_selected");
        group2.setVisibility(8);
        int i4 = R.id.task_group;
        Group group3 = (Group) findViewCached(i4);
        Intrinsics.checkNotNullExpressionValue(group3, "task_group");
        group3.setVisibility(0);
        int i5 = R.id.task_group_selected;
        Group group4 = (Group) findViewCached(i5);
        Intrinsics.checkNotNullExpressionValue(group4, "task_group_selected");
        group4.setVisibility(8);
        int i6 = R.id.mine_group;
        Group group5 = (Group) findViewCached(i6);
        Intrinsics.checkNotNullExpressionValue(group5, "mine_group");
        group5.setVisibility(0);
        int i7 = R.id.mine_group_selected;
        Group group6 = (Group) findViewCached(i7);
        Intrinsics.checkNotNullExpressionValue(group6, "mine_group_selected");
        group6.setVisibility(8);
        if (Intrinsics.areEqual(this.currentFragment, this.homeFragment)) {
            Group group7 = (Group) findViewCached(i2);
            Intrinsics.checkNotNullExpressionValue(group7, "home_group_selected");
            group7.setVisibility(0);
            Group group8 = (Group) findViewCached(i);
            Intrinsics.checkNotNullExpressionValue(group8, "home_group");
            group8.setVisibility(8);
            // With the switch on, the top bar shows for home and task and is hidden for mine; with
            // it off, hideTaskViews has already set it GONE.
            if (SwitchState.instance.isEnabled()) {
                ViewAnimator.with((ConstraintLayout) findViewCached(R.id.cl_main_top)).visibility().show();
                return;
            }
            return;
        }
        // Any fragment that is neither home nor task, including a null current fragment, marks the
        // mine tab as selected.
        if (Intrinsics.areEqual(this.currentFragment, this.taskFragment)) {
            Group group9 = (Group) findViewCached(i5);
            Intrinsics.checkNotNullExpressionValue(group9, "task_group_selected");
            group9.setVisibility(0);
            Group group10 = (Group) findViewCached(i4);
            Intrinsics.checkNotNullExpressionValue(group10, "task_group");
            group10.setVisibility(8);
            if (SwitchState.instance.isEnabled()) {
                ViewAnimator.with((ConstraintLayout) findViewCached(R.id.cl_main_top)).visibility().show();
                return;
            }
            return;
        }
        Group group11 = (Group) findViewCached(i7);
        Intrinsics.checkNotNullExpressionValue(group11, "mine_group_selected");
        group11.setVisibility(0);
        Group group12 = (Group) findViewCached(i6);
        Intrinsics.checkNotNullExpressionValue(group12, "mine_group");
        group12.setVisibility(8);
        if (SwitchState.instance.isEnabled()) {
            ViewAnimator.with((ConstraintLayout) findViewCached(R.id.cl_main_top)).visibility().hide();
        }
    }

    @Override 
    public void initData() {
        super.initData();
        // Schedules onDelayElapsed to run later.
        new Scheduler().run(new DelayedTaskCallback());
        AnswerNotificationService.Companion.startService(getActivity());
        getViewModel().refreshUserInfo();
        // The data is requested before the observers below are attached; the observers use the
        // activity as their lifecycle owner, so they stay active beyond this fragment's view.
        getViewModel().requestTenRed();
        LiveData tenRedData = getViewModel().getTenRedData();
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        tenRedData.observe(activity, new TenRedObserver());
        LiveData unreadCount = getViewModel().getUnreadCount();
        FragmentActivity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        unreadCount.observe(activity2, new UnreadCountObserver());
        preloadAd();
        // The splash arguments are only logged here.
        SplashFragment.Args args = SplashFragment.args;
        Log.d("MainFragment::", "initData: position: " + args.getPosition() + ", phoneNum: " + args.getPhoneNum());
    }

    @Override 
    public void initView() {
        super.initView();
        // With the switch off, the task tab and top bar are hidden before any listeners are set.
        if (!SwitchState.instance.isEnabled()) {
            hideTaskViews();
        }
        int i2 = R.id.cl_home_parent;
        ((ConstraintLayout) findViewCached(i2)).setOnClickListener(new HomeTabClickListener());
        ViewAnimator.with((ImageView) findViewCached(R.id.iv_home)).press().bindTo((ConstraintLayout) findViewCached(i2));
        ViewAnimator.with((ImageView) findViewCached(R.id.iv_home_selected)).press().bindTo((ConstraintLayout) findViewCached(i2));
        int i3 = R.id.cl_mine_parent;
        ((ConstraintLayout) findViewCached(i3)).setOnClickListener(new MineTabClickListener());
        ViewAnimator.with((ImageView) findViewCached(R.id.iv_mine)).press().bindTo((ConstraintLayout) findViewCached(i3));
        ViewAnimator.with((ImageView) findViewCached(R.id.iv_mine_selected)).press().bindTo((ConstraintLayout) findViewCached(i3));
        int i4 = R.id.cl_task_parent;
        ((ConstraintLayout) findViewCached(i4)).setOnClickListener(new TaskTabClickListener());
        ViewAnimator.with((ImageView) findViewCached(R.id.iv_task)).press().bindTo((ConstraintLayout) findViewCached(i4));
        ViewAnimator.with((ImageView) findViewCached(R.id.iv_task_selected)).press().bindTo((ConstraintLayout) findViewCached(i4));
        // Home is selected before the observers are registered, so currentFragment is set when
        // they first fire.
        showHome();
        ViewAnimUtils.fadeIn((TextView) findViewCached(R.id.tv_cash));
        ViewAnimUtils.fadeIn((ImageView) findViewCached(R.id.iv_red_packet));
        ((TextView) findViewCached(R.id.tv_cash)).setOnClickListener(new CashClickListener());
        ((ImageView) findViewCached(R.id.iv_red_packet)).setOnClickListener(new RedPacketClickListener());
        LiveData redPacketCount = getViewModel().getRedPacketCount();
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        redPacketCount.observe(activity, new RedPacketCountObserver());
        refreshTaskBadge();
        LiveData userData = getViewModel().getUserInfo();
        FragmentActivity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        userData.observe(activity2, new UserDataObserver());
        LiveData progressData = getViewModel().getQuestion();
        FragmentActivity activity3 = getActivity();
        Intrinsics.checkNotNull(activity3);
        progressData.observe(activity3, new ProgressObserver());
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewCached(R.id.lottie_view);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "lottie_view");
        lottieAnimationView.setImageAssetsFolder("images_cash_reward");
        ((LottieAnimationView) findViewCached(R.id.lottie_view)).setAnimation("data_cash_reward.json");
        // The red-packet icon and count start hidden without animation; TenRedObserver shows them
        // once a non-empty list arrives.
        if ((TextView) findViewCached(R.id.tv_red_packet_count) != null) {
            ViewAnimator.with((ImageView) findViewCached(R.id.iv_red_packet)).visibility().hideInstant();
            ViewAnimator.with((TextView) findViewCached(R.id.tv_red_packet_count)).visibility().hideInstant();
        }
    }

    @Override 
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        Log.d("MainFragment::", "onNewIntent: " + (intent != null ? intent.getStringExtra("param_source") : null));
        // Only the source "notification" switches to the home tab; a null intent or any other
        // source changes nothing.
        if (Intrinsics.areEqual(intent != null ? intent.getStringExtra("param_source") : null, "notification")) {
            showHome();
        }
    }

    @Override 
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override 
    public void clearViewCache() {
        // Drops references to the destroyed views, so the next findViewCached on a new view looks
        // them up again.
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Returns null without caching when the fragment has no view.
     */
    public View findViewCached(int i) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(i));
        // A stored null counts as a miss, so ids that were not found are looked up again on the
        // next call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache2.put(Integer.valueOf(i), view);
        }
        return view;
    }


}

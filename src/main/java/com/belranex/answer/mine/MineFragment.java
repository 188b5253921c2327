/*
 * Shows the user's profile, balance and withdrawal options, and runs two per-second countdown
 * panels. initView fills the parallel lists moneyOptions and moneyViews, where index i of one
 * matches index i of the other, and wires every click listener. initData then creates the handler
 * and observes the view model's user info and question LiveData. A user-info update redraws the
 * header and may start either countdown, which FragmentHandler ticks once a second by decrementing
 * countdownFirst or countdownSecond and redrawing that panel's text and progress bar. Withdrawal
 * taps go through dealWithDraw, which checks balance, login days and level, and only ever shows
 * toasts.
 */
package com.belranex.answer.mine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ddjs.yqcbq.R;
import com.quiz.anim.VisibilityAnimator;
import app.event.AdCloseEvent;
import com.quiz.app.listener.FunctionClickListener;
import app.answer.core.model.LuckDraw;
import app.answer.core.model.Question;
import app.answer.core.model.UserInfo;
import f.t.a.f.base.BaseFragment;
import com.quiz.app.ui.helper.HighlightUtils;
import com.quiz.app.ui.helper.LuckDrawDialog;
import app.log.ActivityUtils;
import app.log.ViewAnimUtils;
import app.quiz.main.viewmodel.HomeViewModel;
import com.belranex.answer.view.ProgressView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineFragment extends BaseFragment {

    /**
     * Option views in the same order as moneyOptions; the position of selectedView in this list is
     * the index used to read the matching amount.
     */
    public final ArrayList<TextView> moneyViews = new ArrayList<TextView>();
    /**
     * Amounts shown on the option views, filled in initView; entries 0 and 1 also serve as the
     * login-day thresholds in dealWithDraw and the balance threshold in updateWithdrawButtons.
     */
    private final ArrayList<Integer> moneyOptions = new ArrayList<Integer>();
    /**
     * Created on the first getViewModel call and scoped to the activity, so other fragments of the
     * same activity share this instance; the activity must be attached when it is first read.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<HomeViewModel>() {
        @Override
        public HomeViewModel invoke() {
            FragmentActivity activity = MineFragment.this.getActivity();
            return new ViewModelProvider(activity).get(HomeViewModel.class);
        }
    });
    /**
     * Seconds left on the "change" panel, ticked down by message 1; 600 seconds draws a full
     * progress bar.
     */
    private long countdownFirst;
    /**
     * Seconds left on the "title" panel, ticked down by message 2, with the same 600-second scale.
     */
    private long countdownSecond;
    /**
     * Must be one of moneyViews whenever refreshMoneyOptions or the withdraw button runs, because
     * an index of -1 makes the moneyOptions lookup throw.
     */
    private View selectedView;
    /**
     * Set in initData; every method that reads it throws while it is still unset.
     */
    private FragmentHandler handler;
    /**
     * Maps a view id to its view for the current root view; emptied in onDestroyView so a
     * recreated view never gets views from the old one.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view, or looks it up under the current root view on a miss. With no root
     * view it returns null and caches nothing. An id that is not found is stored as null, which
     * reads the same as a miss, so the lookup is retried on the next call.
     */
    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view1 = getView();
            if (view1 == null) {
                return null;
            }
            view = view1.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Gathers balance, login days, today's correct count and level, each 0 when user info is
     * absent. It then checks them in order: balance first, then required login days, then level,
     * and stops at the first failing check with a toast. When all three pass, nothing further
     * happens here.
     */
    public final void dealWithDraw(double d) {
        int i = 0;
        UserInfo value = getViewModel().getUserInfo().getValue();
        double g = value != null ? value.getMoney() : 0.0d;
        UserInfo value2 = getViewModel().getUserInfo().getValue();
        int e = value2 != null ? value2.getContinueLoginTimes() : 0;
        UserInfo value3 = getViewModel().getUserInfo().getValue();
        int o = value3 != null ? value3.getTodayCorrectCount() : 0;
        UserInfo value4 = getViewModel().getUserInfo().getValue();
        String level;
        Integer levelValue;
        // The level is held as text; a null or non-numeric level leaves i at 0, so the level check
        // below always fails for it.
        if (!(value4 == null || (level = value4.getLevel()) == null || (levelValue = StringsKt.toIntOrNull(level)) == null)) {
            i = levelValue.intValue();
        }
        Log.d("MineFragment::", "dealWithDraw: currentMoney: " + g + ", continueLoginTimes: " + e + ", todayCorrectCount: " + o + ", level: " + i);
        if (g < d) {
            ActivityUtils.showToast(getActivity(), "余额不足");
            return;
        }
        Object obj = this.moneyOptions.get(0);
        Intrinsics.checkNotNullExpressionValue(obj, "mMoneyNum[0]");
        // Required days depend on the amount: up to moneyOptions[0] needs 5, up to moneyOptions[1]
        // needs 10, anything larger needs 15. With options 100 and 300 and 7 login days, d = 300
        // gives 10 - 7 = 3 days still needed, and d = 500 gives 15 - 7 = 8.
        int i2 = Double.compare(d, ((Number) obj).doubleValue()) <= 0 ? 5 - e : Double.compare(d, ((Number) this.moneyOptions.get(1)).doubleValue()) <= 0 ? 10 - e : 15 - e;
        if (i2 > 0) {
            ActivityUtils.showToast(getActivity(), "连续登陆" + i2 + "天可提现");
        } else if (i < 30) {
            ActivityUtils.showToast(getActivity(), "等级不足，还差" + (30 - i) + "级即可提现");
        }
    }

    /**
     * Ignored when ViewAnimUtils.isViewVisible reports true for the tapped view; otherwise the
     * tapped option becomes the selection and the option area is redrawn.
     */
    private final void onClick(View view) {
        if (ViewAnimUtils.isViewVisible(view)) {
            return;
        }
        this.selectedView = view;
        refreshMoneyOptions();
    }

    /**
     * Formats countdownSecond as zero-padded minutes and seconds, so 125 becomes "02:05". Minutes
     * are not capped, so 6000 becomes "100:00". The bar ratio is seconds over 600, so 300 seconds
     * draws 0.5.
     */
    private final void updateTitleCountdownText() {
        long j = this.countdownSecond;
        long j2 = j / 60;
        long j3 = j % 60;
        String str = j2 < 10 ? "0" + j2 : String.valueOf(j2);
        String str2 = j3 < 10 ? "0" + j3 : String.valueOf(j3);
        String str3 = str + ":" + str2;
        UserInfo value = getViewModel().getUserInfo().getValue();
        String valueOf = String.valueOf(value != null ? Double.valueOf(value.getWithdrawAmount()) : null);
        TextView tv_withdraw_title = (TextView) getViewById(R.id.tv_withdraw_title);
        Intrinsics.checkNotNullExpressionValue(tv_withdraw_title, "tv_withdraw_title");
        // Both the amount and the time string are passed for highlighting inside the full
        // sentence.
        tv_withdraw_title.setText(HighlightUtils.highlight$default(HighlightUtils.INSTANCE, "可提现" + valueOf + "元，" + str3 + "后失效", new String[]{valueOf, str3}, null, null, 12, null));
        ((ProgressView) getViewById(R.id.progress_withdraw_title)).setRatio((((float) this.countdownSecond) * 1.0f) / ((float) 600));
    }

    /**
     * Marks only the selected view as selected, then uses its index to title the description with
     * the matching amount. Indices 0, 1 and 2 rebuild the tips text with 5, 10 and 15 required
     * login days, plus the current login days and correct count, each 0 without user info. Indices
     * 3 and 4 hide the tips and the title instead.
     */
    private final void refreshMoneyOptions() {
        Iterator<TextView> it = this.moneyViews.iterator();
        while (it.hasNext()) {
            TextView textView = it.next();
            textView.setSelected(Intrinsics.areEqual(textView, this.selectedView));
        }
        int indexOf = CollectionsKt.indexOf(this.moneyViews, this.selectedView);
        TextView tv1 = (TextView) getViewById(R.id.tv1);
        Intrinsics.checkNotNullExpressionValue(tv1, "tv1");
        tv1.setText(((Number) this.moneyOptions.get(indexOf)).intValue() + "元提现说明");
        if (indexOf == 0) {
            // updateWithdrawButtons runs before the text is set, so it may show or hide the tips
            // views that are filled just after.
            updateWithdrawButtons();
            TextView tv_bottom_tips = (TextView) getViewById(R.id.tv_bottom_tips);
            Intrinsics.checkNotNullExpressionValue(tv_bottom_tips, "tv_bottom_tips");
            StringBuilder sb = new StringBuilder();
            sb.append("累计登录5天，每天答对80道题\n【已累计登录天数】：");
            UserInfo value = getViewModel().getUserInfo().getValue();
            sb.append(value != null ? value.getContinueLoginTimes() : 0);
            sb.append("天\n【今日答对题目数】：");
            UserInfo value2 = getViewModel().getUserInfo().getValue();
            sb.append(value2 != null ? value2.getTodayCorrectCount() : 0);
            sb.append((char) 39064);
            tv_bottom_tips.setText(sb.toString());
        } else if (indexOf != 1) {
            if (indexOf != 2) {
                if (indexOf != 3) {
                    if (indexOf == 4) {
                        VisibilityAnimator.of((TextView) getViewById(R.id.tv_bottom_tips)).animate().hide();
                        VisibilityAnimator.of((TextView) getViewById(R.id.tv1)).animate().hide();
                    }
                } else {
                    VisibilityAnimator.of((TextView) getViewById(R.id.tv_bottom_tips)).animate().hide();
                    VisibilityAnimator.of((TextView) getViewById(R.id.tv1)).animate().hide();
                }
            } else {
                updateWithdrawButtons();
                TextView tv_bottom_tips2 = (TextView) getViewById(R.id.tv_bottom_tips);
                Intrinsics.checkNotNullExpressionValue(tv_bottom_tips2, "tv_bottom_tips");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("累计登录15天，每天答对80道题");
                sb2.append("\n【已累计登录天数】：");
                UserInfo value3 = getViewModel().getUserInfo().getValue();
                sb2.append(value3 != null ? value3.getContinueLoginTimes() : 0);
                sb2.append("天");
                sb2.append("\n【今日答对题目数】：");
                UserInfo value4 = getViewModel().getUserInfo().getValue();
                sb2.append(value4 != null ? value4.getTodayCorrectCount() : 0);
                sb2.append((char) 39064);
                tv_bottom_tips2.setText(sb2.toString());
            }
        } else {
            updateWithdrawButtons();
            TextView tv_bottom_tips3 = (TextView) getViewById(R.id.tv_bottom_tips);
            Intrinsics.checkNotNullExpressionValue(tv_bottom_tips3, "tv_bottom_tips");
            StringBuilder sb3 = new StringBuilder();
            sb3.append("累计登录10天，每天答对80道题");
            sb3.append("\n【已累计登录天数】：");
            UserInfo value5 = getViewModel().getUserInfo().getValue();
            sb3.append(value5 != null ? value5.getContinueLoginTimes() : 0);
            sb3.append("天");
            sb3.append("\n【今日答对题目数】：");
            UserInfo value6 = getViewModel().getUserInfo().getValue();
            sb3.append(value6 != null ? value6.getTodayCorrectCount() : 0);
            sb3.append((char) 39064);
            tv_bottom_tips3.setText(sb3.toString());
        }
    }

    /**
     * Every read goes through the lazy delegate, so the first call fixes the activity-scoped
     * instance for the fragment's life.
     */
    private final HomeViewModel getViewModel() {
        return (HomeViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Same mm:ss formatting and 600-second bar as the title panel, applied to countdownFirst: 59
     * seconds gives "00:59" and a ratio of about 0.098.
     */
    public final void updateChangeCountdownText() {
        long j = this.countdownFirst;
        long j2 = j / 60;
        long j3 = j % 60;
        String str = j2 < 10 ? "0" + j2 : String.valueOf(j2);
        String str2 = j3 < 10 ? "0" + j3 : String.valueOf(j3);
        String str3 = str + ":" + str2;
        TextView tv_withdraw_change = (TextView) getViewById(R.id.tv_withdraw_change);
        Intrinsics.checkNotNullExpressionValue(tv_withdraw_change, "tv_withdraw_change");
        tv_withdraw_change.setText(HighlightUtils.highlight$default(HighlightUtils.INSTANCE, "本次提现机会即将失败，剩余" + str3, new String[]{str3}, null, null, 12, null));
        ((ProgressView) getViewById(R.id.progress_withdraw_change)).setRatio((((float) this.countdownFirst) * 1.0f) / ((float) 600));
    }

    /**
     * Hides all four tip views only when the balance is below the first option and login days are
     * at most 1; otherwise shows them. With a first option of 100, balance 50 and 1 login day
     * hides them, while balance 50 and 2 days shows them.
     */
    public final void updateWithdrawButtons() {
        UserInfo value = getViewModel().getUserInfo().getValue();
        double g = value != null ? value.getMoney() : 0.0d;
        UserInfo value2 = getViewModel().getUserInfo().getValue();
        int e = value2 != null ? value2.getContinueLoginTimes() : 0;
        Object obj = this.moneyOptions.get(0);
        Intrinsics.checkNotNullExpressionValue(obj, "mMoneyNum[0]");
        if (Double.compare(g, ((Number) obj).doubleValue()) < 0 && e <= 1) {
            VisibilityAnimator.of((TextView) getViewById(R.id.tv_bottom_tips)).animate().hide();
            VisibilityAnimator.of((TextView) getViewById(R.id.tv1)).animate().hide();
            VisibilityAnimator.of((TextView) getViewById(R.id.tv_tips_title)).animate().hide();
            VisibilityAnimator.of((TextView) getViewById(R.id.tv_tips_content)).animate().hide();
            return;
        }
        VisibilityAnimator.of((TextView) getViewById(R.id.tv_bottom_tips)).animate().show();
        VisibilityAnimator.of((TextView) getViewById(R.id.tv1)).animate().show();
        VisibilityAnimator.of((TextView) getViewById(R.id.tv_tips_title)).animate().show();
        VisibilityAnimator.of((TextView) getViewById(R.id.tv_tips_content)).animate().show();
    }

    /**
     * Swaps the content layout for the status layout (0 is VISIBLE, 8 is GONE); nothing in this
     * fragment switches back.
     */
    private final void showStatusView() {
        ConstraintLayout cl_status = (ConstraintLayout) getViewById(R.id.cl_status);
        Intrinsics.checkNotNullExpressionValue(cl_status, "cl_status");
        cl_status.setVisibility(0);
        ConstraintLayout cl_content = (ConstraintLayout) getViewById(R.id.cl_content);
        Intrinsics.checkNotNullExpressionValue(cl_content, "cl_content");
        cl_content.setVisibility(8);
    }

    /**
     * Asks the view model for a draw with a success and a failure callback. On success the draw is
     * shown in a dialog that needs an attached activity, or it throws. When the dialog's callback
     * runs, a toast appears and user info is refreshed, which reaches the user-info observer and
     * may restart the countdowns. On failure the status view replaces the content.
     */
    private final void startWithdraw() {
        getViewModel().requestLuckDraw(new Function1<LuckDraw, Unit>() {
            @Override
            public Unit invoke(LuckDraw obj) {
                onLuckDraw(obj);
                return Unit.INSTANCE;
            }

            public final void onLuckDraw(final LuckDraw luckDraw) {
                Intrinsics.checkNotNullParameter(luckDraw, "it");
                LuckDrawDialog luckDrawDialog = LuckDrawDialog.INSTANCE;
                FragmentActivity activity = MineFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                luckDrawDialog.showLuckDraw(activity, luckDraw, new Function0<Unit>() {

                    public final void handleSuccess() {
                        ActivityUtils.showToast(MineFragment.this.getActivity(), "恭喜中奖");
                        MineFragment.this.getViewModel().refreshUserInfo();
                        // The comparison result is not used.
                        Intrinsics.areEqual(luckDraw.getStatus(), "0");
                    }

                    @Override
                    public Unit invoke() {
                        handleSuccess();
                        return Unit.INSTANCE;
                    }
                });
            }
        }, new Function0<Unit>() {

            public final void handleFail() {
                MineFragment.this.showStatusView();
            }

            @Override
            public Unit invoke() {
                handleFail();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Shows the change panel and loads the seconds. Sending message 1 at once means the first tick
     * happens right away, so starting from 600 the panel reads 09:59 straight away. Each call
     * installs a new tap listener on the countdown label that replaces the old one; a tap starts
     * the draw.
     */
    private final void startFirstCountdown(long j) {
        VisibilityAnimator.of((ConstraintLayout) getViewById(R.id.cl_withdraw_change)).animate().show();
        this.countdownFirst = j;
        FragmentHandler fragmentHandler = this.handler;
        if (fragmentHandler != null) {
            fragmentHandler.removeMessages(1); // a restart replaces the running countdown
            fragmentHandler.sendEmptyMessage(1);
            ViewAnimUtils.fadeIn((TextView) getViewById(R.id.tv_change_count_down));
            ((TextView) getViewById(R.id.tv_change_count_down)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (ViewAnimUtils.isViewVisible(view)) {
                        return;
                    }
                    MineFragment.this.startWithdraw();
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mHandler");
        throw null;
    }

    /**
     * Same flow as startFirstCountdown for the title panel and message 2. A tap on its label
     * requests a withdrawal of the user's withdraw amount, or 0 without user info, which falls in
     * the lowest login-day tier.
     */
    private final void startSecondCountdown(long j) {
        VisibilityAnimator.of((ConstraintLayout) getViewById(R.id.cl_withdraw_title)).animate().show();
        this.countdownSecond = j;
        FragmentHandler fragmentHandler = this.handler;
        if (fragmentHandler != null) {
            fragmentHandler.removeMessages(2); // a restart replaces the running countdown
            fragmentHandler.sendEmptyMessage(2);
            ViewAnimUtils.fadeIn((TextView) getViewById(R.id.tv_title_count_down));
            ((TextView) getViewById(R.id.tv_title_count_down)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (ViewAnimUtils.isViewVisible(view)) {
                        return;
                    }
                    UserInfo value = MineFragment.this.getViewModel().getUserInfo().getValue();
                    MineFragment.this.dealWithDraw(value != null ? value.getWithdrawAmount() : 0.0d);
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mHandler");
        throw null;
    }

    /**
     * The handler must exist before the user-info observer is registered, because that observer
     * may call startFirstCountdown or startSecondCountdown, which throw while the handler is
     * unset. Both observers are owned by the fragment's view, so they fire only while it exists,
     * and a recreated view replaces them instead of adding more.
     */
    @Override
    public void initData() {
        super.initData();
        this.handler = new FragmentHandler(this);
        // Runs on every user-info change while the view exists, including the value already held
        // when observation begins.
        getViewModel().getUserInfo().observe(getViewLifecycleOwner(), new Observer<UserInfo>() {

            @Override
            public final void onChanged(UserInfo userInfo) {
                // Skips the whole update when the id view cannot be found, such as when there is
                // no root view.
                if (((TextView) MineFragment.this.getViewById(R.id.tv_mine_user_id)) != null) {
                    TextView tv_mine_user_id = (TextView) MineFragment.this.getViewById(R.id.tv_mine_user_id);
                    Intrinsics.checkNotNullExpressionValue(tv_mine_user_id, "tv_mine_user_id");
                    CharSequence k = userInfo.getDisplayId();
                    String str = "ID: " + userInfo.getUserId();
                    // A non-empty display id replaces the numeric user id in the header.
                    if (!(k == null || k.length() == 0)) {
                        str = "ID: " + userInfo.getDisplayId();
                    }
                    tv_mine_user_id.setText(str);
                    TextView tv_mine_money = (TextView) MineFragment.this.getViewById(R.id.tv_mine_money);
                    Intrinsics.checkNotNullExpressionValue(tv_mine_money, "tv_mine_money");
                    tv_mine_money.setText(userInfo.getMoney() + "元");
                    Glide.with(MineFragment.this).load(userInfo.getAvatar()).placeholder(R.mipmap.icon_launcher).into((ImageFilterView) MineFragment.this.getViewById(R.id.iv_mine_avatar));
                    TextView tv_mine_level = (TextView) MineFragment.this.getViewById(R.id.tv_mine_level);
                    Intrinsics.checkNotNullExpressionValue(tv_mine_level, "tv_mine_level");
                    StringBuilder sb = new StringBuilder();
                    sb.append("LV ");
                    Object i = userInfo.getLevel();
                    // A missing level shows as "LV 0".
                    if (i == null) {
                        i = 0;
                    }
                    sb.append(i);
                    tv_mine_level.setText(sb.toString());
                    // Status "1" starts or restarts the change countdown; a null countdown becomes
                    // 0, so the first tick hides the panel at once. Any other status hides the
                    // panel.
                    if (Intrinsics.areEqual(userInfo.getChangeCountdownStatus(), "1")) {
                        MineFragment mineFragment = MineFragment.this;
                        Long j = userInfo.getChangeCountdown();
                        mineFragment.startFirstCountdown(j != null ? j.longValue() : 0);
                    } else {
                        VisibilityAnimator.of((ConstraintLayout) MineFragment.this.getViewById(R.id.cl_withdraw_change)).animate().hide();
                    }
                    // Same rule for the title panel.
                    if (Intrinsics.areEqual(userInfo.getTitleCountdownStatus(), "1")) {
                        MineFragment.this.startSecondCountdown(userInfo.getTitleCountdown());
                    } else {
                        VisibilityAnimator.of((ConstraintLayout) MineFragment.this.getViewById(R.id.cl_withdraw_title)).animate().hide();
                    }
                }
            }
        });
        LiveData<Question> o = getViewModel().getQuestion();
        o.observe(getViewLifecycleOwner(), new Observer<Question>() {

            @Override
            public final void onChanged(Question question) {
                UserInfo value = MineFragment.this.getViewModel().getUserInfo().getValue();
                int l = value != null ? value.getWithdrawQuestionTotal() : 0;
                String a = question.getCorrectCount();
                int i2 = 0;
                Integer intOrNull;
                if (!(a == null || (intOrNull = StringsKt.toIntOrNull(a)) == null)) {
                    i2 = intOrNull.intValue();
                }
                int i3 = l - i2;
                ((ProgressView) MineFragment.this.getViewById(R.id.progress_withdraw_count)).setRatio((((float) i2) * 1.0f) / ((float) l));
                TextView tv_withdraw_count = (TextView) MineFragment.this.getViewById(R.id.tv_withdraw_count);
                Intrinsics.checkNotNullExpressionValue(tv_withdraw_count, "tv_withdraw_count");
                tv_withdraw_count.setText(HighlightUtils.highlight$default(HighlightUtils.INSTANCE, "距离下次提现机会，还差道" + i3 + "题", new String[]{String.valueOf(i3)}, null, null, 12, null));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        ArrayList<Integer> arrayList;
        super.initView();
        VisibilityAnimator.of((ConstraintLayout) getViewById(R.id.cl_withdraw_change)).animate().reset();
        VisibilityAnimator.of((ConstraintLayout) getViewById(R.id.cl_withdraw_title)).animate().reset();
        // The comparison result is not used.
        Intrinsics.areEqual("main", "main");
        arrayList = this.moneyOptions;
        // A recreated view starts the lists again, so they hold only this view's options.
        arrayList.clear();
        arrayList.add(100);
        arrayList.add(300);
        arrayList.add(500);
        arrayList.add(1000);
        arrayList.add(2000);
        ArrayList<TextView> arrayList2 = this.moneyViews;
        arrayList2.clear();
        arrayList2.add((TextView) getViewById(R.id.tv_money_1));
        arrayList2.add((TextView) getViewById(R.id.tv_money_2));
        arrayList2.add((TextView) getViewById(R.id.tv_money_3));
        arrayList2.add((TextView) getViewById(R.id.tv_money_4));
        arrayList2.add((TextView) getViewById(R.id.tv_money_5));
        // The first option is selected by default, so a fresh view always starts on it.
        this.selectedView = (View) this.moneyViews.get(0);
        int i = 0;
        // Labels each view with the amount at the same index and routes its taps to onClick; the
        // negative-index branch only guards against the counter overflowing.
        for (Object obj : this.moneyViews) {
            if (i >= 0) {
                TextView textView = (TextView) obj;
                textView.setText(this.moneyOptions.get(i) + "元");
                textView.setOnClickListener(new FunctionClickListener(new OnClickReference(this)));
                ViewAnimUtils.fadeIn(textView);
                i++;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        refreshMoneyOptions();
        ViewAnimUtils.fadeIn((TextView) getViewById(R.id.tv_account_withdraw));
        ViewAnimUtils.fadeOut((ImageView) getViewById(R.id.iv_setting));
        ViewAnimUtils.fadeIn((TextView) getViewById(R.id.tv_withdraw_record));
        ViewAnimUtils.fadeIn((TextView) getViewById(R.id.tv_right_now_withdraw));
        ((TextView) getViewById(R.id.tv_account_withdraw)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Acts only when a question value exists and the login check passes. It parses
                // total and correct counts, each 0 when missing or non-numeric. With 80 total and
                // 75 correct the toast asks for 5 more, and equal counts show nothing. Unlike the
                // other buttons, there is no isViewVisible check here.
                if (MineFragment.this.getViewModel().getQuestion() != null && MineFragment.this.getViewModel().getQuestion().getValue() != null) {
                    HomeViewModel viewModel = MineFragment.this.getViewModel();
                    FragmentActivity activity = MineFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    if (viewModel.checkLogin(activity)) {
                        int i = 0;
                        Question question = (Question) MineFragment.this.getViewModel().getQuestion().getValue();
                        String target;
                        Integer targetValue;
                        int intValue = (question == null || (target = question.getTotalCount()) == null || (targetValue = StringsKt.toIntOrNull(target)) == null) ? 0 : targetValue.intValue();
                        Question question2 = (Question) MineFragment.this.getViewModel().getQuestion().getValue();
                        String correct;
                        if (question2 != null && (correct = question2.getCorrectCount()) != null) {
                            Integer intOrNull = StringsKt.toIntOrNull(correct);
                            if (intOrNull != null) {
                                i = intOrNull.intValue();
                            }
                        }
                        if (intValue != i) {
                            ActivityUtils.showToast(MineFragment.this.getActivity(), "继续答对" + (intValue - i) + "题，再次提现哦");
                        }
                    }
                }
            }
        });
        ((ImageView) getViewById(R.id.iv_setting)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                if (ViewAnimUtils.isViewVisible(view)) {
                    return;
                }
                SettingFragment.Companion companion = SettingFragment.companion;
                FragmentActivity activity = MineFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                UserInfo value = MineFragment.this.getViewModel().getUserInfo().getValue();
                String str = "";
                String q;
                if (value == null || (q = value.getUserId()) == null) {
                    q = "";
                }
                UserInfo value2 = MineFragment.this.getViewModel().getUserInfo().getValue();
                String k;
                if (value2 == null || (k = value2.getDisplayId()) == null) {
                    k = "";
                }
                UserInfo value3 = MineFragment.this.getViewModel().getUserInfo().getValue();
                if (value3 != null) {
                    String h = value3.getAvatar();
                    if (h == null) {
                        h = str;
                    }
                    str = h;
                }
                companion.start(activity, q, k, str);
            }
        });
        ((TextView) getViewById(R.id.tv_right_now_withdraw)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                if (ViewAnimUtils.isViewVisible(view)) {
                    return;
                }
                HomeViewModel viewModel = MineFragment.this.getViewModel();
                FragmentActivity activity = MineFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                if (viewModel.checkLogin(activity)) {
                    MineFragment.this.dealWithDraw(((Number) MineFragment.this.moneyOptions.get(CollectionsKt.indexOf(MineFragment.this.moneyViews, MineFragment.this.selectedView))).doubleValue());
                }
            }
        });
        ((TextView) getViewById(R.id.tv_withdraw_record)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                if (ViewAnimUtils.isViewVisible(view)) {
                    return;
                }
                ActivityUtils.startFragmentWithDefaults(MineFragment.this, new WithdrawRecordFragment(), null, 2, null);
            }
        });
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentHandler fragmentHandler = this.handler;
        if (fragmentHandler != null) {
            fragmentHandler.removeCallbacksAndMessages(null);
            clearViewCache();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mHandler");
        throw null;
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        Log.d("MineFragment::", "onHiddenChanged: " + z);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginOutEvent(AdCloseEvent adCloseEvent) {
        Intrinsics.checkNotNullParameter(adCloseEvent, "event");
        Log.d("MineFragment::", "onLoginOutEvent: ");
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /** Bound reference to {@link #onClick(View)} used by the money option views. */
    private static final class OnClickReference implements Function1<View, Unit> {
        /**
         * Held strongly, so the fragment stays reachable for as long as a view keeps this
         * listener.
         */
        private final MineFragment receiver;

        OnClickReference(MineFragment fragment) {
            this.receiver = fragment;
        }

        @Override
        public Unit invoke(View p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            ((MineFragment) this.receiver).onClick(p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds the fragment weakly, so a queued delayed tick does not keep a discarded fragment
     * alive. It binds to the creating thread's looper, so it must be built on a thread that has
     * one; the null check throws when none exists.
     */
    private static final class FragmentHandler extends Handler {
        private final WeakReference<MineFragment> fragmentRef;

        public FragmentHandler(MineFragment mineFragment) {
            super(Looper.myLooper());
            if (getLooper() == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkNotNullParameter(mineFragment, "fragment");
            this.fragmentRef = new WeakReference<>(mineFragment);
        }

        @Override
        public void handleMessage(Message message) {
            Intrinsics.checkNotNullParameter(message, "msg");
            MineFragment mineFragment = (MineFragment) this.fragmentRef.get();
            if (mineFragment != null) {
                if (mineFragment.getContext() == null || mineFragment.getActivity() == null) {
                    return;
                }
                Activity activity = mineFragment.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkNotNullExpressionValue(activity, "theFragment.activity!!");
                if (!activity.isFinishing()) {
                    // what 1 drives the change panel, and any other value drives the title panel.
                    // Each tick decrements, redraws and reposts itself one second later. At zero
                    // the panel is hidden and no tick is posted, so a start value of 2 shows 1,
                    // then 0, then hides two seconds after starting.
                    if (message.what == 1) {
                        long j = mineFragment.countdownFirst;
                        if (j > 0) {
                            mineFragment.countdownFirst = j - 1;
                            mineFragment.updateChangeCountdownText();
                            sendEmptyMessageDelayed(1, 1000);
                            return;
                        }
                        Log.d("MineFragment::", "handleMessage: 结束");
                        VisibilityAnimator.of((ConstraintLayout) mineFragment.getViewById(R.id.cl_withdraw_change)).animate().hide();
                    } else if (mineFragment.countdownSecond > 0) {
                        mineFragment.countdownSecond--;
                        mineFragment.updateTitleCountdownText();
                        sendEmptyMessageDelayed(2, 1000);
                    } else {
                        Log.d("MineFragment::", "handleMessage: 结束");
                        VisibilityAnimator.of((ConstraintLayout) mineFragment.getViewById(R.id.cl_withdraw_title)).animate().hide();
                    }
                }
            }
        }
    }
}

/*
 * Robolectric tests of the mine tab, the settings tab (switch off), and the screens opened from
 * them: settings, about, withdraw records and web pages. openMine has to run first: it starts
 * MainActivity, registers the test for AdCloseEvents, optionally logs in a new server user, and
 * moves to the mine tab. screen names the activity whose views v() and t() read; on MainActivity
 * these are looked up inside the tab fragment found by its class-name tag, and follow() moves
 * screen to the next FragmentHostActivity started. setUser replaces the user LiveData with
 * server-like JSON to reach the withdraw rules' other cases, and recreateTabView changes data
 * while the tab has no view.
 */
package com.belranex.answer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.answer.core.model.UserInfo;
import app.answer.home.AnswerRemoteRepository;
import app.event.AdCloseEvent;
import app.resource.net.JsonUtil;
import app.shared.ui.frame.util.FragmentHostActivity;
import com.belranex.answer.main.MainActivity;
import com.belranex.answer.middle.view.PublicForm;
import com.belranex.answer.mine.MineFragment;
import com.belranex.answer.mine.SettingFragment;
import com.ddjs.yqcbq.R;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Mine, its withdraw rules and countdowns, settings, about, withdraw records and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {
    /**
     * Set by openMine; v(), recreateTabView and user() all read it.
     */
    private MainActivity main;
    private Activity screen;     // the screen whose views v() and t() read
    private Class<?> tab;        // mine's tab: MineFragment, or SettingFragment with the switch off
    private int closes;          // AdCloseEvents seen

    /**
     * Counts AdCloseEvents while the test is registered; logout and delete check that exactly one
     * was posted.
     */
    @Subscribe
    public void onClose(AdCloseEvent event) {
        closes++;
    }

    @After
    public void unsubscribe() {
        // Undoes the registration made in openMine so that no later test's events reach this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /** MainActivity on the mine tab; logged in first as a new server user when asked. */
    private void openMine(boolean switchOn, boolean login) {
        main = startMain(switchOn);
        // Registered after startup, so events posted while the activity starts are not counted.
        EventBus.getDefault().register(this);
        // The login comes before the tab tap, so the mine tab is first built for the logged-in
        // user.
        if (login) newUser();
        screen = main;
        tab = switchOn ? MineFragment.class : SettingFragment.class;
        tap(main.findViewById(R.id.cl_mine_parent));
    }

    /** Logs in from a new device id, so the server makes a new user (no money, countdowns running). */
    private void newUser() {
        // A new random id on each call, so the server makes a new user with no money and fresh
        // countdowns.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        login(main);
    }

    private View v(int id) {
        // Outside MainActivity the views are looked up directly in the followed activity.
        if (screen != main) return screen.findViewById(id);
        // The tab fragment is found by a tag equal to its class's full name; requireView throws if
        // its view is detached at the time.
        Fragment f = main.getCurrentFragment().getChildFragmentManager().findFragmentByTag(tab.getName());
        return f.requireView().findViewById(id);
    }

    private String t(int id) {
        View view = v(id);
        // For a PublicForm, the child at index 1 is the text being compared.
        if (view instanceof PublicForm) view = ((PublicForm) view).getChildAt(1);   // its right text
        return ((TextView) view).getText().toString();
    }

    /** Follows the screen's last start into a FragmentHostActivity. */
    private Activity follow() {
        // getNextStartedActivity consumes the recorded intent, so each start can be followed once;
        // the new activity becomes screen.
        screen = start(Robolectric.buildActivity(FragmentHostActivity.class, shadowOf(screen).getNextStartedActivity()));
        return screen;
    }

    /** The tab's view destroyed, the data changed meanwhile, and the view made again. */
    private void recreateTabView(Runnable whileGone) {
        FragmentManager fm = main.getCurrentFragment().getChildFragmentManager();
        Fragment f = fm.findFragmentByTag(tab.getName());
        // detach destroys the view but keeps the fragment, and attach rebuilds it; commitNow makes
        // both happen at once, so whileGone runs while no view is observing.
        fm.beginTransaction().detach(f).commitNow();
        whileGone.run();
        fm.beginTransaction().attach(f).commitNow();
        // Lets the rebuilt view bind to the data before the checks.
        idleFor(300);
    }

    private UserInfo user() {
        return viewModel(main).getUserInfo().getValue();
    }

    /** The user as the server could send it, for the rules' other cases. */
    private void setUser(String json) {
        // Replaces the whole user; the short idle lets the tab redraw.
        viewModel(main).getUserInfo().setValue(JsonUtil.getGson().fromJson(json, UserInfo.class));
        idleFor(300);
    }

    private String withdrawToast() {
        // Toasts are reset first, so a null result means this tap showed no toast.
        ShadowToast.reset();
        tap(v(R.id.tv_right_now_withdraw));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mineShowsUserAndAmounts() {
        // A new user has no money, is level 1, and has the first of five amounts selected.
        openMine(true, true);
        assertEquals("ID: " + user().getDisplayId(), t(R.id.tv_mine_user_id));
        assertEquals("0.0元", t(R.id.tv_mine_money));
        assertEquals("LV 1", t(R.id.tv_mine_level));
        assertNotNull(((ImageView) v(R.id.iv_mine_avatar)).getDrawable());
        // The question is set to its own value while the view is gone, and the rebuilt view must
        // still show the user id.
        recreateTabView(() -> viewModel(main).getQuestion().setValue(viewModel(main).getQuestion().getValue()));
        assertEquals("ID: " + user().getDisplayId(), t(R.id.tv_mine_user_id));
        int[] ids = {R.id.tv_money_1, R.id.tv_money_2, R.id.tv_money_3, R.id.tv_money_4, R.id.tv_money_5};
        String[] amounts = {"100元", "300元", "500元", "1000元", "2000元"};
        for (int i = 0; i < 5; i++) {
            assertEquals(amounts[i], t(ids[i]));
            // Only index 0 is selected at first; tapping another amount moves the selection and
            // changes the explanation title and tips.
            assertEquals(i == 0, v(ids[i]).isSelected());
        }
        tap(v(R.id.tv_money_2));
        assertTrue(v(R.id.tv_money_2).isSelected());
        assertFalse(v(R.id.tv_money_1).isSelected());
        assertEquals("300元提现说明", t(R.id.tv1));
        assertEquals("累计登录10天，每天答对80道题\n【已累计登录天数】：1天\n【今日答对题目数】：0题", t(R.id.tv_bottom_tips));
    }

    @Test
    public void tipsShowForAmountsUpToThirdOnlyWhenUserCanReachThem() {
        openMine(true, true);
        // a new user (no money, one login day): tips hidden
        assertEquals(View.GONE, v(R.id.tv_bottom_tips).getVisibility());
        // With some money, two login days and seven right today, the third amount's tips are
        // shown, filled with those counts.
        setUser("{money: 50, continueLoginTimes: 2, todayCorrectCount: 7}");
        tap(v(R.id.tv_money_3));
        assertEquals(View.VISIBLE, v(R.id.tv_bottom_tips).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.tv_tips_title).getVisibility());
        assertEquals("累计登录15天，每天答对80道题\n【已累计登录天数】：2天\n【今日答对题目数】：7题", t(R.id.tv_bottom_tips));
        tap(v(R.id.tv_money_4));
        assertEquals("1000元提现说明", t(R.id.tv1));
        // For the fourth amount the tips and the title are hidden, though the title text still
        // changes.
        assertEquals(View.GONE, v(R.id.tv_bottom_tips).getVisibility());
        assertEquals(View.GONE, v(R.id.tv1).getVisibility());
    }

    @Test
    public void withdrawTellsFirstUnmetCondition() {
        openMine(true, true);
        // A new user has no money, so the first check, the balance, is the one reported.
        assertEquals("余额不足", withdrawToast());
    }

    @Test
    public void withdrawChecksBalanceThenLoginDaysByAmountThenLevel() {
        openMine(true, true);
        // 1500 covers the first four amounts; each of those amounts gives its own login-day
        // message, and only the fifth, 2000, fails on balance.
        setUser("{money: 1500, continueLoginTimes: 3, level: '10'}");
        assertEquals("连续登陆2天可提现", withdrawToast());
        tap(v(R.id.tv_money_2));
        assertEquals("连续登陆7天可提现", withdrawToast());
        tap(v(R.id.tv_money_4));
        assertEquals("连续登陆12天可提现", withdrawToast());
        tap(v(R.id.tv_money_5));
        assertEquals("余额不足", withdrawToast());
        setUser("{money: 1500, continueLoginTimes: 15, level: '10'}");
        tap(v(R.id.tv_money_4));
        // Once the login days pass, the level is checked: 30 is needed, so level 10 lacks 20, a
        // non-numeric level counts as 0 and lacks 30, and level 30 passes with no toast.
        assertEquals("等级不足，还差20级即可提现", withdrawToast());
        setUser("{money: 1500, continueLoginTimes: 15, level: 'x'}");
        assertEquals("等级不足，还差30级即可提现", withdrawToast());
        setUser("{money: 1500, continueLoginTimes: 15, level: '30'}");
        assertNull(withdrawToast());
    }

    @Test
    public void countdownsTickAndLuckDrawPays() {
        openMine(true, true);
        // A new user's change countdown starts at 04:59 and the title at 09:59; one second of idle
        // takes one off each.
        assertTrue(t(R.id.tv_withdraw_change).endsWith("04:59"));
        assertEquals("可提现0.3元，09:59后失效", t(R.id.tv_withdraw_title));
        idleFor(1000);
        assertTrue(t(R.id.tv_withdraw_change).endsWith("04:58"));
        assertEquals("可提现0.3元，09:58后失效", t(R.id.tv_withdraw_title));

        tap(v(R.id.tv_change_count_down));
        // Waits for any dialog to appear after the tap and uses the latest one.
        AlertDialog dialog = (AlertDialog) idleUntil(ShadowDialog::getLatestDialog);
        assertTrue(dialog.isShowing());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The lucky draw pays out: the money becomes positive, the mine money text shows it, and
        // the change section hides.
        assertEquals("恭喜中奖", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> user().getMoney() > 0);
        idleFor(300);
        assertEquals(user().getMoney() + "元", t(R.id.tv_mine_money));
        assertEquals(View.GONE, v(R.id.cl_withdraw_change).getVisibility());
        // the refreshed user's title countdown goes on one a second from the seconds left
        idleFor(590_000);
        assertEquals(View.VISIBLE, v(R.id.cl_withdraw_title).getVisibility());
        idleFor(15_000);
        assertEquals(View.GONE, v(R.id.cl_withdraw_title).getVisibility());
    }

    /** A countdown's seconds from its "mm:ss". */
    private int seconds(int id) {
        // The first "mm:ss" in the text gives minutes × 60 + seconds, for example 04:59 → 4 × 60 +
        // 59 = 299.
        Matcher mmss = Pattern.compile("(\\d\\d):(\\d\\d)").matcher(t(id));
        assertTrue(mmss.find());
        return Integer.parseInt(mmss.group(1)) * 60 + Integer.parseInt(mmss.group(2));
    }

    @Test
    public void countdownsGoOnAfterAnAnswer() throws Exception {
        openMine(true, true);
        assertEquals(299, seconds(R.id.tv_withdraw_change));
        // Three real seconds pass, so the refreshed countdowns must be at least 3 s lower: 299 − 3
        // = 296 and 599 − 3 = 596.
        Thread.sleep(3000);   // the server's deadlines run on the wall clock
        UserInfo before = user();
        tap(main.findViewById(R.id.cl_home_parent));
        // An answer refreshes the user from the server, which is waited for as a new UserInfo
        // object.
        tap(main.findViewById(R.id.tv_answer1));
        idleUntil(() -> user() != before);
        tap(main.findViewById(R.id.cl_mine_parent));
        // The lower bound leaves room for a slow run while still ruling out a countdown that
        // restarted from the top.
        assertTrue(seconds(R.id.tv_withdraw_change) <= 296 && seconds(R.id.tv_withdraw_change) > 280);
        assertTrue(seconds(R.id.tv_withdraw_title) <= 596 && seconds(R.id.tv_withdraw_title) > 580);
    }

    @Test
    public void countdownHidesAtZeroAndFailedDrawShowsStatus() {
        openMine(true, true);
        // Status '1' shows the change countdown and '0' hides the title; a 2 s change countdown is
        // already shown as 00:01.
        setUser("{changeCountdownStatus: '1', changeCountdown: 2, titleCountdownStatus: '0', titleCountdown: 9}");
        assertTrue(t(R.id.tv_withdraw_change).endsWith("00:01"));
        assertEquals(View.GONE, v(R.id.cl_withdraw_title).getVisibility());
        idleFor(1000);
        assertTrue(t(R.id.tv_withdraw_change).endsWith("00:00"));
        assertEquals(View.VISIBLE, v(R.id.cl_withdraw_change).getVisibility());
        // 1300 ms more take the change countdown past zero, so its section hides.
        idleFor(1300);
        assertEquals(View.GONE, v(R.id.cl_withdraw_change).getVisibility());

        setUser("{changeCountdownStatus: '1', changeCountdown: 100}");
        boolean[] gone = {false};   // the server no longer knows the user
        // The account is deleted on the server while the app keeps the user, so the draw tap below
        // fails.
        viewModel(main).deleteAccount(() -> { gone[0] = true; return Unit.INSTANCE; }, () -> Unit.INSTANCE);
        idleUntil(() -> gone[0]);
        tap(v(R.id.tv_change_count_down));
        // The failed draw shows the status view and hides the content.
        idleUntil(() -> v(R.id.cl_status).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v(R.id.cl_content).getVisibility());
    }

    @Test
    public void accountButtonAndWithdrawRecords() {
        openMine(true, true);
        // The account button's toast is checked only once a question has loaded.
        idleUntil(() -> viewModel(main).getQuestion().getValue() != null);
        tap(v(R.id.tv_account_withdraw));
        assertEquals("继续答对5题，再次提现哦", ShadowToast.getTextOfLatestToast());
        tap(v(R.id.tv_withdraw_record));
        // From here on v() and t() read the records screen, which shows its empty status instead
        // of the list.
        Activity records = follow();
        assertEquals(View.VISIBLE, v(R.id.cl_status).getVisibility());
        assertEquals(View.GONE, v(R.id.recycler_view).getVisibility());
        assertEquals("暂无提现记录", t(R.id.tv_status));
        tap(v(R.id.iv_back));
        // The back button finishes the records screen.
        assertTrue(records.isFinishing());
    }

    @Test
    public void settingsFromMineShowTheUser() {
        openMine(true, true);
        UserInfo u = user();
        // Settings opened from mine show the user's id, the display id in the name row, an avatar,
        // and a back button.
        tap(v(R.id.iv_setting));
        follow();
        assertEquals(u.getUserId(), t(R.id.pf_user_id));
        assertEquals(u.getDisplayId(), t(R.id.pf_nick_name));   // mine passes the display id as the name
        assertNotNull(((ImageView) v(R.id.iv_form_avatar)).getDrawable());
        assertEquals(View.VISIBLE, v(R.id.iv_setting_back).getVisibility());
    }

    @Test
    public void settingsTabShowsLogoutAndNicknameOnlyWhenLoggedIn() {
        openMine(false, false);
        // As a guest the settings tab hides logout, the nickname and the back button.
        assertEquals(View.GONE, v(R.id.tv_setting_login_out).getVisibility());
        assertEquals(View.GONE, v(R.id.pf_nick_name).getVisibility());
        assertEquals(View.GONE, v(R.id.iv_setting_back).getVisibility());
        newUser();
        // The view is rebuilt after login, with the user set to itself while it is gone, so the
        // new view binds the logged-in user.
        recreateTabView(() -> viewModel(main).getUserInfo().setValue(user()));
        assertEquals(View.VISIBLE, v(R.id.tv_setting_login_out).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.pf_nick_name).getVisibility());
        assertEquals(user().getNickName(), t(R.id.pf_nick_name));
        assertEquals(user().getUserId(), t(R.id.pf_user_id));
    }

    @Test
    public void agreementPrivacyAndAbout() {
        openMine(false, false);
        // screen is still MainActivity, whose mine tab is the settings fragment; it is restored
        // before each tap because follow() moves screen.
        Activity settings = screen;
        tap(v(R.id.pf_user_agreement));
        follow();
        assertEquals("http://www.appsite.example/biaoqing/yhxy.html", shadowOf((WebView) v(R.id.web_view)).getLastLoadedUrl());
        screen = settings;
        tap(v(R.id.pf_privacy_policy));
        follow();
        assertEquals("http://www.appsite.example/biaoqing/ysxy.html", shadowOf((WebView) v(R.id.web_view)).getLastLoadedUrl());
        screen = settings;
        tap(v(R.id.pf_about_us));
        Activity about = follow();
        // The about screen shows a name and a version, and its back button finishes it.
        assertEquals("答题\n1.0.0", t(R.id.tv_version));
        tap(v(R.id.iv_setting_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndResetsHome() {
        openMine(true, true);
        // The envelope data is awaited first, so finding it empty after logout shows that logout
        // cleared it.
        idleUntil(() -> !viewModel(main).getTenRedData().getValue().isEmpty());
        tap(v(R.id.iv_setting));
        Activity settings = follow();
        tap(v(R.id.tv_setting_login_out));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logout posts exactly one AdCloseEvent, finishes settings, and leaves a user with no id.
        assertEquals(1, closes);
        assertTrue(settings.isFinishing());
        assertFalse(viewModel(main).isLoggedIn());
        assertNull(user().getUserId());
        assertTrue(viewModel(main).getTenRedData().getValue().isEmpty());
    }

    @Test
    public void deleteAccountRemovesUserAndFailureOnlyToasts() throws Exception {
        openMine(true, true);
        String id = user().getUserId();
        tap(v(R.id.iv_setting));
        Activity settings = follow();
        tap(v(R.id.pf_delete_account));
        // Deleting finishes settings at once; the success toast comes after the server answers.
        assertTrue(settings.isFinishing());
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, closes);
        // A direct server lookup for the deleted id returns null; the Java lambda gets the
        // coroutine scope and continuation for runBlocking.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new AnswerRemoteRepository().getUserInfo(id, c)));
        // logged out now: a second delete fails
        screen = main;
        tap(v(R.id.iv_setting));
        follow();
        tap(v(R.id.pf_delete_account));
        // With no logged-in user the second delete fails, and no further AdCloseEvent is posted.
        idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, closes);
    }
}

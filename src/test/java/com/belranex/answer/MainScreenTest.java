/*
 * Robolectric tests of MainActivity's frame around the answer screen: the three bottom tabs, the
 * top bar with coins, done mark and cash tip, the red-envelope popup, the task list with its
 * badge, and the notification's intent. Most tests start the activity with startMain, log in where
 * server data is needed, and then wait with idleUntil for that data to reach the views. shown()
 * uses isShown, so a view inside a hidden fragment or a hidden parent counts as not shown. With
 * the switch off, the task tab, the top bar and the cash tip are hidden, and the mine tab holds a
 * SettingFragment.
 */
package com.belranex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.answer.core.model.Question;
import app.quiz.main.viewmodel.HomeViewModel;
import com.belranex.answer.home.HomeFragment;
import com.belranex.answer.main.MainActivity;
import com.belranex.answer.main.MainFragment;
import com.belranex.answer.mine.MineFragment;
import com.belranex.answer.mine.SettingFragment;
import com.belranex.answer.service.AnswerNotificationService;
import com.ddjs.yqcbq.R;

import kotlin.Unit;
import lib.app.answer.framework.helper.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/** The main screen: tabs, top bar (coin, done mark, cash tip), red envelopes, tasks, notification. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    /**
     * Tabs are switched by hiding and showing fragments: the same home instance comes back, and
     * after home, task, mine and home the child manager holds exactly three fragments.
     */
    @Test
    public void tabsSwitchAndEachFragmentIsMadeOnce() {
        MainActivity a = startMain(true);
        MainFragment m = main(a);
        HomeFragment home = m.homeFragment;
        assertTrue(shown(a, R.id.tv_home_selected));
        tap(a.findViewById(R.id.cl_task_parent));
        assertTrue(m.taskFragment.isVisible() && home.isHidden());
        assertTrue(shown(a, R.id.tv_task_selected) && !shown(a, R.id.tv_home_selected) && shown(a, R.id.tv_home));
        tap(a.findViewById(R.id.cl_mine_parent));
        assertTrue(m.mineFragment instanceof MineFragment && m.mineFragment.isVisible() && m.taskFragment.isHidden());
        assertTrue(shown(a, R.id.tv_mine_selected) && !shown(a, R.id.tv_task_selected));
        // The top bar is hidden on the mine tab and comes back on home.
        assertFalse(shown(a, R.id.cl_main_top));
        tap(a.findViewById(R.id.cl_home_parent));
        assertSame(home, m.homeFragment);
        assertTrue(home.isVisible() && m.mineFragment.isHidden() && shown(a, R.id.cl_main_top));
        assertEquals(3, m.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void switchOffHidesTaskTabTopBarAndCashTipAndMineIsSettings() {
        MainActivity a = startMain(false);
        assertFalse(shown(a, R.id.cl_task_parent) || shown(a, R.id.cl_main_top));
        tap(a.findViewById(R.id.cl_mine_parent));
        assertTrue(main(a).mineFragment instanceof SettingFragment && main(a).mineFragment.isVisible());
        tap(a.findViewById(R.id.cl_home_parent));
        // Waiting the scheduler delay gives any delayed cash tip time to appear before the check
        // that it did not.
        idleFor(Scheduler.DELAY_MS);
        assertFalse(shown(a, R.id.cl_main_top) || shown(a, R.id.tv_cash_tip) || main(a).rewardPending);
    }

    /**
     * A new user starts at 0 coins; five right answers at 10 each give 50, and the done mark
     * appears once a newly loaded question carries the reached target.
     */
    @Test
    public void coinAndDoneMarkFollowTheUserAndQuestion() {
        MainActivity a = startMain(true);
        login(a);
        HomeViewModel vm = viewModel(a);
        assertEquals("0", text(a, R.id.tv_coin));
        assertFalse(shown(a, R.id.iv_progress_done));
        // the bank's first five questions and their right answers: five right make the target
        String[] right = {"A", "B", "A", "B", "B"};
        for (int i = 0; i < right.length; i++) {
            AtomicBoolean passed = new AtomicBoolean();
            // Answers are sent straight to the view model, questions 1001 to 1005; the first
            // callback records whether the answer passed, and both Kotlin callbacks must return
            // Unit.INSTANCE.
            vm.submitAnswer(right[i], String.valueOf(1001 + i), r -> {
                passed.set(r.isPassed());
                return Unit.INSTANCE;
            }, () -> Unit.INSTANCE);
            // Each submission is awaited before the next one is sent, so they reach the server in
            // order; an answer that did not pass would hold the loop here.
            idleUntil(passed::get);
        }
        idleUntil(() -> text(a, R.id.tv_coin).equals("50"));
        // The loaded question is put into the LiveData by hand, so the done mark reads its
        // progress.
        vm.loadQuestion(q -> {
            vm.getQuestion().setValue(q);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        idleUntil(() -> shown(a, R.id.iv_progress_done));
    }

    @Test
    public void doneMarkOnlyWhenTheTargetIsReached() {
        MainActivity a = startMain(true);
        // Each row is the Question's two last arguments followed by whether the mark shows: by the
        // table, 5 of 5 shows, while a count over the target (5 of 4), 0 of 0 and a non-numeric
        // count with a null target do not; the repeated 5/5 rows check that the mark hides again
        // after being shown.
        String[][] cases = {{"5", "5", "y"}, {"5", "4", "n"}, {"5", "5", "y"}, {"0", "0", "n"}, {"5", "5", "y"}, {"x", null, "n"}};
        for (String[] c : cases) {
            viewModel(a).getQuestion().setValue(new Question("1001", 1, null, Collections.emptyList(), c[0], c[1]));
            idleFor(300);
            // The message names the failing case, for example "0/0".
            assertEquals(c[0] + "/" + c[1], c[2].equals("y"), shown(a, R.id.iv_progress_done));
        }
    }

    @Test
    public void cashTipShowsAfterTheDelayAndCashOpensMine() {
        MainActivity a = startMain(true);
        login(a);
        // Right after login the tip is hidden; it appears only after Scheduler.DELAY_MS, together
        // with rewardPending.
        assertFalse(shown(a, R.id.tv_cash_tip));
        idleFor(Scheduler.DELAY_MS);
        assertTrue(shown(a, R.id.tv_cash_tip) && main(a).rewardPending);
        // Tapping cash opens the mine tab and clears both the tip and rewardPending.
        tap(a.findViewById(R.id.tv_cash));
        assertTrue(main(a).currentFragment instanceof MineFragment);
        assertFalse(shown(a, R.id.tv_cash_tip) || main(a).rewardPending);
    }

    @Test
    public void guestTapsOnRedEnvelopeAndCashOnlyStartTheSignIn() {
        MainActivity a = startMain(true);
        // A guest sees no red envelope, yet a tap on it still reaches its handler.
        assertFalse(shown(a, R.id.iv_red_packet));
        tap(a.findViewById(R.id.iv_red_packet));
        // A null latest popup means no popup window was shown at all in this test.
        assertEquals(null, popup());
        idleUntil(() -> viewModel(a).isLoggedIn());
        // The user is cleared so that the cash tap also starts as a guest; it keeps the home tab
        // and leads to another sign-in.
        viewModel(a).clearUserInfo();
        tap(a.findViewById(R.id.tv_cash));
        assertSame(main(a).homeFragment, main(a).currentFragment);
        idleUntil(() -> viewModel(a).isLoggedIn());
    }

    @Test
    public void redEnvelopesShowAndOpenFromThePopup() {
        MainActivity a = startMain(true);
        login(a);
        idleUntil(() -> shown(a, R.id.iv_red_packet) && shown(a, R.id.tv_red_packet_count));
        // A fresh login has 10 envelopes, and the popup builds one child view for each.
        assertEquals("10", text(a, R.id.tv_red_packet_count));
        tap(a.findViewById(R.id.iv_red_packet));
        PopupWindow popup = popup();
        ViewGroup items = popup.getContentView().findViewById(R.id.ll_reward_items);
        assertTrue(popup.isShowing());
        assertEquals(10, items.getChildCount());
        // Opening the first envelope drops both the count text and the popup's rows from 10 to 9,
        // with a reward toast.
        tap(items.getChildAt(0));
        idleUntil(() -> text(a, R.id.tv_red_packet_count).equals("9"));
        assertEquals(9, items.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("获得红包"));
    }

    @Test
    public void tasksAreListedCompletedAndCountedOnTheBadge() {
        MainActivity a = startMain(true);
        assertFalse(shown(a, R.id.tv_badge));
        login(a);
        // The badge appears only after login, counting three open tasks.
        idleUntil(() -> shown(a, R.id.tv_badge) && text(a, R.id.tv_badge).equals("3"));
        tap(a.findViewById(R.id.cl_task_parent));
        RecyclerView list = a.findViewById(R.id.rv_task);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("答对3道题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_name)).getText().toString());
        // left is the number of tasks still open after each tap: 2, 1, then 0; the first row is
        // tapped each time because a completed task leaves the list.
        for (int left = 2; left >= 0; left--) {
            tap(list.getChildAt(0).findViewById(R.id.tv_task_complete));
            // An effectively final copy, so the lambdas below can capture the loop value.
            int n = left;
            idleUntil(() -> list.getAdapter().getItemCount() == n);
            // At zero the badge hides instead of showing "0", so its text is checked only while
            // tasks remain.
            if (n > 0) {
                idleUntil(() -> text(a, R.id.tv_badge).equals(String.valueOf(n)));
            }
        }
        idleFor(300);
        assertFalse(shown(a, R.id.tv_badge));
        assertTrue(shown(a, R.id.tv_task_empty));
        // each completed task's reward reached the user: 30 + 50 + 20 coins
        idleUntil(() -> text(a, R.id.tv_coin).equals("100"));
    }

    @Test
    public void notificationBringsMainBackToHomeAndOtherSourcesKeepTheTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = start(c);
        idleUntil(() -> text(a, R.id.tv_question_num).length() > 0);
        // Starting MainActivity starts the notification service; Robolectric only records that
        // start, so the service is built and run by hand with the same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AnswerNotificationService.class.getName(), started.getComponent().getClassName());
        AnswerNotificationService service = Robolectric.buildService(AnswerNotificationService.class, started).create().get();
        // Flags 0 and start id 1, as for a first start.
        service.onStartCommand(started, 0, 1);
        NotificationManager manager = a.getSystemService(NotificationManager.class);
        // The first posted notification; its content intent is a PendingIntent whose saved Intent
        // is read back through the shadow.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        tap(a.findViewById(R.id.cl_mine_parent));
        // Neither a "push" source extra nor a plain intent moves the activity off the mine tab.
        c.newIntent(new Intent(a, MainActivity.class).putExtra("param_source", "push"));
        c.newIntent(new Intent(a, MainActivity.class));
        idleFor(300);
        assertSame(main(a).mineFragment, main(a).currentFragment);
        // Only the notification's own intent brings the main screen back to home, with home's tab
        // marked as selected.
        c.newIntent(open);
        idleFor(300);
        assertSame(main(a).homeFragment, main(a).currentFragment);
        assertTrue(main(a).homeFragment.isVisible() && shown(a, R.id.tv_home_selected));
    }

    private static MainFragment main(MainActivity activity) {
        return (MainFragment) activity.getCurrentFragment();
    }

    private static PopupWindow popup() {
        // The application's latest popup window, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Shown on the screen: the view and all its parents visible. */
    private static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id gives null, which counts as not shown; isShown also needs every parent to
        // be visible.
        return view != null && view.isShown();
    }
}

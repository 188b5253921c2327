/*
 * Robolectric tests that drive MainActivity's home tab through its views: each test starts the
 * activity through the AppTest helpers, usually logs in, then taps answers and checks texts,
 * dialogs, toasts, sound state and view-model values. To choose a button, answer looks the shown
 * question number up in a bundled question bank, taps the matching or the other answer, and waits
 * for a new dialog that is showing. next presses that dialog's positive button and waits until the
 * question number changes, so the two helpers are meant to alternate. Private fields of the home
 * fragment and the progress view are read by reflection. Waits go through idleUntil and idleFor.
 */
package com.belranex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ad.render.AdNativeRepository;
import app.answer.core.model.UserInfo;
import app.event.AdCloseEvent;
import app.event.RewardEvent;
import app.resource.net.JsonUtil;
import com.airbnb.lottie.LottieAnimationView;
import com.belranex.answer.main.MainActivity;
import com.belranex.answer.main.MainFragment;
import com.ddjs.yqcbq.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import f.t.a.f.sound.SoundManager;
import f.t.a.f.sound.SoundType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** Home: questions, answers, rewards, sounds and danmu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    /**
     * The question-number view is both the key into the bank in right() and the signal, in next(),
     * that a new question has arrived.
     */
    private static final int Q = R.id.tv_question_num;

    /** The server's right answer ("A" or "B") to a question, from its question bank. */
    private String right(String number) {
        // The bank is read again on every call, and decoded as UTF-8 rather than the platform
        // default charset.
        InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/quiz/server/questions.json"), StandardCharsets.UTF_8);
        // Linear scan of the "questions" array; numbers are compared as exact strings, so "1001"
        // matches only an entry whose questionNumber text is exactly "1001".
        for (JsonElement q : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("questionNumber").getAsString().equals(number)) {
                return q.getAsJsonObject().get("right").getAsString();
            }
        }
        // An unknown number fails the test here instead of returning null, which would otherwise
        // turn into a NullPointerException in answer().
        throw new AssertionError("no question " + number);
    }

    /** Taps the right or a wrong answer to the shown question; answers the dialog that follows. */
    private AlertDialog answer(MainActivity a, boolean right) {
        // The dialog from before the tap is remembered so that a leftover dialog from an earlier
        // answer is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // The right answer equals "A" exactly when answer1 is right, so comparing that with the
        // wanted outcome picks the button: for right answer "B" and right=true, false == true is
        // false, so tv_answer2 is tapped; for "B" and right=false, it is tv_answer1.
        tap(a.findViewById(right(text(a, Q)).equals("A") == right ? R.id.tv_answer1 : R.id.tv_answer2));
        return idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog counts only if it is a different object from the one before, is non-null
            // and is showing; the cast expects the answer dialog to be an AlertDialog.
            return d != before && d != null && d.isShowing() ? (AlertDialog) d : null;
        });
    }

    /** The dialog's continue, then the next question. */
    private static void next(MainActivity a, AlertDialog dialog) {
        // The number is read before the click so that the wait below can notice the change; if the
        // next question had the same number, the wait would not end.
        String shown = text(a, Q);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !text(a, Q).equals(shown));
    }

    /**
     * The cast holds only while the activity's current fragment is the MainFragment.
     */
    private static MainFragment main(MainActivity a) {
        return (MainFragment) a.getCurrentFragment();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static SoundManager sound(MainActivity a) throws Exception {
        // The home fragment's sound manager, whose currentType and mediaPlayer the tests check.
        return (SoundManager) field(main(a).homeFragment, "mRewardSM");
    }

    /** The window manager's word that the window is shown (Robolectric leaves it out): Lottie plays only then. */
    private static void windowShown(MainActivity a) {
        // Calls the hidden ViewRootImpl method through reflection with a single boolean argument,
        // true.
        ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // A short idle lets the work posted by the visibility change run before the test goes on.
        idleFor(20);
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * A fresh start with no login shows the bank's first question, progress 0/5 and ratio 0; the
     * question image loads later, so it is waited for.
     */
    @Test
    public void questionLoads() throws Exception {
        MainActivity a = startMain(true);
        assertEquals("1001", text(a, Q));
        assertEquals("画蛇添足", text(a, R.id.tv_answer1));
        assertEquals("守株待兔", text(a, R.id.tv_answer2));
        idleUntil(() -> ((ImageView) a.findViewById(R.id.iv_question_image)).getDrawable() != null);
        assertEquals("0/5", text(a, R.id.tv_main_red_tips));
        // ratio is a private float of the progress view, read by reflection and unboxed by the
        // cast.
        assertEquals(0f, (float) field(a.findViewById(R.id.main_progress_view), "ratio"), 0f);
        assertEquals("继续答对5道题，再次提现哦", text(a, R.id.tv_main_bottom_tips));
    }

    @Test
    public void rightAnswerCountsToWithdrawTarget() throws Exception {
        MainActivity a = startMain(true);
        // The window has to be reported as shown before any answers, or the Lottie check at the
        // end would never see a frame.
        windowShown(a);
        login(a);
        AlertDialog d = answer(a, true);
        // Checked while the success dialog is still open, before next() moves on.
        assertEquals(SoundType.RIGHT, sound(a).currentType);
        assertEquals("获得10金币，0.01元", dialogText(d, R.id.tv_dialog_success_reward));
        assertEquals("我的金币：10　余额：0.01元", dialogText(d, R.id.tv_dialog_success_user));
        next(a, d);
        assertEquals("1002", text(a, Q));
        assertEquals("1/5", text(a, R.id.tv_main_red_tips));
        // One of five right gives 1 / 5 = 0.2; the float is compared with a small tolerance.
        assertEquals(0.2f, (float) field(a.findViewById(R.id.main_progress_view), "ratio"), 1e-6f);
        assertEquals("继续答对4道题，再次提现哦", text(a, R.id.tv_main_bottom_tips));
        assertEquals("1", text(a, R.id.tv_question_right_num));
        // Four more right answers bring the count from 1 to 5, the target shown as "/5".
        for (int i = 0; i < 4; i++) {
            next(a, answer(a, true));
        }
        assertEquals("5/5", text(a, R.id.tv_main_red_tips));
        assertEquals("恭喜获得提现机会，快去提现吧", text(a, R.id.tv_main_bottom_tips));
        LottieAnimationView lottie = a.findViewById(R.id.lottie_view_red);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_main_red_tips).getVisibility());
        // A loaded composition and a frame past 0 together show the animation really advanced,
        // which needs the windowShown call above.
        idleUntil(() -> lottie.getComposition() != null && lottie.getFrame() > 0); // played
    }

    /**
     * With one right answer banked, a wrong answer leaves the count at 1/5, and the failure dialog
     * asks for 5 − 1 = 4 more.
     */
    @Test
    public void wrongAnswerShowsWhatIsStillNeeded() throws Exception {
        MainActivity a = startMain(true);
        login(a);
        next(a, answer(a, true));
        // By now the first dialog has closed, so the ad repository's callback list is expected to
        // be empty.
        assertTrue(AdNativeRepository.getInstance().callbacks.isEmpty()); // the dialogs' ad slots let go
        // The player is captured before the wrong answer so that its state after the error sound
        // can be checked.
        MediaPlayer music = sound(a).mediaPlayer;
        AlertDialog d = answer(a, false);
        assertEquals(SoundType.ERROR, sound(a).currentType);
        // END is the MediaPlayer state after release(), so the background player was released
        // rather than just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertEquals("再答对4题即可提现", dialogText(d, R.id.tv_dialog_failure_text));
        next(a, d);
        // Questions advance whether or not an answer is right: 1001 right, 1002 wrong, so 1003 is
        // next.
        assertEquals("1003", text(a, Q));
        assertEquals("1/5", text(a, R.id.tv_main_red_tips));
    }

    /**
     * The fifth answer (all wrong) and the tenth (all right) each bring a reward video; coins come
     * only from the five right answers, 5 × 10 = 50, plus another 10 from doubling the last,
     * giving 60.
     */
    @Test
    public void everyFifthQuestionPlaysRewardVideo() throws Exception {
        MainActivity a = startMain(true);
        login(a);
        for (int i = 0; i < 4; i++) {
            next(a, answer(a, false));
        }
        next(a, answer(a, false)); // the fifth: the video, then a revive
        assertTrue(ShadowToast.showedToast("观看视频，即可复活"));
        assertTrue(ShadowToast.showedToast("复活成功"));
        for (int i = 0; i < 4; i++) {
            next(a, answer(a, true));
        }
        next(a, answer(a, true)); // the tenth: the video, then the reward doubled
        assertTrue(ShadowToast.showedToast("观看视频，即可获得双倍奖励"));
        assertEquals(a.getString(R.string.reward_toast), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The user is fetched again from the server, since the doubled reward is checked on the
        // coin total.
        viewModel(a).refreshUserInfo();
        idleUntil(() -> viewModel(a).getUserInfo().getValue().getCoin() == 60); // 5 right x 10, the last doubled

        // a video that fails to load: straight on to the next question, answering again
        String shown = text(a, Q);
        // The dialog is dismissed without continuing, and RewardEvent(false) stands for a video
        // that did not load.
        answer(a, false).dismiss();
        EventBus.getDefault().post(new RewardEvent(false));
        idleUntil(() -> !text(a, Q).equals(shown));
        assertEquals(SoundType.BACKGROUND, sound(a).currentType);
        // answer() waits for a fresh dialog, so this checks that answering still works after the
        // failed video.
        answer(a, true);
    }

    @Test
    public void answerFlowThatOutlivesHomesViewLeavesItAlone() throws Exception {
        MainActivity a = startMain(true);
        login(a);
        SoundManager music = sound(a);
        AlertDialog d = answer(a, true);
        // The current question object is kept so that the wait below can tell by reference when a
        // new one has been set.
        Object shown = viewModel(a).getQuestion().getValue();
        // After the click the next question loads and the music is due to restart 3 s later.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the next question; the music in 3 s
        MainFragment m = main(a);
        // commitNow detaches the home fragment's view at once, before that delayed restart and the
        // question load run.
        m.getChildFragmentManager().beginTransaction().detach(m.homeFragment).commitNow();
        idleUntil(() -> viewModel(a).getQuestion().getValue() != shown);
        // 3100 ms covers the 3 s restart delay with 100 ms to spare, so the captured player must
        // stay stopped because home's view is gone.
        idleFor(3100);
        assertFalse(music.mediaPlayer.isPlaying());
    }

    @Test
    public void buttonsActAndHideWithSwitchOff() {
        MainActivity a = startMain(true);
        login(a);
        MainFragment m = main(a);
        tap(a.findViewById(R.id.iv_main_red_tips));
        // A tap on the red tip gives a toast asking for five more right answers; none have been
        // answered yet in this test.
        assertEquals("继续答对5题，再次提现哦", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.iv_answer_more));
        assertEquals(a.getString(R.string.dialog_more_text), dialogText(ShadowDialog.getLatestDialog(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.iv_withdraw));
        AlertDialog withdraw = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(withdraw.isShowing());
        // The withdraw dialog shows 0.3 for the freshly logged-in user; its positive button
        // switches to the mine tab.
        assertEquals("可提现0.3元", dialogText(withdraw, android.R.id.message));
        withdraw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the tab switch time to finish before currentFragment is compared.
        idleFor(300);
        assertEquals(m.mineFragment, m.currentFragment);
        tap(a.findViewById(R.id.cl_home_parent));
        // Only withdrawAmount is set, to show that the dialog reads the amount held at the time of
        // the tap and not an earlier one.
        viewModel(a).getUserInfo().setValue(JsonUtil.getGson().fromJson("{withdrawAmount: 0.5}", UserInfo.class));
        tap(a.findViewById(R.id.iv_withdraw)); // the dialog again, with the amount of now
        assertEquals("可提现0.5元", dialogText(ShadowDialog.getLatestDialog(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.lottie_view_red));
        assertEquals(m.mineFragment, m.currentFragment);

        // A second activity with the switch off; after one answer, the listed home extras must not
        // be visible.
        MainActivity off = startMain(false);
        login(off);
        next(off, answer(off, true));
        for (int id : new int[] {R.id.iv_main_red_tips, R.id.tv_main_red_tips, R.id.lottie_view_red, R.id.iv_answer_more,
                R.id.main_progress_view, R.id.tv_main_bottom_tips, R.id.cb_dan_mu, R.id.tv_continue_count}) {
            // assertNotEquals with VISIBLE accepts both GONE and INVISIBLE.
            assertNotEquals(View.VISIBLE, off.findViewById(id).getVisibility());
        }
        // The answer buttons stay visible with the switch off, so hiding covers only the extras.
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_answer1).getVisibility());
    }

    @Test
    public void loginAndLogoutReloadUserAndQuestion() {
        MainActivity a = startMain(true);
        // the server knows the user again by the device
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "home-" + System.nanoTime());
        login(a);
        next(a, answer(a, true));
        assertEquals("1", text(a, R.id.tv_question_right_num));
        // An AdCloseEvent logs the user out, and home goes back to question 1001 with 0 right.
        EventBus.getDefault().post(new AdCloseEvent());
        idleUntil(() -> text(a, Q).equals("1001") && text(a, R.id.tv_question_right_num).equals("0"));
        assertFalse(viewModel(a).isLoggedIn());
        login(a);
        // Logging in again on the same device brings back the server-side progress: question 1002
        // with 1 right.
        idleUntil(() -> text(a, Q).equals("1002") && text(a, R.id.tv_question_right_num).equals("1"));
    }

    @Test
    public void backgroundMusicFollowsHome() throws Exception {
        // The controller is built here rather than through startMain so that the test can call
        // pause and resume on it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = start(c);
        // The music is checked only once a question number is shown, that is, once home has
        // loaded.
        idleUntil(() -> text(a, Q).length() > 0);
        MediaPlayer player = sound(a).mediaPlayer;
        assertEquals(SoundType.BACKGROUND, sound(a).currentType);
        assertTrue(player.isPlaying());
        // The player follows the home tab and the activity: mine stops it, home restarts it, and
        // pause and resume do the same.
        tap(a.findViewById(R.id.cl_mine_parent));
        assertFalse(player.isPlaying());
        tap(a.findViewById(R.id.cl_home_parent));
        assertTrue(player.isPlaying());
        c.pause();
        assertFalse(player.isPlaying());
        c.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void danmuBoxShowsBulletScreens() {
        MainActivity a = startMain(true);
        CheckBox box = a.findViewById(R.id.cb_dan_mu);
        View marquee = a.findViewById(R.id.main_top_marquee_view);
        // The danmu box starts checked with the marquee visible; each tap flips both the marquee
        // and the view model's danmuEnabled value.
        assertTrue(box.isChecked());
        assertEquals(View.VISIBLE, marquee.getVisibility());
        tap(box);
        assertEquals(View.GONE, marquee.getVisibility());
        assertFalse(viewModel(a).getDanmuEnabled().getValue());
        tap(box);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        assertTrue(viewModel(a).getDanmuEnabled().getValue());
    }
}

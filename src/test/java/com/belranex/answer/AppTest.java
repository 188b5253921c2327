package com.belranex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ad.render.AdNativeRepository;
import app.ad.render.AdRewardManager;
import app.quiz.main.viewmodel.HomeViewModel;
import com.belranex.answer.main.MainActivity;
import f.t.a.f.base.SwitchState;
import lib.common.config.DefaultConfig;
import quiz.server.QuizServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Shared by the tests: the quiz server stand-in on the app's configured port, the app's static
 * state reset between tests, activities started and destroyed, and the paused main looper idled.
 */
public abstract class AppTest {
    /**
     * One server for the whole test run, started by the first test and never stopped. Its port
     * comes from DefaultConfig, so the app and the server agree.
     */
    private static QuizServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Throwable> crashes = new ArrayList<>();   // uncaught on the main thread: a device's crash

    @Before
    public void resetApp() {
        if (server == null) {
            server = QuizServer.start(Uri.parse(new DefaultConfig().getBaseUrl()).getPort(), true);
        }
        server.setSwitchOn(true);
        SwitchState.instance.setEnabled(true);
        // Fresh ad singletons for each test. The static instances would otherwise outlive it.
        AdNativeRepository.setInstance(null);
        AdRewardManager.setInstance(null);
        // Clears the user info, which outlives a test.
        new HomeViewModel().clearUserInfo();
        // a device has the codec: Robolectric's MediaPlayer needs media info for each source; a day
        // long, so that no test reaches a sound's end (a short looping one floods the main looper)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Collected here instead of ending the run, then checked after the activities are
        // destroyed.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Lifecycle order, so observers and posted ticks such as the marquee's are removed
            // before the next test.
            controller.pause().stop().destroy();
        }
        // Compared with an empty list so that a failure prints the collected crashes.
        assertEquals(new ArrayList<>(), crashes);
    }

    protected static QuizServer server() {
        return server;
    }

    protected <T extends FragmentActivity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        // Runs create, start, resume and makes the activity visible.
        controller.setup();
        return controller.get();
    }

    /** MainActivity with the switch as given, idled until home shows its first question. */
    protected MainActivity startMain(boolean switchOn) {
        // The server and the app's switch are set together so they agree.
        server.setSwitchOn(switchOn);
        SwitchState.instance.setEnabled(switchOn);
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        idleUntil(() -> text(activity, com.ddjs.yqcbq.R.id.tv_question_num).length() > 0);
        return activity;
    }

    protected static HomeViewModel viewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(HomeViewModel.class);
    }

    /** Logs in through the app's own sign-in and waits until home has taken the login. */
    protected static void login(FragmentActivity activity) {
        viewModel(activity).checkLogin(activity);
        idleUntil(() -> viewModel(activity).isLoggedIn() && viewModel(activity).getUserInfo().getValue() != null);
    }

    protected static String text(FragmentActivity activity, int id) {
        android.widget.TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** A user's tap: later than the repeated-tap guard's window, then idled. */
    protected static void tap(View view) {
        // 600 ms clears the guard. The 300 ms afterwards lets the click's posts and animations
        // run.
        idleFor(600);
        view.performClick();
        idleFor(300);
    }

    /** Advances the main looper's clock (animations, delays). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the value is there (network answers arrive on other threads). */
    protected static <T> T idleUntil(Supplier<T> value) {
        // Wall-clock time, not looper time, since network answers come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // null and false mean "not yet". Any other value, true included, ends the wait and is
            // returned.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                // Gives the network threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
        // Never reached, since fail() throws.
        return null;
    }
}

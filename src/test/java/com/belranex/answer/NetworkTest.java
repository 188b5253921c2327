package com.belranex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.answer.core.model.BulletScreen;
import app.answer.core.model.CheckResult;
import app.answer.core.model.LoginResult;
import app.answer.core.model.LuckDraw;
import app.answer.core.model.Question;
import app.answer.core.model.RedEnvelope;
import app.answer.core.model.SwitchConfig;
import app.answer.core.model.TenRedEnvelopes;
import app.answer.core.model.UnfinishedTasks;
import app.answer.core.model.UserInfo;
import app.answer.core.net.ApiResult;
import app.answer.home.AnswerRemoteRepository;
import app.quiz.main.viewmodel.HomeViewModel;
import app.resource.net.ServiceLocator;
import com.belranex.answer.main.MainActivity;
import com.belranex.answer.main.SplashActivity;
import com.ddjs.yqcbq.R;
import f.t.a.f.base.SwitchState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import lib.extra.kit.core.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Network, the quiz server stand-in, the switch, login and the shared view model: the splash sets
 * the server's switch, a tap that needs login signs in, every repository call reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends AppTest {

    @Test
    public void splashSetsTheServersSwitchAndOpensMain() {
        server().setSwitchOn(true);
        assertTrue(splashSwitch(false));
        server().setSwitchOn(false);
        assertFalse(splashSwitch(true));
    }

    @Test
    public void aTapThatNeedsLoginLogsInAndTheUserReachesTheScreens() {
        MainActivity main = startMain(true);
        assertFalse(viewModel(main).isLoggedIn());
        tap(main.findViewById(R.id.tv_answer1));
        UserInfo user = idleUntil(() -> viewModel(main).isLoggedIn() ? viewModel(main).getUserInfo().getValue() : null);
        assertNotNull(user.getDisplayId());
        tap(main.findViewById(R.id.cl_mine_parent));
        assertEquals("ID: " + user.getDisplayId(), text(main, R.id.tv_mine_user_id));
    }

    @Test
    public void everyRepositoryCallReachesTheServer() {
        AnswerRemoteRepository repo = new AnswerRemoteRepository();
        SwitchConfig sw = call(c -> repo.getSwitch("1", c));
        assertEquals("1", sw.getStatus());
        ApiResult<Question> first = call(c -> repo.getFirstQuestion(c));
        assertEquals(1, first.getData().getIndex());
        ApiResult<LoginResult> login = call(c -> repo.wxLogin("code", "", "", "", c));
        ServiceLocator.INSTANCE.setToken(login.getData().getToken());
        String id = login.getData().getUserId();
        UserInfo user = call(c -> repo.getUserInfo(id, c));
        assertEquals(id, user.getUserId());
        ApiResult<CheckResult> check = call(c -> repo.checkSelection(id, "A", first.getData().getQuestionNumber(), c));
        assertNotNull(check.getData());
        ApiResult<Question> next = call(c -> repo.getQuestion(id, c));
        assertEquals(2, next.getData().getIndex());
        TenRedEnvelopes reds = call(c -> repo.getTenRedEnvelope(id, c));
        String red = reds.getRedEnveNos().get(0).toString();
        ApiResult<RedEnvelope> opened = call(c -> repo.openRedEnvelope(id, red, c));
        assertEquals(red, String.valueOf(opened.getData().getRedEnveNo()));
        assertOk(call(c -> repo.seeAdRedOrTask(red, "2", c)));
        UnfinishedTasks tasks = call(c -> repo.getUnFinishedUserTasks(c));
        String task = tasks.getTasks().get(0).getTaskNo();
        assertOk(call(c -> repo.completedTask(task, c)));
        UnfinishedTasks left = call(c -> repo.getUnFinishedUserTasks(c));
        assertEquals(tasks.getTasks().size() - 1, left.getTasks().size());
        LuckDraw draw = call(c -> repo.openLuckDraw(id, c));
        assertEquals("1", draw.getStatus());
        assertOk(call(c -> repo.seeAd("1", c)));
        List<BulletScreen> bullets = call(c -> repo.getBulletScreens(c));
        assertFalse(bullets.isEmpty());
        assertOk(call(c -> repo.deleteSelf(c)));
        assertNull(call(c -> repo.getUserInfo(id, c)));
    }

    @Test
    public void withTheServerDownCallsGiveNullAndTheSplashGoesOnWithTheSwitchOff() {
        serverDown(() -> {
            AnswerRemoteRepository repo = new AnswerRemoteRepository();
            assertNull(call(c -> repo.getSwitch("1", c)));
            assertNull(call(c -> repo.wxLogin("code", "", "", "", c)));
            assertNull(call(c -> repo.getUserInfo("u1", c)));
            assertFalse(splashSwitch(true));
        });
    }

    @Test
    public void loadQuestionGivesAGuestTheFirstAndAUserTheirNext() {
        MainActivity main = startMain(true);
        HomeViewModel vm = viewModel(main);
        Question first = loadQuestion(vm);
        login(main);
        AtomicReference<Object> answered = new AtomicReference<>();
        vm.submitAnswer("A", first.getQuestionNumber(), r -> { answered.set(r); return null; }, () -> null);
        idleUntil(answered::get);
        assertEquals(2, loadQuestion(vm).getIndex());
        vm.clearUserInfo();
        assertEquals(first, loadQuestion(vm));
    }

    @Test
    public void logoutEndsTheSessionAndCheckLoginSignsInAgain() {
        MainActivity main = startMain(false);
        login(main);
        String token = ServiceLocator.INSTANCE.getToken();
        tap(main.findViewById(R.id.cl_mine_parent));
        tap(main.findViewById(R.id.tv_setting_login_out));
        assertFalse(viewModel(main).isLoggedIn());
        assertNull(ServiceLocator.INSTANCE.getToken());
        assertFalse(viewModel(main).checkLogin(main));
        idleUntil(() -> viewModel(main).isLoggedIn());
        assertNotEquals(token, ServiceLocator.INSTANCE.getToken());
    }

    private static void assertOk(ApiResult<String> result) {
        assertEquals(result.getMsg(), 0, result.getCode());
    }

    /** Runs the splash with SwitchState first set to the given value; answers SwitchState after. */
    private boolean splashSwitch(boolean before) {
        SwitchState.instance.setEnabled(before);
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        Intent next = idleUntil(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return SwitchState.instance.isEnabled();
    }

    private static Question loadQuestion(HomeViewModel vm) {
        AtomicReference<Question> q = new AtomicReference<>();
        vm.loadQuestion(it -> { q.set(it); return null; }, () -> null);
        return idleUntil(q::get);
    }

    /** Runs body with ServiceLocator.retrofit rebuilt by the app's initializer for a closed port. */
    private static void serverDown(Runnable body) {
        String url = System.getProperty("quiz.server.url");
        Object retrofit = ServiceLocator.INSTANCE.getRetrofit();
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("quiz.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try {
            AppInitializer.init(RuntimeEnvironment.getApplication());
            body.run();
        } finally {
            if (url == null) System.clearProperty("quiz.server.url"); else System.setProperty("quiz.server.url", url);
            ServiceLocator.INSTANCE.setRetrofit((retrofit2.Retrofit) retrofit);
        }
    }

    /** Calls a suspend function of the repository from Java and waits for its answer. */
    private static <T> T call(Function1<Continuation<? super T>, Object> suspend) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> suspend.invoke(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Robolectric tests on the app's start and its ads, built on AppTest's server and looper helpers.
 * The first test clears the static state the start sets, reruns onCreate and checks each effect:
 * the instance, the mmkv directory, AutoSize units, the install channel and a Retrofit for the
 * config's server. The second checks that templates take native ads from a cache of three, and
 * that clicking one template's ad replaces only that template's ad. The third drives the reward
 * video through loading, playing and a failed load, counting the RewardEvents posted on EventBus.
 */
package com.belranex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ad.render.AdNativeRepository;
import app.ad.render.AdRewardManager;
import app.event.RewardEvent;
import app.resource.net.ServiceLocator;
import app.shared.ui.frame.util.FragmentHostActivity;
import com.anythink.nativead.api.ATNativeAdView;
import com.belranex.answer.ad.AdTemplateView;
import com.belranex.answer.home.HomeFragment;
import com.belranex.answer.main.MainActivity;
import com.ddjs.yqcbq.R;
import com.getui.gs.ias.core.GsConfig;
import lib.common.config.ConfigRegistry;
import lib.common.config.DefaultConfig;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;

/** The app's start with the outside SDKs' stand-ins, native ads and the reward video. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    /** Collects the RewardEvents that the reward video posts. */
    public static class Rewards {
        /**
         * Holds one entry per RewardEvent, in arrival order, each telling whether that event was
         * rewarded.
         */
        final List<Boolean> got = new ArrayList<>();

        @Subscribe
        public void on(RewardEvent event) {
            got.add(event.isRewarded());
        }
    }

    @Test
    public void appStartRunsEveryStepThenConfiguresTheNetwork() {
        AnswerApplication app = (AnswerApplication) RuntimeEnvironment.getApplication();
        // undo what the start left behind (statics outlive a test), then start again
        AnswerApplication.instance = null;
        new File(app.getFilesDir(), "mmkv").delete();
        ConfigRegistry.register(null);
        // A Retrofit with a different base URL, so the equality check below proves that onCreate
        // replaced it.
        ServiceLocator.INSTANCE.setRetrofit(new Retrofit.Builder().baseUrl("http://0.0.0.0/").build());
        // This is the opposite of what onCreate should leave (DP and SP on, no subunits), so the
        // unit checks below can only pass if onCreate changes them.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(true).setSupportSP(true)
                .setSupportSubunits(Subunits.NONE);
        GsConfig.setInstallChannel(null);

        app.onCreate();

        assertSame(app, AnswerApplication.getInstance());
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        UnitsManager units = AutoSizeConfig.getInstance().getUnitsManager();
        // onCreate is expected to turn DP and SP scaling off and switch AutoSize to MM subunits.
        assertFalse(units.isSupportDP() || units.isSupportSP());
        assertEquals(Subunits.MM, units.getSupportSubunits());
        assertEquals("official", GsConfig.getInstallChannel());
        Retrofit retrofit = ServiceLocator.INSTANCE.getRetrofit();
        assertEquals(new DefaultConfig().getBaseUrl(), retrofit.baseUrl().toString());
        // Retrofit's call factory is the client it was built with, so this proves the shared
        // client is used.
        assertSame(ServiceLocator.INSTANCE.getClient(), retrofit.callFactory());
    }

    @Test
    public void nativeAdsShowAndAClickedAdIsReplacedForItsOwnView() {
        MainActivity main = startMain(true);
        AdNativeRepository repo = AdNativeRepository.getInstance();
        assertNotNull(repo.nativeAdLoader);
        idleUntil(() -> repo.cacheViews.size() == 3); // the preload fills the cache to its bound

        AdTemplateView first = new AdTemplateView(main, null);
        AdTemplateView second = new AdTemplateView(main, null);
        // Gives the two new templates 300 ms of looper time to take their ads.
        idleFor(300);
        assertShows(first);
        assertShows(second);
        // Each template took one ad from the cache of three, leaving one.
        assertEquals(1, repo.cacheViews.size());
        // Kept so the test can show that clicks on the first template never change the second
        // template's ad.
        ATNativeAdView secondAd = second.getView();

        // each click on first's ad gives first a new ad; the second click finds the cache empty,
        // so the next load serves it and the cache fills again
        for (int click = 0; click < 2; click++) {
            ATNativeAdView shown = first.getView();
            // Clicking the ad's action button is what triggers the replacement for that template.
            shown.findViewById(R.id.btn_native_ad_action).performClick();
            idleFor(300);
            assertNotSame(shown, first.getView());
            assertShows(first);
        }
        assertSame(secondAd, second.getView());
        // Click one takes the last cached ad, leaving 0; click two is served by a fresh load,
        // which fills the cache back to 3.
        assertEquals(3, repo.cacheViews.size());
    }

    @Test
    public void rewardVideoLoadsPlaysAndReportsEachOutcome() throws Exception {
        FragmentHostActivity activity = start(Robolectric.buildActivity(FragmentHostActivity.class));
        AdRewardManager ads = AdRewardManager.companion.requireInstance();
        Rewards rewards = new Rewards();
        EventBus.getDefault().register(rewards);
        try {
            HomeFragment.Companion.setRewardType("1");
            ads.showAd(activity); // the first call only loads
            // The toast text depends on the reward type set just before this call.
            assertEquals("观看视频，即可复活", ShadowToast.getTextOfLatestToast());
            assertTrue(rewards.got.isEmpty());
            ads.showAd(activity); // the load has not answered yet: not ready
            // Showing the ad before it is ready posts an unrewarded event instead of playing.
            assertEquals(Arrays.asList(false), rewards.got);
            // The 100 ms lets the pending load answer.
            idleFor(100);
            assertTrue(ads.isAdReady());

            HomeFragment.Companion.setRewardType("2");
            ads.showAd(activity); // ready: plays through to closed, which reloads
            assertEquals("观看视频，即可获得双倍奖励", ShadowToast.getTextOfLatestToast());
            idleFor(100);
            // The full play adds a rewarded event, and the reload after closing makes the ad ready
            // again.
            assertEquals(Arrays.asList(false, true), rewards.got);
            assertTrue(ads.isAdReady());

            // the stand-in never fails a load: the SDK's failure reaches the app's own listener
            Field listener = f.c.h.b.a.class.getDeclaredField("listener");
            // Reads the field named listener from ads.rewardVideoAd by reflection; setAccessible
            // lets the read succeed even if the field is not public.
            listener.setAccessible(true);
            ((f.c.h.b.c) listener.get(ads.rewardVideoAd)).b(new f.c.d.c.m("4001", "no fill"));
            assertEquals(Arrays.asList(false, true, false), rewards.got);
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(rewards);
        }
    }

    /**
     * A template counts as showing an ad when it is visible and its adParent holds exactly its ad
     * view, with the action button inside that view.
     */
    private static void assertShows(AdTemplateView template) {
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals(1, template.adParent.getChildCount());
        assertSame(template.getView(), template.adParent.getChildAt(0));
        assertNotNull(template.getView().findViewById(R.id.btn_native_ad_action));
    }
}

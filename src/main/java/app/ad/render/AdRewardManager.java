/*
 * Drives one reward video object. loadAd builds it once with its listener and requests a load on
 * every call, and showAd plays it when it is ready or asks for a load otherwise. The close and
 * play-failure handlers both request the next load, so a later showAd can find an ad ready.
 * Callers learn the outcome only from RewardEvent posts; no method here returns it.
 */
package app.ad.render;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belranex.answer.AnswerApplication;
import com.belranex.answer.home.HomeFragment;

import app.event.RewardEvent;
import app.log.ActivityUtils;
import app.log.Logger;

import f.c.d.c.m;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Reward video holder, created lazily through Companion. Results go out as RewardEvent on the
 * event bus: true on close, false on a load or play failure or when the ad is not ready.
 */
public final class AdRewardManager {

    /**
     * Set on the first Companion.getInstance call.
     */
    public static AdRewardManager instance;

    public static final Companion companion = new Companion();

    public static AdRewardManager getInstance() {
        return instance;
    }

    public static void setInstance(AdRewardManager instance) {
        AdRewardManager.instance = instance;
    }

    /**
     * Null until the first loadAd; after that the same object and listener are reused.
     */
    public f.c.h.b.a rewardVideoAd;

    /**
     * 判断广告是否准备
     *
     * @return 广告是否准备
     */
    public boolean isAdReady() {
        // False while the object does not exist yet; this check does not create it.
        boolean ready = false;
        if (rewardVideoAd != null) {
            ready = rewardVideoAd.f();
        }
        Logger.logDebug("isAdReady: " + ready, "ADS-AdRewardManager::");
        return ready;
    }

    public void loadAd() {

        if (rewardVideoAd == null) {
            rewardVideoAd = new f.c.h.b.a(AnswerApplication.companion.getInstance(), "YOUR_REWARD_PLACEMENT_ID");
            rewardVideoAd.j(new f.c.h.b.c() {
                @Override
                public void b(m error) {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdFailed: " + (error != null ? error.b() : null));
                    // A load failure reports false but requests no new load.
                    EventBus.getDefault().post(new RewardEvent(false));
                }

                @Override
                public void c(f.c.d.c.a adInfo) {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdPlayEnd: ");
                }

                @Override
                public void d(f.c.d.c.a adInfo) {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdClosed: ");
                    // True is posted on every close, whether or not the reward handler e ran
                    // first; a new load is then requested.
                    EventBus.getDefault().post(new RewardEvent(true));
                    if (rewardVideoAd != null) {
                        rewardVideoAd.h();
                    }
                }

                @Override
                public void e(f.c.d.c.a adInfo) {
                    Log.d("ADS-AdRewardManager::", "onReward: ");
                }

                @Override
                public void f(f.c.d.c.a adInfo) {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdPlayClicked: ");
                }

                @Override
                public void g(f.c.d.c.a adInfo) {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdPlayStart: ");

                }

                @Override
                public void h(m error, f.c.d.c.a adInfo) {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdPlayFailed: ");
                    // Like a load failure: the waiting screen goes on, and the ad loads again.
                    EventBus.getDefault().post(new RewardEvent(false));
                    if (rewardVideoAd != null) {
                        rewardVideoAd.h();
                    }
                }

                @Override
                public void i() {
                    Log.d("ADS-AdRewardManager::", "onRewardedVideoAdLoaded: ");
                }
            });
        }
        Log.d("ADS-AdRewardManager::", "start load!!");

        if (rewardVideoAd != null) {
            // Runs on every call, including the one that first builds the object.
            rewardVideoAd.h();
        }
    }

    /**
     * A null activity returns with no toast and no event.
     */
    public void showAd(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // A reward type of "1" picks the revive message; any other value picks the double-reward
        // message.
        if (Objects.equals(HomeFragment.Companion.getRewardType(), "1")) {
            ActivityUtils.showToast(activity, "观看视频，即可复活");
        } else {
            ActivityUtils.showToast(activity, "观看视频，即可获得双倍奖励");
        }
        // Not created yet: this branch posts no event, so a waiting screen hears back only if that
        // load fails.
        if (rewardVideoAd == null) {
            Logger.logDebug("show: 视频还没有加载，需要先加载", "ADS-AdRewardManager::");
            loadAd();
        } else if (isAdReady()) {
            Logger.logDebug("show: 插屏已经初始化完成", "ADS-AdRewardManager::");
            if (rewardVideoAd != null) {
                rewardVideoAd.k(activity);
            }
        } else {
            // Created but not ready: a reload starts and false goes out at once, without waiting
            // for it.
            Logger.logDebug("show: 插屏未初始化，需要进行初始化", "ADS-AdRewardManager::");
            loadAd();
            EventBus.getDefault().post(new RewardEvent(false));
        }
    }


    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final AdRewardManager getInstance() {
            if (AdRewardManager.getInstance() == null) {
                AdRewardManager.setInstance(new AdRewardManager());
            }
            return AdRewardManager.getInstance();
        }

        @NonNull
        public final AdRewardManager requireInstance() {
            // getInstance creates the instance when it is missing, so this check passes.
            AdRewardManager instance1 = this.getInstance();
            Intrinsics.checkNotNull(instance1);
            return instance1;
        }

    }

}

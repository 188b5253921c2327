/*
 * A lazily created singleton that loads native ads one request at a time, renders each into a new
 * ATNativeAdView, and gives the view to a waiting screen or keeps it in a small pool. init stores
 * the context, builds the loader whose success listener runs showNativeAd, and starts the first
 * request. Before init both fields are null, so loadNativeAd and showNativeAd do nothing. register
 * takes a pooled view if one exists; otherwise it queues the callback and asks for a load. Clicks
 * on a rendered view go back to the registered callback whose getView matches.
 */
package app.ad.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeAdView;
import com.ddjs.yqcbq.R;
import com.belranex.answer.AnswerApplication;

import app.log.Logger;

import f.c.d.c.m;
import f.c.f.b.e_2;
import f.c.f.b.f_2;
import f.c.f.b.g_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The static instance keeps a Context field, which this lint check would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
public final class AdNativeRepository {

    /**
     * Null until Companion.getInstance first runs; every later call reuses it.
     */
    public static AdNativeRepository instance;

    public static final Companion companion = new Companion();

    public static AdNativeRepository getInstance() {
        return instance;
    }

    public static void setInstance(AdNativeRepository instance) {
        AdNativeRepository.instance = instance;
    }

    public Context context;

    public f.c.f.b.a nativeAdLoader;
    /**
     * Set when a request starts and cleared by either load listener; while it is set, loadNativeAd
     * returns without requesting.
     */
    public boolean isRequesting;

    /**
     * 缓存池
     */
    public final List<ATNativeAdView> cacheViews = new ArrayList<>();

    /**
     * Every registered callback, each held at most once; used only to route ad clicks.
     */
    public final List<NativeAdCallback> callbacks = new ArrayList<>();
    /**
     * Callbacks waiting for a view, served oldest first; a callback appears once for each register
     * call that found the pool empty.
     */
    public final List<NativeAdCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Must run before any ad can load; calling it again replaces the loader and context but keeps
     * the pool and queues.
     */
    public AdNativeRepository init() {
        Logger.logDebug("初始化广告: ", "AdNativeRepository::");
        context = AnswerApplication.companion.getInstance();
        // Success clears the flag and renders the ad at once; failure only clears it, so queued
        // callbacks keep waiting until a later load succeeds.
        nativeAdLoader = new f.c.f.b.a(AnswerApplication.companion.getInstance(), "YOUR_NATIVE_PLACEMENT_ID", new f_2() {
            @Override
            public void a() {
                Logger.logDebug("onNativeAdLoaded: ", "AdNativeRepository::");
                isRequesting = false;
                showNativeAd();
            }

            @Override
            public void b(m adError) {
                Logger.logDebug("onNativeAdLoadFail: " + (adError != null ? adError.e() : null), "AdNativeRepository::");
                isRequesting = false;
            }
        });

        // 预加载广告资源
        loadNativeAd();
        return this;
    }


    /**
     * A call made while a request is in flight, or before init, is ignored rather than queued.
     */
    public AdNativeRepository loadNativeAd() {
        Logger.logDebug("loadNativeAd: mIsRequesting: " + isRequesting, "AdNativeRepository::" );
        if (nativeAdLoader != null && context != null && !isRequesting) {
            isRequesting = true;

            // Screen width less the margin on both sides, e.g. 1080 px with a 24 px margin gives
            // 1080 - 48 = 1032.
            int adWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.ad_native_margin) * 2;
            int adHeight = context.getResources().getDimensionPixelOffset(R.dimen.add_action_bar_top_height);
            Map<String, Object> localParams = new HashMap<>();
            localParams.put("key_width", adWidth);
            localParams.put("key_height", adHeight);

            localParams.put("tt_image_height", 0);//切图高度
            localParams.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);//广点通最大高度
            // The size parameters are set before b() starts the request.
            nativeAdLoader.c(localParams);

            nativeAdLoader.b();
        }

        return this;
    }

    /**
     * With a pool of two views, one register hands over the first and leaves one; with an empty
     * pool the callback is queued once more, even if it is already waiting.
     */
    public void register(@NonNull NativeAdCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
            Logger.logDebug("register: " + callback.hashCode() + ", totalCount: " + callbacks.size(), "AdNativeRepository::");
        }

        Logger.logDebug("register: mCacheView size: " + cacheViews.size(), "AdNativeRepository::");
        if (!cacheViews.isEmpty()) {
            callback.onAdLoaded(cacheViews.get(0));
            cacheViews.remove(0);
        } else {
            pendingCallbacks.add(callback);
            loadNativeAd();
        }

    }

    /**
     * Drops a callback whose screen is gone, so this singleton no longer holds it.
     */
    public void unregister(@NonNull NativeAdCallback callback) {
        callbacks.remove(callback);
        // List.remove drops only the first match, so removeAll with a singleton also clears extra
        // copies queued by repeated register calls.
        pendingCallbacks.removeAll(Collections.singleton(callback));
    }

    /**
     * 取出已加载的广告并渲染，交给等待中的回调或放入缓存池
     */
    public void showNativeAd() {
        Logger.logDebug("showNativeAd: isNull? " + nativeAdLoader, "AdNativeRepository::");
        if (nativeAdLoader == null || context == null) {
            return;
        }
        g_2 nativeAdObject = nativeAdLoader.a();
        if (nativeAdObject == null) {
            return;
        }
        final ATNativeAdView view = new ATNativeAdView(context);
        nativeAdObject.t(new e_2() {
            @Override
            public void d(ATNativeAdView adView, f.c.d.c.a adInfo) {
                Logger.logDebug("onAdClicked: " + adInfo, "AdNativeRepository::");
                // Only the click handler acts: it notifies each registered callback whose current
                // view is the clicked one, and Objects.equals also copes with a null getView.
                for (NativeAdCallback callback : callbacks) {
                    if (Objects.equals(callback.getView(), adView)) {
                        callback.onClick();
                    }
                }
            }

            @Override
            public void b(ATNativeAdView adView, int i) {

            }

            @Override
            public void c(ATNativeAdView adView) {

            }

            @Override
            public void e(ATNativeAdView adView) {

            }

            @Override
            public void f(ATNativeAdView adView, f.c.d.c.a adInfo) {
                Logger.logDebug("onAdImpressed: " + adInfo, "AdNativeRepository::");
            }
        });

        // 设置广告数据，绑定事件
        NativeAdRenderer viewBinder = new NativeAdRenderer(context);
        nativeAdObject.r(view, viewBinder);
        nativeAdObject.p(view, viewBinder.getClickView(), null);

        Logger.logDebug("showNativeAd: hashcode: " + view.hashCode(), "AdNativeRepository::");

        // A waiting screen gets the view before the pool does, with the oldest request first.
        if (!pendingCallbacks.isEmpty()) {
            pendingCallbacks.get(0).onAdLoaded(view);
            pendingCallbacks.remove(0);
        } else {
            cacheViews.add(view);
        }

        // 如果当前缓存池数据不超过指定的大小，则继续加载
        if (cacheViews.size() <= 2) {
            Logger.logDebug("showNativeAd: 当前缓存池数据的大小：" + cacheViews.size(), "AdNativeRepository::");
            loadNativeAd();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final AdNativeRepository getInstance() {
            // Only creates the instance; callers must still run init on it.
            if (AdNativeRepository.getInstance() == null) {
                AdNativeRepository.setInstance(new AdNativeRepository());
            }
            return AdNativeRepository.getInstance();
        }

        @NonNull
        public final AdNativeRepository requireInstance() {
            // getInstance always sets an instance before returning it, so this check passes.
            AdNativeRepository instance1 = this.getInstance();
            Intrinsics.checkNotNull(instance1);
            return instance1;
        }

    }

}

/*
 * Runs process-wide startup and holds one shared application object, plus a list of fragment
 * names. attachBaseContext runs before onCreate and passes the base context to Reflection.a.
 * onCreate stores this object in the static instance field first. It then sets up storage,
 * registers the default config, configures screen adaptation, starts the GS SDK and Bugly crash
 * reporting tagged with the channel name, and calls AppInitializer last. The resumeFragments list
 * changes only through addResumeFragment and removeResumeFragment, which skip empty names and keep
 * each name at most once.
 */
package com.belranex.answer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alive.refection.Reflection;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import lib.app.answer.framework.helper.AppInfo;
import app.log.Logger;
import lib.common.config.ConfigRegistry;
import lib.common.config.DefaultConfig;
import lib.extra.kit.core.AppInitializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

public final class AnswerApplication extends Application {
    /**
     * Set in onCreate, so it is null until the framework has called it.
     */
    public static AnswerApplication instance;
    public static final Companion companion = new Companion(null);
    /**
     * Holds names in insertion order, with no empty strings and no duplicates, as long as it is
     * changed only through the two methods below.
     */
    public final List<String> resumeFragments = new ArrayList();

    public static final class Companion {

        public Companion() {
        }

        /**
         * Unlike the static getInstance, this throws a null-check exception instead of returning
         * null when called before onCreate.
         */
        public final AnswerApplication getInstance() {
            AnswerApplication instance = AnswerApplication.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public static final AnswerApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Reflection.a(base);
    }

    public final void addResumeFragment(String fragmentName) {
        Intrinsics.checkNotNullParameter(fragmentName, "fragmentName");
        Logger.logDebug("addResumeFragment: " + fragmentName, "FeatApplication::");
        // An empty name is ignored, and the contains check keeps names unique: adding "home" twice
        // leaves one entry.
        if (!(fragmentName.length() == 0) && !this.resumeFragments.contains(fragmentName)) {
            this.resumeFragments.add(fragmentName);
        }
    }

    public final void removeResumeFragment(String fragmentName) {
        Logger.logDebug("removeResumeFragment: " + fragmentName, "FeatApplication::");
        // Unlike addResumeFragment, this accepts null and returns without any change.
        if (fragmentName == null || fragmentName.length() == 0) {
            return;
        }
        // Because addResumeFragment keeps names unique, remove drops the only matching entry.
        if (this.resumeFragments.contains(fragmentName)) {
            this.resumeFragments.remove(fragmentName);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that any later step in onCreate that reaches the instance through
        // getInstance sees this object rather than null.
        instance = this;
        MMKV.initialize(this);
        ConfigRegistry.register(new DefaultConfig());

        AutoSizeConfig config = AutoSizeConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "AutoSizeConfig.getInstance()");
        // Screen adaptation scales neither dp nor sp; only subunits, set to millimetres on the
        // next line, are adapted.
        UnitsManager unitsManager = config.getUnitsManager().setSupportDP(false).setSupportSP(false);
        Intrinsics.checkNotNullExpressionValue(unitsManager, "AutoSizeConfig.getInstan…     .setSupportSP(false)");
        unitsManager.setSupportSubunits(Subunits.MM);

        // Debug mode is turned on unconditionally, not per build type.
        GsConfig.setDebugEnable(true);
        // The channel is set before init so the SDK starts with it.
        GsConfig.setInstallChannel(AppInfo.getChannelName());
        GsManager.getInstance().init(this);
        Log.d("FeatApplication::", "onCreate: version: " + AppInfo.getVersionName() + ", name: " + AppInfo.getChannelName());
        // The channel is set before initCrashReport so reports carry it; the final false passed to
        // initCrashReport turns off Bugly's debug mode.
        CrashReport.setAppChannel(getApplicationContext(), AppInfo.getChannelName());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Runs after every SDK above has been initialized.
        AppInitializer.init(this);
    }
}

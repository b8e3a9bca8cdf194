/*
 * Sets up the app process and tracks whether the app is in the foreground. onCreate runs the
 * initializers that must be ready at once and hands tracking, user info, logging and crash
 * handlers to a background task. It then registers itself for activity lifecycle callbacks. Those
 * callbacks keep ActivityStack in step with created and destroyed activities and count started
 * activities in activeActivityCount. A rise from zero to one counts as a return to the foreground:
 * it records a hot start, posts a bus event and, for a signed-in returning user, refreshes
 * permissions.
 */
package com.huawei.chaspark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.SimpleAsynchronousTool;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.TextSizeUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.CrashHandler;
import unnamed.Logger;
import unnamed.LanguageProvider;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import unnamed.TrackUtil;
import unnamed.StartupTimer;
import unnamed.AnalyticsTracker;
import unnamed.PaintPool;
import unnamed.TraceTimer;
import unnamed.ThreadUtils;
import unnamed.ComponentInitializer;
import unnamed.ActivityStack;
import unnamed.AppInitializer;

public class SparkApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SparkApplication";

    public static Context appContext;

    /**
     * Number of activities that have started but not stopped. -1 means no activity has started
     * yet, so the first start sets 1 directly and skips the foreground path. Example: start A
     * gives 1, start B gives 2, stop A gives 1, stop B gives 0 (background), and starting A again
     * gives 1, which runs the foreground work.
     */
    public final AtomicInteger activeActivityCount = new AtomicInteger(-1);

    /**
     * 获取context
     *
     * @return AppContext of Application
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 功能描述: 后台线程初始化应用级组件，不阻塞 Application.onCreate()
     */
    public final void initializeInBackground() {
        // runStartupTasks runs off the main thread, so onCreate does not wait for it.
        // PaintPool.init still runs on the calling thread, and nothing orders it relative to the
        // background task.
        SimpleAsynchronousTool.asyncRun(this::runStartupTasks, null);
        PaintPool.init(getApplicationContext());
    }

    public final Integer runStartupTasks() {
        boolean isFirstStart = (Boolean) SharedPreferencesUtils.getParam("first_start", true);
        boolean isStartBasic = (Boolean) SharedPreferencesUtils.getParam("start_basic", false);
        // Tracking starts only for a returning user outside basic mode. With the defaults
        // (first_start true, start_basic false), a fresh install skips it.
        if (!isFirstStart && !isStartBasic) {
            TraceTimer.TimerStart("TrackUtil");
            TrackUtil.init(this);
            TraceTimer.TimerEnd("TrackUtil");
        }
        TraceTimer.TimerStart("getUserInfo");
        SharedPreferencesUtils.getUserInfo();
        TraceTimer.TimerEnd("getUserInfo");
        Log.d(TAG, "debuggable is: false");
        Logger.init(this);

        // Both handlers are installed from the background task, so an error raised before it
        // reaches these lines goes to whatever handlers were in place before.
        RxJavaPlugins.setErrorHandler(new ErrorHandler(this));
        new CrashHandler().registerExceptionHandler();
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TraceTimer.TimerStart("SparkApplication-oncreate");
        TraceTimer.TimerStart("application-start");
        StartupTimer.getInstance().markColdStart();
        EnvManager.init(this);
        // Set here, before the remaining initializers run; getAppContext returns null until this
        // line.
        setAppContext(this);
        ThreadUtils.init(this);
        LanguageProvider.initialize(this);
        TextSizeUtils.init(this);
        AppInitializer.init(this);
        ComponentInitializer.init(this);
        // Started before AudioManager and the lifecycle registration, so the background tasks may
        // still be running when the first activity appears.
        initializeInBackground();
        TraceTimer.TimerStart("AudioManager-init");
        AudioManager.createInstance(this);
        TraceTimer.TimerEnd("AudioManager-init");
        // Registered last, which is enough because no activity exists yet while
        // Application.onCreate runs.
        registerActivityLifecycleCallbacks(this);
        TraceTimer.TimerEnd("SparkApplication-oncreate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextSizeUtils.refresh();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // ActivityStack mirrors live activities: each is added on create and removed on destroy.
        ActivityStack.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activeActivityCount.get() == -1) {
            activeActivityCount.set(1);
        } else {
            activeActivityCount.incrementAndGet();
            // A count of exactly one after the increment means it rose from zero, so the app has
            // come back from the background.
            if (activeActivityCount.get() == 1) {
                StartupTimer.getInstance().markHotStart(System.currentTimeMillis());
                Logger.info(TAG, "=== APP回到了前台 ===");
                AnalyticsTracker.onAppForeground();
                EventBus.getDefault().post(new BusEvent(10004, ""));
                // The checks below end the method before the permission refresh in three cases: on
                // a first start, while the web view reports its login page, or when no
                // X-Authorization token is stored (the default is an empty string).
                boolean isFist = (Boolean) SharedPreferencesUtils.getParam("first_start", true);
                if (isFist) {
                    return;
                }
                if (MyH5WebViewActivity.getIsHuaweiLoginPage()) {
                    Logger.info(TAG, "current page is huawei login page");
                    return;
                }
                String token = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                // Refreshes the user's permissions with the stored token. Both callbacks are
                // empty, so the result and any error are ignored here.
                LoginManager.getInstance().getUserPermissions(token, null, new LoginManager.UserInfoCallback() {
                    @Override
                    public void onUserInfo(UserInfo userInfo) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
                
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A count of 1 holds on the very first launch, after a return from the background, and for
        // any resume while only one activity is started, so reportHotStart is called in all these
        // cases.
        if (activeActivityCount.get() == 1) {
            StartupTimer.getInstance().reportHotStart(this, System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching 0 means the last started activity has stopped, so the app is now in the
        // background.
        activeActivityCount.decrementAndGet();
        if (activeActivityCount.get() == 0) {
            Logger.info(TAG, "=== APP退到了后台 ===");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}

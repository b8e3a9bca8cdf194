/*
 * Keeps one manager per application context. It loads extension modules by class name through
 * reflection, initialises each one with the stored context, and collects any uncaught-exception
 * handler a module offers. The constructor installs only the AutomaticTracker module.
 * ExceptionHandler later reads the collected handlers, and enable and disable pass through to
 * every module in the list. When loading fails, install logs the failure and returns null, so the
 * list and getAutomaticTracker can hold null, which enable and disable skip.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExtendModuleManager {
    /**
     * The key is the application context, and the manager stores that same context.
     */
    private static final Map<Context, ExtendModuleManager> instanceMap = new HashMap<>();
    private final List<ExtendModule> modules = new ArrayList<>();
    private final Context context;
    private final List<UncaughtExceptionHandler> uncaughtExceptionHandlers;
    private final ExtendModule automaticTracker;

    private ExtendModuleManager(Context context) {
        this.context = context;
        uncaughtExceptionHandlers = new ArrayList<>();
        // install reads this.context and adds to uncaughtExceptionHandlers, so both must be
        // assigned before this call.
        automaticTracker = install("com.huawei.clouds.koocdp.sdk.AutomaticTracker");
        modules.add(automaticTracker);
    }

    public static ExtendModuleManager getInstance(Context context) {
        synchronized (instanceMap) {
            return instanceMap.computeIfAbsent(context.getApplicationContext(), k ->
                    new ExtendModuleManager(k));

        }
    }

    private ExtendModule install(String className) {
        try {
            Class<?> aClass = Class.forName(className);
            // Class.newInstance needs an accessible no-argument constructor; a missing class or an
            // access failure goes to the catch below and yields null, but a ClassCastException is
            // not caught.
            ExtendModule extendModule = (ExtendModule) aClass.newInstance();
            KCLog.info("init " + className + " success.");

            extendModule.init(context);
            // The handler is read only after init has run on the module.
            UncaughtExceptionHandler uncaughtExceptionHandler = extendModule.getExceptionHandler();
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandlers.add(uncaughtExceptionHandler);
            }

            return extendModule;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            KCLog.debug("KC.ExtendModuleManager", "init " + className + " fail.", e);
        }
        return null;
    }

    /**
     * 禁用所有模块功能
     */
    public void disable() {
        for (ExtendModule module : modules) {
            if (module != null) {
                module.disable();
            }
        }
    }

    /**
     * 启动所有模块功能
     */
    public void enable() {
        for (ExtendModule module : modules) {
            if (module != null) {
                module.enable();
            }
        }
    }

    public ExtendModule getAutomaticTracker() {
        return automaticTracker;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取所有模块的异常处理器
     *
     * @return UncaughtExceptionHandler 的列表
     */
    public List<UncaughtExceptionHandler> getUncaughtExceptionHandlers() {
        // Returns the live list, which ExceptionHandler iterates while a crash is handled.
        return uncaughtExceptionHandlers;
    }

}

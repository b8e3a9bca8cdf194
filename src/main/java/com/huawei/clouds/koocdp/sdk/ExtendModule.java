package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.content.Intent;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * A pluggable feature that is created by reflection, so implementations need an accessible
 * no-argument constructor.
 */
interface ExtendModule {
    /**
     * 初始化模块
     */
    void init(Context context);

    /**
     * 启动模块功能
     */
    void enable();

    /**
     * 禁用模块功能
     */
    void disable();

    /**
     * 获取模块的异常处理器
     *
     * @return UncaughtExceptionHandler，如果没有异常处理器，则返回 null
     */
    UncaughtExceptionHandler getExceptionHandler();

    /**
     * 接收广播通知
     *
     * @param intent Intent
     */
    void onReceive(Intent intent);
}

/*
 * Bridges RxJava's global error hook to the app log. accept casts its argument to Throwable, and
 * reportError logs only that error's cause, not the error itself.
 */
package com.huawei.chaspark;

import io.reactivex.rxjava3.functions.Consumer;
import unnamed.Logger;

/**
 * 功能描述: 错误处理器类，Consumer错误处理，将错误的cause写入日志
 *
 */
public class ErrorHandler implements Consumer {
    public final SparkApplication myApplication;

    public ErrorHandler(SparkApplication application) {
        myApplication = application;
    }

    @Override
    public void accept(Object error) {
        reportError((Throwable) error);
    }

    public void reportError(Throwable error) {
        Logger.errorWithThrowable("SparkApplication", "setErrorHandler", error.getCause());
    }
}

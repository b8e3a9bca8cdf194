/*
 * Measures app cold and hot start times in milliseconds through one process-wide instance and
 * reports them through AnalyticsTracker. markColdStart records the start, markFirstDraw a later
 * point, and reportColdStart splits the span into three phases ending at the current time. It
 * reports only when every value lies from 0 to 9999 ms. The pending flags allow each report at
 * most once until the matching mark call sets them again.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.SparkApplication;

/**
 * 应用启动耗时统计（消耗时间计算、耗时上报）
 */
public class StartupTimer {
    public boolean coldStartPending = true;
    public boolean hotStartPending = false;

    // 加载时间信息,毫秒
    public long startTime; // 冷启动开始时间
    public long firstDrawTime;
    public long contentReadyTime;
    public long hotStartTime; // 热启动开始时间

    public StartupTimer() {}

    // 获取单例实例
    public static StartupTimer getInstance() {
        return StartupTimer.InstanceHolder.get();
    }

    // 单例持有者
    public static abstract class InstanceHolder {
        public static final StartupTimer INSTANCE = new StartupTimer();

        public static StartupTimer get() {
            return INSTANCE;
        }
    }

    // 判断耗时是否在有效范围内
    public final boolean isValidDuration(long duration) {
        return (duration >= 0 && duration < 10000); // 耗时在0~10s以内的数据上报
    }

    // 冷启动上报
    public void reportColdStart(boolean isSkip, long nowTime) {
        Context context = SparkApplication.getAppContext();
        if (coldStartPending) {
            long endTime = System.currentTimeMillis();
            contentReadyTime = nowTime;
            long totalTime = endTime - startTime;
            // With start 1000, first draw 1400, nowTime 1900 and end 2300, the total is 1300 and
            // the phases are 400, 500 and 400; isSkip zeroes the three phases but keeps the total.
            long gTime = isSkip ? 0 : firstDrawTime - startTime;
            long swTime = isSkip ? 0 : contentReadyTime - firstDrawTime;
            long ddTime = isSkip ? 0 : endTime - contentReadyTime;
            if (isValidDuration(totalTime) && isValidDuration(gTime) && isValidDuration(swTime) && isValidDuration(ddTime)) {
                AnalyticsTracker.getInstance().tracePerformanceEvent("App_Cold_Start_Completion_Duration", context, totalTime, gTime, swTime, ddTime);
            }
            // Cleared even when a value is out of range, so a rejected measurement is dropped
            // rather than retried.
            coldStartPending = false;
        }
    }

    public void markColdStart() {
        coldStartPending = true;
        startTime = System.currentTimeMillis();
    }

    public void setColdStartPending(boolean pending) {
        this.coldStartPending = pending;
    }

    public void markFirstDraw() {
        firstDrawTime = System.currentTimeMillis();
    }

    // 热启动上报
    public void reportHotStart(Context context, long nowTime) {
        if (hotStartPending) {
            // Unlike the cold path, this duration is not range-checked, so a negative or very long
            // value is still reported.
            long hotStartDuration = nowTime - hotStartTime;
            AnalyticsTracker.getInstance().tracePerformanceEvent("APP_Hot_Start_Completion_Time", context, hotStartDuration, 0L, 0L, 0L);
            hotStartPending = false; // 确保只上报一次
        }
    }

    public void markHotStart(long appVisibledTimestamp) {
        hotStartPending = true;
        hotStartTime = appVisibledTimestamp;
    }

    public void cancelColdStart() {
        coldStartPending = false;
    }
}

/*
 * Holds one page's timing state in public fields: a start time set by start (first load) or
 * restart (refresh), optional request and response times, and an active flag that gates reporting.
 * The many alias methods all funnel into start, restart, markLoadStart, markDataLoaded and cancel.
 * stop, report or reportExposure then send results to AnalyticsTracker. Callers pass their own
 * timestamps, which must all come from one clock. stop and report clear active, so each begin
 * yields at most one of those reports.
 */
package unnamed;

import android.content.Context;

/**
 * Times one page: from its creation (or a refresh) through the data request to the first render, and
 * reports the durations to AnalyticsTracker.
 */
public final class PageTimeTracker {
    public static final String EVENT_PAGE_LOAD = "page_load";
    public static final String EVENT_PAGE_VIEW = "page_view";
    public static final String EVENT_EXPOSURE = "page_exposure";
    /**
     * Render type passed to the end calls: shown without a server request.
     */
    public static final int SHOWN_WITHOUT_REQUEST = 1;
    /**
     * Render type passed to the end calls: shown after a server request.
     */
    public static final int SHOWN_AFTER_REQUEST = 2;

    /**
     * Prefers the application context, so keeping the tracker does not keep an activity alive.
     */
    public final Context context;
    public String pageName;
    public long startTime;
    public long requestTime;
    public long responseTime;
    /**
     * Sent as "1" on the first report after start and "0" afterwards, because every report clears
     * it.
     */
    public boolean firstLoad = true;
    /**
     * Set by begin and cleared by cancel, stop and report; while it is false, stop and report
     * return without sending.
     */
    public boolean active;

    public PageTimeTracker(Context context) {
        this(context, "");
    }

    public PageTimeTracker(Context context, String pageName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.pageName = pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setColumnTitle(String title) {
        setPageName(title);
    }

    public void setCategory(String category) {
        setPageName(category);
    }

    public String getPageName() {
        return pageName;
    }

    public void start(long time) {
        firstLoad = true;
        begin(time);
    }

    /**
     * Clears both request marks so values from an earlier load cannot leak into the next split.
     */
    public void begin(long time) {
        startTime = time;
        requestTime = 0L;
        responseTime = 0L;
        active = true;
    }

    public void startPage(long time) {
        start(time);
    }

    public void markCreate(long time) {
        start(time);
    }

    public void markCreated(long time) {
        start(time);
    }

    public void markEnterTime(long time) {
        start(time);
    }

    public void setCreateTime(long time) {
        start(time);
    }

    public void setStartTime(long time) {
        start(time);
    }

    public void recordPageCreate(long time) {
        start(time);
    }

    public void restart(long time) {
        firstLoad = false;
        begin(time);
    }

    public void markRefresh(long time) {
        restart(time);
    }

    public void markRefreshed(long time) {
        restart(time);
    }

    public void markRefreshTime(long time) {
        restart(time);
    }

    public void markRefreshStart(long time) {
        restart(time);
    }

    public void startRefresh(long time) {
        restart(time);
    }

    public void setRefreshTime(long time) {
        restart(time);
    }

    public void recordRefreshStart(long time) {
        restart(time);
    }

    /**
     * With no measurement running, the request time also becomes the start, so the before-request
     * part comes out 0; any earlier response mark is cleared.
     */
    public void markLoadStart(long time) {
        if (!active) {
            begin(time);
        }
        requestTime = time;
        responseTime = 0L;
    }

    public void markStart(long time) {
        markLoadStart(time);
    }

    public void markRequested(long time) {
        markLoadStart(time);
    }

    public void startRequest(long time) {
        markLoadStart(time);
    }

    public void recordRequestStart(long time) {
        markLoadStart(time);
    }

    public void markDataLoaded(long time) {
        // Neither active nor ordering is checked here; stop simply ignores a response earlier than
        // the request.
        responseTime = time;
    }

    public void markLoaded(long time) {
        markDataLoaded(time);
    }

    public void markLoadSuccess(long time) {
        markDataLoaded(time);
    }

    public void markContentReady(long time) {
        markDataLoaded(time);
    }

    public void recordSuccess(long time) {
        markDataLoaded(time);
    }

    public void recordRequestSuccess(long time) {
        markDataLoaded(time);
    }

    /**
     * A failed load is not timed: the measurement is dropped.
     */
    public void cancel() {
        // Because active is false afterwards, the next markLoadStart begins a fresh measurement at
        // its own time; firstLoad is left unchanged, so a retry after a failed first load still
        // reports "1".
        active = false;
        requestTime = 0L;
        responseTime = 0L;
    }

    public void markFailed() {
        cancel();
    }

    public void markLoadFailed() {
        cancel();
    }

    public void onLoadFailed() {
        cancel();
    }

    public void recordFailure() {
        cancel();
    }

    public void recordRequestFailure() {
        cancel();
    }

    /**
     * Ends the measurement when the page is drawn and reports it once.
     *
     * @param type SHOWN_WITHOUT_REQUEST or SHOWN_AFTER_REQUEST
     */
    public void stop(long time, int type) {
        // Skipped when nothing is running, when no start was recorded, or when the end comes
        // before the start.
        if (!active || startTime <= 0L || time < startTime) {
            return;
        }
        long total = time - startTime;
        long beforeRequest = 0L;
        long request = 0L;
        long afterRequest = 0L;
        // The split is filled only for a render after a request whose marks are both present and
        // in order; otherwise only the total is sent and the three parts stay 0. Example: start
        // 1000, request 1200, response 1700, end 1900 gives a total of 900, split as 200, 500 and
        // 200.
        if (type == SHOWN_AFTER_REQUEST && requestTime > 0L && responseTime >= requestTime) {
            beforeRequest = Math.max(0L, requestTime - startTime);
            request = responseTime - requestTime;
            afterRequest = Math.max(0L, time - responseTime);
        }
        AnalyticsTracker.getInstance().traceLoadEvent(EVENT_PAGE_LOAD, context, total, pageName,
                beforeRequest, request, afterRequest, firstLoad ? "1" : "0");
        // Once active is cleared, a repeated end call does nothing until the next start, restart
        // or markLoadStart.
        active = false;
        firstLoad = false;
    }

    public void markShown(long time, int type) {
        stop(time, type);
    }

    public void endPage(long time, int type) {
        stop(time, type);
    }

    public void end(long time, int type) {
        stop(time, type);
    }

    public void markRendered(long time, int type) {
        stop(time, type);
    }

    public void markRender(long time, int type) {
        stop(time, type);
    }

    public void recordRenderComplete(long time, int type) {
        stop(time, type);
    }

    /**
     * Reports a loaded web page with its address and title.
     */
    public void report(long time, String url, String title, String className) {
        // Uses the same guard as stop, so a web page report and a load report cannot both be sent
        // for one measurement.
        if (!active || startTime <= 0L || time < startTime) {
            return;
        }
        // Sends className in the place where load events send pageName, together with the time
        // elapsed since the start.
        AnalyticsTracker.getInstance().tracePageEvent(EVENT_PAGE_VIEW, context, time - startTime, className, url, title);
        active = false;
        firstLoad = false;
    }

    /**
     * Reports how long the list was on screen between exposureStart and exposureEnd, measured at time.
     */
    public void reportExposure(long time, long exposureStart, long exposureEnd) {
        // Requires a positive exposure start and an end that is not before it. Example: page start
        // 4000, exposure 5000 to 8000, measured at 8500, reports 3000 as the duration and as the
        // middle part, 1000 before and 500 after.
        if (exposureStart <= 0L || exposureEnd < exposureStart) {
            return;
        }
        // 0 when no page start is known or when the exposure began before it.
        long beforeRequest = startTime > 0L && exposureStart >= startTime ? exposureStart - startTime : 0L;
        AnalyticsTracker.getInstance().traceLoadEvent(EVENT_EXPOSURE, context, exposureEnd - exposureStart, pageName,
                beforeRequest, exposureEnd - exposureStart, Math.max(0L, time - exposureEnd), firstLoad ? "1" : "0");
        // active is left alone, so an exposure report does not end a running load measurement.
        firstLoad = false;
    }
}

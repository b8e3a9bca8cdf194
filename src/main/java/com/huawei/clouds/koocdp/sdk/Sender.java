/*
 * Runs event caching and upload on one background HandlerThread. Callers post messages to
 * MessageHandler, which hands cache, send and clear requests to this Sender one at a time on that
 * thread. enqueue stores events in the Repository and then either uploads at once or schedules a
 * delayed send. send drains the queue in batches, each optionally gzipped, Base64-encoded and
 * posted over HTTP, and deletes a batch only after its post succeeds. Failures schedule a retry
 * with exponential backoff capped at ten minutes, uploads run only in the main process, and stop
 * deletes the database and disables further work.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.huawei.clouds.koocdp.sdk.util.HttpClient;
import com.huawei.clouds.koocdp.sdk.util.KCLog;
import com.huawei.clouds.koocdp.sdk.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpResponse;
import unnamed.JsonUtils;
import unnamed.ProcessUtils;
import unnamed.SystemInfo;

/**
 * 此类用于处理和发送埋点数据到服务器。
 */
class Sender {
    private void logWithThread(String message) {
        KCLog.verboseWithThread("KC.sender", message);
    }

    private void logWithThread(String message, Throwable throwable) {
        KCLog.verboseWithThread("KC.sender", message, throwable);
    }

    /**
     * Delay in milliseconds before a scheduled send after an event is queued; a negative value
     * turns off timed sends.
     */
    private final long flushInterval;
    private final Repository repository;
    private final MessageHandler handler;
    private final KoocdpConfig config;
    private final Context context;
    /**
     * True only in the app's main process. send returns early otherwise, and deviceInfo is loaded
     * only when this is true, so collectData never runs with deviceInfo null.
     */
    private final boolean available;
    /**
     * retryCount counts consecutive failed batches and sets the backoff exponent, and a successful
     * post resets it to 0. retryDelay holds the last scheduled retry delay in milliseconds.
     */
    private int retryCount, retryDelay;
    private SystemInfo deviceInfo;
    private boolean disabled;

    //分析一些 发送频率
    private int sendCount=0;
    /**
     * Running mean interval in milliseconds between send calls, updated by updateSendFrequency
     * together with sendCount and lastSendTime.
     */
    private int averageFrequency=0;
    private long lastSendTime=-1L;
    /**
     * 构造函数
     *
     * @param context 关联 application
     */
    public Sender(Context context) {
        this.context = context;
        this.repository = Repository.getInstance(context);
        config = KoocdpConfig.getInstance(context);
        flushInterval = config.getFlushInterval();
        // Creating the handler starts its own worker thread, so each Sender has a dedicated
        // looper.
        handler = new MessageHandler(this);
        available = ProcessUtils.isMainProcess(context);
        if (available) {
            this.deviceInfo = SystemInfo.getInstance(context);
        }
    }

    /**
     * Builds the form map: appid and the URL-safe Base64 of the UTF-8 batch, which is gzipped
     * first and flagged with gzip=1 when the gzip setting is non-zero. It also adds debug=1 and
     * ip=1 when those options are on.
     */
    private Map<String, Object> assemblePostData(String eventsData) throws IOException {
        Map<String, Object> post = new HashMap<>();
        post.put("appid", config.getAppId());

        byte[] eventsDataBytes = eventsData.getBytes(StandardCharsets.UTF_8);

        if (config.getGzip() != 0) {
            eventsDataBytes = gzipData(eventsDataBytes);
            post.put("gzip", Integer.valueOf(1));
        }
        String encodedData = Base64.getUrlEncoder().encodeToString(eventsDataBytes);
        post.put("data", encodedData);

        if (KoocdpConfig.debug()) {
            post.put("debug", Integer.valueOf(1));
        }
        if (config.isUseIpAddressForGeolocation()) {
            post.put("ip", Integer.valueOf(1));
        }

        return post;
    }

    private String collectData(List<Repository.Entity> events) throws JSONException {
        JSONArray elist = new JSONArray();
        for (Repository.Entity e : events) {
            // Each stored row holds one JSON event. A missing properties object throws
            // JSONException, which send treats as a failed batch and retries.
            JSONObject event = new JSONObject(e.getData());
            //追加只有在 发送时才能获取动态数据
            JSONObject prop = event.getJSONObject("properties");
            // prop is the same object held inside event, so whatever merge puts into it is part of
            // what gets serialized.
            JsonUtils.merge(prop, this.deviceInfo.getDynamicProperties());
            elist.put(event);
        }
        return elist.toString();
    }

    /**
     * Closing the gzip stream before reading the buffer writes the gzip trailer; reading earlier
     * would give incomplete output. Closing again at the end of the block changes nothing.
     */
    public static byte[] gzipData(byte[] data) throws IOException {
        byte[] compressed;
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream(data.length);
             GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream)) {
            gzipStream.write(data);
            gzipStream.close();
            byteStream.close();
            compressed = byteStream.toByteArray();
        }

        return compressed;
    }

    private void retrySend() {
        if (disabled) {
            return;
        }
        // Clears pending sends first, so an earlier scheduled send cannot fire before the backoff
        // delay.
        handler.removeMessages(MessageType.TYPE_SEND);

        // Backoff doubles per failure: retryCount 0, 1, 2, 3 gives 60 s, 120 s, 240 s and 480 s,
        // and 4 would give 960 s but is capped at 600 s. Taking the max keeps a longer Retry-After
        // value set by send, for example 300 s on a first failure stays 300 s.
        int time = (int) Math.pow(2, retryCount) * 60 * 1000;
        retryDelay = Math.max(time, retryDelay);
        retryDelay = Math.min(retryDelay, 10 * 60 * 1000);

        handler.offer(Message.obtain(null, MessageType.TYPE_SEND), retryDelay);
        retryCount++;
        logWithThread("Retrying this batch of events in " + retryDelay + " ms");
    }


    /**
     * Folds the new interval into the mean: mean = (interval + mean * previousCount) / newCount.
     * The first call only records the time. A 30 s gap on the second call gives (30000 + 0*1)/2 =
     * 15000 ms, and a further 60 s gap gives (60000 + 15000*2)/3 = 30000 ms.
     */
    private void updateSendFrequency(){
        long now=System.currentTimeMillis();
        int currentCount=this.sendCount++;
        if (this.lastSendTime>0){
            this.averageFrequency=(int)((now-this.lastSendTime+(long)this.averageFrequency*currentCount)/this.sendCount);
            KCLog.verboseWithThread("KC.sender","Average send frequency approximately "+(this.averageFrequency/1000)+" seconds.");
        }
        this.lastSendTime=now;

    }

    /**
     * An Entity with a null id makes deleteAll drop every stored row.
     */
    public void clearQueue() {
        if (disabled) {
            return;
        }

        Repository.Entity entity = new Repository.Entity();
        repository.deleteAll(entity, Repository.Table.EVENTS);
    }



    public void disable() {
        disabled = true;
    }


    public void enable() {
        disabled = false;
    }

    // 内部方法
    public void enqueue(Message message) {
        if (disabled) {
            return;
        }

        // message.obj must be a Repository.Entity. Anything else raises ClassCastException, which
        // handleMessage catches by stopping the sender.
        Repository.Entity event = (Repository.Entity) message.obj;
        // Stays 0 when save throws, so neither flush branch below runs for that event.
        int queueDepth = 0;
        try {
            logWithThread("Queuing event for sending later  " + event.getData());
            repository.save(event, Repository.Table.EVENTS);
            queueDepth = repository.countAll(Repository.Table.EVENTS);
        } catch (Repository.RepositoryException e) {
            // Both ErrorCodes constants are -2, so this branch also runs when the size limit is
            // hit. It is skipped while retryCount > 0, leaving uploads to the scheduled retry.
            if (e.getErrorCode() == Repository.ErrorCodes.OUT_OF_MEMORY_ERROR
                    && retryCount == 0) {
                logWithThread("Flushing queue due to out of memory for project ");
                send();
                return;
            }
        }

        // Reaching the bulk limit uploads at once, but not while a retry is pending. Otherwise a
        // send is scheduled flushInterval ms later unless one is already waiting.
        if (queueDepth >= config.getBulkUploadLimit()
                && retryCount == 0) {
            logWithThread("Flushing queue due to bulk upload limit (" + queueDepth + ") for project ");
            send();
        } else if (queueDepth > 0
                && !handler.hasMessages(MessageType.TYPE_SEND) && flushInterval >= 0) {
            logWithThread("Queue depth " + queueDepth + " - Adding flush in " + flushInterval);
            // The hasMessages check is a courtesy for the common case
            // of delayed flushes already enqueued from inside of this
            // thread.
            // Callers outside of this thread can still queue
            // multiple sends.
            handler.offer(Message.obtain(null, MessageType.TYPE_SEND), flushInterval);
        }
    }

    public MessageHandler getHandler() {
        return handler;
    }

    /**
     * Returns without work when disabled, offline, outside the main process, or on a network type
     * the policy disallows.
     */
    public void send() {
        if (disabled) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this.context) || !available) {
            return;
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
        if (!NetworkUtils.isNetworkTypeAllowed(networkType, config.getNetworkTypePolicy())) {
            KCLog.info("KC.sender", String.format("Invalid NetworkType = %s", networkType.typeName));
            return;
        }

        updateSendFrequency();

        // Loops batch by batch until the count reaches 0. Each pass posts the oldest batch and
        // deletes only rows with ids up to that batch's last entity, so events stored meanwhile
        // remain.
        int eventsRemaining = repository.countAll(Repository.Table.EVENTS);

        while (eventsRemaining > 0) {
            try {
                List<Repository.Entity> events = repository.findAll(Repository.Table.EVENTS);
                String eventsData = collectData(events);
                Map<String, Object> postParams = assemblePostData(eventsData);
                HttpResponse response = HttpClient.post(config.getServerUrl(), postParams,
                        config.getSSLSocketFactory());
                logWithThread("Successfully posted to " + config.getServerUrl() + ": \n" + eventsData + "\nResponse was " + response.getBodyText());

                // A success ends backoff: the counter resets and any scheduled retry send is
                // cancelled, since this loop is already draining the queue.
                if (retryCount > 0) {
                    retryCount = 0;
                    handler.removeMessages(MessageType.TYPE_SEND);
                }

                // The last entity's id is the cutoff, which relies on findAll's oldest-first order
                // and on ids growing with insertion.
                repository.deleteAll(events.get(events.size() - 1), Repository.Table.EVENTS);

                eventsRemaining = repository.countAll(Repository.Table.EVENTS);
            } catch (final OutOfMemoryError e) {
                KCLog.error("KC.sender", "Out of memory when posting to " + config.getServerUrl() + ".", e);
                retrySend();
                return;
            } catch (MalformedURLException e) {
                KCLog.error("KC.sender", "Cannot interpret " + config.getServerUrl() + " as a URL.", e);
                retrySend();
                return;
            } catch (HttpClient.ServiceUnavailableException e) {
                logWithThread("Cannot post message to " + config.getServerUrl() + ".", e);
                // Converts the Retry-After seconds to milliseconds. retrySend then takes the
                // larger of this and the backoff value, capped at ten minutes.
                retryDelay = e.getRetryAfter() * 1000;
                retrySend();
                return;
            } catch (IOException | HttpClient.RequestException e) {
                logWithThread("Cannot post message to " + config.getServerUrl() + ".", e);
                retrySend();
                return;
            } catch (JSONException e) {
                logWithThread("Cannot deserialize json", e);
                retrySend();
                return;
            }
        }

    }

    /**
     * Deletes the stored events and disables sending.
     */

    public void stop() {
        // Deleting the database discards all unsent events, and disable then turns later messages
        // into no-ops.
        repository.deleteDB();
        disable();
    }

    /**
     * Runs on a dedicated background thread and processes messages one at a time, so enqueue, send
     * and clearQueue never overlap with each other.
     */
    public static class MessageHandler extends Handler {
        private final Sender sender;

        public MessageHandler(Sender sender) {
            super(initLooper());
            this.sender = sender;
        }

        /**
         * Starts the worker thread before returning its looper; getLooper blocks until the thread
         * has prepared one.
         */
        private static Looper initLooper() {
            final HandlerThread thread = new HandlerThread("com.huawei.clouds.android.AnalyticsWorker",
                    Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            return thread.getLooper();
        }

        public void offer(Message message) {
            offer(message, 0);
        }

        public void offer(Message message, long delay) {
            // sendMessageDelayed returns false once the looper has quit, for example after stop,
            // and the message is then dropped.
            if (!sendMessageDelayed(message, delay)) {
                KCLog.verboseWithThread("KC.sender", "Dead worker dropping a message: " + message.what);
            }
        }

        @Override
        public void handleMessage(final Message message) {
            try {
                if (message.what == MessageType.TYPE_CACHE) {
                    sender.enqueue(message);
                } else if (message.what == MessageType.TYPE_SEND) {
                    sender.send();
                } else if (message.what == MessageType.TYPE_CLEAR) {
                    sender.clearQueue();
                }
            } catch (final RuntimeException e) {
                KCLog.error("KC.sender", "Worker threw an unhandled exception", e);
                stop();
            }
        }

        /**
         * Synchronized on the handler. If sender.stop throws, the quit call is skipped and the
         * looper keeps running.
         */
        public void stop() {
            synchronized (this) {
                try {
                    sender.stop();
                    getLooper().quit();
                } catch (final Exception e) {
                    KCLog.error("KC.sender", "Could not halt looper", e);
                }
            }
        }
    }

    /**
     * Values of Message.what understood by handleMessage; it ignores any other value.
     */
    public static final class MessageType {
        public static final int TYPE_CACHE = 0;
        public static final int TYPE_SEND = 1;
        public static final int TYPE_CLEAR = 2;
    }

}

/*
 * Thread-pool helpers for running request work off the main thread. createThreadPool builds a
 * single-worker pool whose threads get an Android process priority through PriorityThreadFactory.
 * executeWithCallback runs a Callable on any Executor and posts its result back through
 * MainHandler's handler. invokeWithTimeout blocks the caller until the task ends or the time limit
 * passes.
 */
package unnamed;

import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class RequestExecutor {

    public static class PriorityThreadFactory implements ThreadFactory {

        /**
         * name and priority are shared by every thread this factory makes, so all workers of one
         * pool carry the same name.
         */
        public String name;
        public int priority;

        public PriorityThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, name, priority);
        }

        /**
         * The priority is set inside run because Process.setThreadPriority acts on the calling
         * thread, which must be the new thread.
         */
        public static class PriorityThread extends Thread {

            public final int priority;

            public PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Set before super.run, so the runnable already runs at the requested priority,
                // which is on the android.os.Process scale, not the java.lang.Thread one.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    /***
     * 创建线程池
     * @param name 名称
     * @param priority android.os.Process 的优先级
     * @param keepAliveTime 不用的线程回收的时间，毫秒
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor createThreadPool(String name, int priority, int keepAliveTime) {
        PriorityThreadFactory priorityThreadFactory = new RequestExecutor.PriorityThreadFactory(name, priority);
        // Core 0, max 1 and an unbounded queue allow at most one worker, so tasks run in
        // submission order. The worker exits after keepAliveTime of idling. keepAliveTime must be
        // above 0, or allowCoreThreadTimeOut(true) throws IllegalArgumentException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveTime,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), priorityThreadFactory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static class CallbackRunnable implements Runnable {

        /**
         * Raw types: the result reaches the callback as a plain Object, and a Consumer expecting
         * another type fails with ClassCastException on the handler's thread.
         */
        public Callable task;
        public Consumer callback;
        public Handler handler;

        public CallbackRunnable(Handler handler, Callable task, Consumer callback) {
            this.task = task;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Any exception from the task is swallowed and the callback still runs with null. A
            // failure then looks the same as a task that returned null.
            Object result = null;
            try {
                // 执行任务
                result = task.call();
            } catch (Exception e) {
            }
            // Copied into locals so the anonymous Runnable can capture them.
            Consumer resultCallback = this.callback;
            Object value = result;

            //返回结果
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.accept(value);
                }
            });
        }
    }


    public static void executeWithCallback(Executor executor, Callable task, Consumer callback) {
        // The task runs on executor, and the callback is posted to the handler from
        // MainHandler.get().
        Handler handler = MainHandler.get();
        CallbackRunnable callbackRunnable = new CallbackRunnable(handler, task, callback);
        // If the executor rejects the task, execute throws here and the callback never runs.
        executor.execute(callbackRunnable);
    }

    /***
     * 带超时执行任务，如果超时，抛出InterruptedException
     * @param executor ExecutorService 线程池
     * @param task Callable
     * @param timeoutMillis 限定时间，毫秒
     * @return Object
     * @throws InterruptedException InterruptedException
     */
    public static Object invokeWithTimeout(ExecutorService executor, Callable task, int timeoutMillis) throws InterruptedException {
        // A task failure is rethrown as a RuntimeException wrapping the ExecutionException. The
        // future is not cancelled, so a timed-out task keeps running on the executor.
        Future future = executor.submit(task);
        Object rst = null;
        try {
            // Widened to long for Future.get. A zero or negative limit times out at once unless
            // the task has already finished.
            long timeout = timeoutMillis;
            rst = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException ex) {
            throw new RuntimeException(ex);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            // A timeout surfaces as an InterruptedException with the message "timeout", so callers
            // can tell it from a real interrupt only by that message.
            throw new InterruptedException("timeout");
        }
        return rst;
    }
}

/*
 * Defines a bandwidth meter that reports a bitrate estimate and a TransferListener, and lets
 * listeners receive bandwidth samples. EventDispatcher keeps pairs of a Handler and a listener in
 * a copy-on-write list. addListener registers a pair, removeListener marks matching pairs released
 * and drops them, and bandwidthSample posts one onBandwidthSample call for each live pair onto
 * that pair's Handler. The released flag is shared between the dispatcher and runnables already
 * posted, so removing a listener also cancels samples that were queued but not yet delivered.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.common.C;

import java.util.concurrent.CopyOnWriteArrayList;
import androidx.media3.datasource.TransferListener;
import com.google.common.base.Preconditions;

public interface BandwidthMeter {
    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    long getBitrateEstimate();

    TransferListener getTransferListener();

    /**
     * Meters that do not estimate time to first byte keep this default, which reports
     * C.TIME_UNSET.
     */
    default long getTimeToFirstByteEstimateUs() {
        return C.TIME_UNSET;
    }

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bitsTransferred, long bitrateEstimate);

        final class EventDispatcher {
            /**
             * Copy-on-write lets bandwidthSample and removeListener iterate over a snapshot while
             * the list changes, including the removal inside removeListener's own loop.
             */
            public final CopyOnWriteArrayList<HandlerAndListener> listeners = new CopyOnWriteArrayList<>();

            public void addListener(Handler eventHandler, EventListener eventListener) {
                Preconditions.checkNotNull(eventHandler);
                Preconditions.checkNotNull(eventListener);
                // Dropping any earlier entry first keeps one entry per listener, so adding the
                // same listener again just moves it to the new handler.
                removeListener(eventListener);
                listeners.add(new HandlerAndListener(eventHandler, eventListener));
            }

            public void removeListener(EventListener eventListener) {
                for (HandlerAndListener listenerHolder : listeners) {
                    // Matches by identity, not by equals.
                    if (HandlerAndListener.getListener(listenerHolder) == eventListener) {
                        listenerHolder.release();
                        listeners.remove(listenerHolder);
                    }
                }
            }

            public void bandwidthSample(int elapsedMs, long bitsTransferred, long bitrate) {
                for (HandlerAndListener listenerHolder : listeners) {
                    if (!HandlerAndListener.isReleased(listenerHolder)) {
                        // Released holders are skipped here, and again when a post queued before
                        // release runs.
                        HandlerAndListener.getHandler(listenerHolder).post(() -> {
                            if (!HandlerAndListener.isReleased(listenerHolder)) {
                                EventDispatcher.notifyListener(listenerHolder, elapsedMs, bitsTransferred, bitrate);
                            }
                        });
                    }
                }
            }

            /**
             * Called from the runnable posted in bandwidthSample, so there it runs on the
             * listener's handler thread.
             */
            public static void notifyListener(HandlerAndListener listenerHolder, int elapsedMs, long bitsTransferred, long bitrate) {
                HandlerAndListener.getListener(listenerHolder).onBandwidthSample(elapsedMs, bitsTransferred, bitrate);
            }

            public static final class HandlerAndListener {
                public final Handler handler;
                public final EventListener listener;
                /**
                 * Set by release and never cleared; it is read both before posting and inside the
                 * posted runnable.
                 */
                public boolean released;

                public HandlerAndListener(Handler handler, EventListener listener) {
                    this.handler = handler;
                    this.listener = listener;
                }

                public static EventListener getListener(HandlerAndListener holder) {
                    return holder.listener;
                }

                public static boolean isReleased(HandlerAndListener holder) {
                    return holder.released;
                }

                public static Handler getHandler(HandlerAndListener holder) {
                    return holder.handler;
                }

                public void release() {
                    released = true;
                }
            }

        }
    }
}

/*
 * Wraps an ExoPlayer and forwards several of its listener callbacks to its own listener set,
 * naming this wrapper as the player. It reports end of playback through an optional endCallback.
 * getValidDuration reads an unknown or non-positive duration as 0, which turns off both the end
 * check and the upper seek clamp. Timelines handed out are wrapped so that non-placeholder windows
 * report offsetMs as their duration. release detaches the forwarding listener and drops the
 * listeners and callback.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ForwardingPlayer extends androidx.media3.common.ForwardingPlayer {
    /**
     * Receives TRUE when playback ends or the position reaches the duration, and FALSE from
     * checkEndReached otherwise; while null, nothing is reported.
     */
    public Function1 endCallback;
    /**
     * The same player passed to super, and the target of every position, duration, pause and seek
     * call made here.
     */
    public final ExoPlayer delegate;

    /**
     * Registered on the delegate in the constructor and removed in release, so both calls must use
     * this same instance.
     */
    public final Player.Listener forwardingListener;
    /**
     * Milliseconds reported by OffsetTimeline as each non-placeholder window's duration; seeking
     * and the end check do not use it.
     */
    public final long offsetMs;
    /**
     * A copy-on-write set, so the callbacks iterate over a snapshot and a listener that adds or
     * removes listeners during dispatch does not break the loop.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public ForwardingPlayer(ExoPlayer realPlayer, long j) {
        super(realPlayer);
        Intrinsics.checkNotNullParameter(realPlayer, "realPlayer");
        this.delegate = realPlayer;
        this.offsetMs = j;
        this.forwardingListener = new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                Intrinsics.checkNotNullParameter(player, "player");
                Intrinsics.checkNotNullParameter(events, "events");
                // Passes this wrapper rather than the delegate as the player, so a receiver that
                // queries it goes through the wrapper's overrides.
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((Player.Listener) it.next()).onEvents(ForwardingPlayer.this, events);
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Intrinsics.checkNotNullParameter(timeline, "timeline");
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((Player.Listener) it.next()).onTimelineChanged(ForwardingPlayer.this.getCurrentTimeline(), reason);
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                // Loading changes are not forwarded to the listeners. They only trigger an end
                // check, so the callback may receive FALSE many times during playback.
                Player.Listener.super.onIsLoadingChanged(isLoading);
                ForwardingPlayer.this.checkEndReached();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((Player.Listener) it.next()).onPlayerStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((Player.Listener) it.next()).onPlaybackStateChanged(playbackState);
                }
                // 4 is Player.STATE_ENDED. The callback gets TRUE after all listeners have seen
                // the state, with no position check.
                if (playbackState == 4) {
                    Function1 endCallback = ForwardingPlayer.this.getEndCallback();
                    if (endCallback != null) {
                        endCallback.invoke(Boolean.TRUE);
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackState) {
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((Player.Listener) it.next()).onPlaybackSuppressionReasonChanged(playbackState);
                }
            }
        };
        realPlayer.addListener(this.forwardingListener);
    }

    public final Function1 getEndCallback() {
        return this.endCallback;
    }

    public final void setEndCallback(Function1 callback) {
        this.endCallback = callback;
    }

    /**
     * Does nothing while the duration is unknown. At or past the duration it calls pause() on the
     * delegate and then reports true; otherwise it reports false.
     */
    public final void checkEndReached() {
        if (getValidDuration() <= 0) {
            return;
        }
        if (this.delegate.getCurrentPosition() >= getValidDuration()) {
            this.delegate.pause();
            // The delegate is paused even when no callback is set.
            Function1 callback = this.endCallback;
            if (callback != null) {
                callback.invoke(Boolean.TRUE);
                return;
            }
            return;
        }
        Function1 callback = this.endCallback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
    }

    public final long getValidDuration() {
        // -9223372036854775807 is C.TIME_UNSET. A duration of 90000 returns 90000, while
        // TIME_UNSET, 0 or -1 all return 0, which callers read as unknown.
        Long duration = Long.valueOf(this.delegate.getDuration());
        if (duration.longValue() <= 0 || duration.longValue() == -9223372036854775807L) {
            duration = null;
        }
        if (duration != null) {
            return duration.longValue();
        }
        return 0L;
    }

    /**
     * Passes every period and window query through to originalTimeline and changes only the window
     * duration in getWindow. It is an inner class so that it can read offsetMs.
     */
    public final class OffsetTimeline extends Timeline {
        public final Timeline originalTimeline;

        public OffsetTimeline(Timeline originalTimeline) {
            Intrinsics.checkNotNullParameter(originalTimeline, "originalTimeline");
            this.originalTimeline = originalTimeline;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            Intrinsics.checkNotNullParameter(uid, "uid");
            return this.originalTimeline.getIndexOfPeriod(uid);
        }

        @Override
        public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
            Intrinsics.checkNotNullParameter(period, "period");
            Timeline.Period result = this.originalTimeline.getPeriod(periodIndex, period, setIds);
            Intrinsics.checkNotNullExpressionValue(result, "getPeriod(...)");
            return result;
        }

        @Override
        public int getPeriodCount() {
            return this.originalTimeline.getPeriodCount();
        }

        @Override
        public Object getUidOfPeriod(int i) {
            Object periodUid = this.originalTimeline.getUidOfPeriod(i);
            Intrinsics.checkNotNullExpressionValue(periodUid, "getUidOfPeriod(...)");
            return periodUid;
        }

        @Override
        public Timeline.Window getWindow(int i, Timeline.Window window, long j) {
            Intrinsics.checkNotNullParameter(window, "window");
            this.originalTimeline.getWindow(i, window, j);
            // Only for a window that is not a placeholder, its duration is replaced by offsetMs in
            // microseconds. For example, 1500 ms becomes 1500000.
            if (!window.isPlaceholder) {
                window.durationUs = Util.msToUs(ForwardingPlayer.this.offsetMs);
            }
            return window;
        }

        @Override
        public int getWindowCount() {
            return this.originalTimeline.getWindowCount();
        }
    }

    @Override
    public void seekTo(long j) {
        // With a 10000 ms duration, seekTo(-500) goes to 0, seekTo(4000) goes to 4000 and
        // seekTo(12000) goes to 10000. With an unknown duration, only negative positions are
        // changed.
        long position = j > 0 ? j : 0L;
        if (position >= getValidDuration() && getValidDuration() > 0) {
            position = getValidDuration();
        }
        this.delegate.seekTo(position);
    }

    @Override
    public void release() {
        // Detaching the forwarding listener stops later delegate events from reaching the
        // listeners or endCallback.
        this.delegate.removeListener(this.forwardingListener);
        this.listeners.clear();
        this.endCallback = null;
    }

    @Override
    public Timeline getCurrentTimeline() {
        // Each call builds a new OffsetTimeline around the delegate's current timeline; no wrapper
        // is cached.
        Timeline timeline = this.delegate.getCurrentTimeline();
        Intrinsics.checkNotNullExpressionValue(timeline, "getCurrentTimeline(...)");
        return new OffsetTimeline(timeline);
    }
}

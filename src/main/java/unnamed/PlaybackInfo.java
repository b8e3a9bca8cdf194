/*
 * Holds a snapshot of player state: timeline, current and loading period ids, playback state and
 * error, track data, play-when-ready, playback parameters and offload sleep. All of that is final
 * and changes only through the with methods. Each with method builds a full copy that swaps one
 * group of values. The four volatile position fields can change in place: setPositionUs rewrites
 * the position and its timestamp. getEstimatedPositionUs reads both without locking and, while
 * isPlaying holds, extrapolates the position from time elapsed on SystemClock.elapsedRealtime().
 * withUpdatedPosition freezes that estimate into a new copy with a fresh timestamp.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;

import java.util.List;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.TrackSelectorResult;
import androidx.media3.common.util.Util;

public final class PlaybackInfo {

    /**
     * Its period uid is a freshly created Object, distinct from every other instance; createDummy
     * puts it in both periodId and loadingMediaPeriodId.
     */
    public static final MediaSource.MediaPeriodId dummyMediaPeriodId =
            new MediaSource.MediaPeriodId(new Object());

    /** The current timeline. */
    public final Timeline timeline;
    /** The current period id. */
    public final MediaSource.MediaPeriodId periodId;
    /** The requested content start position, in microseconds. */
    public final long requestedContentPositionUs;
    /** The start position after a discontinuity, in microseconds. */
    public final long discontinuityStartPositionUs;
    /** The current playback state. */
    public final int playbackState;
    /** The playback error, or null. */
    public final ExoPlaybackException playbackError;
    /** Whether the player is loading. */
    public final boolean isLoading;
    /** The current track groups. */
    public final TrackGroupArray trackGroups;
    /** The result of the current track selection. */
    public final TrackSelectorResult trackSelectorResult;
    /** The static metadata of the current tracks. */
    public final List staticMetadata;
    /** The period id of the currently loading period. */
    public final MediaSource.MediaPeriodId loadingMediaPeriodId;
    /** Whether playback should proceed when ready. */
    public final boolean playWhenReady;
    /** Reason why playback is suppressed. */
    public final int playbackSuppressionReason;
    /** The playback parameters. */
    public final PlaybackParameters playbackParameters;
    /** Whether the playback is sleeping in offload scheduling. */
    public final boolean sleepingForOffload;

    // Mutable playback position state.
    /** The {@link SystemClock#elapsedRealtime()} when {@link #positionUs} was updated. */
    public volatile long positionUpdateTimeMs;
    /** The playback position, in microseconds. */
    public volatile long positionUs;
    /** The buffered position, in microseconds. */
    public volatile long bufferedPositionUs;
    /** The total buffered duration, in microseconds. */
    public volatile long totalBufferedDurationUs;

    /**
     * Arguments follow field order except at the tail, which runs bufferedPositionUs,
     * totalBufferedDurationUs, positionUs, positionUpdateTimeMs; all four are long, so a
     * misordered call still compiles. Nothing is checked here and every value is stored as given.
     */
    public PlaybackInfo(
            Timeline timeline,
            MediaSource.MediaPeriodId periodId,
            long requestedContentPositionUs,
            long discontinuityStartPositionUs,
            int playbackState,
            ExoPlaybackException playbackError,
            boolean isLoading,
            TrackGroupArray trackGroups,
            TrackSelectorResult trackSelectorResult,
            List staticMetadata,
            MediaSource.MediaPeriodId loadingMediaPeriodId,
            boolean playWhenReady,
            int playbackSuppressionReason,
            PlaybackParameters playbackParameters,
            long bufferedPositionUs,
            long totalBufferedDurationUs,
            long positionUs,
            long positionUpdateTimeMs,
            boolean sleepingForOffload) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingMediaPeriodId = loadingMediaPeriodId;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionUs = positionUs;
        this.positionUpdateTimeMs = positionUpdateTimeMs;
        this.sleepingForOffload = sleepingForOffload;
    }

    /**
     * Returns dummy playback info.
     *
     * @param emptyTrackSelectorResult A {@link TrackSelectorResult}.
     * @return Dummy playback info.
     */
    public static PlaybackInfo createDummy(TrackSelectorResult emptyTrackSelectorResult) {
        // Builds the state used before any media is set: empty timeline and track groups, the
        // shared dummy id for both period fields, an empty metadata list, default parameters, no
        // error, not loading, playWhenReady false, and every position and timestamp zero. Only the
        // track selector result comes from the caller.
        return new PlaybackInfo(
                Timeline.EMPTY,
                dummyMediaPeriodId,
                -9223372036854775807L,
                /* discontinuityStartPositionUs= */ 0L,
                1,
                /* playbackError= */ null,
                /* isLoading= */ false,
                TrackGroupArray.EMPTY,
                emptyTrackSelectorResult,
                ImmutableList.of(),
                dummyMediaPeriodId,
                /* playWhenReady= */ false,
                0,
                PlaybackParameters.DEFAULT,
                /* bufferedPositionUs= */ 0L,
                /* totalBufferedDurationUs= */ 0L,
                /* positionUs= */ 0L,
                /* positionUpdateTimeMs= */ 0L,
                /* sleepingForOffload= */ false);
    }

    /**
     * Returns the same shared instance that createDummy places in each dummy state.
     */
    public static MediaSource.MediaPeriodId getDummyMediaPeriodId() {
        return dummyMediaPeriodId;
    }

    /**
     * Sets the position information about the playing media.
     *
     * @param positionUs Playback position in microseconds.
     */
    public void setPositionUs(long positionUs) {
        // positionUs is written before positionUpdateTimeMs, and getEstimatedPositionUs re-reads
        // the timestamp to notice an update that lands between its reads.
        this.positionUs = positionUs;
        this.positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Copies playback info with new playing position information.
     */
    public PlaybackInfo withUpdatedPosition() {
        // Stores the extrapolated position and stamps it with the current time, so the copy's own
        // estimate restarts from now and does not add the elapsed time a second time. When not
        // playing, the position stays and only the timestamp moves.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                getEstimatedPositionUs(),
                SystemClock.elapsedRealtime(),
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new isLoading value.
     */
    public PlaybackInfo withIsLoading(boolean isLoading) {
        // Copies every other field as currently read, including the volatile positions with their
        // old timestamp, so the copy's estimate continues from the same base; each with method
        // except withUpdatedPosition and withTrackInfo keeps the position this way.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new loadingMediaPeriodId.
     */
    public PlaybackInfo withLoadingMediaPeriodId(MediaSource.MediaPeriodId loadingMediaPeriodId) {
        // Only loadingMediaPeriodId changes; periodId is left as it was, so the two ids may
        // differ.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new period id, positions and track information.
     */
    public PlaybackInfo withTrackInfo(
            MediaSource.MediaPeriodId periodId,
            long positionUs,
            long requestedContentPositionUs,
            long discontinuityStartPositionUs,
            long totalBufferedDurationUs,
            TrackGroupArray trackGroups,
            TrackSelectorResult trackSelectorResult,
            List staticMetadata) {
        // Because positionUs is replaced, the timestamp is reset to now so extrapolation starts
        // from the new position. totalBufferedDurationUs comes from the argument while
        // bufferedPositionUs is kept from this object. The long arguments come in a different
        // order from the constructor's, so a swap compiles silently.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                /* positionUpdateTimeMs= */ SystemClock.elapsedRealtime(),
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new playWhenReady and playbackSuppressionReason.
     */
    public PlaybackInfo withPlayWhenReady(boolean playWhenReady, int playbackSuppressionReason) {
        // Both values feed isPlaying. The stored position and timestamp are carried over, so if
        // the copy is no longer playing its estimate returns the stored positionUs without the
        // time played since it was written; calling withUpdatedPosition first folds that time in.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new playbackError.
     */
    public PlaybackInfo withPlaybackError(ExoPlaybackException playbackError) {
        // playbackState is passed through from this object, so recording an error does not by
        // itself change the state.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                /* playbackState= */ this.playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new playbackParameters.
     */
    public PlaybackInfo withPlaybackParameters(PlaybackParameters playbackParameters) {
        // The speed scales all time elapsed since the last position update, not just time after
        // this call: if the position was updated 1000 ms ago and speed becomes 2, the copy's
        // estimate adds 2000 ms.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new playbackState.
     */
    public PlaybackInfo withPlaybackState(int playbackState) {
        // isPlaying only counts state 3, so moving into or out of it starts or stops extrapolation
        // in the copy.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new sleepingForOffload state.
     */
    public PlaybackInfo withSleepingForOffload(boolean sleepingForOffload) {
        // Only the offload sleep flag changes; neither isPlaying nor the position estimate reads
        // it.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    /**
     * Copies playback info with the new timeline.
     */
    public PlaybackInfo withTimeline(Timeline timeline) {
        // Only the timeline changes; periodId and loadingMediaPeriodId are kept even if they do
        // not come from the new timeline.
        return new PlaybackInfo(
                timeline,
                periodId,
                requestedContentPositionUs,
                discontinuityStartPositionUs,
                playbackState,
                playbackError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingMediaPeriodId,
                playWhenReady,
                playbackSuppressionReason,
                playbackParameters,
                bufferedPositionUs,
                totalBufferedDurationUs,
                positionUs,
                positionUpdateTimeMs,
                sleepingForOffload);
    }

    public long getEstimatedPositionUs() {
        if (!isPlaying()) {
            // The position isn't advancing.
            return positionUs;
        }

        // Content is playing. Interpolate the position forward.
        long positionUpdateTimeMs;
        long positionUs;
        // Repeats until the timestamp read before and after reading positionUs matches, so a
        // setPositionUs that stores a new timestamp between the reads forces another pass instead
        // of pairing values from different updates.
        do {
            // Read both values consistently without locking.
            positionUpdateTimeMs = this.positionUpdateTimeMs;
            positionUs = this.positionUs;
        } while (positionUpdateTimeMs != this.positionUpdateTimeMs);
        // Time since the stored position was taken, on the same elapsedRealtime clock that
        // setPositionUs and the with methods stamp.
        long elapsedTimeMs = SystemClock.elapsedRealtime() - positionUpdateTimeMs;
        // Works in milliseconds: positionUs 5,000,750 becomes 5000 ms, and 200 ms elapsed at speed
        // 1.5 adds 300 ms, so the result is 5,300,000 us and the sub-millisecond 750 us is
        // dropped.
        long estimatedPositionMs =
                Util.usToMs(positionUs) + (long) (elapsedTimeMs * playbackParameters.speed);
        return Util.msToUs(estimatedPositionMs);
    }

    public boolean isPlaying() {
        // Extrapolation happens only in state 3 with playWhenReady set and suppression reason 0;
        // any other combination makes getEstimatedPositionUs return the stored position.
        return playbackState == 3
                && playWhenReady
                && playbackSuppressionReason == 0;
    }
}

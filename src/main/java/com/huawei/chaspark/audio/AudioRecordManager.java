/*
 * Keeps one listening record in preferences under a single key through SharedPreferencesUtils;
 * onStateChanged writes it whenever playback is playing or paused. clearAudioRecord and
 * resumeCache work as a pair: the first moves the stored record into the in-memory cache and
 * empties the preference, the second writes it back once and forgets it. The cache lives only in
 * memory, so it is lost if the process ends between the two calls.
 */
package com.huawei.chaspark.audio;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;

import com.google.common.util.concurrent.ListenableFuture;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * Remembers what was last listened to (item and position) so it can be offered again; the saved
 * record is set aside while a new playlist plays and put back with resumeCache.
 */
public final class AudioRecordManager {
    private static final String KEY_AUDIO_RECORD = "audio_record";

    /**
     * Holds at most one set-aside record; clearAudioRecord and resumeCache guard it with the class
     * lock.
     */
    private static Record cache;

    private AudioRecordManager() {
    }

    /**
     * The saved record, or null when there is none.
     */
    public static Record getAudioRecord() {
        return SharedPreferencesUtils.getObject(KEY_AUDIO_RECORD, Record.class);
    }

    /**
     * Removes the saved record, keeping it aside for resumeCache.
     */
    public static synchronized void clearAudioRecord() {
        Record saved = getAudioRecord();
        // A second clear while nothing is stored keeps the earlier set-aside record instead of
        // overwriting it with null.
        if (saved != null) {
            cache = saved;
        }
        SharedPreferencesUtils.saveGsonObject(KEY_AUDIO_RECORD, null);
    }

    /**
     * Puts back the record set aside by clearAudioRecord, if any.
     */
    public static synchronized void resumeCache() {
        if (cache != null) {
            SharedPreferencesUtils.saveGsonObject(KEY_AUDIO_RECORD, cache);
            cache = null;
        }
    }

    /**
     * Saves the playing item and its position while it plays or is paused.
     */
    public static void onStateChanged(AudioManager.State state, ListenableFuture<MediaController> future) {
        if (state != AudioManager.State.PLAYED && state != AudioManager.State.PAUSED) {
            return;
        }
        // Only a future that has already completed is read, so the get below never blocks the
        // caller.
        if (future == null || !future.isDone() || future.isCancelled()) {
            return;
        }
        MediaController controller;
        try {
            controller = future.get();
        } catch (Exception e) {
            return;
        }
        if (controller == null) {
            return;
        }
        MediaItem item = controller.getCurrentMediaItem();
        String contentId = state.getContentId();
        // The id carried by the state wins; the controller's current media id is only a fallback,
        // and with neither the record is not written.
        if ((contentId == null || contentId.isEmpty()) && item != null) {
            contentId = item.mediaId;
        }
        if (contentId == null || contentId.isEmpty()) {
            return;
        }
        Record record = new Record();
        record.contentId = contentId;
        record.title = state.getTitle();
        record.columnName = state.getColumnName();
        // Clamped so that a negative position is never stored.
        record.positionMs = Math.max(0L, controller.getCurrentPosition());
        record.savedAt = System.currentTimeMillis();
        SharedPreferencesUtils.saveGsonObject(KEY_AUDIO_RECORD, record);
    }

    /**
     * One listening record.
     */
    public static class Record {
        public String contentId;
        public String title;
        public String columnName;
        public long positionMs;
        public long savedAt;
    }
}

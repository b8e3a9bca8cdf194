/*
 * Plays lists of audio items through a Media3 MediaController connected to PlaybackService and
 * tracks a coarse playback State exposed as a field and as LiveData. createInstance sets the
 * process-wide instance and initController starts the asynchronous controller connection. Every
 * controller action goes through runOnController, which runs at once if the connection future is
 * done and otherwise defers until it completes. A Player.Listener maps player events to State
 * changes, and updateState pushes each change to LiveData and AudioRecordManager. Speed and voice
 * type are kept in shared preferences: speed is reapplied on init, and the voice is stamped onto
 * each AudioItem before it becomes a MediaItem.
 */
package com.huawei.chaspark.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.ui.PlayerControlView;

import com.google.common.util.concurrent.MoreExecutors;
import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.audio.PlaybackService;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.repository.TTSRepository;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.google.common.util.concurrent.ListenableFuture;
import unnamed.Logger;
import androidx.lifecycle.MutableLiveData;
import unnamed.RecommendLinkManager;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionToken;

public class AudioManager {

    /**
     * Set by createInstance; getInstance returns null before that, and a later createInstance
     * replaces the instance without releasing the old one.
     */
    public static AudioManager instance;
    public Context context;
    public MutableLiveData<State> stateLiveData = new MutableLiveData<>();
    public TTSRepository ttsRepository;
    public ListenableFuture<MediaController> controllerFuture;
    /**
     * Id of the list last started by playPlaylist; reloadPlaylistVoice and appendPlayList ignore
     * any other id.
     */
    public String currentListId = "";
    /**
     * Starts as DESTROYED, so release does nothing until initController has run.
     */
    public State state = State.DESTROYED;
    /**
     * A single listener object, so the one added by registerListener is the same one release
     * removes.
     */
    public Player.Listener playerListener = new AudioManager.PlayerEventListener();
    public Map attributes = new HashMap<>();
    public List playlist = new ArrayList<>();

    public AudioManager(Context context) {
        this.context = context;
        ttsRepository = new TTSRepository(this.context);
    }

    public static AudioManager getInstance() {
        return instance;
    }

    public static AudioManager createInstance(Context context) {
        instance = new AudioManager(context);
        return instance;
    }

    /**
     * The future must exist before restoreSpeed and registerListener, because both queue work on
     * it; INITIALIZED is set right away, before the connection completes.
     */
    public void initController() {
        SessionToken sessionToken = new SessionToken(context, new ComponentName(context, PlaybackService.class));
        controllerFuture = new MediaController.Builder(context, sessionToken).buildAsync();
        restoreSpeed();
        registerListener();
        updateState(State.INITIALIZED);
    }

    /**
     * Never blocks: it returns null while the connection is pending or when it failed, and get()
     * on a done future returns without waiting.
     */
    public MediaItem getCurrentMediaItem() {
        Future<MediaController> future = controllerFuture;
        if (future == null) {
            return null;
        }
        if (!future.isDone()) {
            return null;
        }
        try {
            return controllerFuture.get().getCurrentMediaItem();
        } catch (ExecutionException e) {
            Log.e("AudioManager", "connect to MediaService execution error\uff1a" + e.getMessage());
        } catch (InterruptedException e) {
            Log.e("AudioManager", "connect to MediaService interrupted error\uff1a" + e.getMessage());
        }
        return null;
    }

    /**
     * Same non-blocking rule as getCurrentMediaItem; callers must handle null until the controller
     * is connected.
     */
    public Player getPlayer() {
        Future<MediaController> future = controllerFuture;
        if (future == null) {
            return null;
        }

        if (future.isDone()) {
            try {
                return controllerFuture.get();
            } catch (ExecutionException e) {
                Logger.errorThrowable("AudioManager", e);
                return null;
            } catch (InterruptedException e) {
                Logger.errorThrowable("AudioManager", e);
                return null;
            }
        } else {
            return null;
        }
    }

    public State getState() {
        return state;
    }

    public LiveData<State> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * True only when the given id is the current item and the player reports it is not playing;
     * an empty id always yields false.
     */
    public boolean isPlayingContent(String contentId) {
        Player player = getPlayer();
        if (player == null || TextUtils.isEmpty(contentId)) {
            return false;
        }
        MediaItem mediaItem = player.getCurrentMediaItem();
        if (mediaItem == null) {
            return false;
        }
        return contentId.equals(mediaItem.mediaId) && !player.isPlaying();
    }

    public final void registerListener() {
        runOnController(this::addDefaultListener);
    }

    public final void addDefaultListener(MediaController controller) {
        controller.addListener(playerListener);
    }

    public void addPlayerListener(Player.Listener listener) {
        runOnController((controller) -> controller.addListener(listener));
    }

    /**
     * Only called from the future's completion listener, so get() returns at once; on failure the
     * error is logged and the callback is skipped.
     */
    public final void runWithController(ControllerCallback callback) {
        try {
            callback.onController(controllerFuture.get());
        } catch (ExecutionException e) {
            Log.e("AudioManager", "connect to MediaService execution error\uff1a" + e.getMessage());
        } catch (InterruptedException e) {
            Log.e("AudioManager", "connect to MediaService interrupted error\uff1a" + e.getMessage());
        }
    }

    /**
     * Calls made before initController log and are dropped. Deferred callbacks use directExecutor,
     * so they run on the thread that completes the future.
     */
    public final void runOnController(ControllerCallback callback) {
        if (controllerFuture == null) {
            Log.e("AudioManager", "mControllerFuture is null");
            return;
        }
        if (controllerFuture.isDone()) {
            try {
                callback.onController(controllerFuture.get());
            } catch (ExecutionException e) {
                Log.e("AudioManager", "connect to MediaService execution error\uff1a" + e.getMessage());
            } catch (InterruptedException e) {
                Log.e("AudioManager", "connect to MediaService interrupted error\uff1a" + e.getMessage());
            }
        } else {
            controllerFuture.addListener(() -> runWithController(callback), MoreExecutors.directExecutor());
        }
    }

    /**
     * STOPPED is set at once, but DESTROYED only once the controller is available. DESTROYED is
     * set before stop(), and the listener's idle branch ignores DESTROYED, so the resulting idle
     * event cannot turn it back into STOPPED.
     */
    public void release() {
        if (state == State.DESTROYED) {
            return;
        }

        if (state != State.STOPPED) {
            updateState(State.STOPPED);
        }
        runOnController((controller) -> {
            updateState(State.DESTROYED);
            controller.removeListener(playerListener);
            controller.stop();
            controller.release();
        });
    }

    public void removePlayerListener(Player.Listener listener) {
        runOnController(controller -> controller.removeListener(listener));
    }

    public void clearPlaylist() {
        runOnController(MediaController::seekToNext);
    }

    public void skipPrevious() {
        runOnController(MediaController::seekToPreviousMediaItem);
    }

    public void skipNext() {
        runOnController(MediaController::seekToNextMediaItem);
    }

    /**
     * The same args bundle is sent both inside the command and as the call's argument bundle.
     */
    public void sendCustomCommand(SessionCommand playerCustomCommand, Bundle args) {
        runOnController(controller -> controller.sendCustomCommand(playerCustomCommand, args));
    }

    public final void restoreSpeed() {
        // Defaults to 1f when nothing is saved; setSpeed writes the value back and applies it to
        // the controller.
        float speed = (float) SharedPreferencesUtils.getParam("audio_play_speed", 1f);
        setSpeed(speed);
    }

    /**
     * startIndex is the start index in list and positionMs the start offset within that item. The saved
     * voice type is stamped onto every item before conversion, mutating the caller's AudioItem
     * objects.
     */
    public void playPlaylist(List<AudioItem> list, String currentListId, int startIndex, long positionMs) {
        // Mutates the caller's items: each gets the saved voice type, default 1, before it is
        // turned into a MediaItem.
        AudioRecordManager.clearAudioRecord();
        this.currentListId = currentListId;
        int voice = (Integer) SharedPreferencesUtils.getParam("audio_play_voice ", 1);
        List<MediaItem> mediaItems = list.stream()
                .map(audioItem -> {
                    audioItem.setType(voice);
                    return audioItem;
                })
                .map(audioItem -> audioItem.toMediaItem())
                .peek((item) -> {
                    Log.d("AudioManager", "set play item: " + item.mediaId);
                })
                .collect(Collectors.toList());
        runOnController((controller) -> {
            // prepare is only needed from idle, such as the first start or after stop; otherwise
            // setMediaItems just replaces the queue. For example, startIndex 2 and positionMs
            // 30000 start the third item at 30 s.
            if (controller.getPlaybackState() == Player.STATE_IDLE) {
                controller.setPlayWhenReady(true);
                controller.prepare();
            }
            controller.setMediaItems(mediaItems, startIndex, positionMs);
            controller.play();
            if (list.isEmpty()) {
                updateState(State.PLAYED);
            }
        });
    }

    public void play() {
        runOnController(MediaController::play);
    }

    public void pause() {
        runOnController(MediaController::pause);
    }

    /**
     * Ignored for other playlist ids; setMediaItems without index or position replaces the whole
     * queue and resets to the first item's default position.
     */
    public void reloadPlaylistVoice(List<AudioItem> list, String playlistId) {
        if (!currentListId.equals(playlistId)) {
            return;
        }

        int voice = (Integer) SharedPreferencesUtils.getParam("audio_play_voice ", 1);
        List<MediaItem> mediaItems = list.stream()
                .map(audioItem -> {
                    audioItem.setType(voice);
                    return audioItem;
                })
                .map(audioItem -> audioItem.toMediaItem())
                .collect(Collectors.toList());
        runOnController(controller -> {
            controller.setMediaItems(mediaItems);
            controller.play();
        });
    }

    /**
     * Ignored unless playlistId matches the list last passed to playPlaylist; the items are added
     * after the current queue.
     */
    public void appendPlayList(List<AudioItem> list, String playlistId) {
        if (!currentListId.equals(playlistId)) {
            return;
        }

        int voice = (Integer) SharedPreferencesUtils.getParam("audio_play_voice ", 1);
        List<MediaItem> mediaItems = list.stream()
                .map(audioItem -> {
                    audioItem.setType(voice);
                    return audioItem;
                })
                .map(audioItem -> audioItem.toMediaItem())
                .collect(Collectors.toList());
        runOnController(controller -> controller.addMediaItems(mediaItems));
    }

    /**
     * Persisted first, so the value survives even if the controller call is deferred until
     * connection.
     */
    public void setSpeed(float speed) {
        SharedPreferencesUtils.setParam("audio_play_speed", speed);
        runOnController(controller -> controller.setPlaybackSpeed(speed));
    }

    /**
     * The saved type is used by later playPlaylist, reloadPlaylistVoice and appendPlayList calls;
     * the custom command tells the session about the change.
     */
    public void setVoiceType(TTSRepository.AudioSpeakType speakType) {
        SharedPreferencesUtils.setParam("audio_play_voice ", speakType.getType());
        Bundle arg = new Bundle();
        arg.putInt("type", speakType.getType());
        sendCustomCommand(new SessionCommand("command_voice_setting", arg), arg);
    }

    public void bindPlayerView(PlayerControlView controlView) {
        runOnController((controller) -> controlView.setPlayer(controller));
    }

    /**
     * Every transition updates the field, then LiveData, then AudioRecordManager, in that order;
     * LiveData.setValue requires the main thread.
     */
    public final void updateState(State state) {
        Log.d("AudioManager", "set State: " + state);
        this.state = state;
        stateLiveData.setValue(this.state);
        AudioRecordManager.onStateChanged(this.state, controllerFuture);
    }

    public void stop() {
        runOnController(MediaController::stop);
    }

    /**
     * Each constant carries the content details set through setParam, which describe the item that
     * caused the last change to that state.
     */
    public enum State {
        INITIALIZED,
        PLAYED,
        PAUSED,
        STOPPED,
        DESTROYED;

        private String contentId;
        private String title;
        private String columnName;

        public String getColumnName() {
            return columnName;
        }

        public String getContentId() {
            return contentId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Writes onto the shared enum constant, so every holder of that constant sees these values
         * until the next setParam on it.
         */
        public void setParam(String contentId, String title, String extraColumnName) {
            this.contentId = contentId;
            this.title = title;
            this.columnName = extraColumnName;
        }
    }

    public static class AudioItem {
        public String contentId;
        public String title;
        public String columnType;
        public String columnName;
        public String creatorName;
        public int type;
        public String pageType;
        public String detailUrl;


        public AudioItem(String contentId, String title, String columnType, String columnName, String linkUrl, String creatorName) {
            this.contentId = contentId;
            this.title = title;
            this.columnType = columnType;
            this.columnName = columnName;
            this.detailUrl = linkUrl;
            this.creatorName = creatorName;
        }

        /**
         * The sound title is preferred when present; columnName, pageType and type stay unset
         * until their setters are called.
         */
        public AudioItem(RecommendActivityList activityList) {
            this.title = activityList.getSoundTitle() != null ? activityList.getSoundTitle() : activityList.getTitle();
            this.creatorName = activityList.getCreatorName();
            this.contentId = activityList.getContentId();
            this.columnType = activityList.getColumnType();
            this.detailUrl = RecommendLinkManager.getInstance().buildLinkWithSub(activityList.getColumnType(), contentId, "");
        }

        public String getColumnType() {
            return columnType;
        }

        public String getContentId() {
            return contentId;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setPageType(String type) {
            this.pageType = type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The listener reads extra_content_id and extra_column_name back from these extras. The
         * artist line joins column and creator, e.g. "News" and "Editor" give "News — Editor", and
         * a null column gives "null — Editor".
         */
        public MediaItem toMediaItem() {
            Bundle extras = new Bundle();
            extras.putString("extra_content_id", contentId);
            extras.putString("extra_detail_url", detailUrl);
            extras.putString("extra_column_name", columnName);
            extras.putInt("type", type);
            extras.putString("extra_page_type", pageType);
            return new MediaItem.Builder()
                    .setMediaId(contentId)
                    .setMediaMetadata(new MediaMetadata.Builder()
                            .setArtist(String.format("%s \u2014 %s", columnName, creatorName))
                            .setTitle(title)
                            .setExtras(extras)
                            .build())
                    .build();
        }
    }

    public class PlayerEventListener implements Player.Listener {

        public final void logMediaItemChange(Player player, Player.Events events) {

            // Only logs the new item's title; state changes are handled in onEvents.
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                MediaItem currentItem = player.getCurrentMediaItem();
                Log.d("Profile", "play mediaItem change, current is: " + (currentItem == null ? "null" : currentItem.mediaMetadata.title));
            }
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            logMediaItemChange(player, events);

            // Events are handled in priority order; only the first matching branch runs for a
            // batch. Idle play/pause changes are left to the idle branch so STOPPED is not
            // overwritten by PAUSED.
            if (events.containsAny(Player.EVENT_IS_PLAYING_CHANGED, Player.EVENT_MEDIA_ITEM_TRANSITION) && player.getPlaybackState() != Player.STATE_IDLE) {
                // Builds the event codes string only for the debug log.
                String codes = IntStream.range(0, events.size())
                        .mapToObj(i -> String.valueOf(events.get(i)))
                        .collect(Collectors.joining(","));
                Log.d("AudioManager", "onEvents codes: " + codes + "; playState:" + player.getPlaybackState());

                State newState;
                // Not playing gives PAUSED unless the state is already PAUSED. Playing always
                // gives PLAYED, so an item transition during playback emits PLAYED again with the
                // new item's details.
                if (!player.isPlaying()) {
                    if (player.isPlaying()) {
                        return;
                    }
                    // Not playing: becomes paused unless it already is
                    if (state == State.PAUSED) {
                        return;
                    }
                    newState = State.PAUSED;
                } else {
                    newState = State.PLAYED;
                }
                MediaItem mediaItem = player.getCurrentMediaItem();

                // Without a current item the state is left unchanged.
                if (mediaItem == null) {
                    return;
                }
                MediaMetadata metadata = mediaItem.mediaMetadata;
                // Extras are assumed present, as toMediaItem always sets them.
                Bundle extras = metadata.extras;
                newState.setParam(extras.getString("extra_content_id"), (String) mediaItem.mediaMetadata.title, extras.getString("extra_column_name"));

                updateState(newState);
            } else if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_TIMELINE_CHANGED)) {
                Log.d("AudioManager", "onEvents EVENT_PLAYBACK_STATE_CHANGED: " + player.getPlaybackState());
                // Player went idle: mark as stopped unless already stopped or destroyed
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    if (state != State.DESTROYED
                            && state != State.STOPPED)
                        updateState(State.STOPPED);
                }
            } else {
                String codes = IntStream.range(0, events.size())
                        .mapToObj(i -> String.valueOf(events.get(i)))
                        .collect(Collectors.joining(","));
                Log.d("AudioManager", "other onEvents codes: " + codes + " ; playback state:" + player.getPlaybackState());
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Log.d("AudioManager", "onIsPlayingChanged: " + isPlaying);
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }
    }

    /**
     * Work to run with a connected controller; runOnController decides when it runs.
     */
    public interface ControllerCallback {
        void onController(MediaController controller);
    }
}

/*
 * Holds playback logic shared by the sound column fragments: tagging AudioItems with the column,
 * starting or resuming the AudioManager playlist, appending later pages and translating player
 * states. mSoundListSync links these calls. A first-page load clears it, so later pages are not
 * appended until a play with a content id sets it again.
 */
package com.huawei.chaspark.base;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.RecommendActivityList.SoundState;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.manager.AudioManager.AudioItem;
import com.huawei.chaspark.manager.AudioManager.State;
import com.huawei.chaspark.util.ColumnListManager;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.ItemUpdater;
import unnamed.Logger;

public class SoundColumnFragmentDelegate {
    private static final String TAG = "SoundColumnFragmentDelegate";

    protected SoundState mCurrentSoundState = SoundState.INVISIBLE;

    protected String mCurrentPlayContentId;

    /**
     * Starts true, so later pages are appended until a first-page load occurs.
     */
    private boolean mSoundListSync = true;

    private String mColumnType;

    private String mColumnName;

    private Map<String, String> mColumnTypeNameMap = ColumnListManager.buildTypeMap();


    public void play(List<AudioItem> mediaList) {
        AudioManager audioManager = AudioManager.getInstance();
        // The controller is initialised only when the player is destroyed, so a live session is
        // reused.
        if (audioManager.getState() == State.DESTROYED) {
            audioManager.initController();
        }

        play("", mediaList);
    }

    /**
     * Page numbers that fail to parse, such as null or "abc", are logged and dropped without
     * touching the play list.
     */
    public void tryAddPlayItem(String pageNoStr, @NonNull List<RecommendActivityList> dataToBind) {
        int pageNo;
        try {
            pageNo = Integer.parseInt(pageNoStr);
        } catch (Exception e) {
            Logger.errorThrowable(TAG, e.fillInStackTrace());
            return;
        }
        tryAddPlayItem(pageNo, dataToBind);
    }

    /**
     * Example sequence: play("x"), page 2, page 1, page 3. Page 2 is appended, page 1 stops
     * syncing, and page 3 is ignored.
     */
    public void tryAddPlayItem(int pageNo, @NonNull List<RecommendActivityList> dataToBind) {
        if (pageNo == 1) { // 刷新时播放列表不再同步
            mSoundListSync = false;
        } else { // 下翻只有在没有进行完全切列表的情况下增加到播放列表
            if (!mSoundListSync) {
                return;
            } else {
                addPlayList(dataToBind);
            }
        }
    }

    public void play(String contentId, List<AudioItem> playList) {
        if (playList == null) {
            Logger.debug(TAG, "playList is null!");
            return;
        }

        // Each item gets this column's name and type before reaching the AudioManager.
        playList.stream().forEach(item -> {
            item.setColumnName(mColumnName);
            item.setPageType(mColumnType);
        });

        AudioManager audioManager = AudioManager.getInstance();
        if (TextUtils.isEmpty(contentId)) {
            // An empty or null content id starts the whole list from index 0.
            audioManager.playPlaylist(playList, mColumnType, 0, 0);
            return;
        } else {
            // contentId must match an item, or getAsInt throws NoSuchElementException. For
            // example, ids [a, b, c] with contentId "b" give clickIndex 1.
            int clickIndex =
                    IntStream.range(0, playList.size()).filter(index -> playList.get(index).getContentId().equals(contentId)).findFirst().getAsInt();
            // When the AudioManager reports this content as current, play() resumes it rather than
            // reloading the list.
            if (AudioManager.getInstance().isPlayingContent(contentId)) {
                audioManager.play();
            } else {
                audioManager.playPlaylist(playList, mColumnType, clickIndex, 0);
            }
        }

        mSoundListSync = true;
    }

    public SoundColumnFragmentDelegate(String mColumnType) {
        // Column types missing from the map get an empty name.
        mColumnName = mColumnTypeNameMap.getOrDefault(mColumnType, "");
        this.mColumnType = mColumnType;
    }

    private void addPlayList(@NonNull List<RecommendActivityList> dataToBind) {
        // Only entries with voice become AudioItems. Each takes its display name from its own
        // column type, while the page type is this delegate's column.
        List<AudioItem> playList =
                dataToBind.stream().filter(RecommendActivityList::hasVoice).map(AudioItem::new).map(AudioItem -> {
                    AudioItem.setColumnName(mColumnTypeNameMap.getOrDefault(AudioItem.getColumnType(), ""));
                    AudioItem.setPageType(mColumnType);
                    return AudioItem;
                }).collect(Collectors.toList());

        AudioManager.getInstance().appendPlayList(playList, mColumnType);
    }

    public void pause(String contentId) {
        AudioManager.getInstance().pause();
    }

    public void setSoundState(@NonNull List<? extends ISoundAbleItem> curMediaList, SoundState mCurrentSoundState,
                              String mCurrentPlayContentId) {
        // 更新当前播放信息
        ItemUpdater module = new ItemUpdater();

        curMediaList.stream()
                .forEach(item -> module.update(item, mCurrentSoundState, mCurrentPlayContentId));
    }

    public Pair<SoundState, String> translateToSoundState(State state) {
        SoundState soundState;
        String contentId = null;
        // PAUSED and STOPPED both map to PAUSED, and PLAYED carries the state's content id. Every
        // other state maps to INVISIBLE with a null id.
        if (state == State.PLAYED || state == State.PAUSED || state == State.STOPPED) {
            if (state == State.PAUSED || state == State.STOPPED) {
                soundState = SoundState.PAUSED;
            } else if (state == State.PLAYED) {
                contentId = state.getContentId();
                soundState = SoundState.PLAYED;
            } else {
                soundState = SoundState.INVISIBLE;
            }
        } else {
            soundState = SoundState.INVISIBLE;
        }
        mCurrentSoundState = soundState;
        mCurrentPlayContentId = contentId;
        return new Pair<>(soundState, contentId);
    }
}

/*
 * Stateful counterpart of the sound column fragment, forwarding playback to a
 * SoundColumnFragmentDelegate created in onCreate. It always observes AudioManager state in
 * onViewCreated and removes those observers in onDestroyView. getColumnName returns a fixed name
 * unless overridden. Each state change is translated by the delegate, cached in the protected
 * fields and passed to the abstract onPlayStateChange.
 */
package com.huawei.chaspark.base;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.RecommendActivityList.SoundState;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.manager.AudioManager.AudioItem;
import com.huawei.chaspark.manager.AudioManager.State;

import java.util.List;

public abstract class SoundColumnStatefulFragment extends BaseStatefulFragment implements ItemPlayer, ISoundColumnFragment {
    private static final String TAG = "SoundColumnStatefulFragment";

    /**
     * Raw player state from the last observer callback; it is DESTROYED until one arrives.
     */
    protected State mCurrentState = State.DESTROYED;
    protected SoundState mCurrentSoundState = SoundState.INVISIBLE;
    protected String mCurrentPlayContentId;

    private SoundColumnFragmentDelegate mSoundColumnFragmentDelegate;

    @Override
    public void play() {
        List<AudioItem> mediaList = getMediaDataList();
        mSoundColumnFragmentDelegate.play(mediaList);
    }

    /**
     * Page 1 stops appending; later pages are appended only while the delegate still syncs.
     */
    public void tryAddPlayItem(int pageNo, int taskId, List<RecommendActivityList> dataToBind) {
        mSoundColumnFragmentDelegate.tryAddPlayItem(pageNo, dataToBind);
    }

    /**
     * The delegate logs and ignores page strings that do not parse as integers.
     */
    public void tryAddPlayItem(String pageNoStr, String task, @NonNull List<RecommendActivityList> dataToBind) {
        mSoundColumnFragmentDelegate.tryAddPlayItem(pageNoStr, dataToBind);
    }

    @Override
    public void play(String contentId) {
        List<AudioItem> mediaList = getMediaDataList();
        mSoundColumnFragmentDelegate.play(contentId, mediaList);
    }

    @Override
    public String getColumnName() {
        // Called from onCreate to build the delegate, so an override must not depend on state set
        // later in the lifecycle.
        return "EmptyColumnName";
    }

    @Override
    public abstract List<AudioItem> getMediaDataList();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSoundColumnFragmentDelegate = new SoundColumnFragmentDelegate(getColumnName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered anew for each created view and tied to that view's lifecycle owner.
        AudioManager.getInstance().getStateLiveData().observe(getViewLifecycleOwner(), state -> {
            Log.d(TAG, "receive state change: " + state.name());
            mCurrentState = state;
            Pair<SoundState, String> translate = mSoundColumnFragmentDelegate.translateToSoundState(state);
            onPlayStateChange(mCurrentSoundState = translate.first, mCurrentPlayContentId = translate.second);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every observer on this LiveData bound to the current view owner, including any
        // others registered with it.
        AudioManager.getInstance().getStateLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void pause(String contentId) {
        mSoundColumnFragmentDelegate.pause(contentId);
    }

    public void setSoundState(@NonNull List<RecommendActivityList> curMediaList,
                              SoundState mCurrentSoundState, String mCurrentPlayContentId) {
        mSoundColumnFragmentDelegate.setSoundState(curMediaList, mCurrentSoundState, mCurrentPlayContentId);
    }

    @Override
    public abstract void onPlayStateChange(SoundState currentSoundState, String mCurrentPlayContentId);
}

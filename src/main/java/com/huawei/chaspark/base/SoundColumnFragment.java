/*
 * Base fragment for columns whose items play through the shared AudioManager, forwarding all
 * playback work to a SoundColumnFragmentDelegate. onCreate builds the delegate from getColumnName,
 * so play, pause, setSoundState and tryAddPlayItem must not run before onCreate. When isPlayEnable
 * holds, onViewCreated observes the player state. Each state is converted by the delegate and
 * cached before onPlayStateChange is called.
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

import unnamed.Logger;

public abstract class SoundColumnFragment extends BaseFragment implements ItemPlayer, ISoundColumnFragment {
    private static final String TAG = "SoundColumnFragment";

    /**
     * Last raw player state seen by the observer. It stays DESTROYED until the first emission or
     * when playback is disabled.
     */
    protected State mCurrentState = State.DESTROYED;

    protected SoundState mCurrentSoundState = SoundState.INVISIBLE;

    /**
     * Holds the playing item's content id only when the translated state is PLAYED; otherwise it
     * is null.
     */
    protected String mCurrentPlayContentId;

    private SoundColumnFragmentDelegate mSoundColumnFragmentDelegate;

    protected boolean mSoundListSync = true;

    @Override
    public void play() {
        List<AudioItem> mediaList = getMediaDataList();
        mSoundColumnFragmentDelegate.play(mediaList);
    }


    @Override
    public void play(String contentId) {
        List<AudioItem> mediaList = getMediaDataList();
        mSoundColumnFragmentDelegate.play(contentId, mediaList);
        Logger.debug(TAG, "play");
    }

    @Override
    public abstract String getColumnName();

    @Override
    public abstract List<AudioItem> getMediaDataList();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate uses getColumnName as a column type key into its type map; an unknown key
        // yields an empty display name.
        mSoundColumnFragmentDelegate = new SoundColumnFragmentDelegate(getColumnName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isPlayEnable()) {
            // Bound to the view lifecycle owner, so observation stops when the view is destroyed
            // and a new view registers again.
            AudioManager.getInstance().getStateLiveData().observe(getViewLifecycleOwner(), state -> {
                Log.d(TAG, "receive state change: " + state.name());
                mCurrentState = state;
                Pair<SoundState, String> translate = mSoundColumnFragmentDelegate.translateToSoundState(state);
                // The assignments inside the call update the cached fields before
                // onPlayStateChange runs, so subclasses reading them there see the new values.
                onPlayStateChange(mCurrentSoundState = translate.first, mCurrentPlayContentId = translate.second);
            });
        }
    }

    @Override
    public void pause(String contentId) {
        mSoundColumnFragmentDelegate.pause(contentId);
    }

    public void setSoundState(@NonNull List<RecommendActivityList> curMediaList,
                              SoundState mCurrentSoundState, String mCurrentPlayContentId) {
        mSoundColumnFragmentDelegate.setSoundState(curMediaList, mCurrentSoundState, mCurrentPlayContentId);
    }

    public void tryAddPlayItem(int pageNo, @NonNull List<RecommendActivityList> dataToBind) {
        mSoundColumnFragmentDelegate.tryAddPlayItem(pageNo, dataToBind);
    }

}

/*
 * A preview holder for one video item. It shows a cover image with a play button, plus a video
 * view supplied by the player engine in selectorConfig, and switches between them as playback
 * starts, pauses or ends. The constructor creates the player view and inserts it beneath the other
 * children. bindData wires clicks to either start or toggle playback. The engine drives the
 * display back through playerListener, which is registered only while the item is attached to the
 * window.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.chaspark.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.adapter.holder.BasePreviewHolder;
import com.luck.picture.lib.engine.MediaPlayerEngine;
import com.luck.picture.lib.interfaces.OnPlayerListener;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.utils.IntentUtils;

/**
 * 视频对应VH
 *
 */
public class VideoViewHolder extends BasePreviewHolder {
    public View videoView;
    public ImageView playButton;
    public ProgressBar progressBar;
    /**
     * True from prepareVideo starting the engine until resetToCover; togglePlaybackState uses it
     * to choose between preparing and pausing or resuming.
     */
    public boolean playing = false;

    public VideoViewHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.iv_play_video);
        progressBar = itemView.findViewById(R.id.progress);
        // With the zoom preview effect on, the play button starts hidden.
        playButton.setVisibility(
                selectorConfig.isPreviewZoomEffect ?
                        View.GONE : View.VISIBLE
        );
        // A MediaPlayerEngine is created on first use when none is set, so selectorConfig.videoPlayerEngine is non-null
        // for the rest of the constructor.
        if (selectorConfig.videoPlayerEngine == null) {
            selectorConfig.videoPlayerEngine = new MediaPlayerEngine();
        }
        // Only a non-null player view is set up and inserted below.
        videoView = selectorConfig.videoPlayerEngine.onCreateVideoPlayer(itemView.getContext());
        if (videoView != null) {
            // A view without layout params gets MATCH_PARENT in both directions so it fills the
            // item.
            if (videoView.getLayoutParams() == null) {
                videoView.setLayoutParams(
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                );
            }
            ViewGroup root = (ViewGroup) itemView;
            int index = root.indexOfChild(videoView);
            // Removing the view first keeps addView from failing when the view is already a child
            // of this item.
            if (index != -1) {
                root.removeView(videoView);
            }
            // Index 0 places the video behind the cover and the buttons, and it stays hidden until
            // showVideo.
            root.addView(videoView, 0);
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(final LocalMedia media, int position) {
        super.bindData(media, position);
        setScaleDisplaySize(media);
        // Listeners are set again on every bind and replace those left from the item this holder
        // showed before.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With selectorConfig.isPauseResumePlay set, both the button and the item toggle playback; otherwise the
                // button prepares the video and an item tap goes to mPreviewEventListener.onBackPressed().
                if (selectorConfig.isPauseResumePlay) {
                    togglePlaybackState();
                } else {
                    prepareVideo();
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectorConfig.isPauseResumePlay) {
                    togglePlaybackState();
                } else if (mPreviewEventListener != null) {
                    mPreviewEventListener.onBackPressed();
                }
            }
        });
    }

    /**
     * Left empty because the play button and progress bar are looked up in the constructor.
     */
    @Override
    protected void findViews(View itemView) {
    }

    @Override
    public boolean isPlaying() {
        // False when no engine is set; otherwise the engine's state for this holder's video view.
        return selectorConfig.videoPlayerEngine != null &&
                selectorConfig.videoPlayerEngine.isPlaying(videoView);
    }

    @Override
    protected void loadImage(LocalMedia media, int maxWidth, int maxHeight) {
        if (selectorConfig.imageEngine != null) {
            String path = media.getAvailablePath();
            // -1 for both sizes means no limit, so the overload without a size is used; any other
            // pair is passed on as the maximum size.
            if (maxWidth == -1
                    && maxHeight == -1) {
                selectorConfig.imageEngine.loadImage(itemView.getContext(), path, coverImageView);
            } else {
                selectorConfig.imageEngine.loadImage(itemView.getContext(), coverImageView, path, maxWidth, maxHeight);
            }
        }
    }

    @Override
    protected void onClickBackPressed() {
        coverImageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mPreviewEventListener != null) {
                    mPreviewEventListener.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onLongPressDownload(final LocalMedia media) {
        coverImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mPreviewEventListener != null) {
                    mPreviewEventListener.onLongPressDownload(media);
                }
                // Returns false, so the long press is not consumed after mPreviewEventListener.onLongPressDownload(media) runs.
                return false;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow() {
        // The listener is registered only while the item is attached, so this holder's views react
        // to the engine only during that time.
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onPlayerAttachedToWindow(videoView);
            selectorConfig.videoPlayerEngine.addPlayListener(playerListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onPlayerDetachedFromWindow(videoView);
            selectorConfig.videoPlayerEngine.removePlayListener(playerListener);
        }
        // Detaching always returns the holder to the cover state and clears playing, so a
        // reattached item starts again from the play button.
        resetToCover();
    }

    @Override
    public void release() {
        // Unlike detaching, release destroys the engine's player for this view and does not reset
        // the cover.
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.removePlayListener(playerListener);
            selectorConfig.videoPlayerEngine.destroy(videoView);
        }
    }

    @Override
    public void resumePausePlay() {
        // Unlike togglePlaybackState, this ignores playing, so it never prepares a new playback;
        // when nothing is playing it asks the engine to resume.
        if (isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    @Override
    protected void setScaleDisplaySize(LocalMedia media) {
        super.setScaleDisplaySize(media);
        // Applied only when selectorConfig.isPreviewZoomEffect is false and a < b; other layout param types are left unchanged.
        if (!selectorConfig.isPreviewZoomEffect
                && (screenWidth < screenHeight)) {
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
                params.width = screenWidth;
                params.height = screenAppInHeight;
                params.gravity = Gravity.CENTER;
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.width = screenWidth;
                params.height = screenAppInHeight;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.width = screenWidth;
                params.height = screenAppInHeight;
                params.gravity = Gravity.CENTER;
            } else if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
                params.width = screenWidth;
                params.height = screenAppInHeight;
                // A ConstraintLayout child has no gravity, so pinning both top and bottom to the
                // parent centers it vertically.
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }
        }
    }

    /**
     * 切换视频播放状态
     */
    public final void togglePlaybackState() {
        // playing is false when the engine has not been started for this media, so the first tap
        // prepares it and later taps pause or resume according to the engine's current state.
        if (playing) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        } else {
            prepareVideo();
        }
    }

    /**
     * 暂停播放视频
     */
    public void pausePlayback() {
        // Shows the play button again while paused; the cover and the video view keep their
        // visibility.
        playButton.setVisibility(View.VISIBLE);
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onPause(videoView);
        }
    }

    /**
     * 继续播放视频
     */
    public final void resumePlayback() {
        // Hides the play button; the cover and video view visibility is left to playerListener.
        playButton.setVisibility(View.GONE);
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onResume(videoView);
        }
    }

    /**
     * 重置播放状态
     */
    public final void resetToCover() {
        // Clearing playing makes the next togglePlaybackState call prepare the video again instead
        // of resuming.
        playing = false;
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        coverImageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // Passes null where prepareVideo passes the file name as the title.
        if (mPreviewEventListener != null) {
            mPreviewEventListener.onPreviewVideoTitle(null);
        }
    }

    /**
     * Registered in onViewAttachedToWindow and removed in onViewDetachedFromWindow and release.
     * onPlayerReady() shows the video; onPlayerError() and onPlayerEnd() both return to the cover.
     */
    public final OnPlayerListener playerListener = new OnPlayerListener() {

        @Override
        public void onPlayerReady() {
            // 显示视频视图
            showVideo();
        }

        @Override
        public void onPlayerError() {
            // 重置封面
            resetToCover();
        }

        @Override
        public void onPlayerLoading() {
            // Loading only shows the spinner; onPlayerReady hides it again through showVideo.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlayerEnd() {
            // 重置封面
            resetToCover();
        }
    };

    /**
     * The counterpart of resetToCover: hides the cover, button and spinner and reveals the video
     * view, but leaves playing unchanged.
     */
    private void showVideo() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        coverImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    public void prepareVideo() {
        // With selectorConfig.isUseSystemVideoPlayer set, the video is handed to the system player and playing stays false.
        if (selectorConfig.isUseSystemVideoPlayer) {
            // No progress bar or title is shown on this path.
            IntentUtils.startSystemPlayerVideo(itemView.getContext(), media.getAvailablePath());
        } else if (selectorConfig.videoPlayerEngine != null) {
            // 显示进度条
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the listener's onPlayerReady() callback calls showVideo.
            playButton.setVisibility(View.GONE);
            mPreviewEventListener.onPreviewVideoTitle(media.getFileName());
            // Set before the engine starts, so togglePlaybackState treats later taps as pause or
            // resume.
            playing = true;
            if (videoView != null) {
                selectorConfig.videoPlayerEngine.onStarPlayer(videoView, media);
            }
        }
    }
}

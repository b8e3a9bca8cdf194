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
import com.luck.picture.lib.interfaces.OnPlayerListener;
import com.luck.picture.lib.photoview.OnViewTapListener;

/**
 * 视频对应VH
 *
 */
public class VideoViewHolder extends BasePreviewHolder {
    public View videoView;
    public ImageView playButton;
    public ProgressBar progressBar;
    public boolean playing = false;

    public VideoViewHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.iv_play_video);
        progressBar = itemView.findViewById(R.id.progress);
        playButton.setVisibility(
                selectorConfig.isPreviewZoomEffect ?
                        View.GONE : View.VISIBLE
        );
        // A DefaultVideoPlayerEngine is created on first use when none is set, so selectorConfig.videoPlayerEngine is non-null
        // for the rest of the constructor.
        if (selectorConfig.videoPlayerEngine == null) {
            selectorConfig.videoPlayerEngine = new DefaultVideoPlayerEngine();
        }
        // The returned view may be null; then nothing is inserted into the item.
        videoView = selectorConfig.videoPlayerEngine.onCreateVideoPlayer(itemView.getContext());
        if (videoView != null) {
            // Views without layout params get MATCH_PARENT (-1) in both directions, so resizeVideo
            // finds FrameLayout params to adjust.
            if (videoView.getLayoutParams() == null) {
                videoView.setLayoutParams(
                        new FrameLayout.LayoutParams(-1, -1)
                );
            }
            ViewGroup root = (ViewGroup) itemView;
            // Removed first if it is already a child here, since adding a view that still has a
            // parent throws. Index 0 places it beneath the cover and controls.
            int index = root.indexOfChild(videoView);
            if (index != -1) {
                root.removeView(videoView);
            }
            root.addView(videoView, 0);
            // Stays hidden until showVideo runs.
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(final LocalMedia media, int position) {
        super.bind(media, position);
        resizeVideo(media);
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

    @Override
    public void onViewRecycled(View itemView) {
    }

    @Override
    public boolean isVideoPlaying() {
        return selectorConfig.videoPlayerEngine != null &&
                selectorConfig.videoPlayerEngine.isPlaying(videoView);
    }

    @Override
    public void loadPreview(LocalMedia media, int maxWidth, int maxHeight) {
        if (selectorConfig.imageEngine != null) {
            String path = media.g();
            // Only the pair (-1, -1) takes the unsized call; a single -1 still goes to the sized
            // one.
            if (maxWidth == -1
                    && maxHeight == -1) {
                selectorConfig.imageEngine.loadImage(itemView.getContext(), path, coverImageView);
            } else {
                selectorConfig.imageEngine.loadImage(itemView.getContext(), coverImageView, path, maxWidth, maxHeight);
            }
        }
    }

    @Override
    public void setTapListener() {
        coverImageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void a(View view, float x, float y) {
                if (mPreviewEventListener != null) {
                    mPreviewEventListener.onBackPressed();
                }
            }
        });
    }

    @Override
    public void setLongClickListener(final LocalMedia media) {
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
    public void onAttach() {
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onPlayerAttachedToWindow(videoView);
            selectorConfig.videoPlayerEngine.addPlayListener(playerListener);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters before resetToCover, so the cover is restored and playing is cleared
        // whenever the item detaches.
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onPlayerDetachedFromWindow(videoView);
            selectorConfig.videoPlayerEngine.removePlayListener(playerListener);
        }
        resetToCover();
    }

    @Override
    public void onRecycled() {
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.removePlayListener(playerListener);
            selectorConfig.videoPlayerEngine.destroy(videoView);
        }
    }

    @Override
    public void refreshPlayback() {
        if (isVideoPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    @Override
    public void resizeVideo(LocalMedia media) {
        super.resizeVideo(media);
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
                params.i = ConstraintLayout.LayoutParams.PARENT_ID;
                params.l = ConstraintLayout.LayoutParams.PARENT_ID;
            }
        }
    }

    /**
     * 切换视频播放状态
     */
    public final void togglePlaybackState() {
        // playing is set only by prepareVideo and cleared by resetToCover, so the first tap
        // prepares and later taps pause or resume.
        if (playing) {
            if (isVideoPlaying()) {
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
        playButton.setVisibility(View.VISIBLE);
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onPause(videoView);
        }
    }

    /**
     * 继续播放视频
     */
    public final void resumePlayback() {
        playButton.setVisibility(View.GONE);
        if (selectorConfig.videoPlayerEngine != null) {
            selectorConfig.videoPlayerEngine.onResume(videoView);
        }
    }

    /**
     * 重置播放状态
     */
    public final void resetToCover() {
        playing = false;
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        coverImageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        if (mPreviewEventListener != null) {
            mPreviewEventListener.onPreviewVideoTitle(null);
        }
    }

    /**
     * Registered in onAttach and removed in onDetach and onRecycled. a() shows the video; b() and
     * c() both return to the cover.
     */
    public final OnPlayerListener playerListener = new OnPlayerListener() {

        @Override
        public void a() {
            // 显示视频视图
            showVideo();
        }

        @Override
        public void b() {
            // 重置封面
            resetToCover();
        }

        @Override
        public void c() {
            // 重置封面
            resetToCover();
        }
    };

    private void showVideo() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        coverImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    public void prepareVideo() {
        // With selectorConfig.isUseSystemVideoPlayer set, the video is handed to MediaPlayUtils and playing stays false.
        if (selectorConfig.isUseSystemVideoPlayer) {
            MediaPlayUtils.a(itemView.getContext(), d.g());
        } else if (selectorConfig.videoPlayerEngine != null) {
            // 显示进度条
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the listener's a() callback calls showVideo.
            playButton.setVisibility(View.GONE);
            mPreviewEventListener.onPreviewVideoTitle(d.y());
            playing = true;
            if (videoView != null) {
                selectorConfig.videoPlayerEngine.onStarPlayer(videoView, media);
            }
        }
    }
}

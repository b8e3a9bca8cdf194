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
import com.huawei.chaspark.lib.photo.selector.entity.LocalMedia;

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
                e.M ?
                        View.GONE : View.VISIBLE
        );
        // A DefaultVideoPlayerEngine is created on first use when none is set, so e.R0 is non-null
        // for the rest of the constructor.
        if (e.R0 == null) {
            e.R0 = new DefaultVideoPlayerEngine();
        }
        // The returned view may be null; then nothing is inserted into the item.
        videoView = e.R0.e(itemView.getContext());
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
                // With e.I0 set, both the button and the item toggle playback; otherwise the
                // button prepares the video and an item tap goes to g.b().
                if (e.I0) {
                    togglePlaybackState();
                } else {
                    prepareVideo();
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (e.I0) {
                    togglePlaybackState();
                } else if (g != null) {
                    g.b();
                }
            }
        });
    }

    @Override
    public void onViewRecycled(View itemView) {
    }

    @Override
    public boolean isVideoPlaying() {
        return e.R0 != null &&
                e.R0.j(videoView);
    }

    @Override
    public void loadPreview(LocalMedia media, int maxWidth, int maxHeight) {
        if (e.P0 != null) {
            String path = media.g();
            // Only the pair (-1, -1) takes the unsized call; a single -1 still goes to the sized
            // one.
            if (maxWidth == -1
                    && maxHeight == -1) {
                e.P0.a(itemView.getContext(), path, f);
            } else {
                e.P0.e(itemView.getContext(), f, path, maxWidth, maxHeight);
            }
        }
    }

    @Override
    public void setTapListener() {
        f.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void a(View view, float x, float y) {
                if (g != null) {
                    g.b();
                }
            }
        });
    }

    @Override
    public void setLongClickListener(final LocalMedia media) {
        f.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (g != null) {
                    g.a(media);
                }
                // Returns false, so the long press is not consumed after g.a(media) runs.
                return false;
            }
        });
    }

    @Override
    public void onAttach() {
        if (e.R0 != null) {
            e.R0.f(videoView);
            e.R0.a(playerListener);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters before resetToCover, so the cover is restored and playing is cleared
        // whenever the item detaches.
        if (e.R0 != null) {
            e.R0.c(videoView);
            e.R0.b(playerListener);
        }
        resetToCover();
    }

    @Override
    public void onRecycled() {
        if (e.R0 != null) {
            e.R0.b(playerListener);
            e.R0.i(videoView);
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
        // Applied only when e.M is false and a < b; other layout param types are left unchanged.
        if (!e.M
                && (a < b)) {
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
                params.width = a;
                params.height = c;
                params.gravity = Gravity.CENTER;
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.width = a;
                params.height = c;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.width = a;
                params.height = c;
                params.gravity = Gravity.CENTER;
            } else if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
                params.width = a;
                params.height = c;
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
        if (e.R0 != null) {
            e.R0.h(videoView);
        }
    }

    /**
     * 继续播放视频
     */
    public final void resumePlayback() {
        playButton.setVisibility(View.GONE);
        if (e.R0 != null) {
            e.R0.g(videoView);
        }
    }

    /**
     * 重置播放状态
     */
    public final void resetToCover() {
        playing = false;
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        f.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        if (g != null) {
            g.c(null);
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
        f.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    public void prepareVideo() {
        // With e.M0 set, the video is handed to MediaPlayUtils and playing stays false.
        if (e.M0) {
            MediaPlayUtils.a(itemView.getContext(), d.g());
        } else if (e.R0 != null) {
            // 显示进度条
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the listener's a() callback calls showVideo.
            playButton.setVisibility(View.GONE);
            g.c(d.y());
            playing = true;
            if (videoView != null) {
                e.R0.d(videoView, d);
            }
        }
    }
}

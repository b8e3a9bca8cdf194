/*
 * Plays one video, either fetched by its ID from VideoService or handed over as H5 full-screen
 * data, and switches between a portrait layout and a landscape full-screen layout. The ExoPlayer
 * is created by VideoPlayHelper and then shared through the player field with the control
 * callback, the Player.Listener, the dialogs and the lifecycle methods. Subtitles arrive as cues
 * and are drawn into two text views with a background color. Settings for clarity, speed, subtitle
 * mode and transparency are kept in SharedPreferences, and this page's own dialogs post EventBus
 * codes 20003 and 20006, which onMainEvent applies to the player. initData uses playerView and
 * subtitleButton, which initView assigns, so initView must have run before initData.
 */
package com.huawei.chaspark.ui.main.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.icu.text.SimpleDateFormat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.video.FloatingWindowManager;
import com.huawei.chaspark.video.H5FullScreenData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityVideoplayh5Binding;
import unnamed.ApiClientFactory;
import unnamed.FloatingWindowData;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.SeekPositionParser;
import unnamed.SubtitleTypeUtils;
import unnamed.VideoControlCallback;
import unnamed.VideoPlayHelper;
import unnamed.VideoService;
import unnamed.VideoSupport;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Util;

/**
 * 视频播放页面，支持横竖屏切换和悬浮窗播放
 */
public class VideoPlayH5Activity extends BaseActivity<ActivityVideoplayh5Binding> implements View.OnClickListener {
    /**
     * Read from the "uuid" extra and used both as the key into the response JSON and as the key
     * for saving the playback position.
     */
    public String uuid = "";

    public View subtitleButton;
    public boolean isLandscape = false;
    public boolean isFullScreen = false;
    /**
     * Builds and owns the player; player is copied from it after playVideo returns.
     */
    public VideoPlayHelper playerManager = new VideoPlayHelper();
    /**
     * Created during field initialization, so it exists before any click listener set in initView
     * can call it.
     */
    public VideoControlCallback controlCallback = createControlCallback();
    /**
     * Taken from the "extra_data" extra; the H5-only paths (deferred setup, float button, floating
     * window, back-to-finish) are gated by VideoSupport.isCurrent on it.
     */
    public H5FullScreenData fullScreenData;
    /**
     * When true, onPause and onDestroy leave the player playing and unreleased, because a floating
     * window or a restored page still uses it.
     */
    public boolean keepPlayer;
    public PlayerView playerView;
    /**
     * Shared by the callback, the listener, the scrub listeners and the lifecycle methods; set to
     * null only in onDestroy after release.
     */
    public ExoPlayer player;
    public Player.Listener playerListener;
    /**
     * Automatic resumes left after playback errors; refresh sets it back to 3, and error code 1002
     * also resets it once it reaches zero.
     */
    public int retryCount = 3;
    /**
     * One-shot flag: onPlayWhenReadyChanged consumes it for live streams to restart play once.
     */
    public boolean shouldResume;
    public VideoPlayInfo videoInfo;

    public SubtitleView subtitleView;
    /**
     * Held so onDestroy can dispose the video-info request, which keeps the late result from
     * touching a finished page.
     */
    public io.reactivex.rxjava3.disposables.Disposable requestDisposable;

    /**
     * 启动视频播放页面
     * @param activity 启动页面
     * @param uuid 视频ID
     */
    public static void launch(Activity activity, String uuid) {
        // Only the "uuid" extra is set, so a page opened this way has no "extra_data".
        Intent intent = new Intent();
        intent.setClass(activity, VideoPlayH5Activity.class);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videoplayh5;
    }

    /**
     * Passed to the subtitle bottom sheet; this page always returns false.
     */
    public boolean isSpeedOptionHidden() {
        return false;
    }

    @Override
    public void initData() {
        uuid = getIntent().getStringExtra("uuid");
        // An empty ID with current H5 data skips the network request, because the video info
        // already came from fullScreenData in initView. In every other case the request is made,
        // even when the ID is empty.
        if (TextUtils.isEmpty(uuid)) {
            if (VideoSupport.isCurrent(fullScreenData)) {
                // post queues setupPlayer on the UI thread's message queue instead of running it
                // now.
                playerView.post(this::setupPlayer);
                return;
            }
        }

        // The request runs on a new thread and its result is handled on the main thread. The
        // response data is turned back into JSON with Gson so the entry under the uuid key can be
        // read; a missing key or null data leaves the page unchanged.
        requestDisposable = ((VideoService) ApiClientFactory.INSTANCE.create(VideoService.class)).getVideoInfo("", uuid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((objx) -> {
            if (objx != null) {
                Gson gson = new Gson();
                String result = gson.toJson(objx.getData());
                JSONObject jsonObject = new JSONObject(result);
                JSONObject videoObject = jsonObject.optJSONObject(uuid);
                if (videoObject != null) {
                    this.videoInfo = (VideoPlayInfo)gson.fromJson(videoObject.toString(), VideoPlayInfo.class);
                    if (this.videoInfo != null) {
                        // Caption status "2" shows the subtitle controls. Any other value clears
                        // the zh and en fields, so getSubtitleDialogType later works from empty
                        // languages.
                        if ("2".equals(this.videoInfo.getCaptionStatus())) {
                            this.binding.ivMore.setVisibility(View.VISIBLE);
                            findViewById(R.id.iv_open_close).setVisibility(View.VISIBLE);
                            subtitleButton.setVisibility(View.VISIBLE);
                        } else {
                            this.videoInfo.setZh("");
                            this.videoInfo.setEn("");
                            findViewById(R.id.iv_open_close).setVisibility(View.GONE);
                            subtitleButton.setVisibility(View.GONE);
                        }

                        // The cover URL is passed through ImageLoader.resolveUrl before Glide
                        // loads it; with no cover path, ivCover is left as it is.
                        if (!TextUtils.isEmpty(this.videoInfo.getJpg())) {
                            com.bumptech.glide.Glide.with(this).load(ImageLoader.getInstance().resolveUrl(this.videoInfo.getJpg())).into(this.binding.ivCover);
                        }

                        // Player setup waits until videoInfo is known, because playVideo and the
                        // clarity list read it.
                        this.setupPlayer();
                    }
                }
            }

        }, (throwable) -> {
            // Failures are only logged; no error text is shown.
            Logger.error("VideoRepository", throwable.getMessage());
        });
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // When the H5 data carries video info, videoInfo is set here, so setupControls at the end
        // of this method can configure the controls. Otherwise setupControls finds videoInfo null
        // and does nothing.
        fullScreenData = intent.getParcelableExtra("extra_data");
        playerView = this.binding.playerView;

        if (fullScreenData != null)
        {
            if (fullScreenData.getVideoInfo() != null)
            {
                videoInfo = fullScreenData.getVideoInfo().getVideoInfo();
            }
        }

        FloatingWindowManager.resumeFloatingWindow(this, null);

        setStatusBarColor(Color.BLACK);
        // Prevents a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.binding.ivBack.setOnClickListener(this);
        this.binding.ivMore.setOnClickListener(this);
        this.binding.ivMore.setOnClickListener(this);
        subtitleView = findViewById(R.id.exo_subtitles);
        // The page always starts in the portrait layout, which also clears FLAG_FULLSCREEN and
        // locks portrait orientation.
        restorePortraitLayout();
        findViewById(R.id.fl_video_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlCallback != null) {
                    controlCallback.onTogglePlay(0);
                }

            }
        });
        findViewById(R.id.iv_full_port).setOnClickListener(this::onFullPortClicked);
        View floatPortButton = findViewById(R.id.iv_float_port);
        // The portrait float button stays hidden; floating is reached through iv_float in
        // setupPlayerView.
        floatPortButton.setVisibility(View.GONE);
        floatPortButton.setOnClickListener(this::onFloatPortClicked);
        subtitleButton = findViewById(R.id.iv_subtitle_port);
        subtitleButton.setOnClickListener(this::onSubtitlePortClicked);
        // Must follow the subtitleButton assignment above, because setupControls sets its
        // visibility.
        setupControls();
    }

    private void onFloatPortClicked(View view) {
        if (controlCallback != null) {
            controlCallback.onEnterFullScreen(0);
        }

    }

    private void onFullPortClicked(View view) {
        if (controlCallback != null) {
            controlCallback.onToggleLayout(0);
        }

    }

    private void onSubtitlePortClicked(View view) {
        showSubtitleOptions();
    }

    /**
     * Only onToggleLayout, onShowPortrait, onEnterFullScreen and onTogglePlay do anything; the
     * other seven methods are empty.
     */
    public final VideoControlCallback createControlCallback() {
        return new VideoControlCallback() {
            @Override
            public void onToggleLayout(int state) {
                VideoPlayH5Activity.this.toggleLayout();
            }

            @Override
            public void onShowPortrait(int state) {
                VideoPlayH5Activity.this.restorePortraitLayout();
            }

            @Override
            public void onEnterFullScreen(int state) {
                // Floating playback is offered only for current H5 data. keepPlayer is set before
                // the window starts so the player survives this page, and it is cleared again if
                // startFloatingWindow returns false. The new data records landscape as the
                // opposite of isPortrait. When overlays are allowed, a landscape page is switched
                // back to portrait before the player moves to the window.
                if (VideoSupport.isCurrent(fullScreenData))
                {
                    keepPlayer = true;
                    H5FullScreenData data = new H5FullScreenData(fullScreenData.getUrl(), !VideoPlayH5Activity.this.isPortrait(), fullScreenData.getVideoInfo(), true);
                    if (!VideoPlayH5Activity.this.isPortrait() && FloatingWindowManager.canDrawOverlays(VideoPlayH5Activity.this)) {
                        VideoPlayH5Activity.this.toggleLayout();
                    }

                    if (FloatingWindowManager.startFloatingWindow(VideoPlayH5Activity.this, player, playerListener, new FloatingWindowData(data, null))) {
                        VideoSupport.onFloatingStarted();
                    } else {
                        keepPlayer = false;
                    }
                }
            }

            @Override
            public void onTogglePlay(int state) {
                // Tapping does nothing for live streams, in full screen, or before a player
                // exists.
                if (!VideoPlayH5Activity.this.isLive() && !VideoPlayH5Activity.this.isFullScreen && player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }

            }

            @Override
            public void onLockChanged(int state) {
            }

            @Override
            public void onPreparing(int state) {
            }

            @Override
            public void onPlayStarted(int state) {
            }

            @Override
            public void onPlayStopped(int state) {
            }

            @Override
            public void onSeekStarted(int state) {
            }

            @Override
            public void onSeekFinished(int state) {
            }

            @Override
            public void onBufferingChanged(int state) {
            }
        };
    }

    public final boolean isPortrait() {
        // 1 is Configuration.ORIENTATION_PORTRAIT, so this reads the real configuration, not the
        // isLandscape flag.
        return this.getResources().getConfiguration().orientation == 1;
    }

    public final boolean isLive() {
        return this.videoInfo != null && this.videoInfo.isLive();
    }

    /**
     * setupPlayerControls must run first because it creates the player that setupPlayerView
     * attaches to the controllers. H5 data that arrived in landscape re-enters full screen right
     * away.
     */
    public final void setupPlayer() {
        this.setupPlayerControls();
        this.setupPlayerView();
        if (VideoSupport.isCurrent(fullScreenData) && fullScreenData.isLandscape()) {
            this.enterFullScreen();
        }

    }

    public final void setupPlayerControls() {
        playerView.setOnClickListener(this::onPlayerClicked);
        this.playerListener = this.createPlayerListener(this.playerView, this.binding.llLoading, this.binding.tvError);
        // playVideo reports whether playback started, and the player is read from the manager
        // afterwards. In the H5 case the loading view mirrors the current buffering state at once,
        // because the listener only sees later changes.
        boolean started = playerManager.playVideo(videoInfo, this.playerListener, fullScreenData, this.playerView, uuid);
        player = playerManager.getPlayer();
        boolean fromH5 = VideoSupport.isCurrent(fullScreenData);
        if (fromH5) {
            this.binding.llLoading.setVisibility(player.getPlaybackState() == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }

        if (started && this.player != null && this.player.isPlaying()) {
            this.startCoverAnimation();
        }

        // For on-demand video the center play icon shows only while playWhenReady is false;
        // tapping it calls play.
        if (started && !isLive()) {
            View centerPlayIcon = findViewById(R.id.portrait_center_play_icon);
            centerPlayIcon.setVisibility(this.player.getPlayWhenReady() ? View.GONE : View.VISIBLE);
            centerPlayIcon.setOnClickListener(this::onCenterPlayClicked);
        }

    }

    public final void setupPlayerView() {
        this.binding.controllerView.setPlayer(this.player);
        // 100,000,000 ms is about 27.8 hours, so the bottom controller effectively never hides. A
        // timeout of 0 on the center icon means it never auto-hides at all.
        this.binding.controllerView.setShowTimeoutMs(100000000);
        this.binding.controllerView.findViewById(R.id.bottomTimeBar).setVisibility(View.VISIBLE);
        PlayerControlView centerPlayIcon = findViewById(R.id.portrait_center_play_icon);
        centerPlayIcon.setPlayer(this.player);
        centerPlayIcon.setShowTimeoutMs(0);
        View floatButton = findViewById(R.id.iv_float);
        floatButton.setOnClickListener(this::onFloatClicked);
        // The float button only appears when the page was opened with valid H5 full-screen data.
        int floatVisibility = VideoSupport.isCurrent(fullScreenData) ? View.VISIBLE : View.GONE;
        floatButton.setVisibility(floatVisibility);
        View landscapeController = findViewById(R.id.landscape_controller);
        landscapeController.setVisibility(View.GONE);
        // The landscape controller in playerView hides after 8000 ms, which is 8 seconds of no
        // interaction.
        playerView.setControllerShowTimeoutMs(8000);
        final AppCompatTextView timeView = findViewById(R.id.tv_video_time);
        // While scrubbing, the time view shows position and duration, for example 75000 ms over
        // 300000 ms gives "01:15/05:00". Releasing hides it and resumes play even if the scrub was
        // canceled. Flag 63 is Html.FROM_HTML_MODE_COMPACT.
        PlayerControlView portraitController = findViewById(R.id.portrait_controller);
        ((DefaultTimeBar)portraitController.findViewById(R.id.exo_progress)).addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(Html.fromHtml("<font color=\"#ffffff\">" + VideoPlayH5Activity.this.formatPlayTime((int)position) + "</font><font color=\"#999999\">/" + VideoPlayH5Activity.this.formatPlayTime((int)player.getDuration()) + "</font>", 63));
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                timeView.setVisibility(View.GONE);
                player.setPlayWhenReady(true);
            }
        });
    }

    /**
     * Live streams hide the progress, speed, clarity and play/pause controls and show the refresh
     * button instead; on-demand video does the opposite. Subtitle controls follow hasSubtitle.
     */
    public final void setupControls() {
        if (videoInfo != null) {
            if (isLive()) {
                // Sets up the one-time live restart in onPlayWhenReadyChanged.
                shouldResume = true;
            }

            int subtitleVisibility = videoInfo.hasSubtitle() ? View.VISIBLE : View.GONE;
            subtitleButton.setVisibility(subtitleVisibility);
            findViewById(R.id.iv_open_close).setVisibility(subtitleVisibility);
            int progressVisibility = videoInfo.isLive() ? View.GONE : View.VISIBLE;
            findViewById(R.id.group_progress).setVisibility(progressVisibility);
            // The landscape progress row keeps its space for live streams while the portrait group
            // is removed.
            findViewById(R.id.ll_progress_lan).setVisibility(videoInfo.isLive() ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.tv_multiples).setVisibility(videoInfo.isLive() ? View.GONE : View.VISIBLE);
            findViewById(R.id.tv_resolution).setVisibility(videoInfo.isLive() ? View.GONE : View.VISIBLE);
            findViewById(R.id.exo_play_pause).setVisibility(videoInfo.isLive() ? View.GONE : View.VISIBLE);
            View refreshButton = findViewById(R.id.iv_refresh);
            refreshButton.setVisibility(videoInfo.isLive() ? View.VISIBLE : View.GONE);
            refreshButton.setOnClickListener(this::onRefreshClicked);
        }

    }

    public final void onRefreshClicked(View view) {
        // A manual refresh grants a fresh set of three automatic retries. The icon is reset to 0
        // degrees before spinning 360 degrees in 200 ms, so repeated taps animate each time.
        retryCount = 3;
        view.setRotation(0.0F);
        view.animate().rotation(360.0F).setDuration(200L).start();
        resumePlayback();
    }

    /**
     * Attaches the same scrub behavior to the exo_progress found first in the whole activity.
     * enterFullScreen calls this method on every entry.
     */
    public final void setupProgressListener() {
        final AppCompatTextView textView = findViewById(R.id.tv_video_time);
        DefaultTimeBar timeBar = findViewById(R.id.exo_progress);
        Logger.debug("ShortVideoPagerFragment2", "iv_open_close.setOnClickListener");
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(Html.fromHtml("<font color=\"#ffffff\">" + VideoPlayH5Activity.this.formatPlayTime((int)position) + "</font><font color=\"#999999\">/" + VideoPlayH5Activity.this.formatPlayTime((int)player.getDuration()) + "</font>", 63));
                Logger.debug("ShortVideoPagerFragment2", "iv_open_close.setOnClickListener--onScrubMove");
            }

            @Override
            public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                textView.setVisibility(View.GONE);
                player.setPlayWhenReady(true);
            }
        });
    }

    public final String formatPlayTime(int time) {
        // The milliseconds become a Date and only minutes and seconds are formatted, so hours are
        // not shown: 3,725,000 ms (1 h 2 min 5 s) prints as "02:05".
        Date date = new Date((long)time);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(date);
    }

    public final void onPlayerClicked(View view) {
        if (this.controlCallback != null) {
            this.controlCallback.onTogglePlay(0);
        }

    }

    public final void onCenterPlayClicked(View view) {
        // Plays directly, without the live and full-screen checks that onTogglePlay applies.
        this.player.play();
    }

    public final void onFloatClicked(View view) {
        if (this.controlCallback != null) {
            this.controlCallback.onEnterFullScreen(0);
        }

    }

    /**
     * Sets both flags, hides the title bar, shows the landscape controller and moves subtitles to
     * the landscape text view. The back view finishes the page for H5 data, after offering restore
     * through exitFullScreen, and otherwise returns to portrait through the callback.
     */
    public final void enterFullScreen() {
        this.isLandscape = true;
        this.isFullScreen = true;
        this.binding.titleBar.setVisibility(View.GONE);
        findViewById(R.id.landscape_controller).setVisibility(View.VISIBLE);
        View backView = findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoSupport.isCurrent(fullScreenData)) {
                    exitFullScreen();
                    VideoPlayH5Activity.this.finish();
                } else if (controlCallback != null) {
                    controlCallback.onShowPortrait(0);
                }

            }
        });
        // Shows the landscape controller inside playerView and hides the bottom portrait
        // controller, so only one set of controls is visible.
        playerView.showController();
        this.binding.controllerView.hide();
        this.binding.tvSubtitlePort.setVisibility(View.GONE);

        this.binding.tvSubtitleLand.setVisibility(View.VISIBLE);

        this.configureFullScreenLayout();
        // Built once per entry and captured by the resolution click listener; later changes to
        // videoInfo are not reflected until full screen is entered again.
        List clarityList = this.buildClarityList();
        TextView resolutionView = findViewById(R.id.tv_resolution);
        resolutionView.setVisibility(isLive() ? View.GONE : View.VISIBLE);
        // The dialog preselects the saved clarity, falling back to the "auto" string. A choice is
        // saved, shown as the label, and the player source is switched to the URL that
        // MediaPathUtils maps for that clarity.
        resolutionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (new ClarityDialog(VideoPlayH5Activity.this, (String)SharedPreferencesUtils.getParam("video_play_clarity", VideoPlayH5Activity.this.getString(R.string.video_clarity_auto)), clarityList, new ClarityDialog.OnClarityListener() {
                    @Override
                    public void onClarityChanged(String clarity) {
                        SharedPreferencesUtils.setParam("video_play_clarity", clarity);
                        resolutionView.setText(clarity);
                        playerManager.switchSource(MediaPathUtils.getClarityUrl(videoInfo, resolutionView.getContext(), clarity), resolutionView.getContext());
                    }
                })).show();
            }
        });
        // In landscape the subtitle switch opens the compact dialog, which updates this same icon.
        final AppCompatImageView subtitleSwitch = findViewById(R.id.iv_open_close);
        subtitleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubtitleSettings(subtitleSwitch);
            }
        });
        this.setupProgressListener();
    }

    public final void exitFullScreen() {
        // Only when VideoSupport says a restore applies is the player handed over; keepPlayer then
        // stops onPause and onDestroy from pausing or releasing it.
        if (VideoSupport.shouldRestore(fullScreenData)) {
            VideoSupport.restore(this);
            // 播放器交给恢复后的页面继续使用，不在本页暂停或释放
            this.keepPlayer = true;
        }

    }

    /**
     * Reverses enterFullScreen: clears both flags, shows the title bar and bottom controller,
     * hides the landscape controller and moves subtitles back to the portrait text view. The
     * buffering spinner inside playerView is turned off because llLoading already shows loading.
     */
    public final void restorePortraitLayout() {
        this.isLandscape = false;
        this.isFullScreen = false;
        this.binding.titleBar.setVisibility(View.VISIBLE);


        findViewById(R.id.landscape_controller).setVisibility(View.GONE);
        this.binding.controllerView.show();
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER);


        // This undoes configureFullScreenLayout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        this.binding.tvSubtitlePort.setVisibility(View.VISIBLE);

        this.binding.tvSubtitleLand.setVisibility(View.GONE);

    }

    public final void toggleLayout() {
        // Chooses the direction from the actual configuration orientation, not from isFullScreen.
        if (this.isPortrait()) {
            this.enterFullScreen();
        } else {
            this.restorePortraitLayout();
        }

    }

    public final void setSubtitleLanguage(boolean isZh, String language) {
        // Both values are forwarded unchanged; onMainEvent decides them from the saved subtitle
        // mode.
        playerManager.setSubtitleEnabled(isZh, language, this);
    }

    /**
     * The deprecated onPlayerStateChanged and the newer onPlaybackStateChanged both go to
     * applyPlaybackState, so the same state can be applied twice, which only repeats visibility
     * changes.
     */
    public final Player.Listener createPlayerListener(final PlayerView playerView, final LinearLayout layout, final TextView textView) {
        return new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                applyPlaybackState(playbackState, textView, layout, playerView);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                applyPlaybackStateAt(state, playerView, layout, textView);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Applies only while shouldResume is set, the stream is live and the change reason
                // is 2; the flag is cleared first so the restart happens once.
                if (shouldResume && isLive() && reason == 2) {
                    shouldResume = false;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                }

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                handlePlaybackError(playerView, layout, textView, error);
            }

            @Override
            public void onCues(List cues) {
                applySubtitles(cues);
            }

            // Live streams never show the play overlay. On-demand video shows it only when not
            // playing and Util.shouldShowPlayButton agrees, so buffering while playWhenReady is
            // true does not show it.
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (videoInfo != null && videoInfo.isLive()) {
                    binding.ivPlayOverlay.setVisibility(View.GONE);
                } else {
                    if (!isPlaying && Util.shouldShowPlayButton(player)) {
                        binding.ivPlayOverlay.setVisibility(View.VISIBLE);
                    } else {
                        binding.ivPlayOverlay.setVisibility(View.GONE);
                    }

                }
            }
        };
    }

    public final void applyPlaybackStateAt(int state, PlayerView playerView, LinearLayout layout, TextView textView) {
        applyPlaybackState(state, textView, layout, playerView);
    }

    public final void applyPlaybackState(int state, TextView textView, LinearLayout layout, PlayerView playerView) {
        // State 2 is Player.STATE_BUFFERING, which hides the error and shows the loading
        // animation. State 3 is STATE_READY, which reveals the player, drops the cover and stops
        // the animation. Idle and ended leave the views as they are.
        if (state == 2) {
            textView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            startCoverAnimation();
        } else if (state == 3) {
            playerView.setVisibility(View.VISIBLE);
            this.binding.ivCover.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            if (this.binding.ivLoading != null) {
                Drawable drawable = this.binding.ivLoading.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable)drawable).stop();
                }
            }
        }

    }

    /**
     * Only an AnimationDrawable background is started; any other background is ignored.
     */
    private void startCoverAnimation() {
        if (this.binding.ivLoading != null) {
            Drawable drawable = this.binding.ivLoading.getBackground();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }
        }

    }

    /**
     * Shows the error text and hides loading, then retries only while the player is not playing.
     */
    public final void handlePlaybackError(PlayerView playerView, LinearLayout layout, TextView textView, PlaybackException error) {
        textView.setVisibility(View.VISIBLE);
        // getCause() may be null for some errors, in which case the exception itself is shown;
        // otherwise the text shown is the cause, not the exception message.
        textView.setText(error.getCause() != null ? error.getCause().toString() : error.toString());
        // With retryCount starting at 3, three such errors cause three resumes and a fourth only
        // shows text. Code 1002 refills the count to 3 once it is exhausted and then retries at
        // once, leaving 2, so that code keeps retrying.
        layout.setVisibility(View.GONE);
        // 重试次数用尽时，错误码 1002 重新开始计数
        if (error.errorCode == 1002 && retryCount <= 0) {
            retryCount = 3;
        }

        if (retryCount > 0 && !player.isPlaying()) {
            --retryCount;
            resumePlayback();
        }

    }

    /**
     * Sets shouldResume so a live stream also restarts through onPlayWhenReadyChanged. prepare
     * reloads after an error, seekToDefaultPosition moves to the default position (the live edge
     * for live streams), and play resumes.
     */
    public final void resumePlayback() {
        shouldResume = true;
        player.prepare();
        player.seekToDefaultPosition();
        player.setPlayWhenReady(true);
    }

    public final void applySubtitles(final List<Cue> cuesList) {
        // The built-in SubtitleView is hidden so only the two custom text views show captions.
        subtitleView.setVisibility(View.GONE);
        String  topStr;
        SpannableStringBuilder ssb;
        // Only the first cue is used, padded with two spaces on each side so the background
        // extends past the text. An empty list clears both views and returns before any color is
        // looked up.
        if (cuesList.size() > 0) {
            topStr = "  " + ((Cue)cuesList.get(0)).text.toString() + "  ";
            ssb = new SpannableStringBuilder(topStr);
        } else {
            binding.tvSubtitleLand.setText("");
            binding.tvSubtitlePort.setText("");
            return;
        }

        // The saved transparency index, default 1, picks a color from the subtitles_transparency
        // array. An index past the end keeps fully transparent "#00000000".
        int[] intArray = this.getResources().getIntArray(R.array.subtitles_transparency);
        int param = (Integer) SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1);
        int color = Color.parseColor("#00000000");
        if (intArray.length > param) {
            color = intArray[param];
        }

        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers the whole padded string.
        // The same text goes to both views, so switching layouts needs no re-render.
        ssb.setSpan(new BackgroundColorSpan(color), 0, topStr.length(), 33);
        binding.tvSubtitleLand.setText(ssb);
        binding.tvSubtitlePort.setText(ssb);
    }

    public void savePlaybackPosition() {
        if (player != null) {
            long playTime = player.getCurrentPosition();
            // Positions of 0 or less are not saved, so an unstarted player does not overwrite an
            // earlier saved position.
            if (playTime > 0L) {
                SeekPositionParser.savePosition(uuid, playTime);
            }
        }
    }

    private void configureFullScreenLayout() {
        // Hides the status bar with FLAG_FULLSCREEN and locks orientation to landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // One LayoutParams object is kept and changed by the visibility listener, which keeps
        // subtitles centered at the bottom: 70 dp up while the controller is visible, so they
        // clear it, and 24 dp when it hides.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.binding.tvSubtitleLand.getLayoutParams());
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = Utils.dpToPxRounded(70.0F);
        this.binding.tvSubtitleLand.setLayoutParams(params);
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(final int visibility) {
                if (visibility == View.VISIBLE) {
                    params.bottomMargin = Utils.dpToPxRounded(70.0F);
                } else {
                    params.bottomMargin = Utils.dpToPxRounded(24.0F);
                }
                binding.tvSubtitleLand.setLayoutParams(params);
            }
        });
        // Speed index 3 is the default. A choice is saved and announced with event 20006, which
        // onMainEvent turns into setSpeed. "1.0X" shows the generic speed label instead of the
        // number.
        final TextView textView = findViewById(R.id.tv_multiples);
        textView.setVisibility(this.isLive() ? View.GONE : View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSpeedDialog dialog = new VideoSpeedDialog(VideoPlayH5Activity.this, (Integer) SharedPreferencesUtils.getParam("video_play_speed", 3), new VideoSpeedDialog.OnSpeedSelectListener() {
                    @Override
                    public void onSpeedSelected(int selectedIndex, String speedText) {
                        SharedPreferencesUtils.setParam("video_play_speed", selectedIndex);
                        EventBus.getDefault().post(new BusEvent(20006, ""));
                        textView.setText(speedText.equals("1.0X") ? getString(R.string.video_speed) : speedText);
                    }
                });
                dialog.show();
            }
        });
    }

    public final List<String> buildClarityList() {
        // Options are listed from high to extreme as 1080, 720, 480, 360, each only when its URL
        // is non-empty, and "auto" is always last. With no videoInfo the list is empty, without
        // "auto".
        ArrayList<String> clarityList = new ArrayList<>();
        if (this.videoInfo == null) {
            return clarityList;
        } else {
            if (!TextUtils.isEmpty(this.videoInfo.getHigh())) {
                clarityList.add(this.getString(R.string.video_clarity_1080));
            }

            if (!TextUtils.isEmpty(this.videoInfo.getMedium())) {
                clarityList.add(this.getString(R.string.video_clarity_720));
            }

            if (!TextUtils.isEmpty(this.videoInfo.getLow())) {
                clarityList.add(this.getString(R.string.video_clarity_480));
            }

            if (!TextUtils.isEmpty(this.videoInfo.getExtreme())) {
                clarityList.add(this.getString(R.string.video_clarity_360));
            }

            clarityList.add(this.getString(R.string.video_clarity_auto));
            return clarityList;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // exitFullScreen runs before finish so that keepPlayer is already set when onPause and
            // onDestroy check it.
            exitFullScreen();
            finish();
        } else if (id == R.id.iv_more) {
            showSubtitleOptions();
        }

    }

    public final void showSubtitleOptions() {
        // Subtitle mode defaults to 2 and transparency to 1. Event 20003 is posted only when the
        // mode changes, so a transparency-only change does not reapply subtitles; transparency is
        // read again on the next cue. Mode 2 shows the "closed" icon.
        int vi = (Integer) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
        int transparency = (Integer)SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1);
        SubtitleDialogType dialogType = getSubtitleDialogType();
        final byte reportEnabled = 1;
        VideoSubtitleBottomSheet bottomSheet = new VideoSubtitleBottomSheet(this, vi, dialogType, reportEnabled, isSpeedOptionHidden(), transparency, new VideoSubtitleBottomSheet.OnSubtitleActionListener() {
            @Override
            public void onSubtitleConfirmed(int subtitleMode, int transparencyIndex) {
                SharedPreferencesUtils.setParam("video_play_subtitlesm_transparency", transparencyIndex);
                if ((Integer)SharedPreferencesUtils.getParam("video_play_subtitles", 2) != subtitleMode) {
                    SharedPreferencesUtils.setParam("video_play_subtitles", subtitleMode);
                    EventBus.getDefault().post(new BusEvent(20003, ""));
                }

                ((ImageView)findViewById(R.id.iv_subtitle_port)).setImageResource(2 == subtitleMode ? R.drawable.ic_video_subtitles_white_close : R.drawable.ic_video_subtitles_white_open);
            }

            @Override
            public void onReportRequested() {
            }
        });
        bottomSheet.show();
    }

    public final void showSubtitleSettings(final AppCompatImageView button) {
        // Same settings flow as showSubtitleOptions, but in a dialog, and the icon updated is the
        // button passed in instead of iv_subtitle_port.
        int subtitleMode = (Integer)SharedPreferencesUtils.getParam("video_play_subtitles", 2);
        int transparency = (Integer)SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1);
        SubtitleDialogType dialogType = getSubtitleDialogType();
        (new VideoSubtitleDialog(this, subtitleMode, dialogType, transparency, new VideoSubtitleDialog.OnSubtitleOptionListener() {
            @Override
            public void onSubtitleOptionChanged(int selectedMode, int selectedTransparency) {
                SharedPreferencesUtils.setParam("video_play_subtitlesm_transparency", selectedTransparency);
                if ((Integer)SharedPreferencesUtils.getParam("video_play_subtitles", 2) != selectedMode) {
                    SharedPreferencesUtils.setParam("video_play_subtitles", selectedMode);
                    EventBus.getDefault().post(new BusEvent(20003, ""));
                }

                button.setImageResource(selectedMode == 2 ? R.drawable.ic_video_subtitles_white_close : R.drawable.ic_video_subtitles_white_open);
            }
        })).show();
    }

    public final SubtitleDialogType getSubtitleDialogType() {
        // With no video info every subtitle option is offered; otherwise SubtitleTypeUtils chooses
        // from the zh and en fields, which initData clears when captions are unavailable.
        SubtitleDialogType dialogType = SubtitleDialogType.ALL;
        if (this.videoInfo != null) {
            dialogType = SubtitleTypeUtils.getDialogType(this.videoInfo.getZh(), this.videoInfo.getEn());
        }

        return dialogType;
    }

    @Override
    public void onStop() {
        // Saving on stop covers leaving the page without destroying it; onDestroy saves again
        // before release.
        this.savePlaybackPosition();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts playback, even if the user paused before leaving.
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
            this.player.play();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A handed-over player keeps playing in its new host.
        if (this.player != null && !this.keepPlayer) {
            this.player.setPlayWhenReady(false);
            this.player.pause();
        }

    }

    @Override
    public void onDestroy() {
        // The position must be read before release, because the player is set to null right after.
        // A handed-over player is neither released nor cleared.
        savePlaybackPosition();
        if (this.player != null && !this.keepPlayer) {
            this.player.release();
            this.player = null;
        }

        EventBus.getDefault().unregister(this);

        // Disposing a pending request keeps its callback from running on a destroyed page.
        if (this.requestDisposable != null && !this.requestDisposable.isDisposed()) {
            this.requestDisposable.dispose();
        }

        playerManager.removeListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // exitFullScreen runs after super, so any restore happens while the page is already
        // finishing.
        super.onBackPressed();
        exitFullScreen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back returns to the portrait layout and consumes the event instead of
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isFullScreen) {
            this.restorePortraitLayout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMainEvent(BusEvent event) {
        // For 20003 the saved mode, default -1, becomes the arguments: mode 2 gives (true, "en"),
        // mode 0 gives (false, "zh"), and mode 1 gives (false, "en"). For 20006 the saved speed
        // index, default 3, is passed to setSpeed as is.
        int code = event.getCode();
        if (code == 20003) {
            int param = (Integer)SharedPreferencesUtils.getParam("video_play_subtitles", -1);
            this.setSubtitleLanguage(param == 2, param == 0 ? "zh" : "en");
        } else if (code == 20006) {
            int param = (Integer)SharedPreferencesUtils.getParam("video_play_speed", 3);
            this.playerManager.setSpeed(param);
        }

    }
}

/*
 * Plays a vertically paged feed of short videos with one ExoPlayer and adds pull-to-refresh and
 * load-more paging. Selecting a page saves the previous video's progress, sets currentPosition and
 * asks the view model for follow status and play info. The play-info observer then stores playInfo
 * and rebinds that page, which attaches the player and controls and prepares an HLS source merged
 * with two subtitle tracks. Like, favorite and follow actions each reset a view-model LiveData,
 * observe it, fire the request, and on code "0" patch listItems and the visible page. EventBus
 * events change subtitles, speed, follow state and login state.
 */
package com.huawei.chaspark.ui.main.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.text.TextRenderer;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.media3.ui.TimeBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.model.Favorites;
import com.huawei.chaspark.ui.main.video.model.Follow;
import com.huawei.chaspark.ui.main.video.model.VideoList;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;
import com.huawei.chaspark.ui.main.video.model.VideoStats;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.video.FloatingWindowManager;
import com.huawei.chaspark.video.PlayerHolder;
import com.huawei.chaspark.webview.H5CommonFragment;
import com.huawei.chaspark.widget.FavoritePromptPopupWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.AnalyticsTracker;
import unnamed.ApiSession;
import unnamed.CommentDialogLauncher;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.media3.datasource.DataSource;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ThreadUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ConfirmDialog2;
import unnamed.GuideOverlay;
import androidx.media3.datasource.DefaultHttpDataSource;
import unnamed.ImageViewUtils;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.LoginMaskHelper;
import unnamed.LoginMaskHelper.Mode;
import unnamed.MediaPathUtils;
import unnamed.NetworkUtils;
import androidx.lifecycle.Observer;
import unnamed.PlayRequest;
import androidx.media3.common.util.Util;
import unnamed.RecommendLinkManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ResourceManager;
import unnamed.ResultLiveData;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.SeekPositionParser;
import unnamed.SelectFavoritesDialog;
import unnamed.VideoItemActionListener;
import unnamed.VideoListAdapter;
import androidx.media3.common.text.Cue;
import unnamed.SubtitleLoader;
import unnamed.SubtitleTypeUtils;
import unnamed.SubtitleUrlUtils;
import unnamed.TextSizeUtils;
import unnamed.ToastUtils;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import unnamed.VideoListViewModel;
import unnamed.VideoPlayRequest;
import unnamed.ForwardingPlayer;
import unnamed.VideoService;
import kotlin.Unit;

public class ShortVideoPagerFragment2 extends BaseFragment {
    /**
     * Rebuilt in bindPlayer for each bound page, over that page's iv_mask image. showLoginMask
     * shows it together with the login mask, and hideMask hides it.
     */
    public VideoFrameBlurOverlay blurOverlay;
    public ViewPager2 viewPager;
    public SmartRefreshLayout refreshLayout;
    /**
     * The single player for the page in view. It is either taken from PlayerHolder when the page
     * is the restored one, or built fresh in createPlayerHolder. onDestroy releases it only when
     * PlayerHolder.isDifferentPlayer returns true for it.
     */
    public ExoPlayer player;
    /**
     * Wraps player together with the video's total time in milliseconds. For link-only videos the
     * player and control views get this wrapper instead of player, and its end callback shows the
     * login mask for the page it was built for.
     */
    public ForwardingPlayer wrapper;

    // 显示字幕开关的新手引导
    public final Runnable pageRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main handler 100 ms after refreshSubtitleIcons schedules it.
            // guideShowing stops a second overlay within this fragment, and canShowGuide requires
            // a logged-in user and a current item that has subtitle URLs.
            if (guideShowing) {
                return;
            }
            if (!canShowGuide()) {
                return;
            }

            AppCompatImageView iv_more = activity.findViewById(R.id.iv_more);
            if (iv_more == null) {
                return;
            }

            // The preference is read before it is written, so the guide appears only while the
            // stored flag is unset. The first run finds false, writes true and shows the overlay;
            // every later run finds true and returns.
            guideShowing = (boolean) SharedPreferencesUtils.getParam("guide_page_video", false);
            if (guideShowing) {
                return;
            }
            SharedPreferencesUtils.setParam("guide_page_video", true);

            // The overlay is anchored to the activity's more icon, shifted 12 dp left and 8 dp
            // down, and given a duration of 3000 ms.
            GuideOverlay guideOverlay = new GuideOverlay(activity);
            guideOverlay.builder()
                    .setText(R.string.common_guide_tip_video)
                    .setButtonText(R.string.common_btn_ok)
                    .setAnchor(iv_more)
                    .setOffsetX(-DensityUtils.dp2px(activity, 12.0F))
                    .setOffsetY(DensityUtils.dp2px(activity, 8.0F))
                    .setMode(1)
                    .setAlign(4)
                    .setDuration(3000L);
            guideOverlay.show();

            guideShowing = true;
        }
    };

    /**
     * Taken from getActivity in onCreate. Many methods cast it to VideoPlayActivity for
     * fullscreen, swipe and control changes, so those paths need that host.
     */
    public Activity activity;
    /**
     * Set to true in every onResume. bindPlayer starts a freshly prepared player only when this is
     * set.
     */
    public boolean playWhenReady;
    /**
     * Listener built by the latest bindItemView. openFloatingPlayer passes it to the floating
     * window along with the player.
     */
    public Player.Listener playerListener;
    /**
     * Play info for currentPosition. It comes from the intent on restore and from observePlayInfo
     * afterwards, and it supplies the clarity URLs, subtitle URLs, total time and the link-only
     * flag.
     */
    public VideoPlayInfo playInfo;
    /**
     * Lets onResumeRecord skip the first resume, because bindItemView records the view itself when
     * it runs while resumed. When bindItemView runs before resume it clears this flag, so that
     * resume records instead.
     */
    public boolean firstResume = true;
    public boolean pendingRefresh = false;
    /**
     * Set in bindPlayer to the opposite of the taken-over player's playWhenReady. onResume skips
     * auto-starting once while it is true and then clears it.
     */
    public boolean wasPlaying;
    /**
     * True from applyFullscreenLayout until exitFullscreen. While set it blocks auto-advance,
     * narrows how taps in togglePlayback behave, and makes showLoginMask show iv_back.
     */
    public boolean fullscreenActive = false;
    public AppCompatTextView messageView;
    /**
     * Text view of the bound page that shows the cues drawn by updateSubtitleText. The player's
     * own SubtitleView is kept hidden, so this view is the only visible subtitle.
     */
    public AppCompatTextView subtitleTextView;
    public ApiSession userSession;
    public SubtitleView subtitleView;
    /**
     * Highest page number applied by applyVideoList. Load-more asks for currentPage + 1; for
     * example, after page 2 the next request is "3".
     */
    public int currentPage = 1;
    public boolean guideShowing;
    public View centerPlayIcon;
    public View playPauseButton;
    public final LoginMaskHelper maskHelper = new LoginMaskHelper();

    /**
     * Index of the page whose player is taken over from PlayerHolder; -1 means none. bindPlayer
     * resets it to -1 after every bind, so the takeover happens only on the first bind of that
     * page.
     */
    public int restoredIndex = -1;
    /**
     * Set from the intent extra when restoring. It makes the next bindItemView enter fullscreen
     * once and is then cleared.
     */
    public boolean restoreOrientation;
    /**
     * True while the comment panel or dialog is open. onPlaybackEnded then rewinds the video
     * instead of moving to the next page.
     */
    public boolean commentVisible;
    /**
     * Whether the comment fragment has already been added to comment_layout for this page.
     * onPageSelected clears it so that the next video gets a new fragment.
     */
    public boolean commentLayoutAdded;
    /**
     * Backs the pages by position. Page 1 replaces it, later pages extend it, and every action
     * result mutates its items in place, so positions must stay aligned with the adapter.
     */
    public List<VideoListItem> listItems  = new ArrayList<>();

    /**
     * Passes true so togglePlayback flips the play state even in fullscreen with the mask visible.
     */
    private void onPlayPauseClick(View view) {
        togglePlayback(true);
    }

    public VideoListViewModel viewModel;
    public int columnType;

    public VideoListAdapter adapter;
    /**
     * Index of the page whose data drives playback, stats, saved progress and the current item
     * view. onPageSelected updates it, and setCurrentIndex can set it before the view is created.
     */
    public int currentPosition; //当前播放的视频

    /**
     * Main-looper handler for the guide and for the delayed follow update. onDestroy drops all of
     * its callbacks, and scheduleTouchSimulation drops them before each guide post.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onCreate reads columnType back from the arguments. It selects which list request is used and
     * is compared with the activity's current page index and with the intent's restore type.
     */
    public static ShortVideoPagerFragment2 newInstance(int columnType) {
        Bundle bundle = new Bundle();
        ShortVideoPagerFragment2 fragment = new ShortVideoPagerFragment2();
        bundle.putInt("columnType", columnType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first setParameters builds fresh parameters from defaults, so any earlier preferred
     * language is dropped. The second call then layers the language on top only when text is
     * enabled; for example, subtitle selection 0 arrives as disabled false with language "zh".
     */
    private void setSubtitleTrack(boolean disabled, String language) {
        if (player.getTrackSelector() == null) {
            Logger.warnFormat("ShortVideoPagerFragment2", "mCurExoPlayer.getTrackSelector() == null");
            return;
        }
        player.getTrackSelector().setParameters(new DefaultTrackSelector.Parameters.Builder(activity).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, disabled).build());
        if (!disabled) {
            player.getTrackSelector().setParameters(player.getTrackSelector().getParameters().buildUpon().setPreferredTextLanguage(language).build());
        }
    }

    /**
     * Handles refresh, attention, load-more and fallback results. finishRefresh runs first so the
     * refresh header or footer closes even when the data is null.
     */
    private void applyVideoList(VideoList data) {
        finishRefresh();
        if (data != null && data.getRecords() != null) {
            int page = 1;
            // A missing current field counts as page 1.
            if (!TextUtils.isEmpty(data.getCurrent())) {
                page = Integer.parseInt(data.getCurrent());
            }
            if (page == 1) {

                // A first page whose first contentId matches the one already shown is treated as
                // unchanged and dropped, so the position and the player are left as they are.
                if (data.getRecords().size() > 0 && adapter.getItems().size() > 0) {
                    if (data.getRecords().get(0).getContentId().equals(((VideoListItem) adapter.getItems().get(0)).getContentId()))  {
                        return;
                    }
                }

                // A new first page replaces both listItems and the adapter items, jumps to page 0
                // without animation, and requests that page's follow status and play info.
                currentPage = page;
                listItems  = data.getRecords();
                adapter.replaceItems(data.getRecords());
                viewPager.setCurrentItem(0, false);
                preloadVideo(0, 0);
            } else if (page > currentPage) {
                List<VideoListItem> items = data.getRecords();
                if (items != null && items.size() > 0) {
                    currentPage = page;
                    listItems.addAll(data.getRecords());
                    adapter.addItems(data.getRecords());
                }
            }
        }
    }

    private void updateSubtitleText(List list) {
        // The player's SubtitleView stays hidden on every cue change; the cue is drawn into
        // subtitleTextView below.
        subtitleView.setVisibility(View.GONE);

        // Only the first cue is shown, padded with two spaces on each side so the background span
        // extends past the text. The stored transparency index picks a color from
        // subtitles_transparency. An index beyond that array keeps the fully transparent default,
        // and an empty cue list clears the text.
        if (list.size() > 0) {
            String text = "  " + ((Cue)list.get(0)).text.toString() + "  ";
            SpannableStringBuilder sbBuilder = new SpannableStringBuilder(text);
            int[] transparency = getResources().getIntArray(R.array.subtitles_transparency);
            int selectTransparency = (int) SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1);
            int color = Color.parseColor("#00000000");
            if (selectTransparency < transparency.length) {
                color = transparency[selectTransparency];
            }
            sbBuilder.setSpan(new BackgroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleTextView.setText(sbBuilder);
        } else {
            subtitleTextView.setText("");
        }
    }

    /**
     * States 2 and 3 are Player.STATE_BUFFERING and STATE_READY; other states leave the views as
     * they are. Ready lets the video wrap its height, reveals it over the cover and stops the
     * loading animation. Buffering hides the error text, shows the spinner and also sends an
     * analytics event.
     */
    public static void applyStateVisibility(int state, TextView textView, LinearLayout loading, PlayerView videoView, ImageView cover, View progressBar) {
        if (state != 2) {
            if (state == 3) {
                videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                videoView.setVisibility(View.VISIBLE);
                cover.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                if (progressBar != null) {
                    Drawable background = progressBar.getBackground();
                    if (background instanceof AnimationDrawable) {
                        ((AnimationDrawable) background).stop();
                    }
                }
            }
        } else {
            textView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                Drawable background = progressBar.getBackground();
                if (background instanceof AnimationDrawable) {
                    ((AnimationDrawable) background).start();
                }
            }
            AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击滚动条", "", "", "", "", "");
        }
    }

    /**
     * A refreshing header closes after a 500 ms delay and a loading footer closes at once; any
     * other state needs nothing.
     */
    private void finishRefresh() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Each call replaces the previous observer on the same LiveData, so every later emission
     * reaches only the latest one.
     */
    private void requestList(String current) {
        // columnType 1 uses the attention list and applies every result. Other columns use the
        // first-page request, and when it returns no records they fall back to requestFallbackList
        // with the same page string.
        if (columnType == 1) {
            viewModel.fetchAttentionStatus(current);
            viewModel.getAttentionResult().removeObservers(getViewLifecycleOwner());
            viewModel.getAttentionResult().observe(getViewLifecycleOwner(), new Observer<VideoList>() {
                @Override
                public void onChanged(VideoList videoList) {
                    applyVideoList(videoList);
                }
            });
        } else {
            viewModel.loadFirstPage(current);
            viewModel.getRefreshResult().removeObservers(getViewLifecycleOwner());
            viewModel.getRefreshResult().observe(getViewLifecycleOwner(), new Observer<VideoList>() {
                @Override
                public void onChanged(VideoList videoList) {
                    // The fallback is chosen only on an empty record list, so one empty first page
                    // leads to exactly one fallback request for that page string.
                    if (videoList.getRecords().size() > 0) {
                        applyVideoList(videoList);
                    } else {
                        requestFallbackList(current);
                    }
                }
            });
        }
    }

    /**
     * Adapter callbacks are routed to fragment methods by page position. The anonymous class calls
     * the outer onPraiseClick and onCommentClick through ShortVideoPagerFragment2.this because its
     * own methods share those names and signatures.
     */
    private VideoItemActionListener createItemListener() {
        return new VideoItemActionListener() {
            @Override
            public void onPraiseClick(int position) {
                ShortVideoPagerFragment2.this.onPraiseClick(position);
            }

            @Override
            public void onCollectClick(int position) {
                // An empty list means no page is bound, so the click is dropped before
                // listItems.get would be reached.
                if (listItems == null || listItems.isEmpty()) {
                    return;
                }
                Logger.debug("ShortVideoPagerFragment2", "onCollect | 点击了收藏按钮, position = " + position + ", title = " + listItems.get(position).getTitle());
                toggleFavorite(position);
            }

            @Override
            public void onCommentClick(int position) {
                ShortVideoPagerFragment2.this.onCommentClick(position);
            }

            @Override
            public void onPlayerClick(int position) {
                togglePlayback(false);
            }

            @Override
            public void onLoginClick(int position) {
                // A logged-out user opens login tagged source_short_video, which handleBusEvent
                // checks when the login event arrives. A logged-in but unauthorized user gets the
                // auth dialog, and otherwise the login mask is removed.
                if (LoginManager.getInstance().getUserIsLogin() == false) {
                    gotoLogin("source_short_video");
                    return;
                }

                if (LoginManager.getInstance().isAuthorized() == false) {
                    Utils.showDefaultAuthDialog(getContext());
                    return;
                }

                hideMaskLogin();
            }

            @Override
            public void onShareClick(int position) {
                share(position);
                AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击分享", "", "", "", "", "");
            }

            @Override
            public void onDetailClick(int position) {
                if (listItems == null || listItems.isEmpty()) {
                    return;
                }
                // The detail link is built from the item's column type and content id with an
                // empty sub part.
                String nid = RecommendLinkManager.getInstance().buildLinkWithSub(listItems.get(position).getColumnType(), listItems.get(position).getContentId(), "");
                // Registers a callback that finishes this activity with ResourceManager before
                // leaving for the detail page. onDestroyView clears ResourceManager.
                ResourceManager.register(() -> {
                    requireActivity().finish();
                    return null;
                });
                gotoDetailByUrl(true, nid, listItems.get(position).getTitle());
            }

            @Override
            public void onAuthorClick(int position) {
                openAuthorHome(position);
            }

            @Override
            public void onFullscreenClick(int position) {
                toggleFullscreen(position);
            }

            @Override
            public void onBackClick(int position) {
                // Pages are found by a tag equal to their position throughout this class. A null
                // result here makes exitFullscreen finish the activity.
                View itemView = viewPager.findViewWithTag(position);
                exitFullscreen(itemView);
            }

            @Override
            public void onFloatPortClick(int currentIndex) {
                openFloatingPlayer(currentIndex, false);
            }

            @Override
            public void onAttentionClick(int position) {
                handleAttentionClick(position);
            }
        };
    }

    /**
     * Drops every pending callback on handler, including a pending follow update from
     * onFollowResult, then posts the guide 100 ms later. Nothing is posted while the fragment is
     * not resumed.
     */
    private void scheduleTouchSimulation() {
        if (isResumed()) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(pageRunnable, 100L);
        }
    }

    /**
     * Null, empty or non-numeric input all give 0. For example, "12" gives 12, while "1.2k" and ""
     * give 0.
     */
    public static int parseIntSafe(String value) {
        if (value != null && !TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    private void onBackClick(View view) {
        onDialogDismiss();
    }

    public final void onBackIconClick(View view) {
        onDialogDismiss();
    }

    /**
     * Observers are removed and the value is set to null before observing, so an earlier result is
     * not replayed to the new observer. The null check in onChanged skips that cleared value, and
     * the request is fired only after the observer is in place.
     */
    public final void cancelLike(int position, VideoListItem item) {
        Logger.debug("ShortVideoPagerFragment2", "praise(), 点击了取消点赞按钮, position =  " + position + ", title = " + item.getTitle());
        ResultLiveData result = viewModel.getVideoUnlike();
        result.removeObservers(getViewLifecycleOwner());
        result.setValue(null);
        result.observe(getViewLifecycleOwner(), new Observer<BaseResultEntity>() {
            @Override
            public void onChanged(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "praise(), getVideoUnlike() -> onChanged(), position = " + position + ", entity == " + entity);
                if (entity == null) {
                    return;
                }
                // The result is applied only while the page is still laid out; otherwise the list
                // item is not updated either.
                View itemView = viewPager.findViewWithTag(position);
                if (itemView == null) {
                    Logger.info("ShortVideoPagerFragment2", "praise(), getVideoUnlike() -> onChanged(), position = " + position + ", itemView == null");
                    return;
                }
                String resultString = JsonParser.toJson(entity);
                try {
                    String code = new JSONObject(resultString).optString("code");
                    if (code.equals("0")) {
                        ((ImageView) itemView.findViewById(R.id.image_praise)).setBackgroundResource(R.mipmap.ic_like_filled);
                        VideoListItem listItem = listItems.get(position);
                        listItem.isPraise = "0";
                        int count = parseIntSafe(listItem.getLikes());
                        // The count is clamped to at least 1 before subtracting, so a missing or
                        // zero count becomes "0" rather than "-1". For example, "7" gives "6" and
                        // "0" gives "0", and a count of "0" then shows the plain like label.
                        listItem.setLikes("" + ((count < 1 ? 1 : count) - 1));
                        ((TextView) itemView.findViewById(R.id.text_praise)).setText("0".equals(listItem.getLikes()) ? getString(R.string.common_like, "") : listItem.getLikes());
                    } else {
                        Logger.info("ShortVideoPagerFragment2", "praise(), getVideoUnlike() -> onChanged(), position = " + position + ", code = " + code);
                    }
                } catch (JSONException e) {
                    Logger.info("ShortVideoPagerFragment2", "praise(), getVideoUnlike() -> onChanged(), position = " + position + ", 解析JSON出错: " + e);
                }
            }
        });
        viewModel.videoUnlike(item.getColumnType(), item.getContentId());
    }

    /**
     * Does nothing without overlay permission. Otherwise fullscreen is left first and the floating
     * player opens with fromOnResume true.
     */
    public final void onFloatClick(View itemView, int position, View view) {
        if (!FloatingWindowManager.checkOverlayPermission(view.getContext())) {
            return;
        }
        exitFullscreen(itemView);
        openFloatingPlayer(position, true);
    }

    /**
     * Follows the same reset, observe and request order as cancelLike against the like LiveData.
     * On code "0" the count goes up by one; for example, "9" becomes "10" and a non-numeric count
     * becomes "1".
     */
    public final void likeItem(int position, VideoListItem item) {
        Logger.debug("ShortVideoPagerFragment2", "praise(), 点击了赞同按钮, position =  " + position + ", title = " + item.getTitle());
        ResultLiveData result = viewModel.getVideoLike();
        result.removeObservers(getViewLifecycleOwner());
        result.setValue(null);
        result.observe(getViewLifecycleOwner(), new Observer<BaseResultEntity>() {
            @Override
            public void onChanged(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "praise(), getVideoLike() -> onChanged(), position = " + position + ", entity == " + entity);
                if (entity == null) {
                    return;
                }
                View itemView = viewPager.findViewWithTag(position);
                if (itemView == null) {
                    Logger.info("ShortVideoPagerFragment2", "praise(), getVideoLike() -> onChanged(), position = " + position + ", itemView == null");
                    return;
                }
                String resultString = JsonParser.toJson(entity);
                try {
                    String code = new JSONObject(resultString).optString("code");
                    if (code.equals("0")) {
                        ((ImageView) itemView.findViewById(R.id.image_praise)).setBackgroundResource(R.drawable.ic_like_succes);
                        listItems.get(position).isPraise = "1";
                        int count = parseIntSafe(listItems.get(position).getLikes()) + 1;
                        listItems.get(position).setLikes("" + count);
                        ((TextView) itemView.findViewById(R.id.text_praise)).setText(listItems.get(position).getLikes());
                    } else {
                        Logger.info("ShortVideoPagerFragment2", "praise(), getVideoUnlike() -> onChanged(), position = " + position + ", code = " + code);
                    }
                } catch (JSONException e) {
                    Logger.info("ShortVideoPagerFragment2", "praise(), getVideoUnlike() -> onChanged(), position = " + position + ", 解析JSON出错: " + e);
                }
            }
        });
        viewModel.videoLike(item.getColumnType(), item.getContentId());
    }

    /**
     * End callback of the wrapper. show true asks showLoginMask for the mask without animation,
     * and for link-only videos it also brings back the center play icon. Returns null as the
     * Kotlin Unit result.
     */
    public final Unit onPlayerStateResult(View itemView, Boolean show) {
        showLoginMask(itemView, show, false);
        if (show && isViewLink()) {
            centerPlayIcon.setVisibility(View.VISIBLE);
        }
        return null;
    }

    /**
     * On code "0" the item is marked as followed 2000 ms later on handler. If
     * scheduleTouchSimulation or onDestroy clears handler within that window, the update is
     * dropped.
     */
    public final void onFollowResult(BaseResultEntity entity, int position) {
        String resultString = JsonParser.toJson(entity);
        try {
            String code = new JSONObject(resultString).optString("code");
            if ("0".equals(code)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listItems.get(position).isAttention = "1";
                        Logger.info("ShortVideoPagerFragment2", "已关注");
                    }
                }, 2000L);
            } else {
                Logger.info("ShortVideoPagerFragment2", "onAttention(), getRequestFollow() -> onChanged(), position = " + position + ", code = " + code);
            }
        } catch (JSONException e) {
            Logger.info("ShortVideoPagerFragment2", "onAttention(), getRequestFollow() -> onChanged(), position = " + position + ", 解析JSON出错: " + e);
        }
    }

    public final void onAttentionDialogConfirm(int position, TextView tv_attention, View view) {
        toggleAttention(position, tv_attention);
    }

    /**
     * Link-only videos use playInfo's total seconds times 1000 as the end time, and other videos
     * use the player's duration. For example, a total of 125 seconds becomes 125000 ms for
     * formatTime. Flag 63 is Html.FROM_HTML_MODE_COMPACT.
     */
    public final void updateTimeText(long positionMs, AppCompatTextView timeView) {
        timeView.setVisibility(View.VISIBLE);
        long duration = player.getDuration();
        long total = isViewLink() ? playInfo.getVideoTotalTime() * 1000L : duration;
        timeView.setText(Html.fromHtml("<font color=\"#ffffff\">" + formatTime(positionMs) + "</font><font color=\"#999999\">/" + formatTime(total) + "</font>", 63));
    }

    /**
     * Requests fresh stats for the current item, which the initData observer applies, and
     * refreshes the subtitle icons. A position outside the list does nothing.
     */
    public final void recordPlay() {
        if (listItems != null && !listItems.isEmpty()) {
            if (currentPosition >= 0 && currentPosition < listItems.size()) {
                viewModel.requestVideoStats(listItems.get(currentPosition).getColumnType(), listItems.get(currentPosition).getContentId());
                refreshSubtitleIcons();
            }
        }
    }

    public final void rebindItem(int position) {
        bindItemView(position);
    }

    /**
     * The button shows pause while playing and play otherwise; both player listeners and
     * createPlayerHolder call this.
     */
    public final void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playPauseButton.setBackgroundResource(R.drawable.exo_styled_controls_pause);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.exo_styled_controls_play);
        }
    }

    public final void onFavoriteFolderSelected(String columnType, String contentId, String folderId, View view) {
        openSelectFavorites(columnType, contentId, folderId);
    }

    /**
     * Portrait keeps the login button aligned to the bottom, and landscape centers it. A null page
     * view is ignored.
     */
    public final void setMaskAlign(View itemView, boolean portrait) {
        if (itemView == null) {
            return;
        }
        Mode mode = Mode.ALIGN_BOTTOM;
        Mode targetMode = !portrait ? Mode.CENTER : mode;
        View loginButton = itemView.findViewById(R.id.tv_login_btn);
        maskHelper.align(loginButton, targetMode);
    }

    /**
     * Hides the status bar and forces landscape. The rotation itself is handled by the activity.
     */
    public final void enterFullscreenWindow() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * delayed true waits 200 ms before hiding the status bar and rotating; bindItemView uses it
     * when restoring fullscreen. Everything after that runs at once: the activity controls hide,
     * paging is locked, and the message, cover and time views are hidden.
     */
    public final void setupLandscapeControls(View itemView, boolean delayed) {
        if (delayed) {
            itemView.postDelayed(() -> enterFullscreenWindow(), 200L);
        } else {
            enterFullscreenWindow();
        }
        ((VideoPlayActivity)activity).setControlsVisibility(View.GONE);
        ((VideoPlayActivity)activity).setPagerSwipeEnabled(false);
        ((VideoPlayActivity)activity).setFullScreen(true);
        itemView.findViewById(R.id.msg_layout).setVisibility(View.GONE);
        ((ImageView) itemView.findViewById(R.id.cover)).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_video_time).setVisibility(View.GONE);
        viewPager.setUserInputEnabled(false);
        TextView tv_multiples = itemView.findViewById(R.id.tv_multiples);
        tv_multiples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored speed index defaults to 3, which the 20006 handler maps to 1x.
                // Picking a speed stores it and posts 20006, so MainEvent applies the new speed to
                // the player.
                new VideoSpeedDialog(getContext(), (Integer) SharedPreferencesUtils.getParam("video_play_speed", 3), new VideoSpeedDialog.OnSpeedSelectListener() {
                    @Override
                    public void onSpeedSelected(int selectedSpeed, String label) {
                        SharedPreferencesUtils.setParam("video_play_speed", selectedSpeed);
                        EventBus.getDefault().post(new BusEvent(20006, ""));
                        // The 1.0X label is shown as the plain speed title instead.
                        tv_multiples.setText(label.equals("1.0X") ? getString(R.string.video_speed) : label);
                    }
                }).show();
            }
        });
    }

    /**
     * Ignored unless this fragment's columnType is the activity's current page. Event 10001
     * reloads play info when the user is authorized. Otherwise, for a login started here it shows
     * the mask on the current page and opens the auth dialog. Event 10011 also reloads play info.
     */
    public final void handleBusEvent(BusEvent busEvent) {
        if (!isCurrentActivity()) {
            return;
        }
        if (busEvent.getCode() == 10001) {
            if (LoginManager.getInstance().isAuthorized()) {
                resumeForegroundItem();
                return;
            }
            if (TextUtils.equals("source_short_video", busEvent.getExt())) {
                View itemView = findCurrentItemView();
                if (itemView != null) {
                    showLoginMask(itemView, true, false);
                }
                Utils.showDefaultAuthDialog(getContext());
            }
            return;
        }
        if (busEvent.getCode() == 10011) {
            resumeForegroundItem();
        }
    }

    /**
     * False when there is no current page view; otherwise true only while the page's mask_login
     * view is visible.
     */
    public final boolean isMaskVisible() {
        View mask = findLoginMask();
        if (mask == null) {
            return false;
        }
        return mask.getVisibility() == View.VISIBLE;
    }

    /**
     * First step of favoriting: waits for the user's folder list, then chains the favorite request
     * from inside this observer.
     */
    public final void observeFavorites(int position, ResultLiveData result) {
        result.observe(getViewLifecycleOwner(), new Observer<Favorites>() {
            @Override
            public void onChanged(Favorites favorites) {
                Logger.debug("ShortVideoPagerFragment2", "clickFavorite | getFavoriteDirectories() -> onChanged(), position = " + position + ", favorites = " + favorites);
                if (favorites == null) {
                    return;
                }
                VideoListItem item = listItems.get(position);
                List<Favorites.FoldersBean> folders = favorites.getFolders();
                // The last folder in the list is taken as the default target; with no folders
                // nothing is favorited.
                if (folders == null || folders.isEmpty()) {
                    return;
                }
                Favorites.FoldersBean bean = folders.get(folders.size() - 1);
                String contentId = item.getContentId();
                String folderId = bean.getId();
                String folderName = bean.getName();
                // The second LiveData gets the same remove, null and observe reset before its
                // request, so each click sees only its own result.
                ResultLiveData favoriteResult = viewModel.getFavoriteVideo();
                favoriteResult.removeObservers(getViewLifecycleOwner());
                favoriteResult.setValue(null);
                observeFavoriteResult(favoriteResult, item, contentId, folderId, folderName, position);
                viewModel.favoriteVideo(item.getColumnType(), contentId, folderId);
            }
        });
    }

    /**
     * Dispatches on the current follow flag: "0" follows and any other value unfollows. The
     * analytics label is chosen from the same flag before the request.
     */
    public final void toggleAttention(int position, TextView tv_attention) {
        if (tv_attention == null) {
            Logger.info("ShortVideoPagerFragment2", "attention(), position = " + position + ", tv == null");
            return;
        }
        AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击关注", "", "", listItems.get(position).isAttention.equals("0") ? "关注" : "取消关注", "", "");
        VideoListItem item = listItems.get(position);
        if ("0".equals(item.isAttention)) {
            followAuthor(position, tv_attention, item);
        } else {
            cancelFollow(position, tv_attention, item);
        }
    }

    /**
     * On code "0" shows the folder prompt, marks the item as favorited and adds one to its count,
     * for example "4" to "5". The count is read through listItems at position, which is the same
     * item while the list is unchanged.
     */
    public final void observeFavoriteResult(ResultLiveData result, VideoListItem item, String contentId, String folderId, String folderName, int position) {
        result.observe(getViewLifecycleOwner(), new Observer<BaseResultEntity>() {
            @Override
            public void onChanged(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "clickFavorite | getFavoriteVideo() -> onChanged(), position = " + position + ", entity = " + entity);
                if (entity == null) {
                    return;
                }
                View itemView = viewPager.findViewWithTag(position);
                if (itemView == null) {
                    Logger.debug("ShortVideoPagerFragment2", "clickFavorite | getFavoriteVideo() -> onChanged(), position = " + position + ", itemView == null");
                    return;
                }
                String resultString = JsonParser.toJson(entity);
                try {
                    String code = new JSONObject(resultString).optString("code");
                    if ("0".equals(code)) {
                        showFavoritePrompt(item.getColumnType(), contentId, folderId, folderName);
                        ((ImageView) itemView.findViewById(R.id.iv_collect)).setBackgroundResource(R.drawable.ic_collect_success);
                        item.isFavorite = "1";
                        int count = parseIntSafe(listItems.get(position).getFavorites()) + 1;
                        item.setFavorites("" + count);
                        ((TextView) itemView.findViewById(R.id.tv_collect)).setText("0".equals(item.getFavorites()) ? activity.getString(R.string.setting_favorites) : item.getFavorites());
                    } else {
                        Logger.info("ShortVideoPagerFragment2", "clickFavorite | getFavoriteVideo() -> onChanged(), position = " + position + ", code = " + code);
                    }
                } catch (JSONException e) {
                    Logger.info("ShortVideoPagerFragment2", "clickFavorite | getFavoriteVideo() -> onChanged(), position = " + position + ", 解析JSON出错: " + e);
                }
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Codes 60003, 20003, 20006 and 20004 are handled
     * here, and every other code goes to handleBusEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainEvent(BusEvent busEvent) {
        if (busEvent.getCode() == 60003) {
            String message = busEvent.getMessage();
            try {
                // Code 60003 carries a JSON message. A missing isFollowed or nid throws and is
                // only logged. The follow flag is written to the item at currentPosition, not to a
                // position taken from the message.
                JSONObject jsonObject = new JSONObject(message);
                int isFollowed = jsonObject.getInt("isFollowed");
                jsonObject.getString("nid");
                listItems .get(currentPosition).isAttention = (isFollowed == 0) ? "0" : "1";

                // The button refresh is posted so it runs after the current event dispatch, using
                // currentPosition as it stands at that time.
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAttentionButton(currentPosition);
                    }
                });
            } catch (JSONException e) {
                Logger.errorFormat("FollowFragment", "MainEvent:" + message, e.getMessage());
            }

            return;
        }

        if (busEvent.getCode() == 20003) {
            // Selection 2, the default, disables text tracks; 0 prefers "zh" and any other value
            // prefers "en".
            int selectSubtitles = (int) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
            setSubtitleTrack(selectSubtitles == 2, selectSubtitles == 0 ? "zh" : "en");
            return;
        }

        if (busEvent.getCode() == 20006) {
            int selectSpeed = (int) SharedPreferencesUtils.getParam("video_play_speed", 3);
            float speed = 1;
            // Maps the stored index to a rate: 0 gives 2x, 1 gives 1.5x, 2 gives 1.25x, 3 gives 1x
            // and 4 gives 0.5x. Any other index keeps 1x.
            switch (selectSpeed) {
                case 0:
                    speed = 2f;
                    break;
                case 1:
                    speed = 1.5f;
                    break;
                case 2:
                    speed = 1.25f;
                    break;
                case 3:
                    speed = 1f;
                    break;
                case 4:
                    speed = 0.5f;
                    break;
            }

            PlaybackParameters pp = new PlaybackParameters(speed);
            player.setPlaybackParameters(pp);
            return;
        }

        if (busEvent.getCode() == 20004) {
            // Code 20004 closes the comment and report panels the same way a tap does.
            hideCommentPanel();
            return;
        }

        handleBusEvent(busEvent);
    }

    /**
     * Returns true, after hiding the mask and blur, when no mask is needed: the user is
     * authorized, there is no list entry or play info for currentPosition, or the video is not
     * link-only. False tells showLoginMask to show the mask.
     */
    public final boolean handleNoLogin(View loginMask) {
        if (LoginManager.getInstance().isAuthorized()) {
            loginMask.setVisibility(View.GONE);
            hideMask();
            return true;
        }
        if (listItems == null || listItems.size() <= currentPosition || playInfo == null) {
            loginMask.setVisibility(View.GONE);
            hideMask();
            return true;
        }

        // 当前用户未认证的，只能观看LINK视频
        if (isViewLink() == false) {
            loginMask.setVisibility(View.GONE);
            hideMask();
            return true;
        }
        return false;
    }

    /**
     * Following needs no confirmation, but unfollowing goes through ConfirmDialog2 first. The page
     * view must be on screen, because the result of findViewWithTag is used without a null check.
     */
    public final void handleAttentionClick(int position) {
        View itemView = viewPager.findViewWithTag(position);
        TextView tv_attention = itemView.findViewById(R.id.tv_attention);
        VideoListItem item = listItems.get(position);
        if ("0".equals(item.isAttention)) {
            Logger.debug("ShortVideoPagerFragment2", "onAttention(), 点击了关注按钮, position = " + position + ", title = " + item.getTitle());
            toggleAttention(position, tv_attention);
        } else {
            Logger.debug("ShortVideoPagerFragment2", "onAttention(), 点击了取消关注按钮, position = " + position + ", title = " + item.getTitle());
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(activity, getString(R.string.common_followed_noconcerned), R.color.colorPrimary, getString(R.string.common_btn_confirmed));
            confirmDialog.setClickListener(v -> {
                onAttentionDialogConfirm(position, tv_attention, v);
            });
            confirmDialog.show();
        }
    }

    /**
     * Same reset, observe and request pattern as the like methods. On code "0" the count is
     * clamped to at least 1 and then decreased, so "5" gives "4" and "0" gives "0", and a zero
     * count shows the favorites label. A short toast confirms the cancel.
     */
    public final void cancelFavorite(int position) {
        ResultLiveData result = viewModel.getCancelFavoriteVideo();
        result.removeObservers(getViewLifecycleOwner());
        result.setValue(null);
        result.observe(getViewLifecycleOwner(), new Observer<BaseResultEntity>() {
            @Override
            public void onChanged(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "cancelFavorite | getCancelFavoriteVideo() -> onChanged(), position = " + position + ", entity = " + entity);
                if (entity == null) {
                    return;
                }
                View itemView = viewPager.findViewWithTag(position);
                if (itemView == null) {
                    Logger.debug("ShortVideoPagerFragment2", "cancelFavorite | getCancelFavoriteVideo() -> onChanged(), position = " + position + ", itemView == null");
                    return;
                }

                String resultString = JsonParser.toJson(entity);
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        ((ImageView)itemView.findViewById(R.id.iv_collect)).setBackgroundResource(R.mipmap.ic_collect_filled);


                        /* 注意啊，这里是 cancel 所以要减一 */
                        listItems.get(position).isFavorite = "0";
                        int count = parseIntSafe(listItems.get(position).getFavorites());
                        if (count < 1) {
                            count = 1;
                        }
                        count--;
                        (listItems.get(position)).setFavorites(count + "");

                        ((TextView)itemView.findViewById(R.id.tv_collect)).setText("0".equals(listItems.get(position).getFavorites()) ? activity.getString(R.string.setting_favorites) : listItems.get(position).getFavorites());
                        Toast.makeText(activity, getString(R.string.video_favorite_cancel), Toast.LENGTH_SHORT).show();
                    } else {
                        Logger.debug("ShortVideoPagerFragment2", "cancelFavorite | getCancelFavoriteVideo() -> onChanged(), code = " + code);
                    }
                } catch (JSONException e) {
                    Logger.debug("ShortVideoPagerFragment2", "cancelFavorite | getCancelFavoriteVideo() -> onChanged(), 解析JSON出错: " + e);
                }
            }
        });
        viewModel.cancelFavoriteVideo((listItems.get(position)).getColumnType(), (listItems.get(position)).getContentId());
    }

    /**
     * Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so a portrait screen enters fullscreen
     * and a landscape screen leaves it.
     */
    public final void toggleFullscreen(int position) {
        View itemView = viewPager.findViewWithTag(position);
        if(getResources().getConfiguration().orientation == 1) {
            applyFullscreenLayout(itemView, false);
        } else {
            exitFullscreen(itemView);
        }
        AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击全屏", "", "", "", "", "");
    }

    /**
     * Targets the creator's nid. On code "0" the stored flag flips to "0" and the button returns
     * to the follow style; other codes only log.
     */
    public final void cancelFollow(int position, TextView tv_attention, VideoListItem item) {
        ResultLiveData result = viewModel.getCancelFollow();
        result.removeObservers(getViewLifecycleOwner());
        result.setValue(null);
        result.observe(getViewLifecycleOwner(), new Observer<BaseResultEntity>() {
            @Override
            public void onChanged(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "onAttention(), getCancelFollow() -> onChanged(), position = " + position + ", entity = " + entity);
                if (entity == null) {
                    return;
                }
                String resultString = JsonParser.toJson(entity);
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        listItems.get(position).isAttention = "0";
                        setAttentionButton(tv_attention, "0");
                    } else {
                        Logger.info("ShortVideoPagerFragment2", "onAttention(), getCancelFollow() -> onChanged(), position = " + position + ", code = " + code);
                    }
                } catch (JSONException e) {
                    Logger.info("ShortVideoPagerFragment2", "onAttention(), getCancelFollow() -> onChanged(), position = " + position + ", 解析JSON出错: " + e);
                }
            }
        });
        viewModel.cancelFollow(item.getColumnType(), item.getCreatorNid());
    }

    /**
     * Hosts the web comment page as a child fragment in comment_layout and adds it to the back
     * stack. The URL carries contentId and columnType, and opening it locks paging and switches
     * the activity to full-screen mode.
     */
    public final void onCommentClick(int position) {
        if (!LoginManager.getInstance().getUserIsLogin()) {
            Toast.makeText(activity, R.string.common_pls_login, Toast.LENGTH_SHORT).show();
        } else {
            VideoListItem item = listItems.get(position);
            ((VideoPlayActivity)activity).setFullScreenMode(true);
            viewPager.setUserInputEnabled(false);
            H5CommonFragment commonFragment = H5CommonFragment.newInstance(
                    EnvManager.getBaseUrl() + "#/videoComment/" + item.getContentId() + "?columnType=" + item.getColumnType() + "&comment=1", "", false, 0, false, false, "");
            setStatusBarColor(activity.getColor(R.color.horizontal_dividing_line));
            Fragment addedFragment = getChildFragmentManager().findFragmentById(R.id.comment_layout);
            // commentLayoutAdded is cleared on every page change, so a new video adds a new
            // fragment, while a second open on the same page shows the existing one.
            if (!commentLayoutAdded || addedFragment == null) {
                getChildFragmentManager().beginTransaction().addToBackStack(null).add(R.id.comment_layout, commonFragment).commit();
                commentLayoutAdded = true;
            } else {
                getChildFragmentManager().beginTransaction().addToBackStack(null).show(addedFragment).commit();
            }
            commentVisible = true;

            AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击评论", "", "", "", "", "");
        }
    }

    /**
     * A null page view finishes the activity instead. onBackClick and onBackIconClick reach here
     * through onDialogDismiss with the current page.
     */
    public final void exitFullscreen(View itemView) {
        if (itemView == null) {
            requireActivity().finish();
            return;
        }
        setMaskAlign(itemView, true);
        fullscreenActive = false;
        itemView.findViewById(R.id.landscape_controller).setVisibility(View.GONE);
        PlayerControlView pcv = itemView.findViewById(R.id.portrait_controller);
        pcv.show();

        PlayerView videoView = itemView.findViewById(R.id.videoview);
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(lp);
        videoView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER);

        itemView.findViewById(R.id.iv_back).setVisibility(View.GONE);

        LinearLayout linearLayout = itemView.findViewById(R.id.ll_loading);
        // The loading indicator and the center play icon share one params object, placed
        // bottom-center 80 dp above the edge.
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(linearLayout.getLayoutParams());
        newParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        newParams.bottomMargin = Utils.dpToPxRounded(80.0F);
        linearLayout.setLayoutParams(newParams);

        itemView.findViewById(R.id.portrait_center_play_icon).setLayoutParams(newParams);

        FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(subtitleTextView.getLayoutParams());
        subtitleParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        subtitleParams.bottomMargin = Utils.dpToPxRounded(16.0F);
        subtitleTextView.setLayoutParams(subtitleParams);
        // In portrait the subtitles stay 16 dp above the bottom whether or not the controls show.
        // This replaces the landscape listener that prepareLandscape installed.
        videoView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                subtitleParams.bottomMargin = Utils.dpToPxRounded(16.0F);
                subtitleTextView.setLayoutParams(subtitleParams);
            }
        });
        // 退出全屏模式
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Restores portrait, the activity controls and paging, reversing setupLandscapeControls.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((VideoPlayActivity)activity).setControlsVisibility(View.VISIBLE);
        ((VideoPlayActivity)activity).setPagerSwipeEnabled(true);
        ((VideoPlayActivity)activity).setFullScreen(false);

        itemView.findViewById(R.id.msg_layout).setVisibility(View.VISIBLE);

        viewPager.setUserInputEnabled(true);
    }

    /**
     * Needs both the creator nid and the creator name; if either is empty the click does nothing.
     */
    public final void openAuthorHome(int position) {
        String authorNid = listItems.get(position).getCreatorNid();
        if (TextUtils.isEmpty(authorNid)) {
            return ;
        }

        String creatorName = listItems.get(position).getCreatorName();
        if (TextUtils.isEmpty(creatorName)) {
            return ;
        }

        String baseUrl = EnvManager.getBaseUrl();
        String nid = baseUrl + "#/person/" + authorNid + "/home";
        gotoDetailByUrl(true, nid, creatorName);
        AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击用户头像", "", "", "", "", "");
    }

    /**
     * Resolves the URL for the chosen clarity and has SubtitleLoader reload it, with subtitles,
     * into the same player.
     */
    public final void selectPlayUrlAndLoad(String selectedClarity) {
        String clarityUrl = MediaPathUtils.getClarityUrl(playInfo, requireContext(), selectedClarity);
        SubtitleLoader subtitleLoader = new SubtitleLoader(player, playInfo);
        subtitleLoader.load(clarityUrl, requireContext());
    }

    /**
     * The order of checks matters. An open comment or report panel is closed and the tap consumed
     * first. In fullscreen, a non-click tap while the mask shows is ignored, and a finished video
     * is rewound to 0. Then non-click taps in fullscreen only resume, while every other case flips
     * playWhenReady.
     */
    public final void togglePlayback(boolean isByClick) {
        if (player == null) {
            return;
        }
        // The current page view is used without a null check, so this needs that page to be laid
        // out.
        View itemView = viewPager.findViewWithTag(currentPosition);
        View commentLayout = itemView.findViewById(R.id.comment_layout);
        View reportLayout = itemView.findViewById(R.id.report_layout);
        if (commentLayout.getVisibility() == View.VISIBLE || reportLayout.getVisibility() == View.VISIBLE) {
            hideCommentPanel();
            return;
        }
        if (fullscreenActive && isMaskVisible() && isByClick == false) {
            return;
        }
        // A position at or past the duration counts as finished and restarts from 0 before the
        // play state changes.
        if (player.getDuration() <= player.getCurrentPosition()) {
            player.seekTo(0L);
        }
        if (fullscreenActive && !isByClick) {
            if (!player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
            }
        } else {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
        AnalyticsTracker.traceContentEvent("app_videodetail_function", "视频区域", "", "", (player.getPlayWhenReady() ? "播放" : "暂停"), "", "");
    }

    /**
     * The wrapper's end callback is cleared first, so this page's login mask is no longer shown
     * from it. The player, listener, item, column, position and playInfo then go to
     * FloatingWindowManager.
     */
    public final void openFloatingPlayer(int position, boolean fromOnResume) {
        VideoListItem item = listItems.get(position);

        if (wrapper != null) {
            wrapper.setEndCallback(null);
        }

        FloatingWindowManager.startFloatingWindow(
                requireActivity(),
                player,
                playerListener,
                new VideoPlayRequest(
                        item,
                        new PlayRequest(
                                columnType,
                                position,
                                fromOnResume,
                                playInfo
                        )
                )
        );
    }

    /**
     * fullscreenActive is set before anything else. When prepareLandscape returns true, because no
     * subtitle view is bound yet, the method stops there. Otherwise it rotates, recenters the
     * mask, wires the clarity and subtitle dialogs, and adds the scrub listener.
     */
    public final void applyFullscreenLayout(View itemView, boolean via) {
        fullscreenActive = true;

        if (prepareLandscape(itemView)) return;

        setupLandscapeControls(itemView, via);

        setMaskAlign(itemView, false);

        List clarityList = buildClarityList();
        TextView tv_resolution = itemView.findViewById(R.id.tv_resolution);
        tv_resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved clarity defaults to the auto label. Picking one stores it, reloads the
                // source through selectPlayUrlAndLoad and updates the label.
                new ClarityDialog(getContext(), (String) SharedPreferencesUtils.getParam("video_play_clarity", activity.getString(R.string.video_clarity_auto)), clarityList,
                        new ClarityDialog.OnClarityListener() {
                    @Override
                    public void onClarityChanged(String selectedClarity) {
                        SharedPreferencesUtils.setParam("video_play_clarity", selectedClarity);
                        selectPlayUrlAndLoad(selectedClarity);
                        tv_resolution.setText(selectedClarity);
                    }
                }).show();
            }
        });

        AppCompatImageView iv_open_close = itemView.findViewById(R.id.iv_open_close);
        // Subtitle selection 2 means off, which shows the closed icon.
        int selectSubtitles = (int) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
        iv_open_close.setImageResource(selectSubtitles == 2 ? R.drawable.ic_video_subtitles_white_close : R.drawable.ic_video_subtitles_white_open);
        iv_open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int subTitles = (int)SharedPreferencesUtils.getParam("video_play_subtitles", 2);
                int subTitlesTransparency = (int)SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1);
                SubtitleDialogType type = SubtitleDialogType.ALL;
                if (playInfo != null) {
                    // The dialog type comes from which subtitle URLs playInfo has, and defaults to
                    // ALL when there is no play info.
                    type = SubtitleTypeUtils.getDialogType(playInfo.getZh(), playInfo.getEn());
                }
                new VideoSubtitleDialog(getContext(), subTitles, type, subTitlesTransparency, new VideoSubtitleDialog.OnSubtitleOptionListener() {

                    @Override
                    public void onSubtitleOptionChanged(int selectedOption, int transparency) {
                        //调整字幕透明
                        SharedPreferencesUtils.setParam("video_play_subtitlesm_transparency", transparency);

                        int selectSubtitles = (int) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
                        // Transparency is always stored. The selection is stored and 20003 posted
                        // only when it changed, so the track selector is rebuilt only then.
                        if (selectSubtitles != selectedOption) {
                            SharedPreferencesUtils.setParam("video_play_subtitles", selectedOption);
                            EventBus.getDefault().post(new BusEvent(20003, ""));
                        }

                        iv_open_close.setImageResource(selectedOption == 2 ? R.drawable.ic_video_subtitles_white_close : R.drawable.ic_video_subtitles_white_open);
                    }
                }).show();
            }
        });

        bindProgressListener(itemView);
    }

    /**
     * Switches the page to the landscape controller with a full-size video view, hides the
     * portrait controller and centers the loading indicator and play icon. Returns true when there
     * is no subtitle view yet, which makes applyFullscreenLayout stop early.
     */
    public final boolean prepareLandscape(View itemView) {
        itemView.findViewById(R.id.landscape_controller).setVisibility(View.VISIBLE);

        PlayerView videoView = itemView.findViewById(R.id.videoview);

        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(lp);

        videoView.showController();

        // Shows the back icon only while the login mask is up, since the mask covers the landscape
        // controls' own exit.
        if (isMaskVisible()) {
            itemView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        }
        PlayerControlView pcv = itemView.findViewById(R.id.portrait_controller);
        pcv.hide();

        LinearLayout loadingView = itemView.findViewById(R.id.ll_loading);
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(loadingView.getLayoutParams());
        newParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(newParams);

        itemView.findViewById(R.id.portrait_center_play_icon).setLayoutParams(newParams);
        if (subtitleTextView == null) {
            return true;
        }
        FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(subtitleTextView.getLayoutParams());
        subtitleParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        subtitleParams.bottomMargin = Utils.dpToPxRounded(70.0F);
        subtitleTextView.setLayoutParams(subtitleParams);
        // In landscape the subtitles sit 70 dp up while the controls show and drop to 24 dp when
        // they hide.
        videoView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    subtitleParams.bottomMargin = Utils.dpToPxRounded(70.0F);
                } else {
                    subtitleParams.bottomMargin = Utils.dpToPxRounded(24.0F);
                }
                subtitleTextView.setLayoutParams(subtitleParams);
            }
        });
        return false;
    }

    /**
     * Formats through a Date with the pattern mm:ss, so only minutes and seconds appear.
     */
    public final String formatTime(long timeMs) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(timeMs));
    }

    /**
     * Favoriting first fetches the user's folders and then favorites into the last folder.
     * Un-favoriting calls the cancel request directly. A logged-out user only gets a toast.
     */
    public final void toggleFavorite(int position) {
        if (LoginManager.getInstance().getUserIsLogin() == false) {
            Toast.makeText(activity, R.string.common_pls_login, Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击收藏", "", "", (listItems.get(position).isFavorite.equals("0") ? "收藏" : "取消"), "", "");
            VideoListItem item = listItems.get(position);
            if ("0".equals(item.isFavorite)) {
                Logger.debug("ShortVideoPagerFragment2", "clickFavorite(), 收藏视频, position = " + position + ", title = " + item.getTitle());
                ResultLiveData result = viewModel.getFavoriteDirectories();
                result.removeObservers(getViewLifecycleOwner());
                result.setValue(null);
                observeFavorites(position, result);
                viewModel.requestFavoriteDirectories(item.getColumnType(), LoginManager.getInstance().getUserId());
            } else {
                Logger.debug("ShortVideoPagerFragment2", "cancelFavorite(), 取消收藏视频, position = " + position + ", title = " + item.getTitle());
                cancelFavorite(position);
            }
        }
    }

    /**
     * The restored page keeps the taken-over player's source and position: it syncs the center
     * icon, clears restoredIndex and may show the mask near the end. Any other page prepares a new
     * source; link-only videos play once while others repeat. Finally a saved position for the
     * item's first uuid is restored through the wrapper.
     */
    public final void bindPlayer(int position, PlayerView videoView, Player.Listener listener, View itemView) {
        blurOverlay = new VideoFrameBlurOverlay(videoView, (ImageView) itemView.findViewById(R.id.iv_mask), 6, 8);

        createPlayerHolder(position, itemView);

        player.addListener(listener);

        if (isViewLink()) {
            // Link-only videos are shown through the wrapper, which carries the total time and the
            // end callback.
            videoView.setPlayer(wrapper);
        } else {
            videoView.setPlayer(player);
        }

        // Default attributes, with handleAudioFocus true, so the player manages audio focus
        // itself.
        player.setAudioAttributes(new AudioAttributes.Builder().build(), true);

        if (isCurrentItem(position)) {
            centerPlayIcon.setVisibility(player.getPlayWhenReady() ? View.GONE : View.VISIBLE);
            // wasPlaying becomes true when the taken-over player is paused, which keeps the next
            // onResume from starting it.
            wasPlaying = !player.getPlayWhenReady();

            restoredIndex = -1;

            restoreNearEnd();
            if (isNearEnd()) {
                showLoginMask(itemView, true, true);
            }
            return;
        }

        restoredIndex = -1;

        preparePlaybackSource();

        if (isViewLink()) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        player.prepare();

        if (playWhenReady) {
            player.play();
        }

        // Saved progress is keyed by the current item's first uuid; 0 means start from the
        // beginning.
        long savedPosition = SeekPositionParser.getPosition(firstUuid(listItems.get(currentPosition).getUuids()));
        if (savedPosition > 0L) {
            wrapper.seekTo(savedPosition);
        }
    }

    public final void showPlaybackError(PlaybackException error, TextView textView, LinearLayout loading) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.video_loading_error));
        loading.setVisibility(View.GONE);

        int code = error.errorCode;
    }

    /**
     * Paging and the black status bar are restored even when the page view is gone. With a view,
     * both panels hide, the message layout returns and the stats are requested again.
     */
    public void hideCommentPanel() {
        if (viewPager != null) {
            commentVisible = false;
            viewPager.setUserInputEnabled(true);
            setStatusBarColor(Color.BLACK);
            ((VideoPlayActivity)activity).setFullScreenMode(false);
            View itemView = viewPager.findViewWithTag(currentPosition);

            if (itemView == null) {
                return;
            }

            View commentLayout = itemView.findViewById(R.id.comment_layout);
            View reportLayout = itemView.findViewById(R.id.report_layout);
            commentLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);

            View msgLayout = itemView.findViewById(R.id.msg_layout);
            msgLayout.setVisibility(View.VISIBLE);

            if (listItems == null || listItems.size() <= 0) {
                return;
            }

            viewModel.requestVideoStats(listItems.get(currentPosition).getColumnType(), listItems.get(currentPosition).getContentId());
        }
    }

    /**
     * Gives the video view a 16:9 height from the screen width, for example 1080 px wide gives 607
     * px. It then stores this page's views into fields, builds the listener and binds player and
     * controls. bindPlayer reads centerPlayIcon, so that field must be set before the call.
     */
    public final void bindItemView(int position) {
        if (position >= adapter.getItemCount()) {
            return;
        }

        View itemView = viewPager.findViewWithTag(position);
        if (itemView == null) {
            return;
        }
        PlayerView videoView = itemView.findViewById(R.id.videoview);
        int screenWidth = ImageViewUtils.getScreenWidth();
        int playerHeight = (int) (screenWidth / (16f/9f));
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.height = playerHeight;
        videoView.setLayoutParams(params);

        subtitleView = itemView.findViewById(R.id.exo_subtitles);
        subtitleView.setVisibility(View.GONE);
        subtitleTextView = itemView.findViewById(R.id.txt_subtitle);
        ImageView cover = itemView.findViewById(R.id.cover);
        LinearLayout loading = itemView.findViewById(R.id.ll_loading);
        View progressBar = itemView.findViewById(R.id.loading_view);
        messageView = itemView.findViewById(R.id.tv_message);
        TextView textView = itemView.findViewById(R.id.err_output);

        // Only the restored page hides its cover and loading indicator at bind time; other pages
        // wait for the ready state in the listener.
        cover.setVisibility(isCurrentItem(position) ? View.GONE : View.VISIBLE);
        if (isCurrentItem(position)) {
            loading.setVisibility(View.GONE);
        }

        centerPlayIcon = itemView.findViewById(R.id.portrait_center_play_icon);
        playPauseButton = itemView.findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(v -> onPlayPauseClick(v));
        playerListener = createPlayerListener(videoView, cover, loading, progressBar, textView);
        hideLoginMaskView(itemView);
        bindPlayer(position, videoView, playerListener, itemView);
        bindControls(itemView, videoView, position);
        // A restored fullscreen state is applied once, with the 200 ms delayed rotation.
        if (restoreOrientation) {
            restoreOrientation = false;
            View view = viewPager.findViewWithTag(position);
            applyFullscreenLayout(view, true);
        }
        // Records a view and an exposure event when already resumed. Otherwise onResumeRecord
        // handles it on the coming resume.
        if (isResumed()) {
            recordView();
            AnalyticsTracker.traceContentEvent("app_videodetail_function", "视频详情页曝光", (position + ""), "", listItems.get(position).getTitle(), "", "");
        } else {
            firstResume = false;
        }
    }

    public void onDialogDismiss() {
        if (viewPager != null) {
            View itemView = viewPager.findViewWithTag(currentPosition);
            exitFullscreen(itemView);
        }
    }

    /**
     * Without network it only shows a hint. Follow status is requested for any position inside the
     * list. Play info is requested only for pages other than the restored one, which already has
     * playInfo from the intent. The restored page is instead rebound on the pager's next frame.
     */
    public void preloadVideo(int position, int delay) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showNetworkHint(requireActivity());
            return;
        }
        if (listItems != null && listItems.size() > position) {
            viewModel.requestFollowStatus(listItems.get(position).getColumnType(), listItems.get(position).getCreatorNid(), position);
        }
        if (listItems != null && listItems.size() > position && listItems.get(position).getUuids() != null && !isCurrentItem(position)) {
            viewModel.requestVideoPlayInfo(listItems.get(position).getColumnType(), firstUuid(listItems.get(position).getUuids()), position);
        }

        if (isCurrentItem(position)) {
            viewPager.post(() -> rebindItem(position));
        }
    }

    public final View findLoginMask() {
        View itemView = findCurrentItemView();
        return itemView == null ? null : itemView.findViewById(R.id.mask_login);
    }

    /**
     * Same state mapping as applyStateVisibility, used by the older combined-state callback, but
     * without the analytics event.
     */
    public final void applyPlayerStateToView(int state, TextView textView, PlayerView videoView, ImageView cover, LinearLayout loading, View progressBar) {
        if (state != 2) {
            if (state == 3) {
                videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                videoView.setVisibility(View.VISIBLE);
                cover.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                if (progressBar != null) {
                    Drawable background = progressBar.getBackground();
                    if (background instanceof AnimationDrawable) {
                        ((AnimationDrawable) background).stop();
                    }
                }
            }
        } else {
            textView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                Drawable background = progressBar.getBackground();
                if (background instanceof AnimationDrawable) {
                    ((AnimationDrawable) background).start();
                }
            }
        }
    }

    /**
     * Reason 0 is Player.DISCONTINUITY_REASON_AUTO_TRANSITION; with repeat-all it marks the loop
     * back to the start. With comments open, the video restarts. Otherwise, when auto-play is on,
     * the network is up, the screen is not in fullscreen and the video is not link-only, the pager
     * moves to the next page and stops at the last one.
     */
    public final void onPlaybackEnded(int reason) {
        // reason 为 0 时表示自动切换到了下一遍播放
        if (reason == 0) {
            boolean canAutoPlay = userSession.isAutoPlayEnabled()
                    && NetworkUtils.isNetworkAvailable()
                    && !fullscreenActive;
            if (commentVisible) {
                player.seekTo(0L);
                return;
            }
            if (canAutoPlay && isViewLink() == false) {
                int total = adapter.getItemCount();
                int position = viewPager.getCurrentItem();
                if (position < total - 1) {
                    viewPager.setCurrentItem(position + 1);
                } else {
                    Logger.info("ShortVideoPagerFragment2", "total = " + total + ", position = " + position + ", 已经播放完所有视频了");
                }
            }
        }
    }

    /**
     * Each bound page gets its own listener that captures that page's cover, loading, progress and
     * error views.
     */
    public final Player.Listener createPlayerListener(PlayerView videoView, ImageView cover, LinearLayout loading, View progressBar, TextView textView) {
        return new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                applyStateVisibility(state, textView, loading, videoView, cover, progressBar);
            }

            @Override
            public void onPlayerStateChanged(boolean isPlaying, int state) {
                applyPlayerStateToView(state, textView, videoView, cover, loading, progressBar);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                showPlaybackError(error, textView, loading);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                onPlaybackEnded(reason);
            }

            @Override
            public void onCues(List cueList) {
                updateSubtitleText(cueList);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // The center icon hides while playing, and also when Util.shouldShowPlayButton
                // says a paused player needs no play button.
                if (isPlaying || !Util.shouldShowPlayButton(player)) {
                    centerPlayIcon.setVisibility(View.GONE);
                } else {
                    centerPlayIcon.setVisibility(View.VISIBLE);
                }

                updatePlayIcon(isPlaying);
            }
        };
    }

    /**
     * "1" means liked and leads to cancelLike; any other value leads to likeItem. A logged-out
     * user only gets a toast.
     */
    public final void onPraiseClick(int position) {
        if (LoginManager.getInstance().getUserIsLogin() == false) {
            Toast.makeText(activity, R.string.common_pls_login, Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsTracker.traceContentEvent("app_videodetail_function", "点击点赞", "", "", ((listItems.get(position).isPraise.equals("0")) ? "点赞" : "取消"), "", "");
            VideoListItem item = listItems.get(position);
            if ("1".equals(item.isPraise)) {
                cancelLike(position, item);
            } else {
                likeItem(position, item);
            }
        }
    }

    /**
     * Returns null when currentPosition is past the adapter's items, or when the page is not laid
     * out.
     */
    public final View findCurrentItemView() {
        if (currentPosition >= adapter.getItemCount()) {
            return null;
        }
        return viewPager.findViewWithTag(currentPosition);
    }

    /**
     * Saves progress for link-only videos, then requests play info for the current item again. The
     * result makes observePlayInfo rebind the page.
     */
    public final void resumeForegroundItem() {
        if (isViewLink() && player != null) {
            saveCurrentProgress();
        }

        if (listItems != null && listItems.size() > currentPosition && listItems.get(currentPosition).getUuids() != null) {
            viewModel.requestVideoPlayInfo(listItems.get(currentPosition).getColumnType(), firstUuid(listItems.get(currentPosition).getUuids()), currentPosition);
        }
    }

    /**
     * The follow style shows only when the stored flag is "0" and the creator is not the logged-in
     * user, so the user's own videos always show the followed style.
     */
    public final void refreshAttentionButton(int position) {
        if (listItems == null || listItems.isEmpty()) {
            return;
        }

        boolean bIsMe = (LoginManager.getInstance().getUserId().equals(listItems.get(position).getCreatorNid()));
        View itemView = viewPager.findViewWithTag(position);
        if (itemView == null) {
            return;
        }
        AppCompatTextView tv_attention = itemView.findViewById(R.id.tv_attention);
        if (tv_attention == null) {
            return;
        }
        if (listItems.get(position).isAttention.equals("0") && (bIsMe == false)) {
            setAttentionButton(tv_attention, "0");
        } else {
            setAttentionButton(tv_attention, "1");
        }
    }

    /**
     * Offers only clarities with a non-empty URL, in the order 1080, 720, 480, 360, with auto
     * always last. With no play info the list is empty.
     */
    public final List buildClarityList() {
        List clarityList = new ArrayList();

        if (playInfo == null) {
            return clarityList;
        }

        if (TextUtils.isEmpty(playInfo.getHigh()) == false) {
            clarityList.add(activity.getString(R.string.video_clarity_1080));
        }

        if (TextUtils.isEmpty(playInfo.getMedium()) == false) {
            clarityList.add(activity.getString(R.string.video_clarity_720));
        }

        if (TextUtils.isEmpty(playInfo.getLow()) == false) {
            clarityList.add(activity.getString(R.string.video_clarity_480));
        }

        if (TextUtils.isEmpty(playInfo.getExtreme()) == false) {
            clarityList.add(activity.getString(R.string.video_clarity_360));
        }

        clarityList.add(activity.getString(R.string.video_clarity_auto));
        return clarityList;
    }

    public final void restoreNearEnd() {
        if (!player.getPlayWhenReady() && isNearEnd()) {
            player.setPlayWhenReady(false);
            long targetPosition = player.getCurrentPosition() - 2L;
            if (targetPosition < player.getDuration() - 10L) {
                targetPosition = player.getDuration();
            }
            player.seekTo(targetPosition);
        }
    }

    /**
     * Each subtitle URL becomes a single-sample WebVTT source. Selection flag 1 is
     * C.SELECTION_FLAG_DEFAULT, and the duration argument is C.TIME_UNSET.
     */
    public final MediaSource buildSubtitleSource(String language, String playUrl, DataSource.Factory factory) {
        String fixedUrl = SubtitleUrlUtils.toFullUrl(playUrl);
        MediaItem.SubtitleConfiguration subtitleConfig = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(fixedUrl))
                .setMimeType("text/vtt")
                .setLanguage(language)
                .setSelectionFlags(1)
                .build();

        return new SingleSampleMediaSource.Factory(factory).createMediaSource(subtitleConfig, -9223372036854775807L);
    }

    /**
     * Runs after the user picks another folder from the prompt. It calls the service directly on a
     * new thread and shows either a completion toast or the server's non-empty message on the main
     * thread; a failure is only logged.
     */
    public final void requestFavorite(String columnType, String contentId, String folderId) {
        HashMap params = new HashMap();
        params.put("contentId", contentId);
        params.put("folderId", folderId);

        Logger.debug("ShortVideoPagerFragment2", "requestFavorite(), contentId = " + contentId + ", folderId = " + folderId);
        ApiClientFactory.INSTANCE.create(VideoService.class).favoriteVideo(columnType, params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResultEntity>() {
            @Override
            public void accept(BaseResultEntity entity) {
                if (entity != null) {
                    if ("0".equals(entity.getCode())) {
                        Toast.makeText(getActivity(), R.string.video_favorite_complete, Toast.LENGTH_SHORT).show();
                    } else {
                        String message = entity.getMessage();
                        Logger.info("ShortVideoPagerFragment2", "requestFavorite(), code = " + entity.getCode() + ", message = " + message);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Logger.info("ShortVideoPagerFragment2", "requestFavorite(), entity == null");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.info("ShortVideoPagerFragment2", "requestFavorite(), throwable = " + throwable);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_list;
    }

    /**
     * Returns the first comma-separated uuid, for example "a,b" gives "a". Null or empty input
     * gives an empty string.
     */
    public final String firstUuid(String uuids) {
        if (TextUtils.isEmpty(uuids)) {
            return "";
        }
        String[] arr = uuids.split(",");
        return arr.length > 0 ? arr[0] : "";
    }

    /**
     * The button shows the followed style and the toast appears before the request returns.
     * onFollowResult sets the stored flag after a successful result.
     */
    public final void followAuthor(int position, TextView tv_attention, VideoListItem item) {
        listItems.get(position).isAttention = "0";
        setAttentionButton(tv_attention, "1");
        Toast.makeText(activity, R.string.common_followed, Toast.LENGTH_SHORT).show();
        ResultLiveData result = viewModel.getRequestFollow();
        result.removeObservers(getViewLifecycleOwner());
        result.setValue(null);
        result.observe(getViewLifecycleOwner(), new Observer<BaseResultEntity>() {
            @Override
            public void onChanged(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "onAttention(), getRequestFollow() -> onChanged(), position = " + position + ", entity = " + entity);
                if (entity == null) {
                    return;
                }
                onFollowResult(entity, position);
            }
        });

        viewModel.requestFollow(item.getColumnType(), item.getCreatorNid());
    }

    /**
     * Maps the stored clarity label to a URL. The 480, auto and any unknown label all use the low
     * URL.
     */
    public final String selectPlayUrl(VideoPlayInfo playInfo) {
        String selectedClarity = (String) SharedPreferencesUtils.getParam("video_play_clarity", activity.getString(R.string.video_clarity_auto));
        String selectedClarityUrl = playInfo.getLow();
        if (selectedClarity.equals(activity.getString(R.string.video_clarity_1080))) {
            selectedClarityUrl = playInfo.getHigh();
        } else if (selectedClarity.equals(activity.getString(R.string.video_clarity_720))) {
            selectedClarityUrl = playInfo.getMedium();
        } else if (selectedClarity.equals(activity.getString(R.string.video_clarity_480))) {
            selectedClarityUrl = playInfo.getLow();
        } else if (selectedClarity.equals(activity.getString(R.string.video_clarity_360))) {
            selectedClarityUrl = playInfo.getExtreme();
        } else if (selectedClarity.equals(activity.getString(R.string.video_clarity_auto))) {
            selectedClarityUrl = playInfo.getLow();
        }
        return selectedClarityUrl;
    }

    /**
     * "0" gives the follow style with white text; any other value gives the followed style.
     */
    public final void setAttentionButton(TextView tv_attention, String isAttention) {
        if (isAttention.equals("0")) {
            tv_attention.setBackground(getActivity().getDrawable(R.drawable.video_follow));
            tv_attention.setText(getString(R.string.common_follow));
            tv_attention.setTextColor(activity.getColor(R.color.white));
        } else {
            tv_attention.setBackground(getActivity().getDrawable(R.drawable.video_followed));
            tv_attention.setText(getString(R.string.common_followed));
            tv_attention.setTextColor(activity.getColor(R.color.me_info_blue));
        }
    }

    /**
     * Stats are always written to currentPosition, the item that recordPlay and hideCommentPanel
     * requested them for, and then the whole adapter is notified.
     */
    @Override
    public void initData() {
        viewModel.getVideoStats().observe(getViewLifecycleOwner(), new Observer<VideoStats>() {
            @Override
            public void onChanged(VideoStats data) {
                if (listItems == null || listItems.isEmpty()) {
                    Logger.info("ShortVideoPagerFragment2", "videosList is null");
                    return;
                }
                listItems.get(currentPosition).isPraise = data.isLike() ? "1" : "0";
                listItems.get(currentPosition).setLikes(data.getLikes());
                listItems.get(currentPosition).isFavorite = data.isFavorite() ? "1" : "0";
                listItems.get(currentPosition).setFavorites(data.getFavorites());
                listItems.get(currentPosition).setViews(data.getViews());
                listItems.get(currentPosition).setComments("" + data.getTotalCommentNum());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps the screen on while this view exists; onDestroyView clears the flag.
     */
    @Override
    public void initView(View view) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initFollowObserver();
    }

    /**
     * Used when the first-page request returns no records. Its results go through applyVideoList
     * like any other page.
     */
    public final void requestFallbackList(String current) {
        viewModel.loadNextPage(current);

        viewModel.getLoadMoreResult().removeObservers(getViewLifecycleOwner());
        viewModel.getLoadMoreResult().observe(getViewLifecycleOwner(), new Observer<VideoList>() {
            @Override
            public void onChanged(VideoList videoList) {
                applyVideoList(videoList);
            }
        });
    }

    /**
     * Hook called when the font scale is at least 1.25; it does nothing here.
     */
    public void onPlayerReady() {}

    /**
     * Opens the comment dialog for the current item. Closing it runs onCommentDialogClosed, which
     * resets commentVisible.
     */
    public void openCommentDialog() {
        if (!LoginManager.getInstance().getUserIsLogin()) {
            Toast.makeText(activity, R.string.common_pls_login, Toast.LENGTH_SHORT).show();
        } else {
            VideoListItem item = listItems.get(currentPosition);
            CommentDialogLauncher.showCommentDialog(getContext(), item.getContentId(), null, item.getColumnType(), () -> onCommentDialogClosed());
            commentVisible = true;
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentPosition = currentIndex;
    }

    public final void hideMask() {
        if (blurOverlay != null) {
            blurOverlay.hide();
        }
    }

    /**
     * Pull-to-refresh always asks for page "1", and load-more asks for the page after currentPage.
     */
    public void setupRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestList("1");
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                requestList(String.valueOf(currentPage + 1));
            }
        });
    }

    public final void hideMaskLogin() {
        View mask = findLoginMask();
        if (mask == null) {
            return;
        }
        mask.setVisibility(View.GONE);
        hideMask();
    }

    /**
     * Every request, including the subtitle fetches, carries the cookie and authorization headers
     * from preferences plus a user agent. The video and the zh and en subtitle sources are merged.
     * zh goes first when zh is selected and present, or when en is selected but missing; otherwise
     * en goes first. Selection 2 turns text tracks off.
     */
    public final void preparePlaybackSource() {
        VideoListItem item = (VideoListItem) adapter.getItems().get(currentPosition);
        int selectSubtitles = (int) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
        String selectUrl = selectPlayUrl(playInfo);

        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(selectUrl)
                .setMimeType("application/x-mpegURL")
                .build();

        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        Map headers = new HashMap();
        headers.put("Cookie", (String)SharedPreferencesUtils.getParam("csrf_cookie", ""));
        headers.put("X-Authorization", (String)SharedPreferencesUtils.getParam("X-Authorization", ""));
        headers.put("User-Agent", ImageViewUtils.getUserAgent());
        httpDataSourceFactory.setDefaultRequestProperties(headers);

        MediaSource zhSource = buildSubtitleSource("zh", item.zh, httpDataSourceFactory);
        MediaSource enSource = buildSubtitleSource("en", item.en, httpDataSourceFactory);

        MediaSource mediaSubSource = new DefaultMediaSourceFactory(activity).setDataSourceFactory(httpDataSourceFactory).createMediaSource(mediaItem);

        // 中文优先
        if (selectSubtitles == 0 && !TextUtils.isEmpty(item.zh)
                || selectSubtitles == 1 && TextUtils.isEmpty(item.en)) {
            player.setMediaSource(new MergingMediaSource(mediaSubSource, zhSource, enSource));
        } else {
            player.setMediaSource(new MergingMediaSource(mediaSubSource, enSource, zhSource));
        }

        if (selectSubtitles == 2) {
            player.getTrackSelector().setParameters(new DefaultTrackSelector.Parameters.Builder(activity).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build());
        }
    }

    /**
     * The portrait control view never times out (timeout 0), while the player view's own
     * controller hides after 8 seconds. Both use the wrapper for link-only videos.
     */
    public final void bindControls(View itemView, PlayerView videoView, int position) {
        PlayerControlView controlView = itemView.findViewById(R.id.portrait_controller);
        if (isViewLink()) {
            controlView.setPlayer(wrapper);
        } else {
            controlView.setPlayer(player);
        }
        controlView.setShowTimeoutMs(0);
        controlView.findViewById(R.id.bottomTimeBar).setVisibility(View.VISIBLE);
        controlView.show();
        itemView.findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        itemView.findViewById(R.id.iv_back).setOnClickListener(v -> onBackIconClick(v));
        itemView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_float).setOnClickListener(v -> onFloatClick(itemView, position, v));
        itemView.findViewById(R.id.landscape_controller).setVisibility(View.GONE);
        videoView.setControllerShowTimeoutMs(8000);
        AppCompatTextView currentTextView = itemView.findViewById(R.id.tv_video_time);
        ((DefaultTimeBar) ((PlayerControlView) itemView.findViewById(R.id.portrait_controller))
                .findViewById(R.id.exo_progress)).addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long positionMs) {
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long positionMs) {
                updateTimeText(positionMs, currentTextView);
            }

            // Releasing the scrubber hides the time text and resumes playback unless the release
            // point is at or past the duration.
            @Override
            public void onScrubStop(TimeBar timeBar, long positionMs, boolean canceled) {
                currentTextView.setVisibility(View.GONE);
                if (player.getDuration() > positionMs) {
                    player.setPlayWhenReady(true);
                }
            }
        });
    }

    /**
     * Saves only positive positions, keyed by the current item's first uuid. onPageSelected calls
     * this before changing currentPosition, so the progress is stored for the page being left.
     */
    public void saveCurrentProgress() {
        if (player != null) {
            long position = player.getCurrentPosition();
            if (position > 0L) {
                SeekPositionParser.savePosition(firstUuid(listItems.get(currentPosition).getUuids()), position);
            }
        }
    }

    /**
     * Logged-out users see the login prompt, and logged-in users see the authorize prompt.
     */
    public final void setLoginTip(View itemView) {
        TextView loginButton = itemView.findViewById(R.id.tv_login_btn);
        String authorizedTip = getString(R.string.authorized_watch_full_Video);
        loginButton.setText(!LoginManager.getInstance().getUserIsLogin() ? getString(R.string.login_watch_full_Video) : authorizedTip);
    }

    public void setListItems(List<VideoListItem> items) {
        listItems = items;
    }

    /**
     * Restores state when the intent's from_recover matches this columnType. restoredIndex then
     * points at currentPosition, which is whatever setCurrentIndex set before onCreate, or 0, and
     * playInfo comes from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        ThreadUtils.init(activity);
        setStatusBarColor(Color.BLACK);
        userSession = new ApiSession(SparkApplication.getAppContext());
        viewModel = new ViewModelProvider(this).get(VideoListViewModel.class);

        if (getArguments() != null) {
            columnType = getArguments().getInt("columnType");
        }
        // Registration is guarded so a second onCreate does not register twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        int preCoverType = requireActivity().getIntent().getIntExtra("from_recover", -1);
        boolean restoreOrientation = requireActivity().getIntent().getBooleanExtra("extra_orientation", false);

        VideoListItem playingItem = null;
        if (listItems != null && listItems.size() > currentPosition && currentPosition >= 0) {
            playingItem = listItems.get(currentPosition);
        }
        FloatingWindowManager.resumeFloatingWindow(requireActivity(), playingItem);

        // -1 is the intent default, so a missing extra never restores.
        if (columnType == preCoverType && preCoverType != -1) {
            restoredIndex = currentPosition;
            this.restoreOrientation = restoreOrientation;
            playInfo = requireActivity().getIntent().getParcelableExtra("extra_video_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_short_video_list, container, false);

        adapter = new VideoListAdapter(activity, listItems);
        viewPager = rootView.findViewById(R.id.vp_v);
        VideoItemActionListener listener = createItemListener();
        adapter.setListener(listener); // 适配器给回调接口赋值

        // Stable ids are set before the adapter is attached, because RecyclerView rejects the
        // change once observers exist.
        adapter.setHasStableIds(true);
        viewPager.setAdapter(adapter);

        // Jumps to the preset position without animation. Position 0 is loaded later by
        // applyVideoList, while a later position is loaded here.
        viewPager.setCurrentItem(this.currentPosition, false);
        if (this.currentPosition > 0) {
            preloadVideo(this.currentPosition, 50);
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.debug("ShortVideoPagerFragment2", "onPageSelected(), 滑动切换视频, position = " + position + ", title = " + listItems.get(position).getTitle());
                // The order matters: progress is saved against the old currentPosition before it
                // changes, and the mask is hidden on the new page.
                commentLayoutAdded = false;
                pendingRefresh = false;
                saveCurrentProgress();

                currentPosition = position;
                hideMaskLogin();
                // Loading the new page waits 50 ms after the selection.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextSizeUtils.getFontScale() >= 1.25f) {
                            onPlayerReady();
                        }
                        preloadVideo(position, 50);
                    }
                }, 50L);
            }
        });

        refreshLayout = rootView.findViewById(R.id.refresh);

        // 设置刷新和加载样式
        ClassicsHeader header = new ClassicsHeader(activity);
        header.setBackgroundColor(Color.BLACK);
        header.setAccentColor(Color.WHITE);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        setupRefresh();

        return rootView;
    }

    @Override
    public void onDestroy() {
        saveCurrentProgress();

        // The player is released only when PlayerHolder.isDifferentPlayer returns true; otherwise
        // it is left unreleased.
        if (PlayerHolder.isDifferentPlayer(player)) {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ResourceManager.clear();
    }

    /* 基本的生命周期 */
    @Override
    public void onPause() {
        super.onPause();

        // The player is paused only under the same PlayerHolder check as in onDestroy.
        if (PlayerHolder.isDifferentPlayer(player)) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (TextSizeUtils.getFontScale() >= 1.25f) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    onPlayerReady();
                }
            });
        }

        // playWhenReady is set before the check. The player resumes unless wasPlaying asks for one
        // skip, and that skip is then cleared.
        playWhenReady = true;
        recordPlay();
        if (playWhenReady && player != null && !wasPlaying) {
            player.setPlayWhenReady(true);
        } else {
            wasPlaying = false;
        }

        onResumeRecord();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public final void hideLoginMaskView(View itemView) {
        itemView.findViewById(R.id.mask_login).setVisibility(View.GONE);
    }

    /**
     * Sends a view count for the current item and, once the server answers, requests fresh stats
     * through recordPlay.
     */
    public final void recordView() {
        if (listItems == null || listItems.isEmpty()) {
            Logger.info("ShortVideoPagerFragment2", "videosList is null or videosList is empty");
            return;
        }
        if (listItems.size() < currentPosition) {
            return;
        }
        VideoListItem item = listItems.get(currentPosition);
        viewModel.setViewCount(item.getColumnType(), item.getContentId(), new Consumer<BaseResultEntity>() {
            @Override
            public void accept(BaseResultEntity entity) {
                Logger.debug("ShortVideoPagerFragment2", "setViewCount(), onChanged(), entity = " + entity);
                recordPlay();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.info("ShortVideoPagerFragment2", "setViewCount(), onChanged(), throwable = " + throwable);
            }
        });
    }

    /**
     * Each follow result carries its own position. A null isFollowed is ignored, and "Y" maps to
     * "1" while any other value maps to "0".
     */
    public final void initFollowObserver() {
        viewModel.getFollowStatus().observe(getViewLifecycleOwner(), new Observer<Follow>() {
            @Override
            public void onChanged(Follow follow) {
                String isFollowed = follow.getIsFollowed();
                Logger.info("getFollowStatus", "isFollowed = " + isFollowed);
                if (isFollowed != null) {
                    if (listItems != null && listItems.size() > follow.getPositionRecord()) {
                        listItems.get(follow.getPositionRecord()).isAttention = isFollowed.equals("Y") ? "1" : "0";
                    }
                    refreshAttentionButton(follow.getPositionRecord());
                }
            }
        });

        observePlayInfo();
    }

    /**
     * Shares a link built from the item's column type and content id, with its title, introduction
     * and creator id.
     */
    public final void share(int position) {
        VideoListItem item = listItems.get(position);
        String title = item.getTitle();
        String url = RecommendLinkManager.getInstance().buildLinkByType(item.getColumnType(), item.getContentId());
        // 缩略图
        String thumbnailUrl = item.getCover();
        // App的Logo图标
        thumbnailUrl = EnvManager.getBaseUrl() + "defaultShareLogo.jpg";
        String summary = item.getIntroduction();
        ShareUtil.create(requireActivity(), title, url)
                .setContentId(item.getContentId())
                .setShareSummary(summary)
                .setShareImgUrl(thumbnailUrl)
                .setCreatorId(item.getCreatorId())
                .show();
    }

    /**
     * The restored page takes the held player, and PlayerHolder is cleared unless it is floating.
     * Any other page releases the current player and builds a new one. Either way a new wrapper
     * replaces the old one, with the total time in milliseconds and an end callback for this page.
     */
    public final void createPlayerHolder(int position, View itemView) {
        if (isCurrentItem(position)) {
            player = PlayerHolder.getPlayer();
            PlayerHolder.clearIfNotFloating();
            if (player != null) {
                updatePlayIcon(player.getPlayWhenReady());
            }
        } else {
            if (player != null) {
                player.release();
                player = null;
            }
            // The subtitle sources are single WebVTT samples (SingleSampleMediaSource), which only
            // a text renderer with legacy decoding turned on can read.
            player = new ExoPlayer.Builder(SparkApplication.getAppContext(), new DefaultRenderersFactory(SparkApplication.getAppContext()) {
                @Override
                protected void buildTextRenderers(Context context, TextOutput output, Looper outputLooper, int extensionRendererMode, ArrayList<Renderer> out) {
                    super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out);
                    ((TextRenderer) out.get(out.size() - 1)).experimentalSetLegacyDecodingEnabled(true);
                }
            }).build();
        }

        if (wrapper != null) {
            wrapper.release();
        }
        // Without play info the total time is 0.
        long totalTime = playInfo != null ? playInfo.getVideoTotalTime() : 0L;
        wrapper = new ForwardingPlayer(player, totalTime * 1000L);
        wrapper.setEndCallback(show -> onPlayerStateResult(itemView, (Boolean) show));
    }

    /**
     * True only for a logged-in user whose current item has a zh or an en subtitle URL. This also
     * decides whether the subtitle icons show.
     */
    public boolean canShowGuide() {
        if (listItems == null || listItems.isEmpty()) {
            return false;
        }

        if (LoginManager.getInstance().getUserIsLogin() == false) {
            return false;
        }

        VideoListItem info = listItems.get(currentPosition);
        if (info == null) {
            return false;
        }
        if (info.zh == null || info.zh.isEmpty()) {
            if (info.en == null || info.en.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Scrub listener for the landscape time bar. Unlike the portrait one, releasing it always
     * resumes playback.
     */
    public final void bindProgressListener(View itemView) {
        AppCompatTextView currentTextView = itemView.findViewById(R.id.tv_video_time);
        DefaultTimeBar timeBar = itemView.findViewById(R.id.exo_progress);
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar bar, long positionMs) {
                updateTimeText(positionMs, currentTextView);
            }
            @Override
            public void onScrubStop(TimeBar bar, long positionMs, boolean canceled) {
                currentTextView.setVisibility(View.GONE);
                player.setPlayWhenReady(true);
            }
            @Override
            public void onScrubStart(TimeBar bar, long positionMs) {
            }
        });
    }

    public final void showFavoritePrompt(String columnType, String contentId, String folderId, String folderName) {
        FavoritePromptPopupWindow popupWindow = new FavoritePromptPopupWindow(getActivity(), folderName);
        popupWindow.setActionListener(v -> {
            onFavoriteFolderSelected(columnType, contentId, folderId, v);
        });
        popupWindow.show();
    }

    /**
     * False when the user is muted, when the list is empty, or when the current item's creator is
     * the logged-in user.
     */
    public boolean canFollowCreator() {
        if (LoginManager.getInstance().isMute()) {
            return false;
        }
        if (listItems == null || listItems.isEmpty()) {
            return false;
        }
        VideoListItem item = listItems.get(currentPosition);
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return !item.getCreatorNid().equals(userInfo.getNid());
    }

    /**
     * Inside VideoPlayActivity this is true only when the activity's current page index equals
     * this columnType; any other host always counts as current.
     */
    public final boolean isCurrentActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoPlayActivity) {
            return ((VideoPlayActivity) activity).getCurrentPageIndex() == columnType;
        }
        return true;
    }

    /**
     * show false hides the mask and blur at once. Otherwise handleNoLogin may decide that no mask
     * is needed. When the mask is shown, the blur runs with or without animation, iv_back appears
     * in fullscreen and the prompt text follows the login state.
     */
    public final void showLoginMask(View itemView, boolean show, boolean anim) {
        View mask = itemView.findViewById(R.id.mask_login);
        if (!show) {
            mask.setVisibility(View.GONE);
            hideMask();
            return;
        }

        if (handleNoLogin(mask)) {
            return;
        }

        mask.setVisibility(View.VISIBLE);
        if (blurOverlay != null) {
            blurOverlay.show(anim);
        }

        if (fullscreenActive) {
            itemView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        }

        setLoginTip(itemView);
    }

    /**
     * Matches only restoredIndex, the page taken over from PlayerHolder; -1 matches nothing.
     */
    public final boolean isCurrentItem(int position) { return restoredIndex != -1 && restoredIndex == position; }

    public final void openSelectFavorites(String columnType, String contentId, String folderId) {
        SelectFavoritesDialog selectFavorites = new SelectFavoritesDialog(getActivity(), contentId, folderId) {
            @Override
            public void onFolderChosen(String chosenFolderId) {
                requestFavorite(columnType, contentId, chosenFolderId);
            }
        };
        selectFavorites.show();
    }

    /**
     * True once playback has ended, or when the position is within 10 ms of the duration.
     */
    public final boolean isNearEnd() {
        return (player.getPlaybackState() == Player.STATE_ENDED || player.getCurrentPosition() >= player.getDuration() - 10L);
    }

    public final void refreshSubtitleIcons() {
        if (playInfo == null) {
            return;
        }

        if (currentPosition < 0) {
            return;
        }
        VideoPlayActivity videoPlayActivity = (VideoPlayActivity) activity;
        // The page is read through the pager's inner RecyclerView and its layout manager; a page
        // that is not laid out skips the update.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        View itemView = (View) recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (itemView == null) {
            return;
        }
        AppCompatImageView iv_open_close = itemView.findViewById(R.id.iv_open_close);
        ImageView iv_subtitle_port = itemView.findViewById(R.id.iv_subtitle_port);
        int selectSubtitles = (int) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
        int resId = selectSubtitles == 2 ? R.drawable.ic_video_subtitles_white_close : R.drawable.ic_video_subtitles_white_open;

        iv_open_close.setImageResource(resId);
        iv_subtitle_port.setImageResource(resId);

        // Both subtitle icons show only when canShowGuide passes, and the guide is then scheduled.
        if (canShowGuide()) {
            iv_open_close.setVisibility(View.VISIBLE);
            iv_subtitle_port.setVisibility(View.VISIBLE);
        } else {
            iv_open_close.setVisibility(View.GONE);
            iv_subtitle_port.setVisibility(View.GONE);
        }
        scheduleTouchSimulation();
    }

    public final boolean isViewLink() {
        return playInfo != null && playInfo.isViewLink();
    }

    public final Unit onCommentDialogClosed() {
        commentVisible = false;
        return null;
    }

    /**
     * Results for any position other than currentPosition are dropped, so a late response for a
     * page already swiped past does not rebind. Each accepted result resets speed to index 3 and
     * clarity to auto, and keeps subtitles only when captionStatus is "2".
     */
    public final void observePlayInfo() {
        viewModel.getVideoPlayInfo().observe(getViewLifecycleOwner(), new Observer<VideoPlayInfo>() {
            @Override
            public void onChanged(VideoPlayInfo playInfo) {
                if (playInfo == null) {
                    return ;
                }

                if (currentPosition != playInfo.getPositionRecord()) {
                    return;
                }

                ShortVideoPagerFragment2.this.playInfo = playInfo;
                VideoListItem item = listItems.get(playInfo.getPositionRecord());
                SharedPreferencesUtils.setParam("video_play_speed", 3);
                SharedPreferencesUtils.setParam("video_play_clarity", activity.getString(R.string.video_clarity_auto));
                item.bqUrl = selectPlayUrl(playInfo);

                if ("2".equals(playInfo.getCaptionStatus())) {
                    item.zh = playInfo.getZh();
                    item.en = playInfo.getEn();
                } else {
                    item.zh = "";
                    item.en = "";
                }
                refreshSubtitleIcons();
                Logger.debug("playVideoDelay,播放地址----", item.bqUrl);
                // Rebinding here is what attaches the player and prepares the new source for this
                // page.
                bindItemView(playInfo.getPositionRecord());
            }
        });
    }

    /**
     * Skips the first resume, which bindItemView already recorded. Later resumes record a view and
     * an exposure event for an in-range currentPosition.
     */
    public final void onResumeRecord() {
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (currentPosition < 0 || currentPosition >= listItems.size()) {
            return;
        }

        recordView();
        AnalyticsTracker.traceContentEvent("app_videodetail_function", "视频详情页曝光", (currentPosition + ""), "", listItems.get(currentPosition).getTitle(), "", "");
    }
}

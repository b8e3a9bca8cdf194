/*
 * Backs a RecyclerView of short video rows. The adapter keeps its own copy of VideoListItem data
 * and inflates short_video_list_item for each row. onBindViewHolder fills the holder with cover,
 * author, counts, text and icon states. Each VideoViewHolder wires most of its click handlers
 * once, when it is created, and reports actions to the shared VideoItemActionListener using the
 * position stored by the latest bind. Praise, collect, comment and attention taps first send a
 * logged-out user to login through DetailOpenDelegate instead of reaching the listener. The
 * subtitle button appears only for items with a non-empty zh or en string and a logged-in user,
 * and it opens VideoSubtitleBottomSheet using values read through SharedPreferencesUtils.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.DetailOpenDelegate;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.VideoSubtitleBottomSheet;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器，展示短视频条目并处理交互。
 * Adapter for short video list items, forwards user actions to the listener.
 */
public class VideoListAdapter extends RecyclerView.Adapter{

    public final LayoutInflater layoutInflater;

    /**
     * Never reassigned by the adapter. The constructor, addItems and replaceItems copy elements
     * into it rather than keeping the caller's list.
     */
    public List<VideoListItem> items = new ArrayList<>();

    /**
     * May be null. Every click path checks it before forwarding, so taps have no listener effect
     * until setListener is called.
     */
    public VideoItemActionListener listener;

    /**
     * Context returned by ContextUtils.getAppContext for the caller's context. Glide loads, string
     * lookups, the inflater and DetailOpenDelegate all use this one.
     */
    public final Context context;

    /**
     * Opens the login screen whenever interceptIfNotLoggedIn finds no logged-in user.
     */
    public DetailOpenDelegate detailOpenDelegate;

    /**
     * Returns the internal list itself, not a copy.
     */
    public List getItems() {
        return items;
    }

    /**
     * A null items argument leaves the adapter empty.
     */
    public VideoListAdapter(Context context, List items) {
        this.context = ContextUtils.getAppContext(context);
        this.layoutInflater = LayoutInflater.from(this.context);
        this.detailOpenDelegate = new DetailOpenDelegate(this.context);
        if (items != null) {
            this.items.addAll(items);
        }

        context.getColor(R.color.picture_placeholder_bg_color);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode widened to long.
        return items.get(position).hashCode();
    }

    /**
     * Appends and refreshes every row. A null argument throws from ArrayList.addAll.
     */
    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Binds the cover, avatar, badge, intro, title, like and collect state, then returns the item
     * so bindItem can fill in the rest. Both images request size "120" through ImageLoader. The
     * avatar shows ic_defaultmine while loading and on error.
     */
    public final VideoListItem bindVideoItem(VideoViewHolder videoViewHolder, int position) {
        applyCoverAspectRatio(videoViewHolder.coverImage);
        final VideoListItem videoItem = items.get(position);
        Glide.with(context).load(ImageLoader.getInstance().getSizedImageUrl(videoItem.getCover(), "120")).into(videoViewHolder.coverImage);
        Glide.with(context).load(ImageLoader.getInstance().getSizedImageUrl(videoItem.getCreatorHeadImg(), "120")).placeholder(R.drawable.ic_defaultmine)
            .error(R.drawable.ic_defaultmine).into(videoViewHolder.headerImage);
        // Creator type "2" shows the organize badge. Any other value hides it, including null,
        // because equals is called on the literal.
        if ("2".equals(videoItem.getCreatorType())) {
            videoViewHolder.organizeIcon.setVisibility(View.VISIBLE);
        } else {
            videoViewHolder.organizeIcon.setVisibility(View.GONE);
        }
        // Two trailing spaces are appended. Only the last one can be replaced by the label icon,
        // so the icon never covers title characters.
        String contentText = videoItem.getTitle() + "  ";
        // The label needs both conditions: visibleRange "1" and an account for which isW3Account
        // returns true.
        if ("1".equals(videoItem.getVisibleRange()) && LoginManager.getInstance().isW3Account()) {
            int len = contentText.length();
            SpannableString spannableString = new SpannableString(contentText);
            // 用标签图标替换末尾的空格
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_invisible_label);
            // The span covers only the final character. For the title "Hi" the text is "Hi  " with
            // len 4, so the icon replaces index 3.
            spannableString.setSpan(imageSpan, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            videoViewHolder.introText.setText(spannableString);
        } else {
            // Only this branch sets the two-line limit and end ellipsis. These view settings stay
            // on a recycled holder that later takes the span branch.
            videoViewHolder.introText.setMaxLines(2);
            videoViewHolder.introText.setEllipsize(TextUtils.TruncateAt.END);
            videoViewHolder.introText.setText(contentText);
        }
        videoViewHolder.titleText.setText(videoItem.getTitle());
        // A like count of exactly "0" shows the common_like string with an empty argument instead
        // of the number.
        videoViewHolder.praiseCount.setText("0".equals(videoItem.getLikes()) ? context.getString(R.string.common_like, "") : videoItem.getLikes());
        // isPraise and isFavorite are compared with the string "1". Any other value, including
        // null, selects the mipmap icons.
        if ("1".equals(videoItem.isPraise)) {
            videoViewHolder.praiseIcon.setBackgroundResource(R.drawable.ic_like_succes);
        } else {
            videoViewHolder.praiseIcon.setBackgroundResource(R.mipmap.ic_like_filled);
        }
        if ("1".equals(videoItem.isFavorite)) {
            videoViewHolder.collectIcon.setBackgroundResource(R.drawable.ic_collect_success);
        } else {
            videoViewHolder.collectIcon.setBackgroundResource(R.mipmap.ic_collect_filled);
        }
        return videoItem;
    }

    /**
     * Completes the row after bindVideoItem and records the position that the holder's click
     * handlers will report.
     */
    public void bindItem(final VideoViewHolder videoViewHolder, final int position) {
        final VideoListItem videoItem = bindVideoItem(videoViewHolder, position);
        // As with likes, a count of exactly "0" shows a label string instead of the number.
        // Collect count below follows the same rule.
        videoViewHolder.commentCount.setText("0".equals(videoItem.getComments()) ? context.getString(R.string.setting_comments) : videoItem.getComments());
        // The creator name goes through StringUtils.truncate with a limit of 16.
        videoViewHolder.authorName.setText(StringUtils.truncate(videoItem.getCreatorName(), 16));

        String signatureStr = videoItem.getCreatorSignature();
        // Signature and introduction rows become GONE when their text is null or empty. Each
        // branch sets visibility explicitly, because a recycled holder may carry the other state.
        if (TextUtils.isEmpty(signatureStr)) {
            videoViewHolder.signatureText.setVisibility(View.GONE);
        } else {
            videoViewHolder.signatureText.setText(signatureStr);
            videoViewHolder.signatureText.setVisibility(View.VISIBLE);
        }

        String introStr = videoItem.getIntroduction();
        if(TextUtils.isEmpty(introStr)){
            videoViewHolder.descriptionText.setVisibility(View.GONE);
        }else{
            videoViewHolder.descriptionText.setText(introStr);
            videoViewHolder.descriptionText.setVisibility(View.VISIBLE);
        }
        // The publish time is formatted with the pattern yyyy-MM-dd.
        videoViewHolder.publishTimeText.setText(DateUtils.formatTimestamp("yyyy-MM-dd", videoItem.getPublishTime()));
        // home_views is a format string, and the item's view count is substituted into it.
        videoViewHolder.viewsText.setText(String.format(context.getString(R.string.home_views), videoItem.getViews()));
        videoViewHolder.collectCount.setText("0".equals(videoItem.getFavorites()) ? context.getString(R.string.setting_favorites) : videoItem.getFavorites());
        // Hides the attention action on the logged-in user's own videos. equals is called on
        // getCreatorNid, so a null creator id throws here.
        if (videoItem.getCreatorNid().equals(LoginManager.getInstance().getUserId())) {
            videoViewHolder.attentionText.setVisibility(View.GONE);
        } else {
            videoViewHolder.attentionText.setVisibility(View.VISIBLE);
        }
        // The row view carries the position as a tag, and setPosition stores it. Both happen
        // before setupSubtitleButton, which reads position.
        videoViewHolder.itemView.setTag(position);
        videoViewHolder.setPosition(position);
        videoViewHolder.setupSubtitleButton();
        // A new listener is attached on every bind, so it captures this bind's position parameter.
        // The handlers set in the holder read the position field at click time instead.
        videoViewHolder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(position);
                }
            }
        });

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached. RecyclerView attaches it
        // itself.
        return new VideoViewHolder(layoutInflater.inflate(R.layout.short_video_list_item, parent, false));
    }

    /**
     * Clears first and then copies, so passing the list returned by getItems leaves the adapter
     * empty.
     */
    public void replaceItems(List newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }


    /**
     * Passing null stops forwarding from every handler.
     */
    public void setListener(VideoItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts without checking, which holds because onCreateViewHolder only creates
        // VideoViewHolder.
        bindItem((VideoViewHolder)holder, position);
    }

    /**
     * Sizes the cover to the full screen width with a 16:9 height, bottom-aligned. For a width of
     * 1080 the height is (int)(1080 / 1.7777778) = 607.
     */
    public final void applyCoverAspectRatio(View coverView) {
        int screenWidth = ImageViewUtils.getScreenWidth();
        float aspectRatio = 16f / 9f;
        int targetHeight = (int) (screenWidth / aspectRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, targetHeight, Gravity.BOTTOM);
        coverView.setLayoutParams(params);
    }

    /**
     * Holds one row's views and its current position. View lookup, click wiring and text sizing
     * run once in the constructor and are reused across binds.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TextView praiseCount;

        public TextView shareCount;

        public PlayerView playerView;

        public ImageView coverImage;

        public ImageView headerImage;
        public AppCompatImageView organizeIcon;
        public TextView authorName;

        public TextView signatureText;
        public TextView introText;
        public TextView descriptionText;

        public View summaryView;
        public ImageView backButton;
        public ImageView praiseIcon;

        public View praiseButton;
        public View shareView;
        public TextView commentCount;
        public View commentButton;
        public View authorWrapper;
        public View fullscreenButton;
        public TextView detailText;
        public TextView publishTimeText;
        public TextView viewsText;
        public ImageView subtitleButton;
        public View floatPortButton;
        public ImageView collectIcon;
        public TextView collectCount;
        public View collectRow;
        public TextView attentionText;
        public View loginMask;
        public TextView loginButton;
        public FrameLayout commentLayout;
        public FrameLayout msgLayout;

        public DefaultTimeBar progressBar;

        /**
         * Starts at 0 and is updated by setPosition on each bind. Handlers read it at click time,
         * not when they were attached.
         */
        public int position = 0;

        public VideoViewHolder(View view) {
            super(view);
            // bindViews must run before the two wiring calls, because they dereference the views
            // it finds.
            bindViews(view);
            bindClickListeners();
            bindPlayerClicks();
            // Text sizes are applied once per holder here, not on each bind.
            TextSizeUtils.setTextSize(authorName, 16.0F);
            TextSizeUtils.setTextSize(signatureText, 14.0F);
            TextSizeUtils.setTextSize(introText, 16.0F);
            TextSizeUtils.setTextSize(descriptionText, 14.0F);
            TextSizeUtils.setTextSize(publishTimeText, 12.0F);
            TextSizeUtils.setTextSize(viewsText, 12.0F);
            TextSizeUtils.setTextSize(detailText, 14.0F);
        }

        private void bindViews(View view){
            titleText = view.findViewById(R.id.title);//标题
            praiseCount = view.findViewById(R.id.text_praise);//点赞数
            shareCount = view.findViewById(R.id.text_share);
            playerView = view.findViewById(R.id.videoview);
            coverImage = view.findViewById(R.id.cover);
            headerImage = view.findViewById(R.id.header);//头像
            organizeIcon = view.findViewById(R.id.iv_organize);
            authorName = view.findViewById(R.id.author);//作者名
            signatureText = view.findViewById(R.id.tv_signature);
            introText = view.findViewById(R.id.introduction);//简介
            descriptionText = view.findViewById(R.id.tv_des);
            summaryView = view.findViewById(R.id.summary);//item下方全部文字
            backButton = view.findViewById(R.id.back);
            praiseIcon = view.findViewById(R.id.image_praise);
            praiseButton = view.findViewById(R.id.praise);//点赞
            shareView = view.findViewById(R.id.share);
            commentCount = view.findViewById(R.id.text_comment);//评论数
            commentButton = view.findViewById(R.id.comment);
            authorWrapper = view.findViewById(R.id.author_wrapper);//作者名+头像
            fullscreenButton = view.findViewById(R.id.tv_fullscreen);//全屏
            detailText = view.findViewById(R.id.tv_detail);//详情
            publishTimeText = view.findViewById(R.id.tv_pub_time);//发布时间
            viewsText = view.findViewById(R.id.tv_views);//浏览量 x次观看
            fullscreenButton = view.findViewById(R.id.iv_full_port);//全屏
            subtitleButton = view.findViewById(R.id.iv_subtitle_port);//字幕
            collectIcon  = view.findViewById(R.id.iv_collect);//收藏
            collectCount = view.findViewById(R.id.tv_collect);//收藏数量
            collectRow = view.findViewById(R.id.rl_collect);//收藏
            attentionText = view.findViewById(R.id.tv_attention);//关注
            commentLayout = view.findViewById(R.id.comment_layout);//全模态评论
            msgLayout = view.findViewById(R.id.msg_layout);//通知
            progressBar = view.findViewById(R.id.exo_progress);
            floatPortButton = view.findViewById(R.id.iv_float_port);//浮窗
            loginMask = view.findViewById(R.id.mask_login);
            loginButton = view.findViewById(R.id.tv_login_btn);//点击登录
        }

        /**
         * Wires the back, float, praise, share, collect and fullscreen actions. Praise and collect
         * use DebouncedClickListener with an argument of 300 and pass through login interception.
         * The subtitle button is then set up as well.
         */
        public final void bindClickListeners() {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBackClick(position);
                    }
                }
            });
            floatPortButton.setOnClickListener(v -> onFloatPortClick(v));
            praiseButton.setOnClickListener(new DebouncedClickListener(300L) {
                @Override
                public void onDebouncedClick(View view) {
                    // For a logged-out user this returns before the listener, so no praise event
                    // is sent. Collect and attention follow the same pattern.
                    if (interceptIfNotLoggedIn()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPraiseClick(position);
                    }
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(position);
                    }
                }
            });
            collectIcon.setOnClickListener(new DebouncedClickListener(300L) {

                @Override
                public void onDebouncedClick(View view) {
                    if (interceptIfNotLoggedIn()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCollectClick(position);
                    }
                }
            });
            // The listener is checked here, and onFullscreenClick checks it again before
            // forwarding.
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        onFullscreenClick();
                    }
                }
            });
            // setupSubtitleButton hides it first and shows it only when subtitles exist and the
            // user is logged in.
            setupSubtitleButton();
        }

        /**
         * Wires the comment, author, player, attention and login taps. The header image and the
         * author wrapper both report onAuthorClick.
         */
        public final void bindPlayerClicks() {

            commentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (interceptIfNotLoggedIn()) {
                        return;
                    }
                    // The comment tap shows the comment layout and hides the message layout before
                    // notifying the listener.
                    if (listener != null) {
                        commentLayout.setVisibility(View.VISIBLE);
                        msgLayout.setVisibility(View.GONE);
                        listener.onCommentClick(position);
                    }
                }
            });
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAuthorClick(position);
                    }
                }
            });
            authorWrapper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAuthorClick(position);
                    }
                }
            });
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlayerClick(position);
                    }
                }
            });
            attentionText.setOnClickListener(new DebouncedClickListener(300L) {

                @Override
                public void onDebouncedClick(View view) {
                    if (interceptIfNotLoggedIn()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAttentionClick(position);
                    }
                }
            });
            // Debounced like the others but without login interception, so it reaches the listener
            // whenever one is set.
            loginButton.setOnClickListener(new DebouncedClickListener(300L) {

                @Override
                public void onDebouncedClick(View view) {
                    if (listener != null) {
                        listener.onLoginClick(position);
                    }
                }
            });
        }

        /**
         * Returns true after opening login for a logged-out user, which callers treat as a signal
         * to stop. Returns false to let the action continue.
         */
        public final boolean interceptIfNotLoggedIn() {
            if (!LoginManager.getInstance().getUserIsLogin()) {
                detailOpenDelegate.gotoLogin();
                return true;
            }
            return false;
        }

        public final void onFloatPortClick(View view) {
            if (listener != null) {
                listener.onFloatPortClick(position);
            }
        }

        /**
         * Always hides the button first, so a recycled holder does not keep the previous item's
         * visibility. When called from the constructor, position is still 0, so the first item
         * decides the state until the first bind.
         */
        public final void setupSubtitleButton() {
            subtitleButton.setVisibility(View.GONE);
            // Out-of-range positions, including an empty list, return with the button hidden and
            // no click listener set by this call.
            if (items.size() <= position || position < 0) {
                return;
            }
            VideoListItem videoItem = items.get(position);
            String zhStr = videoItem.zh;
            String enStr = videoItem.en;
            // && binds tighter than ||, so the test is: zh non-empty, or en non-empty.
            if (zhStr != null && !zhStr.isEmpty() || enStr != null && !enStr.isEmpty()) {
                if (LoginManager.getInstance().getUserIsLogin()) {
                    subtitleButton.setVisibility(View.VISIBLE);
                }
            }

            // The click listener is set whenever the position is in range, even if the button
            // stays hidden.
            subtitleButton.setOnClickListener(v -> showSubtitleDialog(v));
        }


        /**
         * Reads the language mode (default 2) and the transparency index (default 1). It sets the
         * icon for the current mode, then opens the sheet for the item at position, with a
         * SubtitleChoiceListener tied to this holder.
         */
        public final void showSubtitleDialog(View view){
            int languageMode = (Integer) SharedPreferencesUtils.getParam("video_play_subtitles", 2);
            if(languageMode == 2) {
                subtitleButton.setImageResource(R.drawable.ic_video_subtitles_white_close);
            }else {
                subtitleButton.setImageResource(R.drawable.ic_video_subtitles_white_open);

            }
            int transparencySelectionIndex =(Integer) SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1);

            VideoListItem videoItem =  items.get(position);
            // BarrageTypes.resolveDialogType picks the sheet's type from the item's zh and en
            // strings. The remaining 1 and false are passed as they stand.
            VideoSubtitleBottomSheet dlg = new VideoSubtitleBottomSheet(subtitleButton.getContext(),languageMode, BarrageTypes.resolveDialogType(videoItem.zh,videoItem.en),1,false,transparencySelectionIndex,new SubtitleChoiceListener(this));
            dlg.show();
        }


        /**
         * Forwards the current position to the listener when one is set.
         */
        public final void onFullscreenClick() {
            if (listener != null) {
                listener.onFullscreenClick(position);
            }
        }

        /**
         * Called from bindItem on every bind, before setupSubtitleButton runs.
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }
}

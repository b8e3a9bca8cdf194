/*
 * Binds one spark post row: author avatar, name and signature, the post text with status icons, a
 * rotating comment preview, counts, and a play/pause control. bind gathers the views and delegates
 * to bindHeader, which calls bindContent, and to bindComments. It then attaches two click
 * listeners: author views go to openUserProfile and content views go to openShine. Both handlers
 * first ask the optional ShinePermissionChecker, and only when it is absent or returns false do
 * they open the web page and log an analytics event. bindContent draws in two passes: a plain-text
 * pass that reserves room for icons, then a posted pass that truncates the text and inserts icon
 * spans.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.TextCarouselView;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.stream.Collectors;

import unnamed.AnalyticsTracker;
import unnamed.BaseItemHolder;
import androidx.core.content.ContextCompat;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.SoundStateBinder;
import unnamed.VerticalImageSpan;

public class ShineViewHolder extends BaseItemHolder {

    public interface ShineItem extends ISoundAbleItem {
        /**
         * Get the creator's user ID
         */
        String getUserId();

        /**
         * Get the creator's user name
         */
        String getUserName();

        /**
         * Get the creator's signature
         */
        String getSignature();

        /**
         * Get the creator's profile image URL
         */
        String getAvatar();

        /**
         * Get sparks content
         */
        String getContent();

        @Override
        String getContentId();

        String getPublishTime();

        /**
         * Get the sparks comments
         */
        List getCommentList();

        /**
         * Get the number of sparks view
         */
        String getViewCount();

        /**
         * Get the number of sparks comments
         */
        String getCommentCount();

        /**
         * Get the number of sparks like
         */
        String getLikeCount();

        /**
         * Get is top
         */
        boolean isTop();

        /**
         * has image
         */
        boolean hasImage();

        /**
         * has attachment
         */
        boolean hasAttachment();
    }

    public interface ShinePermissionChecker {
        /**
         * Called before opening a sparks item
         *
         * @param actionType sparks action type
         * @param contentId sparks id
         * @return true to skip the default navigation
         */
        boolean isShineAllowed(String actionType, String contentId);

        /**
         * Called before opening a user's home page
         *
         * @param userId user id
         * @param userName user name
         * @return true to skip the default navigation
         */
        boolean isProfileAllowed(String userId, String userName);
    }

    public Timer timer = new Timer();

    public ShineViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(ShineItem item, ShinePermissionChecker permissionChecker, ItemPlayer itemPlayer,
                     int pos, String type) {
        ImageView avatar = itemView.findViewById(R.id.avatar);
        TextView userName = itemView.findViewById(R.id.user_name);
        TextView userTitle = itemView.findViewById(R.id.user_title);
        TextView contentTitle = itemView.findViewById(R.id.content_title);
        TextView commentPrefix = itemView.findViewById(R.id.comment_prefix);
        TextCarouselView commentCarousel = itemView.findViewById(R.id.comment_carousel);
        TextView publishTime = itemView.findViewById(R.id.publish_time);
        TextView viewCount = itemView.findViewById(R.id.view_count);
        TextView commentCount = itemView.findViewById(R.id.comment_count);
        TextView likeCount = itemView.findViewById(R.id.like_count);

        bindHeader(item, avatar, userName, userTitle, contentTitle);
        bindComments(item, commentPrefix, commentCarousel);
        publishTime.setText(item.getPublishTime());
        viewCount.setText(item.getViewCount());
        commentCount.setText(item.getCommentCount());
        likeCount.setText(item.getLikeCount());

        // Event binding
        View.OnClickListener onUserClick = createUserListener(item, permissionChecker, pos, type);
        // Avatar, name and signature share one listener; openUserProfile reads the clicked view's
        // id to tell them apart in analytics.
        avatar.setOnClickListener(onUserClick);
        userName.setOnClickListener(onUserClick);
        userTitle.setOnClickListener(onUserClick);

        View.OnClickListener onShineClick = createShineListener(item, permissionChecker, pos, type);
        // Tapping the comment preview, its prefix or the post text all open the post itself.
        commentCarousel.setOnClickListener(onShineClick);
        commentPrefix.setOnClickListener(onShineClick);
        contentTitle.setOnClickListener(onShineClick);

        // bind player to a view
        TextView playPauseView = (TextView)itemView.findViewById(R.id.play_pause);
        // The play/pause text and its surrounding frame are handed to SoundStateBinder together
        // with the item and the player passed into bind.
        new SoundStateBinder().bindSoundButton(playPauseView, item, itemPlayer, itemView.findViewById(R.id.fl_play_pause));
    }

    public final void bindHeader(ShineItem item, ImageView avatar, TextView userName, TextView userTitle, TextView contentTitle) {
        // load avatar
        String url = item.getAvatar();
        if (avatar != null) {
            // A null avatar view skips loading. The URL is requested at size 120 through
            // ImageLoader, and a default profile drawable shows on failure.
            Glide.with(avatar.getContext())
                    .load(ImageLoader.getInstance().getSizedImageUrl(url, "120"))
                    .error(R.drawable.ic_defaultmine)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(avatar);
        }

        // bind text
        userName.setText(item.getUserName());
        String title = item.getSignature();
        // An empty signature hides the title view so the name stands alone. Visibility is set on
        // both branches, so a recycled row is reset.
        if (TextUtils.isEmpty(title)) {
            userTitle.setVisibility(View.GONE);
        } else {
            userTitle.setVisibility(View.VISIBLE);
            userTitle.setText(title);
        }

        bindContent(contentTitle, item.getContent(), item.isTop(), item.hasImage(), item.hasAttachment());
    }

    public final View.OnClickListener createShineListener(ShineItem item, ShinePermissionChecker permissionChecker, int pos, String type) {
        return view -> openShine(permissionChecker, item, type, pos, view);
    }

    public final View.OnClickListener createUserListener(ShineItem item, ShinePermissionChecker permissionChecker, int pos, String type) {
        return view -> openUserProfile(permissionChecker, item, type, pos, view);
    }

    public final void openUserProfile(ShinePermissionChecker permissionChecker, ShineItem item, String type, int pos, View view) {
        // A true answer from the checker means it handled the tap, so the default page and the
        // analytics event are both skipped. With no checker, navigation always happens.
        boolean hasJump = permissionChecker != null && permissionChecker.isProfileAllowed(item.getUserId(), item.getUserName());
        if (!hasJump) {
            String url = EnvManager.getBaseUrl() + "#/person/" + item.getUserId() + "/home";
            Utils.openH5WebViewGuarded(itemView.getContext(), EnvManager.getBaseUrl() + "#/person/" +
                    item.getUserId() + "/home", item.getUserName(), 0);
            int id = view.getId();
            String elementName = "";
            String elementContent = "";
            // The logged element name and content follow the tapped view: avatar logs the avatar
            // URL, user_name the name, and user_title the signature. Any other id logs empty
            // strings.
            if (id == R.id.avatar) {
                elementName = "avatar";
                elementContent = item.getAvatar();
            } else if (id == R.id.user_name) {
                elementName = "user_name";
                elementContent = item.getUserName();
            } else if (id == R.id.user_title) {
                elementName = "signature";
                elementContent = item.getSignature();
            }
            AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                    type, pos, url, elementContent, elementName);
        }
    }

    public final void openShine(ShinePermissionChecker permissionChecker, ShineItem item, String type, int pos, View view) {
        // Same contract as the profile handler, with the action type fixed to shine. The logged
        // content is the post text and the page title is empty.
        boolean hasJump = permissionChecker != null && permissionChecker.isShineAllowed("shine", item.getContentId());
        if (!hasJump) {
            String url = EnvManager.getBaseUrl() + "#/questions/shine/" + item.getContentId();
            Utils.openH5WebViewGuarded(itemView.getContext(), url, "", 0);
            AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                    type, pos, url, item.getContent(), "");
        }
    }

    public final void bindContent(TextView textView, String content, boolean isTop, boolean hasImage, boolean hasAttachment) {
        StringBuilder builder = new StringBuilder();
        // One placeholder character per icon to show; for example, a pinned post with an image but
        // no attachment gets two.
        int countIcon = (hasAttachment ? 1 : 0) + (isTop ? 1 : 0) + (hasImage ? 1 : 0);
        // This first pass lays out the content behind the placeholders, so the TextView measures
        // and ellipsizes as if the icons were already there.
        textView.setText(builder.append(String.join("", Collections.nCopies(countIcon, "空")))
                .append(content).toString());

        // After layout, truncate the text by hand so the icon spans stay visible
        int maxLines = textView.getMaxLines();
        // Posting runs the second pass on a later main-thread turn, by which time layout has
        // normally run and getLayout can report the ellipsis count of the last line.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int ellipsisCount = textView.getLayout().getEllipsisCount(maxLines - 1);
                String finalContent = content;
                if (ellipsisCount > 0) {
                    // The ellipsis count covers the placeholders too, so they are subtracted.
                    // Example: 100 characters of content, two icons and 30 ellipsized characters
                    // give index 68. The text is cut to 68 characters, then its last one becomes
                    // an ellipsis. If index is not positive, the full content is kept.
                    int index = content.length() - ellipsisCount - countIcon * "空".length();
                    if (index > 0) {
                        finalContent = content.substring(0, index);
                        finalContent = finalContent.substring(0, finalContent.length() - 1) + "…";
                    }
                }
                // Icon padding is half the placeholder's measured width, rounded and then halved
                // with integer division; a measured 41.6 pixels rounds to 42 and gives 21.
                int span = Math.round(textView.getPaint().measureText("空")) / 2;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The pin icon goes before the text with padding on its right. Image and
                // attachment icons follow the text, in that order, with padding on their left.
                if (isTop) {
                    appendIconSpan(itemView.getContext(), builder, true, R.drawable.ic_top_mounted,
                            "空", 0, span);
                }
                builder.append(finalContent);
                if (hasImage) {
                    appendIconSpan(itemView.getContext(), builder, false, R.drawable.ic_has_image,
                            "空", span, 0);
                }
                if (hasAttachment) {
                    appendIconSpan(itemView.getContext(), builder, false, R.drawable.ic_has_attachment,
                            "空", span, 0);
                }
                textView.setText(builder);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
        });
    }

    public static void bindComments(ShineItem item, TextView commentPrefix, TextCarouselView commentCarousel) {
        // A null or empty list shows the no-comment prefix at full width and hides the carousel.
        // Otherwise the prefix wraps its text, and the carousel gets every comment with mention
        // markup stripped.
        if (item.getCommentList() == null || item.getCommentList().size() == 0) {
            commentPrefix.setText(R.string.comment_prefix_without_comment);
            ViewGroup.LayoutParams params = commentPrefix.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            commentCarousel.setVisibility(View.GONE);
        } else {
            commentPrefix.setText(R.string.comment_prefix);
            ViewGroup.LayoutParams params = commentPrefix.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            commentCarousel.setVisibility(View.VISIBLE);
            // Elements must be strings; anything else fails with ClassCastException when
            // formatComment is applied.
            List<String> comments = ((List<String>) item.getCommentList()).stream()
                    .map(ShineViewHolder::formatComment)
                    .collect(Collectors.toList());
            commentCarousel.setContent(comments);
        }
    }

    public static String formatComment(String rawComment) {
        return Utils.stripMentionMarkup(rawComment);
    }

    public final void appendIconSpan(Context context, SpannableStringBuilder builder, boolean isLeft,
                            int resId, String holder, int left, int right) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A missing drawable is logged and nothing is appended, so that icon is simply absent and
        // the text keeps no placeholder for it.
        if (drawable == null) {
            Logger.info(getClass().getName(), "Resource is loss: " + resId);
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        VerticalImageSpan span;
        // ALIGN_CENTER exists only from Android Q (API 29), so older releases fall back to
        // baseline alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            span = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER, left, right);
        } else {
            span = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE, left, right);
        }
        builder.append(holder);
        if (isLeft) {
            // The span covers the first character of the holder just appended; for a one-character
            // holder appended at length 10, that is the range 10 to 11.
            builder.setSpan(span, builder.length() - holder.length(), builder.length() - holder.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The span covers the last character of the holder, which for a one-character holder
            // is the same single character as in the left case.
            builder.setSpan(span, builder.length() - holder.length() + holder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

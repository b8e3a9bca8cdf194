/*
 * Binds a RecommendActivityList item into a recommendation card: a title with type labels and
 * icons, reason text, a row of up to three cover images with review tags, and a bottom action bar
 * whose favorite and share clicks go to a ContentLoader. Each bind lays out the image row against
 * the screen width and subscribes to folding screen events so the row is re-measured when the
 * screen changes. The previous subscription is disposed at the start of every bind and again when
 * the image row is detached.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.Constant;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.event.FoldingScreenEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.widget.BottomOperateView;
import com.huawei.chaspark.utilsecond.Utils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.functions.Consumer;

public class RecommendItemHolder extends BaseViewHolder {
    public final AppCompatTextView titleView;
    public final AppCompatTextView contentView;
    public final LinearLayoutCompat imageContainer;
    public final BottomOperateView operateView;
    /**
     * Set from the showTag constructor argument; when false, bindLabels adds no original or
     * reprint label.
     */
    public final boolean showLabels;
    public ContentLoader itemHelper;
    /**
     * At most one live subscription per holder: bindData disposes the old one before storing the
     * new one.
     */
    public Disposable subscription;

    public RecommendItemHolder(View itemView, RecyclerView.Adapter adapter, LifecycleOwner lifecycleOwner, boolean showTag) {
        super(itemView);
        this.showLabels = showTag;
        this.titleView = itemView.findViewById(R.id.column_title);
        this.contentView = itemView.findViewById(R.id.column_content);
        this.imageContainer = itemView.findViewById(R.id.threepic_linear);
        this.operateView = itemView.findViewById(R.id.bottom_operate_view);
        this.itemHelper = new ContentLoader(itemView.getContext(), lifecycleOwner, adapter);
    }

    @Override
    public void bindItem(Context context, Object item, int position) {
        RecommendActivityList activityList = (RecommendActivityList) item;
        bindData(context, activityList, position);
    }

    /**
     * The tag is shown only when the column type is in PICTURE_REVIEW_COLUMN, the URL carries one
     * of three state markers, and LoginManager allows review for this creator and column. Example:
     * a URL containing state=-10 shows the not-passed text, while state=-5 or state=-7 shows the
     * pending manual review text. The image load runs in every case, even for an empty URL.
     */
    public final void bindCoverTag(Context context, RecommendActivityList itemData, int coverViewId, int coverTagViewId, String coverUrl) {
        AppCompatImageView coverImageView = (AppCompatImageView) findViewCached(coverViewId);
        AppCompatTextView coverTagView = (AppCompatTextView) findViewCached(coverTagViewId);
        if (TextUtils.isEmpty(coverUrl)) {
            coverTagView.setVisibility(View.GONE);
        } else if (Constant.PICTURE_REVIEW_COLUMN.contains(itemData.getColumnType())
                && (coverUrl.contains("state=-7") || coverUrl.contains("state=-5") || coverUrl.contains("state=-10"))
                && LoginManager.getInstance().availableForReview(itemData.getCreatorNid(), itemData.getColumnType())) {
            if (coverUrl.contains("state=-10")) {
                coverTagView.setText(context.getString(R.string.home_audit_not_passed));
            } else {
                coverTagView.setText(context.getString(R.string.home_pending_manual_review));
            }
            coverTagView.setVisibility(View.VISIBLE);
        } else {
            coverTagView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().load(context, coverUrl, coverImageView);
    }

    public final void layoutImageContainer(LinearLayoutCompat imageContainer) {
        // Width is the screen width minus the 48dp margin, and height is one fifth of that.
        // Example: with a screen width of 1080 and a margin that converts to 144, the row is 936
        // wide and 936 / 5 = 187 high after integer division.
        int screenWidth = ImageViewUtils.getScreenWidth();
        int horizontalMargin = Utils.dpToPxRounded(48);
        int contentWidth = screenWidth - horizontalMargin;
        int contentHeight = contentWidth / 5;
        // A new LayoutParams is made only when the view has none; otherwise the existing one is
        // resized, which keeps any other settings it carries.
        LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) imageContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayoutCompat.LayoutParams(contentWidth, contentHeight);
        } else {
            layoutParams.width = contentWidth;
            layoutParams.height = contentHeight;
        }
        layoutParams.topMargin = Utils.dpToPxRounded(8);
        layoutParams.bottomMargin = Utils.dpToPxRounded(8);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageContainer.setLayoutParams(layoutParams);
    }

    /**
     * Slots are filled in order: the first image goes to slot one, the second to slot two and the
     * third to slot three, and any image past the third ends the method. Example with two images:
     * slot three is cleared, then the second pass makes it invisible so the row keeps its space
     * while showing two covers. A third image turns slot three visible again.
     */
    public final void bindThreeImages(List<String> images, Context context, RecommendActivityList item) {
        int coverViewId;
        int coverTagViewId;
        AppCompatImageView  mThirdCover = (AppCompatImageView) findViewCached(R.id.three_cover3);
        AppCompatTextView mThirdCoverTag = (AppCompatTextView) findViewCached(R.id.tv_labeltags3);
        // A null or empty list loads no image. With fewer than three images, the slots past the
        // last image are cleared.
        int imageCount = images == null ? 0 : images.size();
        if (imageCount < 1) {
            clearCoverSlot(R.id.three_cover1, R.id.tv_labeltags1);
        }
        if (imageCount < 2) {
            clearCoverSlot(R.id.three_cover2, R.id.tv_labeltags2);
        }
        if (imageCount < 3) {
            clearCoverSlot(R.id.three_cover3, R.id.tv_labeltags3);
        }
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                final String imgUrl = images.get(i);
                if (i == 0) {
                    coverViewId = R.id.three_cover1;
                    coverTagViewId = R.id.tv_labeltags1;
                } else if (i == 1) {
                    mThirdCover.setVisibility(View.INVISIBLE);
                    mThirdCoverTag.setVisibility(View.INVISIBLE);
                    coverViewId = R.id.three_cover2;
                    coverTagViewId = R.id.tv_labeltags2;
                } else if (i == 2) {
                    mThirdCover.setVisibility(View.VISIBLE);
                    mThirdCoverTag.setVisibility(View.VISIBLE);
                    coverViewId = R.id.three_cover3;
                    coverTagViewId = R.id.tv_labeltags3;
                } else {
                    coverViewId = -1;
                    coverTagViewId = -1;
                }
                // Reached at the fourth image; returning ends the loop, since every later index is
                // also out of range.
                if (coverViewId < 0) {
                    return;
                }
                bindCoverTag(context, item, coverViewId, coverTagViewId, imgUrl);
            }
        }
    }

    /**
     * Empties an image slot and hides its tag, for positions the image list does not reach.
     */
    private void clearCoverSlot(int coverViewId, int coverTagViewId) {
        ((AppCompatImageView) findViewCached(coverViewId)).setImageDrawable(null);
        ((AppCompatTextView) findViewCached(coverTagViewId)).setVisibility(View.GONE);
    }

    /**
     * The original label needs owner type 0 and the original flag, and the reprint label needs
     * owner type 1; other owner types get no label. The recommend icon appears when both hot flags
     * are set or the recommend tag is set. The essence icon appears when both essence flags are
     * set and comes after the recommend icon.
     */
    public final void bindLabels(Context context, RecommendActivityList activity) {
        List<LabelSpan> typeTags = new ArrayList<>();
        if (showLabels) {
            String typeLabel = null;
            if (activity.getOwnerType() == 0 && activity.getIsOrigion()) {
                typeLabel = context.getString(R.string.home_label_original);
            } else if (activity.getOwnerType() == 1) {
                typeLabel = context.getString(R.string.home_label_reprint);
            }
            if (typeLabel != null) {
                typeTags.add(new LabelSpan(context, R.color.colorPrimary, typeLabel));
            }
        }
        List<MetricAffectingSpan> typeImages = new ArrayList<>();
        if ((activity.isShowHot() && activity.isHotRecommend()) || activity.isRecommendTag()) {
            typeImages.add(createIconSpan(context.getDrawable(R.drawable.ic_recommend)));
        }
        if (activity.isShowEssence() && activity.isEssence()) {
            typeImages.add(createIconSpan(context.getDrawable(R.drawable.ic_essence)));
        }
        setTitleWithIcons(titleView, activity.getTitle(), typeTags, typeImages);
    }

    /**
     * Checks for null and skips an already disposed subscription, so it can run both from bindData
     * and from the detach listener.
     */
    public void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void bindData(Context context, RecommendActivityList activity, int position) {
        // Disposing first keeps a reused holder from reacting to folding events for an item it no
        // longer shows.
        disposeSubscription();
        // re-measure the image row whenever the folding screen state changes
        subscription = RxBus.getInstance()
                .observeEvents(FoldingScreenEvent.class)
                .subscribe(new Consumer() {
                    public void handleFoldingEvent(FoldingScreenEvent event) {
                        layoutImageContainer(imageContainer);
                    }

                    @Override
                    public void accept(Object foldingScreenEvent) {
                        handleFoldingEvent((FoldingScreenEvent) foldingScreenEvent);
                    }
                });
        // Detaching the image row ends the folding subscription; the next bind creates a new one.
        imageContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                disposeSubscription();
            }
        });
        // Also laid out right away, because the subscription only reacts to later folding events.
        layoutImageContainer(imageContainer);
        List<String> coverList = activity.getImages();
        bindThreeImages(coverList, context, activity);
        bindLabels(context, activity);
        bindReason(contentView, activity);
        applyTitleColors(activity, titleView, context, contentView);
        // Favorite clicks go to the ContentLoader's primary action and share clicks to its
        // secondary action, each with the position the operate view passes back.
        operateView.setData(activity, position, new ItemActionListener() {
            @Override
            public void onFavoriteClick(int position, ContentItem item) {
                itemHelper.onItemPrimaryAction(position, item);
            }

            @Override
            public void onShareClick(int position, ContentItem item) {
                itemHelper.onItemSecondaryAction(position, item);
            }
        });
        TextSizeUtils.setTextSize(titleView, 16);
    }

}

/*
 * Binds one content row. Row clicks and the bottom bar's favorite and share clicks are forwarded
 * to a ContentLoader, and the play button is wired to the ItemPlayer given at construction. The
 * holder also fills the title, summary and counters. Summaries are turned from HTML into plain
 * text with object and video placeholders removed: short ones here, long ones through
 * TextViewBinder. Counts are shortened by formatCount before display.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.widget.BottomOperateView;
import com.huawei.chaspark.widget.IconTextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import androidx.core.content.ContextCompat;

public abstract class PaperViewHolder extends AbstractViewHolder {
    public BottomOperateView bottomOperateView;
    public ItemPlayer player;
    public AnalyticsTracker statsHelper;
    public TextView favoriteView;
    public TextView shareView;

    /**
     * Views are looked up by id once here. bottomOperateView may be absent from a layout and is
     * null-checked in bindActions.
     */
    public PaperViewHolder(View itemView, ItemPlayer player) {
        super(itemView);
        this.player = player;
        this.statsHelper = new AnalyticsTracker();
        bottomOperateView = itemView.findViewById(R.id.bottom_operate_view);
        favoriteView = itemView.findViewById(R.id.favorite);
        shareView = itemView.findViewById(R.id.share);
    }

    public static void notifyItemClicked(ContentLoader contentLoader, int itemPosition, ContentItem contentItem, View view) {
        contentLoader.onItemClick(itemPosition, contentItem);
    }

    /**
     * With a null contentLoader no click listener is set and favorite and share clicks do nothing,
     * but the play button and bottom bar are still bound. contentItem must also implement
     * ISoundAbleItem, because it is cast for the sound button.
     */
    public void bindActions(int itemPosition, ContentItem contentItem, ContentLoader contentLoader) {
        if (contentLoader != null) {
            this.itemView.setOnClickListener(v -> notifyItemClicked(contentLoader, itemPosition, contentItem, v));
        }

        TextView playBtn = itemView.findViewById(R.id.play_pause);
        FrameLayout ll = itemView.findViewById(R.id.fl_play_pause);
        new SoundStateBinder().bindSoundButton(playBtn, (ISoundAbleItem) contentItem, player, ll);
        if (bottomOperateView != null) {
            // Favorite maps to onItemPrimaryAction and share to onItemSecondaryAction.
            bottomOperateView.bind(itemPosition, contentItem, new ItemActionListener() {
                @Override
                public void onFavoriteClick(int itemPosition, ContentItem contentItem) {
                    if (contentLoader != null) {
                        contentLoader.onItemPrimaryAction(itemPosition, contentItem);
                    }
                }

                @Override
                public void onShareClick(int itemPosition, ContentItem contentItem) {
                    if (contentLoader != null) {
                        contentLoader.onItemSecondaryAction(itemPosition, contentItem);
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless the view is VISIBLE. Otherwise it sets the shortened count and switches
     * the left drawable between the filled and outline icons, clearing the other three sides.
     */
    public void updateFavoriteCount(boolean isFavorite, int count) {
        if (favoriteView.getVisibility() == View.VISIBLE) {
            favoriteView.setText(formatCount(count));
            if (isFavorite) {
                favoriteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_count_fill, 0, 0, 0);
            } else {
                favoriteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_count, 0, 0, 0);
            }
        }
    }

    public void updateShareCount(int count) {
        if (shareView.getVisibility() == View.VISIBLE) {
            shareView.setText(formatCount(count));
        }
    }

    /**
     * Traces: 150000 gives "10w+", 23456 gives "2w+", 20000 gives "2w", 1500 gives "1k+", and 999
     * gives "999". Negative counts fall through to String.valueOf.
     */
    public String formatCount(int count) {
        if (count >= 100000) {
            return "10w+";
        } else if (count >= 10000) {
            return String.format(Locale.ROOT, "%dw%s", count / 10000, count % 10000 == 0 ? "" : "+");
        } else if (count >= 1000) {
            return String.format(Locale.ROOT, "%dk%s", count / 1000, count % 1000 == 0 ? "" : "+");
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Converts HTML to plain text in compact mode before removing placeholders. The conversion is
     * timed, and a run over 10 ms logs its duration, the summary length and the full summary.
     * Video markers are removed after conversion, for example "[video:42]" together with an
     * optional whitespace character and newline right after it.
     */
    public String stripHtmlAndTags(String summary) {
        long statTime = System.currentTimeMillis();
        String result = Html.fromHtml(summary, Html.FROM_HTML_MODE_COMPACT).toString();
        // 去除对象占位符
        result = result.replace("\ufffc", "");
        long timeToken = System.currentTimeMillis() - statTime;
        if (timeToken > 10) {
            Logger.info("PaperViewHolder", "duration:" +
                    timeToken);
            Logger.info("PaperViewHolder", "summary:" + summary.length() + "--" + summary);
        }
        // 去除视频占位标记
        result = result.replaceAll("\\[video:(\\d+)\\](\\s\n)?", "");
        return result;
    }

    /**
     * Only IconTextView titles are bound, and any other TextView is left untouched. Essence items
     * get the ic_essence span; other items get an empty list, so a reused view drops the icon.
     */
    public void bindTitle(TextView titleView, ContentItem contentItem) {
        if (!(titleView instanceof IconTextView)) {
            return;
        }
        IconTextView iconTextView = (IconTextView) titleView;
        iconTextView.setContent(contentItem.getTitle(), contentItem.isEssence());
        if (contentItem.isEssence()) {
            iconTextView.setSpanResList(Arrays.asList(
                    new IconTextView.IconSpan(R.drawable.ic_essence, false)));
        } else {
            iconTextView.setSpanResList(Collections.emptyList());
        }
    }

    /**
     * A null summary hides the view. A summary under 500 characters is stripped here and hidden if
     * nothing remains, for example one holding only a video marker. A longer summary goes to
     * TextViewBinder.bindText with stripHtmlAndTags as its conversion.
     */
    public void bindSummary(ContentItem currentItem, final TextView summaryView) {
        if (currentItem.getSummary() == null) {
            summaryView.setVisibility(View.GONE);
        } else if (currentItem.getSummary().length() < 500) {
            String summaryText = stripHtmlAndTags(currentItem.getSummary());
            if (TextUtils.isEmpty(summaryText)) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(summaryText);
            }
        } else {
            TextViewBinder.bindText(currentItem.getSummary(), summaryView, text -> stripHtmlAndTags((String) text));
        }
    }

    /**
     * colorId holds a resolved color value, not a resource id. PLAYED items use me_info_blue and
     * every other state uses post_label_text_color.
     */
    public void bindSoundStateColor(ContentItem item, TextView summaryView) {
        int colorId;
        if (item.getSoundState() == RecommendActivityList.SoundState.PLAYED) {
            colorId = ContextCompat.getColor(summaryView.getContext(), R.color.me_info_blue);
        } else {
            colorId = ContextCompat.getColor(summaryView.getContext(), R.color.post_label_text_color);
        }
        summaryView.setTextColor(colorId);
    }
}

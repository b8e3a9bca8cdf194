/*
 * Base RecyclerView holder for recommendation list items. Subclasses implement bindItem and use
 * the shared helpers. Colors are resolved once from the item's context at construction. The title
 * is colored from play state, read state and a first-start preference. Tag views are rebuilt
 * inside a LimitedLinearLayout, and a reason line is chosen from several fallback fields. The
 * title and its label and icon spans are set in two passes, the second after the TextView has laid
 * out the text, so it can shorten the title itself when it is truncated.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.LimitedLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "ck";
    public static String getTag2() {
        return TAG;
    }
    public View itemView;
    public boolean visible = true;
    /**
     * Maps resource id to view and is filled lazily by findViewCached; the SparseArray is raw, so
     * values are cast on read.
     */
    public SparseArray viewCache;

    /**
     * Resolved once from the item view's context in the constructor; timeColor and
     * secondaryTimeColor come from the same color resource.
     */
    public final int titleColor;
    public final int timeColor;
    public final int contentColor;
    public final int secondaryTimeColor;
    public final int soundPlayedColor;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.viewCache = new SparseArray();
        Context context = itemView.getContext();
        this.titleColor = context.getColor(R.color.black);
        this.timeColor = context.getColor(R.color.column_timeviews);
        this.contentColor = context.getColor(R.color.column_content);
        this.secondaryTimeColor = context.getColor(R.color.column_timeviews);
        this.soundPlayedColor = context.getColor(R.color.me_info_blue);
    }

    public abstract void bindItem(Context context, Object data, int position);

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The checks run in a fixed order and each one ends the method. While the first_start
     * preference is true (its default), only the played state picks between soundPlayedColor and
     * titleColor. Otherwise a played item uses soundPlayedColor, a read item the time colors, and
     * an unread one the title and content colors. secondaryView may be null and is recolored only
     * in the read and unread branches.
     */
    public void applyTitleColors(RecommendActivityList model, AppCompatTextView titleView, Context context, AppCompatTextView secondaryView) {
        boolean firstStart = (Boolean) SharedPreferencesUtils.getParam("first_start", true);
        if (firstStart) {
            boolean playedOrDefault = model.getSoundState() == RecommendActivityList.SoundState.PLAYED;
            titleView.setTextColor(playedOrDefault ? soundPlayedColor : titleColor);
            return;
        }
        if (model.getSoundState() == RecommendActivityList.SoundState.PLAYED) {
            titleView.setTextColor(soundPlayedColor);
            return;
        }
        boolean isRead = SharedPreferencesUtils.isRead(context, model.getContentId());
        if (isRead) {
            titleView.setTextColor(timeColor);
            if (secondaryView != null) {
                secondaryView.setTextColor(secondaryTimeColor);
            }
            return;
        }
        titleView.setTextColor(titleColor);
        if (secondaryView != null) {
            secondaryView.setTextColor(contentColor);
        }
    }

    /**
     * A view missing from the layout is stored as null. A null get counts as a miss, so
     * findViewById runs again on every later call for that id.
     */
    public View findViewCached(int resId) {
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.itemView.findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    public View getItemView() {
        return this.itemView;
    }

    /**
     * Tag views from an earlier bind are always cleared first, so rebinding a recycled holder
     * doesn't stack tags. New tags are inserted at the front, each at its index in the list, with
     * a 12dp end margin; null entries are skipped. A parent that is not a LimitedLinearLayout only
     * has its old tags removed, and an error is logged.
     */
    public void addTags(List tags, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        removeTagsByTag(parent, TAG);
        if (tags != null && !tags.isEmpty()) {
            Context context = this.itemView.getContext();
            if (parent instanceof LimitedLinearLayout) {
                int margin = DensityUtils.toPx(context, 12.0f);
                // This one params object is used for every tag view in the loop.
                LimitedLinearLayout.LayoutParams params = new LimitedLinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(margin);
                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    RecommendActivityList.Tag tag = (RecommendActivityList.Tag) tags.get(i);
                    if (tag != null) {
                        View tagView = createTagView(context, tag);
                        tagView.setLayoutParams(params);
                        parent.addView(tagView, i);
                    }
                }
                return;
            }
            Logger.error(TAG, "The tag item can only added to LimitedLinearLayout cause design");
        }
    }

    /**
     * A hidden holder gets the view set to GONE. Otherwise the first of reason, summary, content
     * and description that is non-empty after cleanText is shown as plain text. If all four are
     * empty, description is passed on.
     */
    public void bindReason(TextView reasonView, RecommendActivityList model) {
        if (reasonView == null) {
            return;
        }
        if (!this.visible) {
            reasonView.setVisibility(View.GONE);
            return;
        }
        String reason = model.getReason();
        if (TextUtils.isEmpty(StringUtils.cleanText(reason))) {
            reason = model.getSummary();
        }
        if (TextUtils.isEmpty(StringUtils.cleanText(reason))) {
            reason = model.getContent();
        }
        if (TextUtils.isEmpty(StringUtils.cleanText(reason))) {
            reason = model.getDescription();
        }
        TextViewBinder.bindText(reason, reasonView, text -> StringUtils.toPlainText((String) text));
    }

    /**
     * Matches by reference, which works because createTagView tags each view with the TAG constant
     * itself. After a removal, i steps back so the child that shifted into slot i is checked. For
     * children [A, B, C] with A and B tagged, i=0 removes A, then B, now at 0, is removed, and C
     * is kept.
     */
    public final void removeTagsByTag(ViewGroup viewGroup, Object tag) {
        View view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            view = viewGroup.getChildAt(i);
            if (view.getTag() == tag) {
                viewGroup.removeView(viewGroup.getChildAt(i));
                i--;
            }
        }
    }

    /**
     * A tag with a link uses the primary color and opens the link on click; a tag without one is
     * grey and its click does nothing. Width is capped at 70dp on a single line, cut with an
     * ending ellipsis.
     */
    public final View createTagView(Context context, RecommendActivityList.Tag tag) {
        TextView textView = new TextView(context);
        textView.setTag(TAG);
        textView.setText(tag.getShowName());
        textView.setTextSize(12.0f);
        if (TextUtils.isEmpty(tag.getShowLink())) {
            textView.setTextColor(context.getColor(R.color.normal_light_grey_font_color));
        } else {
            textView.setTextColor(context.getColor(R.color.colorPrimary));
        }
        textView.setOnClickListener(imp -> openTagLink(tag, context, imp));
        textView.setMaxWidth(DensityUtils.toPx(context, 70.0f));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        Log.d(TAG, "create Tag item: " + tag.getShowName());
        return textView;
    }

    public static void openTagLink(RecommendActivityList.Tag tag, Context context, View v) {
        if (!TextUtils.isEmpty(tag.getShowLink())) {
            Utils.openH5WebViewGuarded(context, tag.getShowLink(), "", 0);
        }
    }

    public MetricAffectingSpan createIconSpan(Drawable icon) {
        // Bounds must be set before the span draws the drawable; the intrinsic size keeps the icon
        // at its natural size. Alignment 1 is DynamicDrawableSpan.ALIGN_BASELINE.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return new ImageSpan(icon, 1);
    }

    /**
     * Works in two passes. First it sets plain text with a placeholder word and a space per icon,
     * so the TextView lays out with room for the icons. Then the posted task runs after layout and
     * rebuilds the text with the real spans, shortening the title itself if the last line was
     * ellipsized.
     */
    public void setTitleWithIcons(TextView textView, String title, List prefixIcons, List suffixIcons) {
        StringBuilder prefixSb = new StringBuilder();
        int size = prefixIcons.size();
        for (int i = 0; i < size; i++) {
            prefixSb.append("图标").append(" ");
        }
        // prefix must be read here, because the next line appends the title to the same builder.
        String prefix = prefixSb.toString();
        String fullTitle = prefixSb.append(title).toString();
        StringBuilder suffixSb = new StringBuilder();
        Log.d(TAG, "handleTitleIcon");
        int suffixSize = suffixIcons.size();
        for (int j = 0; j < suffixSize; j++) {
            suffixSb.append("图标").append(" ");
        }
        String suffix = suffixSb.toString();
        textView.setText(fullTitle + suffix);

        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                int endIndex;
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    if (lineCount > 0) {
                        // Number of characters the last line hides behind its ellipsis; 0 means
                        // the whole text fit.
                        endIndex = layout.getEllipsisCount(lineCount - 1);
                    } else {
                        endIndex = 0;
                    }
                } else {
                    endIndex = 0;
                }
                Logger.info(TAG, "vvvvvvvv");
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                if (endIndex > 0) {
                    CharSequence fullText = textView.getText();
                    // Example: one prefix and one suffix icon (3 characters each) with the title
                    // "Hello World" give 17 characters. An ellipsis count of 6 keeps the first 11,
                    // and taking from 3 up to 11-3-1=7 yields "Hell". The extra 1 frees a
                    // character for the appended ellipsis.
                    CharSequence beforeEllipsis = fullText.subSequence(0, fullText.length() - endIndex);
                    CharSequence displayedTitle = beforeEllipsis.subSequence(prefix.length(), beforeEllipsis.length() - suffix.length() - 1);
                    spannable.append(displayedTitle);
                    spannable.append("…");
                } else {
                    // With no truncation the original title is used, without the placeholder
                    // words.
                    spannable.append(title);
                }
                Logger.info(TAG, "vvvvvvvv");
                // Each prefix icon is inserted at position 0, so later list entries end up further
                // left. A trailing space is appended per icon.
                for (MetricAffectingSpan span : (List<MetricAffectingSpan>) prefixIcons) {
                    spannable.insert(0, "图标 ");
                    spannable.setSpan(span, 0, "图标 ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.append(" ");
                }
                // Suffix icons keep list order, each preceded by a space; flag 17 equals
                // Spanned.SPAN_INCLUSIVE_EXCLUSIVE, the same flag used for the prefix spans.
                for (MetricAffectingSpan span : (List<MetricAffectingSpan>) suffixIcons) {
                    spannable.append(" ");
                    spannable.append("图标 ", span, 17);
                }
                Logger.info(TAG, "vvvvvvvv");
                textView.setText(spannable);
            }
        });
    }

    /**
     * An original label needs owner type 0 and the original flag, and a reprint label needs owner
     * type 1; other cases get no label. The recommend icon is added when hot display and hot
     * recommend are both set, or when the recommend tag is set. The essence icon is added when
     * both essence flags are set, and it comes after recommend.
     */
    public void bindTitle(Context context, TextView textView, boolean showOwnerLabel, RecommendActivityList recommendActivityList) {
        List leftIcons = new ArrayList<>();
        if (showOwnerLabel) {
            String label;
            if (recommendActivityList.getOwnerType() == 0 && recommendActivityList.getIsOrigion()) {
                label = context.getString(R.string.home_label_original);
            } else if (recommendActivityList.getOwnerType() == 1) {
                label = context.getString(R.string.home_label_reprint);
            } else {
                label = null;
            }
            if (label != null) {
                leftIcons.add(new LabelSpan(context, R.color.colorPrimary, label));
                Logger.info(TAG, "handleTitleForOnePicAndHotspot");
            }
        }

        List rightIcons = new ArrayList<>();
        if ((recommendActivityList.isShowHot() && recommendActivityList.isHotRecommend()) || recommendActivityList.isRecommendTag()) {
            rightIcons.add(createIconSpan(context.getDrawable(R.drawable.ic_recommend)));
        }
        if (recommendActivityList.isShowEssence() && recommendActivityList.isEssence()) {
            rightIcons.add(createIconSpan(context.getDrawable(R.drawable.ic_essence)));
        }

        setTitleWithIcons(textView, recommendActivityList.getTitle(), leftIcons, rightIcons);
    }
}

/*
 * Binds a SearchTextResult into a search result row with a title, a content line, a creator line
 * and at most one cover image. bind casts the item, then bindItem calls the title, content,
 * creator and cover binders in turn. bindItem then sets the title text size to 16 and the
 * description to 12.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

import java.util.List;

public class SearchOnePicHolder extends SearchItemHolder {
    public final AppCompatImageView coverView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView contentView;
    public final AppCompatTextView descView;
    /**
     * Shown in the cover while the real image loads; built once per holder from the placeholder
     * color.
     */
    public final Drawable placeholder;

    public SearchOnePicHolder(ViewGroup parent) {
        super(parent);
        this.coverView = itemView.findViewById(R.id.iv_cover);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.contentView = itemView.findViewById(R.id.tv_content);
        this.descView = itemView.findViewById(R.id.tv_desc);
        this.placeholder = new TextStyleBase(context.getColor(R.color.picture_placeholder_bg_color),16);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_one_pic;
    }

    @Override
    public void bind(int position, Object item) {
        SearchTextResult data = (SearchTextResult) item;
        bindItem(position, data);
    }

    /**
     * For hotspots, thesis, topic and shine, the text is the reason when owner type is 1 and the
     * thesis introduction otherwise. That text is shown with HTML stripped and keywords
     * highlighted, unless the cleaned text is empty. videoCollection shows its content highlighted
     * without stripping, and every other type hides the line. Hidden lines use INVISIBLE, so the
     * row keeps its height.
     */
    public void bindContent(SearchTextResult item) {
        String columnType = item.getColumnType();
        if ("hotspots".equals(columnType)
                || "thesis".equals(columnType)
                || TextUtils.equals("topic", columnType)
                || "shine".equals(columnType)) {
            String desc;
            if (item.getOwnerType() == 1) {
                desc = item.getReason();
            } else {
                desc = item.getThesisIntroduction();
                Logger.info("OnePicHolder", "OnePicHolder  bindItemContent");
            }
            if (TextUtils.isEmpty(StringUtils.cleanText(desc))) {
                contentView.setVisibility(View.INVISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(KeywordMarkUtils.parseHighlight(StringUtils.stripHtml(desc)));
            }
        } else if (TextUtils.equals("videoCollection", columnType)) {
            if (TextUtils.isEmpty(item.getContent())) {
                contentView.setVisibility(View.INVISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(KeywordMarkUtils.parseHighlight(item.getContent()));
            }
        } else {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Falls back from the app cover to the cover to the first entry of images; when none is
     * present, the cover view is taken out of the layout with GONE.
     */
    public void bindCover(SearchTextResult item) {
        String coverUrl = item.getAppCover();
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = item.getCover();
        }
        if (TextUtils.isEmpty(coverUrl)) {
            List<String> images = item.getImages();
            if (images != null && images.size() > 0) {
                coverUrl = images.get(0);
            }
        }
        if (TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.GONE);

        } else {
            coverView.setVisibility(View.VISIBLE);
            // Setting the placeholder before the load starts keeps whatever drawable this view
            // held before from showing while the new image loads.
            coverView.setImageDrawable(placeholder);
            ImageLoader.getInstance().load(context, coverUrl, coverView);
        }
    }

    /**
     * Builds the highlighted name, two tabs, the formatted create time, two tabs, then the view
     * count text. Example: a thesis with views "12" ends with the home_views string formatted with
     * 12. A videoCollection or topic item, or one with empty views, ends with the two tabs.
     */
    public void bindCreator(SearchTextResult item) {
        SpannableStringBuilder output = KeywordMarkUtils.parseHighlight(item.getCreatorName());
        output.append("\t\t").append(formatTime(item.getCreateTime())).append("\t\t");
        if (!TextUtils.equals("videoCollection", item.getColumnType()) && !TextUtils.equals("topic", item.getColumnType())) {
            if (!TextUtils.isEmpty(item.getViews())) {
                output.append(context.getString(R.string.home_views, item.getViews()));
            }
        }
        descView.setText(output);
    }

    public void bindTitle(SearchTextResult item) {
        setTitleText(titleView, item.getTitle(), item.getColumnType(), item.getOwnerType());
    }

    public void bindItem(int position, SearchTextResult item) {
        bindTitle(item);
        bindContent(item);
        bindCreator(item);
        bindCover(item);
        TextSizeUtils.setTextSize(titleView, 16);
        TextSizeUtils.setTextSize(descView, 12);
    }
}

/*
 * Binds a SearchTextResult to the three text views of the subject search row. The title goes
 * through the inherited setTitleText together with the column and owner type. The introduction is
 * reduced to its highlight tags and then marked by KeywordMarkUtils. The description line joins
 * the optional subject title and creator name with the formatted time.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

/**
 * A text-only search result of a subject (meeting, article or video theme) or of a column owner
 * without images: title, the subject's introduction, and a line with the subject, creator and
 * time.
 */
public final class SubjectOwnerHolder extends SearchItemHolder {
    public final AppCompatTextView titleView;
    public final AppCompatTextView contentView;
    public final AppCompatTextView descView;

    public SubjectOwnerHolder(ViewGroup parent) {
        super(parent);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        descView = itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_subject;
    }

    @Override
    public void bind(int position, Object item) {
        // Unchecked cast: only SearchTextResult items may be routed to this holder.
        bindResult((SearchTextResult) item);
    }

    public void bindResult(SearchTextResult result) {
        setTitleText(titleView, result.getTitle(), result.getColumnType(), result.getOwnerType());

        // stripHtml keeps em and h1 for parseHighlight to mark; a null introduction stays null and
        // hides the view.
        String intro = StringUtils.stripHtml(result.getSubjectIntroduction());
        // Visibility is set in both branches because a recycled holder may still show the previous
        // row's state.
        if (TextUtils.isEmpty(intro)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(KeywordMarkUtils.parseHighlight(intro));
        }

        SpannableStringBuilder desc = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(result.getSubjectTitle())) {
            // Parts are separated by two tabs. An empty part is skipped together with its
            // separator, so without a subject the line is "Name\t\t" followed by the time.
            desc.append(KeywordMarkUtils.parseHighlight(result.getSubjectTitle())).append("\t\t");
        }
        if (!TextUtils.isEmpty(result.getCreatorName())) {
            desc.append(KeywordMarkUtils.parseHighlight(result.getCreatorName())).append("\t\t");
        }
        // The time is always appended, even when both other parts are empty.
        desc.append(formatTime(result.getCreateTime()));
        descView.setText(desc);
    }
}

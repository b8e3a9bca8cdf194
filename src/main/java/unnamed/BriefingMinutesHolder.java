/*
 * Search-result row for briefing minutes that reuses SearchOnePicHolder and replaces only how the
 * excerpt is bound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.chaspark.beansecond.SearchTextResult;

/**
 * A briefing-minutes search result: the one-picture row, with the minutes' text as the excerpt.
 */
public final class BriefingMinutesHolder extends SearchOnePicHolder {
    public BriefingMinutesHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindContent(SearchTextResult item) {
        String content = StringUtils.stripHtml(item.getContent());
        // HTML tags are stripped first. If nothing is left after cleaning, the excerpt goes
        // INVISIBLE and keeps its space in the row; otherwise the stripped text is shown with
        // keywords highlighted.
        if (TextUtils.isEmpty(StringUtils.cleanText(content))) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(KeywordMarkUtils.parseHighlight(content));
        }
    }
}

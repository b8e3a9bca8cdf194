/*
 * Search result row that fills the description line with the highlighted creator name, the
 * formatted creation time and a views string, each separated by two tab characters.
 */
package unnamed;

import android.view.ViewGroup;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

public final class SearchResultHolder extends SearchOnePicHolder {
    public SearchResultHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindCreator(SearchTextResult datum) {
        StringBuilder sb = new StringBuilder();
        sb.append(KeywordMarkUtils.parseHighlight(datum.getCreatorName()));
        sb.append("\t\t");
        sb.append(formatTime(datum.getCreateTime()));
        sb.append("\t\t");
        sb.append(context.getString(R.string.home_views, datum.getViews()));
        descView.setText(sb.toString());
    }
}

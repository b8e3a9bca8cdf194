/*
 * Binds the recommended-articles heading. The text view is found once in the constructor, and each
 * bind sets fixed resource text and a 16 text size, ignoring the item and position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

/**
 * The heading row placed before the recommended articles of the feed.
 */
public class RecommendedTitleViewHolder extends BaseViewHolder {
    public final AppCompatTextView titleView;

    public RecommendedTitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_recommended_title);
    }

    @Override
    public void bindItem(Context context, Object item, int position) {
        // The text comes from resources rather than the item, so every heading row reads the same.
        titleView.setText(context.getString(R.string.home_recommended));
        TextSizeUtils.applyTextSize(titleView, 16.0F);
    }
}

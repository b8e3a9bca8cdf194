/*
 * Binds one talk card through the shared ColumnCardViewHolder helpers. The views are looked up
 * once in the constructor, and bindCard fills them again for each item the holder is reused for.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * A talk card: cover, title with its icons, the talk's time span, location and view count.
 */
public class TalkViewHolder2 extends ColumnCardViewHolder {
    public final AppCompatImageView talkCover;
    public final AppCompatTextView talkTitle;
    public final AppCompatTextView talkTime;
    public final AppCompatTextView talkLocation;
    public final AppCompatTextView columnViews;

    public TalkViewHolder2(View itemView) {
        super(itemView);
        this.talkCover = (AppCompatImageView) itemView.findViewById(R.id.talk_cover);
        this.talkTitle = (AppCompatTextView) itemView.findViewById(R.id.talk_title);
        this.talkTime = (AppCompatTextView) itemView.findViewById(R.id.talk_time);
        this.talkLocation = (AppCompatTextView) itemView.findViewById(R.id.talk_location);
        this.columnViews = (AppCompatTextView) itemView.findViewById(R.id.column_views);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindCover(context, talkCover, item);
        bindTitle(context, talkTitle, false, item);
        // Runs after bindTitle on the same title view, so the colors are applied once the title
        // text and icons are in place.
        applyTitleColors(item, talkTitle, context, null);
        bindTimeSpan(context, talkTime, item);
        bindOptionalText(talkLocation, item.getLocation());
        bindViews(context, columnViews, item);
        // Sized last, after every helper has run, to 16 dp times density times the reader's text
        // scale; for example, scale 1.25 at density 2.0 gives 40 px.
        TextSizeUtils.setTextSize(talkTitle, 16.0f);
    }
}

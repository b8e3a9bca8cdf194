/*
 * Base for search result rows in a RecyclerView. The constructor wraps a FrameLayout around the
 * layout the subclass names. The adapter calls bindAt, which stores the position and item before
 * the subclass's bind runs. Click handlers can then read data, position and callback, and
 * subclasses reuse the title and date helpers.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

/**
 * Base of the search result rows: inflates the row's layout, keeps the bound item and its
 * position, and has the shared title and time formatting.
 */
public abstract class SearchItemHolder extends RecyclerView.ViewHolder {
    public final ViewGroup parent;
    public final Context context;
    /**
     * Root of the inflated row layout, inside itemView.
     */
    public final View rootView;
    public Callback callback;
    public Object data;
    /**
     * NO_POSITION until the first bindAt, then the position of the latest bind.
     */
    public int position = RecyclerView.NO_POSITION;

    /**
     * The row layout comes from getLayoutId(), so subclasses can find their views right after
     * super(parent).
     */
    public SearchItemHolder(ViewGroup parent) {
        // The FrameLayout is the itemView handed to RecyclerView; the row layout is inflated into
        // it below.
        super(new FrameLayout(parent.getContext()));
        this.parent = parent;
        this.context = parent.getContext();
        // Full width and content height, so each row stretches across the list.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getLayoutId is called from this constructor, before the subclass's own fields are
        // initialized, so it must return a resource id without reading subclass state. Inflating
        // with attachToRoot false and then calling addView keeps the layout's own parameters.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), (FrameLayout) itemView, false);
        ((FrameLayout) itemView).addView(rootView);
    }

    public abstract int getLayoutId();

    public abstract void bind(int position, Object item);

    /**
     * Stores the item and position for click handlers, then binds the views.
     */
    public final void bindAt(int position, Object item) {
        this.position = position;
        this.data = item;
        // bind runs last, so a subclass can already read data and position inside it.
        bind(position, item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Epoch seconds as yyyy-MM-dd; "" for an empty or unreadable value.
     */
    public String formatTime(String time) {
        try {
            return DateUtils.formatYearMonthDay(time);
        } catch (NumberFormatException e) {
            Logger.error("SearchItemHolder", "bad time " + time);
            return "";
        }
    }

    /**
     * The title with its search hits highlighted. A reprinted (owner type 1) hotspot, thesis or
     * shine item gets the reprint label in front.
     */
    public void setTitleText(TextView titleView, String title, String columnType, int ownerType) {
        SpannableStringBuilder text = KeywordMarkUtils.parseHighlight(title);
        // Exact, case-sensitive matches. Any other column type, or an owner type other than 1,
        // shows the highlighted title without the label.
        boolean labelled = TextUtils.equals("hotspots", columnType)
                || TextUtils.equals("thesis", columnType)
                || TextUtils.equals("shine", columnType);
        if (labelled && ownerType == 1) {
            String label = context.getString(R.string.home_label_reprint);
            // The label and one space go in front of the highlighted title, and only the label is
            // colored. For example, a two-character label colors indices 0 and 1 and leaves the
            // space at index 2 plain.
            text.insert(0, label + " ");
            text.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorPrimary)), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(text);
    }

    /**
     * What a row asks of its list: open a user's home page, follow or unfollow a user.
     */
    public interface Callback {
        void openUserHome(String nid, String name);

        void follow(int position, String nid);

        void unfollow(int position, String nid);
    }
}

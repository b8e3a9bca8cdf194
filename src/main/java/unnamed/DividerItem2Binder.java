/*
 * Binds the DividerItem row of the follow feed to a placeholder layout and fills its text with the
 * "follow nobody" string, read through the context given at construction.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * Draws the placeholder row of the follow feed shown while the user follows nobody.
 */
public final class DividerItem2Binder extends ItemDelegate<DividerItem> {
    public final Context context;

    public DividerItem2Binder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_placeholder;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, DividerItem item, int position) {
        // The text is set again on every bind from the string resource, so it follows the
        // context's current locale.
        TextView text = (TextView) holder.itemView.findViewById(R.id.tv_placeholder);
        text.setText(context.getString(R.string.home_follow_nobody));
    }
}

/*
 * Binds the footer row's single text view from a HomeFooterData flag, and reads the strings
 * through the owning fragment.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.R;

/**
 * Draws the last row of the home hot page: a hint to pull up for more while more recommendations
 * can be loaded, else the end-of-list text.
 */
public final class HomeFooterDelegate extends ItemDelegate<HomeFooterData> {
    public final Fragment fragment;

    public HomeFooterDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_footer;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, HomeFooterData item, int position) {
        TextView text = (TextView) holder.itemView.findViewById(R.id.footer_text);
        // Calling getString on a fragment that is not attached throws, so a bind that arrives
        // after the fragment has left its activity keeps the text the row already had.
        if (!fragment.isAdded()) {
            return;
        }
        // hasMore true picks the pull-up hint; false picks the no-more-data text.
        text.setText(fragment.getString(item.hasMore() ? R.string.home_footer_load_more : R.string.no_more_data));
    }
}

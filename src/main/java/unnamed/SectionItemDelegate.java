/*
 * Uses the section layout and, on each bind, writes the item's title into its section_title text
 * view.
 */
package unnamed;

import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * Draws a section title row of the home hot page.
 */
public final class SectionItemDelegate extends ItemDelegate<SectionItemData> {
    @Override
    public int getLayoutId() {
        return R.layout.item_home_section;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, SectionItemData item, int position) {
        // Looked up on every bind rather than cached in the holder.
        TextView title = holder.itemView.findViewById(R.id.section_title);
        title.setText(item.getTitle());
    }
}

/*
 * Supplies one fragment per paper sub-column to a ViewPager2: the tab count is the size of the
 * copied sub-column list, and each page's fragment receives the name mapped from that sub-column's
 * type.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.chaspark.beansecond.SubColumnNew;
import com.huawei.chaspark.ui.main.home.paper.FeaturedPapersSubFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaperTabsAdapter extends FragmentStateAdapter {
    public List<SubColumnNew> subColumns;
    public final Map<String, String> tabTypeNames = MapUtils.mapOf(
            "papers", "thesis",
            "arXivPapers", "arXiv"
    );

    public PaperTabsAdapter(Fragment fragment, List<SubColumnNew> subColumns) {
        super(fragment);
        // Copies the caller's list so later changes to it don't alter the tab count; null or empty
        // input gives zero tabs.
        this.subColumns = new ArrayList<>();

        this.subColumns.clear();
        if (subColumns != null && !subColumns.isEmpty()) {
            this.subColumns.addAll(subColumns);
        }
    }

    @Override
    public int getItemCount() {
        return subColumns.size();
    }

    @Override
    public Fragment createFragment(int position) {
        SubColumnNew subColumn = subColumns.get(position);
        // A sub-column type missing from tabTypeNames passes null as the argument.
        return FeaturedPapersSubFragment.newInstance(tabTypeNames.get(subColumn.getSubColumnType()));
    }
}

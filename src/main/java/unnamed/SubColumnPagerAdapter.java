/*
 * Maps each sub-column of a column to a ViewPager2 page fragment. getItemId and containsItem
 * derive ids from the sub-column type through idOf. FragmentStateAdapter uses these ids to decide
 * which fragments and saved states to keep after a data change. createFragment picks the fragment
 * class, and its column argument, from the type string.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.chaspark.beansecond.SubColumnNew;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.AggregatedAcademicHotspotFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.EssentialSubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.InsightSubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.OtherSubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.ThesisAcademicHotspotFragment;
import com.huawei.chaspark.ui.main.home.meeting.subcolumn.MeetingListFragment;
import com.huawei.chaspark.ui.main.home.paper.FeaturedPapersSubFragment;

import java.util.List;

/**
 * ViewPager2 pages of a column's sub-columns: one page fragment per SubColumnNew, chosen by its
 * sub-column type. The list is the host's own, so the host updates it and notifies the adapter.
 * Item ids follow the sub-column type, so a page keeps its fragment when the list is reordered.
 */
public class SubColumnPagerAdapter extends FragmentStateAdapter {
    /**
     * Kept by reference, not copied, so edits made by the host show up once the adapter is
     * notified.
     */
    public final List<SubColumnNew> subColumns;

    public SubColumnPagerAdapter(Fragment fragment, List<SubColumnNew> subColumns) {
        super(fragment);
        this.subColumns = subColumns;
    }

    @Override
    public int getItemCount() {
        // A null list gives no pages rather than an exception.
        return subColumns == null ? 0 : subColumns.size();
    }

    @Override
    public long getItemId(int position) {
        // The id depends only on the type, so types must be unique within the list.
        return idOf(subColumns.get(position).getSubColumnType());
    }

    @Override
    public boolean containsItem(long itemId) {
        // Must agree with getItemId: an id counts as present only while some sub-column type maps
        // to it. Otherwise the base adapter may discard the fragment kept for that id.
        if (subColumns == null) {
            return false;
        }
        for (SubColumnNew subColumn : subColumns) {
            if (idOf(subColumn.getSubColumnType()) == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment createFragment(int position) {
        String type = subColumns.get(position).getSubColumnType();
        // A missing type gets the generic page, matching id 0 from idOf.
        if (type == null) {
            return new OtherSubColumnFragment();
        }
        switch (type) {
            // Both paper pages use one fragment class, told apart by "thesis" or "arXiv".
            case "papers":
                return FeaturedPapersSubFragment.newInstance("thesis");
            case "arXivPapers":
                return FeaturedPapersSubFragment.newInstance("arXiv");
            // These column strings equal StwViewModel.ACTIVITY_COLUMN and VIDEO_COLUMN.
            case "allActivity":
                return MeetingListFragment.Companion.newInstance("stwForumActivity");
            case "eventReview":
                return MeetingListFragment.Companion.newInstance("stwForumVideo");
            case "common":
                return new InsightSubColumnFragment();
            case "stwBriefingMinutes":
                return new EssentialSubColumnFragment();
            case "thesis":
                return new ThesisAcademicHotspotFragment();
            case "briefings":
                return new AggregatedAcademicHotspotFragment();
            // "hotspots" and every unknown type share the generic page.
            case "hotspots":
            default:
                return new OtherSubColumnFragment();
        }
    }

    private static long idOf(String type) {
        // Masks the int hash to its unsigned 32-bit value and adds 1, so an id for a type lies
        // between 1 and 2^32. It never equals 0 (used for null) or -1. For example, a hash of -1
        // becomes 4294967295 + 1 = 4294967296.
        return type == null ? 0L : ((long) type.hashCode() & 0xffffffffL) + 1L;
    }
}

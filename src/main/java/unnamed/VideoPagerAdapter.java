/*
 * Backs a ViewPager2 with a fixed set of fragments. They are copied into this adapter's own list
 * at construction, so later changes to the caller's list do not alter the pages. A null list gives
 * zero pages.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the video tab: one page for each given fragment, in the given order.
 */
public class VideoPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public VideoPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than a new fragment, so the same object is handed
        // back for a position every time.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

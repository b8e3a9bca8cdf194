/*
 * Collects the steps that the home column tests share. settle runs the main looper in real time so
 * server replies arrive. homeAt builds a signed-in Home and selects a tab. find walks nested
 * fragments. options and pick drive a MultiFilterDialog, and pageList and texts read what a page
 * shows. options lays the option list out, and pick needs those rows to exist, so options is
 * normally called before pick.
 */
package com.huawei.chaspark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.ui.main.home.HomeFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.MultiFilterDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the home column job tests: open Home signed in, pick a column tab, find a page, pick a filter option, read texts. */
final class ColumnTestKit {
    private ColumnTestKit() {
    }

    /**
     * Sixty rounds of idling plus 20 ms sleeps, about 1.2 s of real time.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Home of Lin Wei with the column tab at the given position selected. */
    static MainActivity homeAt(int tab) throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The token is stored before MainActivity is built, so its first requests are signed in.
        // The settle that follows lets the server's tabs arrive before one is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        settle();
        ((TabLayout) home.requireView().findViewById(R.id.tabs)).getTabAt(tab).select();
        // Lets the chosen column load before the activity is returned.
        settle();
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return (T) f;
            }
            T inner = find(f, type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The options of a filter group of the open dialog as shown, once the server's have come. */
    static List<String> options(MultiFilterDialog dialog, String group) throws InterruptedException {
        // layoutMap is keyed by the group's name.
        RecyclerView options = dialog.layoutMap.get(group).recyclerView;
        // Waits until the adapter holds more than one option.
        LocalServer.waitFor(() -> options.getAdapter().getItemCount() > 1);
        // A RecyclerView creates no rows until it is measured and laid out, so it gets a 1080 ×
        // 400 box first. The height spec 0 is UNSPECIFIED with size 0.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        options.layout(0, 0, 1080, 400);
        return texts(options);
    }

    /** Taps the option at index of a filter group and confirms the dialog. */
    static void pick(MultiFilterDialog dialog, String group, int index) throws InterruptedException {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // this relies on the list already having been laid out, as options does.
        dialog.layoutMap.get(group).recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        dialog.bottomSheetDialog.findViewById(R.id.btn_confirm).performClick();
        settle();
    }

    /** The list (content_list) of the page at a position of a ViewPager2. */
    static RecyclerView pageList(ViewPager2 pager, int position) {
        // A ViewPager2's first child is its internal RecyclerView, whose layout manager returns
        // the page view at that position, or null if that page is not laid out.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(position);
        return page.findViewById(R.id.content_list);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts come in depth-first order, a parent before its children, and empty texts are left
        // out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

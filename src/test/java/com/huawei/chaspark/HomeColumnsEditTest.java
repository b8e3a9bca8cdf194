/*
 * Tests reordering of the home columns. It waits for the tab bar, opens the column sheet from the
 * edit icon and lays out the sheet's list by hand. It takes the drag callback of the list's
 * ItemTouchHelper and calls it directly instead of simulating a long-press gesture. After
 * confirming, it checks the rebuilt tab order, the kept selection and the order saved in per-user
 * preferences.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.HomeFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home edit icon: the column sheet lets the user drag columns (follow and recommendation stay put);
 * confirming stores the user's order and rebuilds the tab bar in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class HomeColumnsEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void dragAndConfirmReordersTabs() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        TabLayout tabs = home.requireView().findViewById(R.id.tabs);
        // Tabs appear only after the column list comes back from the server.
        LocalServer.waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(Arrays.asList("Follow", "Recommended", "Hotspots", "Papers", "Talks", "Puzzles", "Forum", "Live"), titles(tabs));

        home.requireView().findViewById(R.id.image_edit).performClick();
        // The sheet is reached through ShadowDialog because the edit icon opens it as a
        // BottomSheetDialog.
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView recycler = sheet.findViewById(R.id.recycler_column);
        // Measuring and laying out at a fixed 1080×2000 binds the view holders, so
        // findViewHolderForAdapterPosition can return them below.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 2000);
        ShadowLooper.idleMainLooper();
        // One row per tab: 8 columns.
        assertEquals(8, recycler.getAdapter().getItemCount());

        // The drag helper the sheet attached: a long-press drag calls its callback's onMove.
        ItemTouchHelper helper = null;
        // An attached ItemTouchHelper registers itself as an item decoration; this loop finds it
        // and keeps the last match.
        for (int i = 0; i < recycler.getItemDecorationCount(); i++) {
            if (recycler.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) recycler.getItemDecorationAt(i);
            }
        }
        // The callback is private, so it is read by reflection under its field name "mCallback" in
        // androidx.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(helper);
        // Positions 0, 2 and 6 follow the tab order above: Follow, Hotspots and Forum.
        RecyclerView.ViewHolder follow = recycler.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder hotspots = recycler.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder forum = recycler.findViewHolderForAdapterPosition(6);
        // pinned: follow can't be picked up, nothing takes its place
        assertEquals(0, drag.getMovementFlags(recycler, follow));
        // Refusing a move onto Follow keeps the pinned column at position 0.
        assertFalse(drag.onMove(recycler, forum, follow));
        // Forum dragged onto Hotspots' place
        assertTrue(drag.getMovementFlags(recycler, forum) != 0);
        // Forum moves from 6 to 2, and Hotspots through Puzzles each shift down one place: Follow,
        // Recommended, Forum, Hotspots, Papers, Talks, Puzzles, Live.
        assertTrue(drag.onMove(recycler, forum, hotspots));
        ShadowLooper.idleMainLooper();

        sheet.findViewById(R.id.btn_confirm).performClick();
        // The rebuild is asynchronous; Forum at index 2 marks it as finished.
        LocalServer.waitFor(() -> "Forum".equals(String.valueOf(tabs.getTabAt(2).getText())));
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("Follow", "Recommended", "Forum", "Hotspots", "Papers", "Talks", "Puzzles", "Live"), titles(tabs));
        // Reordering keeps the selected column on the recommendation column.
        assertEquals("recommendation", home.getSelectedColumnType());
        // The order is kept for this user on the device.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_specific_permissions_prd", 0);
        // The key joins "tab_list_" with the current user id, so each user on the device has a
        // separate order.
        String key = "tab_list_" + LoginManager.getInstance().getUserId();
        String saved = prefs.getString(key, "");
        // The saved text is asserted on its own: "stw" must appear after position 0 and before
        // "hotspots", matching Forum moved ahead of Hotspots.
        assertTrue(saved, saved.indexOf("\"stw\"") > 0 && saved.indexOf("\"stw\"") < saved.indexOf("\"hotspots\""));
    }

    /**
     * String.valueOf turns a tab with null text into "null", so the list never holds null.
     */
    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}

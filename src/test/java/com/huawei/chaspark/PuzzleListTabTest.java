/*
 * Runs MainActivity with a shared-link intent and walks the puzzle tab end to end. It finds the
 * puzzle page among nested fragments, then checks that the first load lists three puzzles plus a
 * footer and that a type filter narrows the list. It also checks that banner parsing copes with an
 * empty reply, that a row click starts the H5 activity, that a detach and attach reloads the list,
 * and that an offline first load or sort switch shows a tappable error. Every step shares one
 * activity and the static LocalServer, so the order of the offline and online toggles matters.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.chaspark.net.ApiResponse;
import com.huawei.chaspark.ui.main.home.challenge.PuzzleListFragment;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.MultiFilterDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChallengeApi;

/** A shared puzzle link (from_type=1) opens the puzzle tab: the list, a puzzle-type filter, a row opens its H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PuzzleListTabTest {

    /**
     * Runs once before the class, so the server is up before any activity issues requests during
     * setup.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Depth-first search: each fragment is tested, then its child fragment manager is searched, so
     * a puzzle page nested inside a host fragment is still found; returns null when no level holds
     * one.
     */
    static PuzzleListFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof PuzzleListFragment) {
                return (PuzzleListFragment) f;
            }
            // A null from one branch only means that subtree has no puzzle page, so the loop goes
            // on to the next sibling.
            PuzzleListFragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Creates and binds a detached view holder, so a row's title can be read without laying out
     * the list; the view type is taken from the adapter so each position gets the holder it would
     * really use.
     */
    static String rowTitle(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.content_title)).getText().toString().trim();
    }

    @Test
    public void sharedLinkOpensPuzzleTabWithFilterableList() throws Exception {
        PuzzleUnveilFormTest.signIn();
        // from_type 1 together with share_web_url is the shared-link case; the extras sit on the
        // intent passed to buildActivity, so they are present when setup runs.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from_type", 1).putExtra("share_web_url", "https://example.test/#/questions/challenges");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // The puzzle page may not exist right after setup, so the test waits until find returns
        // it.
        LocalServer.waitFor(() -> find(main.getSupportFragmentManager().getFragments()) != null);
        // Index 2 of the main view pager is the tab this link must select.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        PuzzleListFragment page = find(main.getSupportFragmentManager().getFragments());
        RecyclerView list = page.recyclerView;
        // three puzzles, newest first, and the end-of-list footer
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 0 holds the newest puzzle.
        assertEquals("Low-power wake-up receiver below 1 uW", rowTitle(list, 0));
        assertFalse(((java.util.List<?>) page.viewModel.loadRecommendActivities().getValue()).isEmpty());
        // A successful banner reply with no data, or with an empty list, gives no banners instead of a crash.
        MutableLiveData<Boolean> answered = new MutableLiveData<>();
        // The code is success but body stays null: parseBannerList must return an empty list and
        // post FALSE to the LiveData.
        ApiResponse<java.util.List<?>> reply = new ApiResponse<>();
        reply.code = ApiResponse.CODE_SUCCESS;
        assertTrue(ChallengeApi.parseBannerList(answered, reply).isEmpty());
        assertEquals(Boolean.FALSE, answered.getValue());
        // Second case: a success reply whose body is an empty list.
        reply.body = new java.util.ArrayList<>();
        assertTrue(ChallengeApi.parseBannerList(answered, reply).isEmpty());

        // Filter: puzzle type "Unveiled" leaves the two unveiled puzzles.
        page.filterBar.filterItem.performClick();
        // The dialog is shown asynchronously; getLatestDialog returns the most recent one shown.
        LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MultiFilterDialog dialog = page.listPresenter.dialog;
        RecyclerView types = dialog.layoutMap.get("puzzleTypeId").recyclerView;
        // Height spec 0 is UNSPECIFIED; measuring and laying out makes the list create view
        // holders, without which findViewHolderForAdapterPosition returns null.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        types.layout(0, 0, 1080, 400);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.bottomSheetDialog.findViewById(R.id.btn_confirm).performClick();
        // Three items here are the two matching puzzles plus the footer.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Error floors of short LDPC codes", rowTitle(list, 1));

        // A row opens the puzzle's H5 page in its challenge.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The list is laid out at 1080x1920 so row 0 has a holder that can be clicked.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The URL is passed as the assertion message, so a failure prints the actual value.
        assertTrue(opened.getStringExtra("webview_url"), opened.getStringExtra("webview_url").endsWith("#/questions/451?sub=401"));

        // Detached and attached again, a puzzle page rebuilds its view and lists the puzzles again.
        PuzzleListFragment again = PuzzleListFragment.newInstance("puzzles");
        // The host activity is reused below for the offline cases.
        androidx.fragment.app.FragmentActivity host = LegacyScreenHost.show(again);
        LocalServer.waitFor(() -> again.recyclerView.getAdapter().getItemCount() == 4);
        // commitNow applies each transaction synchronously; detach destroys the fragment's view
        // and attach recreates it, so the wait below checks the rebuilt list.
        host.getSupportFragmentManager().beginTransaction().detach(again).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(again).commitNow();
        LocalServer.waitFor(() -> again.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(4, again.recyclerView.getAdapter().getItemCount());

        // A puzzle page whose first load fails (offline, nothing cached) shows the error message in
        // the list's place; back online, tapping the message loads the puzzles.
        LocalServer.offline();
        // Created while the server is offline, so its first load fails.
        PuzzleListFragment failing = PuzzleListFragment.newInstance("puzzles");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failing).commitNow();
        // The refresh layout turning GONE is the signal that the error state has been reached.
        LocalServer.waitFor(() -> failing.refreshLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failing.statusExceptionView.getVisibility());
        // Child 1 of the status view is the message text.
        TextView message = (TextView) failing.statusExceptionView.getChildAt(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(main.getString(R.string.common_network_error_try_later), message.getText().toString());
        // The server goes back online before the tap, otherwise the retry would fail again.
        LocalServer.online();
        message.performClick();
        LocalServer.waitFor(() -> failing.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, failing.statusExceptionView.getVisibility());
        assertEquals(View.VISIBLE, failing.refreshLayout.getVisibility());

        // Once the list is shown, a switch to popularity order that fails (offline, nothing cached)
        // also shows the error message in its place, not a spinner with nothing to tap.
        LocalServer.offline();
        // The sort switch is made offline, after a successful load.
        failing.filterBar.popularityItem.performClick();
        LocalServer.waitFor(() -> failing.refreshLayout.getVisibility() == View.GONE);
        // The same message view from the first failure is reused here.
        assertEquals(View.VISIBLE, message.getVisibility());
        // Restored so later tests on the shared server are not left offline.
        LocalServer.online();
    }
}

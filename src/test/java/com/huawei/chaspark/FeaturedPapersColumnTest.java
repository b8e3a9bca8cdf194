/*
 * Checks the home screen's Papers column against the stub server, which is seeded with two theses
 * besides the rows its store already has. One test walks the column: the banner, the list's order
 * and counts, the filter dialog narrowing by domain, and the arXiv tab. It then opens the column
 * as a guest and loads it after the sign-in event, and finally shows the error view offline and
 * retries once back online. ColumnTestKit opens the home screen at a tab, finds fragments and
 * reads the texts of a pager page's list, and titles() reduces those texts to paper titles.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.ui.main.home.paper.FeaturedPapersFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.MultiFilterDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Json;
import stubserver.Store;

/** E1 Home, Papers column: banner, sub-column tabs from the dictionary, the papers' cards with counts, the filter dialog narrows by domain, the arXiv tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class FeaturedPapersColumnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Both seeded rows have columnType "thesis" and state 1. The second has no favorites or
        // shares, so only the first row brings the counts checked below.
        Store store = LocalServer.start().store();
        store.insert("theses", Json.obj("contentId", "511", "title", "Paper: silicon photonic modulators", "columnType", "thesis", "domainId", "d3",
                "summary", "Ring modulators below 1 pJ/bit.", "publishTime", "2024-05-10 08:00:00", "views", "12", "favorites", "4", "shares", "1", "state", 1));
        store.insert("theses", Json.obj("contentId", "512", "title", "Paper: polar codes for short packets", "columnType", "thesis", "domainId", "d2",
                "summary", "Polar codes at 100 bits.", "publishTime", "2024-01-15 08:00:00", "views", "5", "state", 1));
    }

    @Test
    public void papersListFilterAndTabs() throws Exception {
        // Home tab index 3 is the Papers column.
        MainActivity main = ColumnTestKit.homeAt(3); // "Papers"
        FeaturedPapersFragment papers = ColumnTestKit.find(main.homeFragment, FeaturedPapersFragment.class);
        // The papers banner: its slot's contents that have a cover.
        assertEquals(View.VISIBLE, papers.requireView().findViewById(R.id.carousel).getVisibility());
        ViewPager2 pager = papers.requireView().findViewById(R.id.view_pager);
        // Pager page 0 is the first sub-column; the arXiv tab below uses page 1.
        RecyclerView list = ColumnTestKit.pageList(pager, 0);
        List<String> rows = ColumnTestKit.texts(list);
        // The order must match exactly, with the two seeded papers interleaved among titles the
        // store already held.
        assertEquals(Arrays.asList("Paper: silicon photonic modulators", "A survey of neural decoders", "Paper: polar codes for short packets",
                "Metasurfaces for beam steering"), titles(rows));
        // The texts after the first one, up to the second title, must include "4" and "1", the
        // favorites and shares seeded for the first paper. The row list is the failure message,
        // for diagnosis.
        assertTrue(rows.toString(), rows.subList(1, rows.indexOf("A survey of neural decoders")).containsAll(Arrays.asList("4", "1")));

        // Filter: domain "Wireless" (after "all" and "my interested domains"), then confirm.
        papers.requireView().findViewById(R.id.filter_button).performClick();
        ColumnTestKit.settle();
        // The dialogs are kept per column type, and "thesis" is the one the filter button just
        // opened.
        MultiFilterDialog dialog = papers.filterDialogs.get("thesis");
        // Sets the domain choice directly instead of tapping rows; nothing changes until confirm
        // applies it. Afterwards only the silicon photonics paper, seeded with domainId d3, drops
        // out, and the other three stay in order.
        dialog.applySelections(Collections.singletonList(new Pair<>("domain", 3)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ColumnTestKit.settle();
        assertEquals(Arrays.asList("A survey of neural decoders", "Paper: polar codes for short packets", "Metasurfaces for beam steering"),
                titles(ColumnTestKit.texts(list)));

        ((TabLayout) papers.requireView().findViewById(R.id.sub_column_tab_layout)).getTabAt(1).select(); // arXiv
        ColumnTestKit.settle();
        assertEquals(Arrays.asList("arXiv: neural list decoding of short codes", "arXiv: energy per bit of optical links"),
                titles(ColumnTestKit.texts(ColumnTestKit.pageList(pager, 1))));

        // Opened by a guest, the column shows the guest view; once she signs in (event 10002) its papers load.
        SharedPreferencesUtils.setParam("X-Authorization", "");
        // Stored user info is written later than it is cleared in memory, so the clearing is
        // retried until LoginManager reports no user.
        LocalServer.waitFor(() -> {
            SharedPreferencesUtils.saveUserInfo(null); // (kept in memory at once, stored a moment later)
            return LoginManager.getInstance().getUserInfo() == null;
        });
        // A fresh MainActivity built with no token and no user starts as a guest.
        MainActivity guestMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ColumnTestKit.settle();
        ((TabLayout) guestMain.homeFragment.requireView().findViewById(R.id.tabs)).getTabAt(3).select();
        ColumnTestKit.settle();
        FeaturedPapersFragment guestPapers = ColumnTestKit.find(guestMain.homeFragment, FeaturedPapersFragment.class);
        assertEquals(View.VISIBLE, guestPapers.requireView().findViewById(R.id.layout_guest).getVisibility());
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The token is restored and the permissions fetched; the sign-in event is posted only once
        // the state is LOGGED_IN, so the column reloads as a signed-in user.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);
        EventBus.getDefault().post(new BusEvent(10002, ""));
        ColumnTestKit.settle();
        // The guest layout hides, and the list shows the same four titles as at the start.
        assertEquals(View.GONE, guestPapers.requireView().findViewById(R.id.layout_guest).getVisibility());
        assertEquals(Arrays.asList("Paper: silicon photonic modulators", "A survey of neural decoders", "Paper: polar codes for short packets",
                "Metasurfaces for beam steering"), titles(ColumnTestKit.texts(ColumnTestKit.pageList(guestPapers.viewPager, 0))));

        // A column whose first load fails (offline, nothing cached) shows the error message; back online, its tap loads the papers.
        LocalServer.offline();
        // The message screen only serves as a FragmentActivity host. commitNow attaches the
        // fragment at once, so its view exists for the checks below.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        FeaturedPapersFragment failing = new FeaturedPapersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failing).commitNow();
        ColumnTestKit.settle();
        ViewGroup status = failing.requireView().findViewById(R.id.status_exception_view);
        // Child 1 of the status view is the message text, which is also what the retry tap goes
        // to.
        TextView message = (TextView) status.getChildAt(1);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(main.getString(R.string.common_network_error_try_later), message.getText().toString());
        // Back online, a tap on the message reloads: the status view hides and the refresh layout
        // shows.
        LocalServer.online();
        message.performClick();
        ColumnTestKit.settle();
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(View.VISIBLE, failing.requireView().findViewById(R.id.refresh_layout).getVisibility());
    }

    /**
     * Keeps only texts that are paper titles: the "Paper:" and "arXiv:" rows plus two fixed
     * titles. Counts and other labels are dropped and the order is kept.
     */
    private static List<String> titles(List<String> texts) {
        return texts.stream().filter(t -> t.startsWith("Paper:") || t.startsWith("arXiv:") || t.equals("A survey of neural decoders")
                || t.equals("Metasurfaces for beam steering")).collect(Collectors.toList());
    }
}

/*
 * Runs a patent search as a signed-in user and checks the patent tab. Three patents are listed.
 * The assignee filter popup lists their two assignees and narrows the list to two. The date
 * filter's help dialog opens and closes. Popups are found as the application's latest popup
 * window, so popup waits for one different from the window seen before. Rows are read by creating
 * and binding view holders through row, and waits go through await, which spins the main looper.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.ui.search.adapter.SearchResultPageAdapter;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.LanguageProvider;

/** Patent search (signed in): the patents found, narrowed by an assignee, and the date help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PatentSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Polls up to 30 s in 10 ms looper steps, then idles once more so posted work runs before the
     * assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Creates a fresh holder of the position's view type and binds it, so any position can be read
     * without a layout pass; the returned view is not attached to the list.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Pass null for the first popup, or the last one seen to get a newer one; on timeout the
     * latest is still before, and the test fails later.
     */
    private static PopupWindow popup(PopupWindow before) throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void patentsFilteredByAssignee() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        // The search opens only once the login state is LOGGED_IN, so it runs as a signed-in user.
        await(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        EditText input = page.findViewById(R.id.et_input);
        input.setText("decoding");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TabLayout tabs = page.findViewById(R.id.tabs);
        String title = LanguageProvider.getString(page, "search_result_patent");
        // Stays -1 if no tab title matches, in which case getTabAt returns null and select fails.
        int tab = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tab = i;
            }
        }
        tabs.getTabAt(tab).select();
        SearchResultPageAdapter pages = (SearchResultPageAdapter) pager.getAdapter();
        // Copied to an effectively final local for the lambda.
        int patentTab = tab;
        await(() -> pages.getItem(patentTab).getView() != null);
        View view = pages.getItem(tab).getView();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // Three is the unfiltered count; waiting for it exactly keeps a partly filled list from
        // passing.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Method for decoding polar codes", ((TextView) row(list, 0).findViewById(R.id.tv_patent_title)).getText().toString());

        // The assignee filter lists the assignees of the patents found, most first.
        view.findViewById(R.id.btnApplicant).performClick();
        // No popup was open before, so any popup counts as the new one.
        PopupWindow assigneePopup = popup(null);
        RecyclerView assignees = assigneePopup.getContentView().findViewById(R.id.recyclerView);
        assertEquals(2, assignees.getAdapter().getItemCount());
        View first = row(assignees, 0);
        assertEquals("Example Co", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // Tapping an assignee filters the results, and the count drops from 3 to 2.
        first.performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Decoding device with early stopping", ((TextView) row(list, 1).findViewById(R.id.tv_patent_title)).getText().toString());

        // The date filter's help opens a dialog that its button closes.
        view.findViewById(R.id.btnDate).performClick();
        // Passing the assignee popup makes the wait skip it and return the date popup.
        popup(assigneePopup).getContentView().findViewById(R.id.iv_tips).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The dialog's button closes it, which the next line checks.
        help.findViewById(R.id.btnKnow).performClick();
        assertTrue(!help.isShowing());
    }
}

/*
 * Hosts the papers page against the local server and waits until the view model has reported a
 * network state and the list adapter holds rows. It then checks that the papers radio choice is
 * hidden, the arXiv choice is checked and its adapter drives the list, and the load was reported
 * as successful with the error view not shown. Finally it forces a layout pass so that rows are
 * actually bound.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.huawei.chaspark.ui.main.home.FeaturedPapersFragmentNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The legacy papers page: without a "thesis" column in this version's column list the papers
 * choice stays hidden and the arXiv list, which it loads from the server, is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FeaturedPapersFragmentNewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so the server is up before the page sends its
        // first request.
        LocalServer.start();
    }

    @Test
    public void showsTheArxivListItLoads() throws InterruptedException {
        FeaturedPapersFragmentNew page = new FeaturedPapersFragmentNew();
        LegacyScreenHost.show(page);
        // Both conditions are needed because the state can arrive before the adapter holds rows;
        // the null check short-circuits, so the count is read only once an adapter is set.
        LocalServer.waitFor(() -> page.viewModel.getNetworkState().getValue() != null
                && page.recyclerView.getAdapter() != null && page.recyclerView.getAdapter().getItemCount() > 0);

        assertEquals(View.GONE, ((RadioButton) page.getView().findViewById(R.id.paper)).getVisibility());
        assertTrue(((RadioButton) page.getView().findViewById(R.id.arXiv)).isChecked());
        assertEquals("arXiv", page.currentAdapter.getColumnType());
        // The Boolean state is unboxed here, so a false value fails the test; the wait above has
        // already ruled out null.
        assertTrue(page.viewModel.getNetworkState().getValue());
        assertTrue(page.statusExceptionView.getVisibility() != View.VISIBLE);

        // the two theses the server holds, as rows of the list
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
        // A measure with zero specs (UNSPECIFIED) followed by a layout at 1080x2000 makes the list
        // create and attach row views; without it the child count would stay at zero.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 2000);
        assertTrue(page.recyclerView.getChildCount() > 0);
    }
}

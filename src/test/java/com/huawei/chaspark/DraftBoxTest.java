/*
 * Opens the draft box as a logged-in user and waits until the server's drafts reach the list. It
 * reads the title of the first row, then enters manage mode, selects all, deletes and confirms.
 * Last, it checks both the empty view and the server's store, so a deletion that only cleared the
 * list on screen would fail.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.post.DraftBoxActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

/** Draft box: lists the user's drafts the server holds; managing, select all and delete removes them on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class DraftBoxTest {
    /**
     * Kept so the test can read the server's store directly after the delete.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void draftsAreListedAndDeleted() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView drafts = box.findViewById(R.id.rv_draft_list);
        LocalServer.waitFor(() -> drafts.getAdapter().getItemCount() > 0);

        assertEquals(1, drafts.getAdapter().getItemCount());
        // The holder is created and bound straight from the adapter, which gives row 0's title
        // without a layout pass.
        RecyclerView.ViewHolder row = drafts.getAdapter().createViewHolder(drafts, 0);
        drafts.getAdapter().bindViewHolder(row, 0);
        assertEquals("Draft: notes on list decoding",
                ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

        box.findViewById(R.id.tv_manage).performClick();
        // Delete is checked as enabled after select-all, so clicking select-all must come before
        // the delete button is read.
        box.findViewById(R.id.ll_select_all).performClick();
        View delete = box.findViewById(R.id.btn_delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete runs only after the confirm dialog's OK is clicked.
        confirm.findViewById(R.id.tv_ok).performClick();

        LocalServer.waitFor(() -> box.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, drafts.getAdapter().getItemCount());
        // Queries the store for drafts whose creator is "n1001" and expects none, so the deletion
        // must have reached the server, not just the list.
        assertEquals(0, server.store().query("drafts", d -> "n1001".equals(Json.str(d, "creator"))).size());
    }
}

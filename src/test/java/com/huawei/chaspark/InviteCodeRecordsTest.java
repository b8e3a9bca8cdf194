/*
 * Checks the invite record screen's list for the token-lin user against the records the stub
 * server holds. The test waits until the adapter has items, then binds the single row by hand and
 * reads its name, level and time.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.mine.MineInviteRecordActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Invite records: lists the people who joined with the user's codes, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class InviteCodeRecordsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void recordsAreListed() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MineInviteRecordActivity screen = Robolectric.buildActivity(MineInviteRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list starts empty and fills when the server answers, so the test waits for the first
        // item.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        // Once a record is present, the empty view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        // The row is created and bound straight from the adapter, so its texts can be read without
        // a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Ana Costa", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("VIP1", ((TextView) row.itemView.findViewById(R.id.tv_level)).getText().toString());
        String time = ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString();
        // The actual time text is passed as the failure message. It must start with the usage
        // label followed by the record's date.
        assertTrue(time, time.startsWith(screen.getString(R.string.code_usage_time) + "2024-02-02"));
    }
}

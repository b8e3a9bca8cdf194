/*
 * Drives the message hub against the local stub server with an authorization token already in
 * preferences. It clicks the system row, checks which activity the hub asked to start, then builds
 * that activity from the very same intent. It waits for the page's list to fill, then checks the
 * page title and the one row, which it draws by hand.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.message.MessageActivity;
import com.huawei.chaspark.ui.message.MessageSystemActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The system notifications row of the message centre opens the notices the server holds for everyone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SystemNoticeTest {

    /**
     * The server is started once for the class, before any activity exists, so the first request
     * an activity sends already finds it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void systemRowOpensTheNotices() throws InterruptedException {
        LocalServer.online();
        // The token goes into shared preferences before the hub is built, so it is in place from
        // the hub's first request.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MessageActivity hub = Robolectric.buildActivity(MessageActivity.class).setup().get();
        hub.findViewById(R.id.ll_message_system).performClick();
        // The page below is built from this recorded intent, so whatever extras the hub put in it
        // reach the page unchanged.
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(MessageSystemActivity.class.getName(), opened.getComponent().getClassName());

        MessageSystemActivity page = Robolectric.buildActivity(MessageSystemActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        // Polls for at most 30 s. Each pass drains the main looper so posted callbacks run, then
        // sleeps 10 ms so the background request can progress. The loop stops as soon as one row
        // exists.
        long end = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last drain runs any UI work posted together with the data that ended the loop.
        ShadowLooper.idleMainLooper();

        assertEquals("System notifications", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        // The list was never measured or laid out and so has no child views; row 0 is created and
        // bound through the adapter instead.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("System", ((TextView) row.itemView.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("Welcome to Chaspark", ((TextView) row.itemView.findViewById(R.id.tv_message_title)).getText().toString());
    }
}

/*
 * Checks that the live comment list shows what the stub server holds for one channel. The comment
 * fragment is placed into a plain activity with a "channel_id" argument. The test then runs the
 * main looper until the list's adapter has rows, and checks the row count and the first row's name
 * and message. The server answers arrive asynchronously on the main looper, so nothing can be
 * asserted until the wait ends.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.home.CommentFragment;
import com.huawei.chaspark.ui.message.MessageFollowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The live comment list of a channel shows the comments the server holds for that channel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class LiveCommentListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void commentListShowsTheChannelsComments() throws InterruptedException {
        LocalServer.online();
        // MessageFollowActivity serves here only as a FragmentActivity to host the fragment.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        CommentFragment page = new CommentFragment();
        Bundle args = new Bundle();
        // The fragment reads the channel from this argument, so it must be set before the fragment
        // is attached.
        args.putString("channel_id", "301");
        page.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.comment_recycler);

        // Polls for up to 30 s, idling the main looper every 10 ms so posted answers are
        // delivered; the final idle runs work posted after the count first turned non-zero.
        long end = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getAdapter().getItemCount());
        // Binding row 0 into a fresh holder reads its text without laying out the list, which has
        // no on-screen size here.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Ana Costa", ((TextView) row.itemView.findViewById(R.id.tv_comment_name)).getText().toString());
        assertEquals("Looking forward to the keynote", ((TextView) row.itemView.findViewById(R.id.tv_comment_message)).getText().toString());
    }
}

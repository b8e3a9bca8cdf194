/*
 * Opens the likes page as Lin Wei and idles the main looper until the list has rows. It then binds
 * row 0 off screen to check the liker's name and the title text.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.message.MessageLikeActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The likes page lists the like messages the server holds for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MessageLikesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void likesPageShowsWhoLikedTheUsersContent() throws InterruptedException {
        LocalServer.online();
        // Set before the activity is built, so its first request carries Lin's token.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MessageLikeActivity page = Robolectric.buildActivity(MessageLikeActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);

        long end = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        // The one like message the server holds for Lin.
        assertEquals(1, list.getAdapter().getItemCount());
        // A fresh holder bound by hand reads row 0 without laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Ana Costa", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Ana Costa liked your article",
                ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}

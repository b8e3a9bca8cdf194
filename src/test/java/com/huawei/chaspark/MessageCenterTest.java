/*
 * Signs in with token-lin and waits until LoginManager reports the user as logged in. It then
 * builds MainActivity and waits until the unread badge has text, which must be "2". The envelope
 * must start MessageActivity. That activity is built from the same intent, and each of its four
 * rows must start its own list activity.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.message.MessageActivity;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.ui.message.MessageLikeActivity;
import com.huawei.chaspark.ui.message.MessageMeActivity;
import com.huawei.chaspark.ui.message.MessageSystemActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The top bar's envelope shows how many unread messages the server holds for the signed-in user
 * and opens the message centre, whose rows open the lists of each kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void badgeCountsUnreadAndEnvelopeOpensTheCentre() throws InterruptedException {
        LocalServer.online();
        // The token is stored before any request, so the app's calls carry it.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // As the splash screen does for a stored token: the signed-in user's record comes from the server.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        // Waits up to 30 s, so MainActivity is built with the user already signed in.
        long end = System.currentTimeMillis() + 30_000;
        while (!LoginManager.getInstance().getUserIsLogin() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_message_count);
        end = System.currentTimeMillis() + 30_000;
        // The badge stays empty until the unread count comes back from the server.
        while (badge.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Unread for Lin Wei: the notice to everyone and the like of his article.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        main.findViewById(R.id.img_email).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the captured intent, so it gets the same extras the envelope's click
        // supplied.
        MessageActivity hub = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        // rows and lists are parallel arrays: the row at index i must start the activity at index
        // i.
        int[] rows = {R.id.ll_message_me, R.id.ll_message_like, R.id.ll_message_follow, R.id.ll_message_system};
        Class<?>[] lists = {MessageMeActivity.class, MessageLikeActivity.class, MessageFollowActivity.class, MessageSystemActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the launch from
            // its own row.
            assertEquals(lists[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

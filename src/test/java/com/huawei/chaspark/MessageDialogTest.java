/*
 * Shows a MessageDialog in a host activity with a title, a message, button texts and a confirm
 * action written as a Kotlin lambda. It checks the texts the view shows, then clicks confirm. The
 * action must have run and the fragment manager must no longer hold the dialog's tag.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.main.mine.MessageDialog;
import com.huawei.chaspark.ui.message.MessageFollowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The message dialog shows its title, message and buttons; confirm runs its action and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MessageDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void confirmRunsTheActionAndCloses() {
        LocalServer.online();
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        // A one-element array lets the lambda record the call, since captured locals must be
        // effectively final.
        boolean[] confirmed = new boolean[1];
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("Delete the record");
        dialog.setMessage("The record is removed for good.");
        dialog.setConfirmText("Delete");
        dialog.setCancelText("Keep");
        // The Kotlin function type needs a Unit result, so the Java lambda returns
        // kotlin.Unit.INSTANCE.
        dialog.setOnConfirm(() -> {
            confirmed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "message");
        // show() only schedules the transaction; idling runs it so requireView has a view.
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals("Delete the record", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The record is removed for good.", ((TextView) view.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("Keep", ((TextView) view.findViewById(R.id.btn_cancel)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_cancel).getVisibility());

        view.findViewById(R.id.btn_confirm).performClick();
        // The dismissal is scheduled too, and this idle must run before the tag lookup can return
        // null.
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("message"));
    }
}

/*
 * Signs in as a new member, starts the main screen and posts the first-login bus event. It checks
 * that the field sheet lists three fields, picks the second one and confirms. It then checks that
 * the store holds a follow pairing the member with that field, and that the authentication prompt
 * replaces the sheet.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.AuthPromptDialog;
import unnamed.SelectFieldDialog;

/** A new member's first login event ("first_certification"): the field sheet offers the server's hotspot fields, the choice is stored, then the authentication prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FirstVisitFieldsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Thirty rounds, each advancing the main looper by 100 ms and sleeping 20 ms, give about 3 s
     * of simulated time and 0.6 s of real time. This lets background responses arrive and their
     * posted callbacks run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void fieldsChosenThenAuthPrompt() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-new");
        LoginManager.getInstance().getUserPermissions("token-new", "", null);
        settle();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        // The event is posted only after the main screen is set up, so any subscriber registered
        // during setup can receive it.
        EventBus.getDefault().post(new BusEvent(10001, "first_certification"));
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof SelectFieldDialog && sheet.isShowing());
        RecyclerView fields = sheet.findViewById(R.id.recycler_selectfield);
        assertEquals(3, fields.getAdapter().getItemCount()); // Computing, Wireless, Optics
        // Position 1 is the second field. The holder is only found if that row has been laid out.
        View wireless = fields.findViewHolderForAdapterPosition(1).itemView;
        wireless.performClick();
        sheet.findViewById(R.id.tv_sure).performClick();
        settle();

        // The store is reached through the server that LocalServer.start returns; the follow must
        // pair nid "n1007" with field id "d2".
        assertTrue(LocalServer.start().store().all("fieldFollows").stream().anyMatch(o ->
                "n1007".equals(o.get("nid").getAsString()) && "d2".equals(o.get("fieldId").getAsString())));
        assertTrue(!sheet.isShowing());
        // The latest dialog is now checked again: the prompt must have been shown after the sheet
        // closed.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof AuthPromptDialog && prompt.isShowing());
    }
}

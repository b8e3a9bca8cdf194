package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.comment.Language;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;
import unnamed.ReportDialog;

/** Report sheet: a chosen reason and a description are sent; the server keeps the report and the user is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ReportContentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void reportWithReasonAndTextIsStored() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MessageFollowActivity page = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        ReportDialog report = new ReportDialog(page, "201", Language.EN, "stwForumVideo");
        report.show();
        ShadowLooper.idleMainLooper();

        RecyclerView reasons = report.dialog.findViewById(R.id.setting_list);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        assertEquals(6, reasons.getAdapter().getItemCount());
        reasons.findViewHolderForAdapterPosition(3).itemView.performClick(); // "Personal attack"
        ((EditText) report.dialog.findViewById(R.id.report_content)).setText("Insults in the comments");
        report.dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(report.dialog.isShowing());

        long end = System.currentTimeMillis() + 30_000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Reported", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = server.store().all("reports");
        assertEquals(1, stored.size());
        assertEquals("201", Json.str(stored.get(0), "contentId"));
        assertEquals("Insults in the comments", Json.str(stored.get(0), "content"));
        assertEquals(9, stored.get(0).get("reportType").getAsInt());
        assertEquals("n1001", Json.str(stored.get(0), "nid"));
    }
}

/*
 * Signs in, opens the first short video from the home screen, and reports it through the pager's
 * share sheet. The share sheet's Report entry opens a report dialog. Confirming with only a
 * description shows the missing-reason warning and keeps the dialog open. Picking the last reason
 * and confirming closes it. The stored report is found by the video's content id, and its text,
 * nid and reportType are checked, followed by the toast.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Json;
import stubserver.StubServer;
import unnamed.ShareDialog;

/** Report, from the short-video pager's share sheet: without a reason the form warns; a chosen reason and a description are sent; the server keeps the report and the user is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ReportContentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void pagerShareReportStoresTheVideosReport() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        // The login flag must be set before MainActivity is built, so the home screen starts
        // signed in.
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShortVideoPagerFragment2 page = VideoTestKit.pager(VideoTestKit.openFirstVideo(main).get());
        // playInfo is set once the current video's data has loaded; the share button depends on
        // it.
        LocalServer.waitFor(() -> page.playInfo != null);
        // The id is captured before any dialog opens; it is what the stored report must carry.
        String videoId = page.listItems.get(page.currentPosition).getContentId();

        // share -> Report opens the report form
        page.findCurrentItemView().findViewById(R.id.share).performClick();
        // One second of looper time lets the share sheet appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.mRecyclerView.measure(0, 0);
        share.mRecyclerView.layout(0, 0, 1080, 400);
        // The Report row's position is looked up in mModes, so this step still works if the share
        // entries change order.
        share.mRecyclerView.findViewHolderForAdapterPosition(share.mModes.indexOf(ShareMode.SHARE_REPORT)).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        RecyclerView reasons = report.findViewById(R.id.setting_list);

        // a text but no reason: the warning shows
        assertEquals(View.VISIBLE, report.findViewById(R.id.cl_input).getVisibility());
        ((EditText) report.findViewById(R.id.report_content)).setText("Off-topic clip");
        report.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_waring_without_type).getVisibility());
        assertTrue(report.isShowing());

        // the last reason with the text
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        reasons.findViewHolderForAdapterPosition(reasons.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.cl_input).getVisibility());
        report.findViewById(R.id.btn_confirm).performClick();
        // The dialog closes on confirm, before the server has stored anything, hence the wait that
        // follows.
        assertFalse(report.isShowing());
        LocalServer.waitFor(() -> !server.store().query("reports", o -> videoId.equals(Json.str(o, "contentId"))).isEmpty());
        List<JsonObject> stored = server.store().query("reports", o -> videoId.equals(Json.str(o, "contentId")));
        assertEquals(1, stored.size());
        assertEquals("Off-topic clip", Json.str(stored.get(0), "content"));
        assertEquals("n1001", Json.str(stored.get(0), "nid"));
        // The default of -1 makes a missing reportType fail this check instead of matching.
        assertEquals(5, Json.num(stored.get(0), "reportType", -1));
        LocalServer.waitFor(() -> "Reported".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Reported", ShadowToast.getTextOfLatestToast());
    }
}

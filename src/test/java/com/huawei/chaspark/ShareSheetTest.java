/*
 * Opens an article in the app's web view page, calls the page's share bridge with fixed arguments
 * and taps each share target in turn. It checks the target list, the failure toast, the JavaScript
 * callback, the clipboard, the mail intent and the report dialog, then counts share records on the
 * stub server. The package manager is told which packages answer the plain-text send and mailto
 * intents before the page opens. The static web view is assigned once in the test and read by the
 * tap helper, so tap works only after that assignment.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.ShareDialog;

/**
 * S1: the page's share call opens the share sheet; WeChat and WeLink go through their SDK calls
 * (neither app is installed: WeChat says so), copy link fills the clipboard, email opens the mail
 * app, report opens its sheet; each share is recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ShareSheetTest {
    private static StubServer server;
    /**
     * Assigned in the test once the page is open; tap reads it for every share call.
     */
    private static WebView web;
    /**
     * Passed to every share call; its webUrl, title and summary are what the copy-link and email
     * targets put out.
     */
    private static final String ARGS = "{\"contentId\":\"101\",\"title\":\"Polar codes\",\"webUrl\":\"https://site.example/#/article/101\","
            + "\"summary\":\"Short blocks\",\"visibleRange\":\"0\",\"columnType\":\"hotspots\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Registers a fake activity of the given package as a resolver for the intent, so package
     * manager queries for that intent list the package although nothing is installed.
     */
    private static void handles(Application app, Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Polls for up to 30 s with looper runs; there is no extra drain after the condition holds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Opens the sheet from the page and taps the target at that place. */
    private static ShareDialog tap(int position) {
        // Each call opens a new sheet, so every tap works on a fresh dialog.
        WebPages.call(web, "share", ARGS);
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // The list is measured and laid out by hand at a fixed 1080 by 400 size so holders exist;
        // without a layout, findViewHolderForAdapterPosition returns null and the click below
        // throws.
        sheet.mRecyclerView.measure(0, 0);
        sheet.mRecyclerView.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder cell = sheet.mRecyclerView.findViewHolderForAdapterPosition(position);
        cell.itemView.performClick();
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void shareTargets() throws InterruptedException {
        LocalServer.online();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam("X-Authorization", "token-w3");
        LoginManager.getInstance().getUserPermissions("token-w3", "", null);
        // The wait is on user info being present, which is what this test needs before sharing.
        waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain");
        handles(app, text, "com.huawei.works");
        // Both chat packages answer the plain-text send intent, while the mail package answers
        // only the mailto intent.
        handles(app, text, "com.tencent.mm");
        handles(app, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "mail.app");
        MyH5WebViewActivity page = WebPages.open(new Intent(app, MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/101")).get();
        web = WebPages.webView(page);

        // Position 1 is the second mode in the list asserted below; tapping it ends in the failure
        // toast and a callback into the page with mode id 0.
        ShareDialog sheet = tap(1);
        assertEquals(Arrays.asList(ShareMode.SHARE_WE_LINK, ShareMode.SHARE_WEI_CHAT, ShareMode.SHARE_WEI_CHAT_MOMENTS,
                ShareMode.SHARE_COPY_LINK, ShareMode.SHARE_EMAIL, ShareMode.SHARE_REPORT), sheet.mModes);
        assertEquals("WeChat share failed", ShadowToast.getTextOfLatestToast());
        // The callback runs only if the page defines the handler, as the if guard inside the
        // string shows.
        assertEquals("javascript:if (window.cswAppCallbackOnShare) {window.cswAppCallbackOnShare({modeId: '0', modeName: 'Wechat'})}",
                shadowOf(web).getLastEvaluatedJavascript());

        tap(0); // WeLink: the SDK finds no app and starts nothing
        // Null means no activity is waiting on the queue after these taps.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Position 3 is copy link; the clipboard gets the webUrl from ARGS unchanged.
        tap(3);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://site.example/#/article/101", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Position 4 is email: the subject is the title, and the body joins the summary and the
        // URL with a newline.
        tap(4);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Polar codes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Short blocks\nhttps://site.example/#/article/101", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Position 5 is report; a different dialog has become the latest one and is showing.
        Dialog before = tap(5);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Share records arrive asynchronously, so the wait ends at four and the exact check that
        // follows rules out more; the first record is checked only for the content id from ARGS.
        waitFor(() -> server.store().all("shares").size() >= 4);
        assertEquals(4, server.store().all("shares").size());
        assertEquals("101", server.store().all("shares").get(0).get("contentId").getAsString());
    }
}

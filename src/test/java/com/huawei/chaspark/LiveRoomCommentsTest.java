/*
 * Drives a live page from sign-in to sending a comment, all against the stub server. It signs in
 * with token-lin, opens the H5 page for room 341 and waits for the page to connect to the relay.
 * It greets the page, waits for its topic subscription, then sends a comment and checks that a
 * second raw socket client in the room receives it. Finally it switches to another member, then to
 * a guest, checking which bar the comment widget shows. The LoginManager singleton and the stored
 * token carry over from phase to phase, so the order of the phases matters.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.H5CommonFragment;
import com.huawei.chaspark.webview.LiveCommentHelper;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.comment.LiveCommentWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** P1: a live page loads its room, joins the room's IM channel and shows and sends comments there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class LiveRoomCommentsTest {
    /**
     * The same StubServer that LocalServer caches for the whole JVM, kept here so the test can
     * reach its relay and store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void liveRoomJoinsItsChannelAndSendsComments() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Loads the user record asynchronously; the loop below waits up to 20 s for getUserInfo to
        // turn non-null.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        long end = System.currentTimeMillis() + 20_000;
        while (LoginManager.getInstance().getUserInfo() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/live/341");
        // The page's first fragment is taken to be the H5 fragment that owns the comment helper
        // and widget.
        MyH5WebViewActivity page = WebPages.open(open).get();
        H5CommonFragment h5 = (H5CommonFragment) page.getSupportFragmentManager().getFragments().get(0);
        LiveCommentHelper helper = h5.commentHelper;
        end = System.currentTimeMillis() + 20_000;
        // Waits until the page holds a relay connection, so the greeting published below has a
        // client to reach.
        while (server.relay().connectedCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The room's activity id must be "act341", because the subscription awaited below is built
        // from it.
        assertEquals("act341", helper.activityId);
        // The live gateway greets the signed-in member; the page then subscribes to the room's topics.
        server.relay().publish(1, "n1001", "gateway", "INFO {\"server_id\":\"live\"} \r\n");
        end = System.currentTimeMillis() + 30_000;
        // sent() searches the imMessages records, so this loop ends once the page's SUB line for
        // the room's comment topic has reached the server.
        while (!sent(server, "SUB bugu.activity.comments.act341 1") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(sent(server, "SUB bugu.activity.comments.act341 1"));

        // A second client in the room's channel, then the member sends a comment from the input.
        try (java.net.Socket other = new java.net.Socket("127.0.0.1", server.relay().port())) {
            java.io.PrintWriter out = new java.io.PrintWriter(other.getOutputStream(), true);
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(other.getInputStream()));
            // Authenticates the second client with a relay-issued token for n1002; the readLine
            // consumes the relay's reply before JOIN is sent.
            out.println("CONNECT n1002 " + server.relay().issueToken("n1002"));
            in.readLine();
            out.println("JOIN 1 341");
            // Passes the room data to the page through the page's JavaScript bridge before the
            // comment is typed and sent.
            WebPages.call(WebPages.webView(page), "getAppLiveroomData",
                    "{\"allow\":true,\"token\":\"lt341\",\"contentId\":\"341\",\"actId\":\"act341\"}");
            h5.liveCommentWidget.inputBox.inputEditText.setText("Great keynote");
            h5.liveCommentWidget.inputBox.sendButton.performClick();
            // With a 15 s read timeout, a missing relay message makes readLine throw instead of
            // hanging, and the catch below turns that into a failure.
            other.setSoTimeout(15_000);
            String line = "";
            end = System.currentTimeMillis() + 15_000;
            // Waits until the server has stored the comment as a liveComments record, so the
            // relayed line should already be on its way to the other client.
            while (server.store().query("liveComments", o -> "Great keynote".equals(stubserver.Json.str(o, "message"))).isEmpty()
                    && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            line = in.readLine();
            // The relayed line ends in a Base64 payload after its last space; the payload is
            // decoded and must contain the sent text.
            assertTrue(new String(java.util.Base64.getDecoder().decode(line.substring(line.lastIndexOf(' ') + 1))).contains("Great keynote"));
        } catch (java.io.IOException e) {
            // Any socket failure, a read timeout included, fails the test rather than erroring
            // out.
            throw new AssertionError(e);
        }

        // A member not yet authenticated is offered certification, a guest the sign-in, instead of the input.
        SharedPreferencesUtils.setParam("X-Authorization", "token-new");
        LoginManager.getInstance().getUserPermissions("token-new", "", null);
        end = System.currentTimeMillis() + 20_000;
        // The switch is complete once LoginManager reports user id n1007, the user that token-new
        // resolves to.
        while (!"n1007".equals(LoginManager.getInstance().getUserId()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // widget() opens the page again with the same intent, so the bar reflects the newly
        // signed-in member.
        assertEquals(View.VISIBLE, widget(open).certifyBar.getVisibility());
        SharedPreferencesUtils.setParam("X-Authorization", "");
        end = System.currentTimeMillis() + 30_000;
        // The do-while clears the saved user at least once, then repeats every 10 ms until
        // LoginManager reports no user, for 30 s at most.
        do {
            SharedPreferencesUtils.saveUserInfo(null);
            Thread.sleep(10);
        } while (LoginManager.getInstance().getUserInfo() != null && System.currentTimeMillis() < end);
        assertEquals(View.VISIBLE, widget(open).loginBar.getVisibility());
    }

    /**
     * Builds a fresh activity from the intent on each call and returns its H5 fragment's comment
     * widget.
     */
    private static LiveCommentWidget widget(Intent open) {
        MyH5WebViewActivity page = WebPages.open(open).get();
        return ((H5CommonFragment) page.getSupportFragmentManager().getFragments().get(0)).liveCommentWidget;
    }

    /**
     * True if any imMessages record's content contains text as a substring, so longer lines that
     * include it also count.
     */
    private static boolean sent(StubServer s, String text) {
        return s.store().query("imMessages", o -> stubserver.Json.str(o, "content").contains(text)).size() > 0;
    }
}

/*
 * Drives one signed-in session through the short-video pager against the stub server, and checks
 * each user action in the player or views and in the server's stored records. The test first gives
 * video 203 two subtitle tracks and turns auto-play off, then opens the first video from the main
 * activity. It acts in a fixed order: playback, layout, like and unlike, unfollow and follow,
 * favourite, subtitles on and off, speed, share, comments and swipe. Later steps rely on earlier
 * state: the unfollow needs the seeded follow, and the comment panel is closed before the swipe.
 * Every wait goes through waitFor, which pumps the main looper so that posted UI work and server
 * callbacks run while the test thread polls.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.common.C;
import androidx.media3.common.Player;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineSettingAutoPlayActivity;
import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.H5CommonFragment;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Json;
import stubserver.StubServer;

/** Short-video pager: plays the chosen video, swipes on, likes and unlikes, follows the author, favourites, opens comments and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class ShortVideoPagerTest {
    /**
     * Shared by the whole class and started once; its store() is read to prove that taps reached
     * the server.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void pagerPlaysAndStoresTheUsersActions() throws InterruptedException {
        // Sign in before any screen is built: the token is stored, the permissions are requested,
        // and the wait holds until login is set, so the pages load as the signed-in user.
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        // The update changes video 203's play info in the store, so the two subtitle URLs it sets
        // are what the player is handed; both point at attachments served from the blobs put
        // below.
        server.store().update("videos", "203", v -> { // with Chinese subtitles
            v.getAsJsonObject("playInfo").addProperty("captionStatus", "2");
            v.getAsJsonObject("playInfo").addProperty("zh", server.baseUrl() + "media/v1/media/attachment?attachmentId=sub203");
            v.getAsJsonObject("playInfo").addProperty("en", server.baseUrl() + "media/v1/media/attachment?attachmentId=sub203en");
        });
        // Each blob is a one-cue WebVTT file covering 0 to 2 seconds; these two files are the two
        // text tracks counted once playback starts.
        server.store().putBlob("sub203", "WEBVTT\n\n00:00.000 --> 00:02.000\n开放网络\n".getBytes(StandardCharsets.UTF_8));
        server.store().putBlob("sub203en", "WEBVTT\n\n00:00.000 --> 00:02.000\nOpen networks\n".getBytes(StandardCharsets.UTF_8));
        // Called before the main activity is built, so it is in place when the pager creates its
        // player.
        VideoTestKit.decoders();
        // auto-play off in the settings, so that the 2-second clip loops in place rather than moving on
        Robolectric.buildActivity(MineSettingAutoPlayActivity.class).setup().get().findViewById(R.id.ll_disable_auto_play).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager that hosts the video opened from the main screen; all later checks read its
        // fields directly.
        ShortVideoPagerFragment2 page = VideoTestKit.pager(VideoTestKit.openFirstVideo(main).get());

        // the chosen video (Ana's panel) gets its play info and a player on the served clip
        waitFor(() -> page.playInfo != null && page.player != null);
        // getPositionRecord indexes listItems, so this proves the pager centred on content 203 and
        // not simply on position 0.
        assertEquals("203", page.listItems.get(page.playInfo.getPositionRecord()).getContentId());
        assertTrue(page.listItems.get(0).bqUrl.endsWith("attachmentId=clip"));
        waitFor(() -> page.player.getCurrentMediaItem() != null);
        assertTrue(page.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("attachmentId=clip"));
        // it plays, with the two subtitle tracks
        waitFor(() -> page.player.getPlaybackState() == Player.STATE_READY && page.player.isPlaying() || page.player.getPlayerError() != null);
        assertNull(page.player.getPlayerError());
        assertTrue(page.player.isPlaying());
        // A rising position shows that frames really advance, not only that the state reads
        // playing.
        long start = page.player.getCurrentPosition();
        waitFor(() -> page.player.getCurrentPosition() > start);
        assertTrue(page.player.getCurrentPosition() > start);
        // Counts track groups of text type; zh and en from the seeded play info give 2.
        assertEquals(2, page.player.getCurrentTracks().getGroups().stream().filter(g -> g.getType() == C.TRACK_TYPE_TEXT).count());

        // the portrait controller (seek bar, times) stands above the author row
        View item = page.findCurrentItemView();
        View controller = item.findViewById(R.id.portrait_controller);
        View authorRow = item.findViewById(R.id.summary);
        // getLocationOnScreen fills x at index 0 and y at index 1; if the bar's y is 500 and its
        // height 40, the author row must start at y 540 or lower.
        int[] bar = new int[2];
        int[] author = new int[2];
        controller.getLocationOnScreen(bar);
        authorRow.getLocationOnScreen(author);
        assertTrue(controller.isShown() && authorRow.isShown() && bar[1] + controller.getHeight() <= author[1]);

        // like, then unlike: stored on the server
        item.findViewById(R.id.praise).performClick();
        TextView likeCount = item.findViewById(R.id.text_praise);
        // Waiting for the count text first means the UI has handled the reply before the server
        // record is counted.
        waitFor(() -> "1".contentEquals(likeCount.getText()));
        assertEquals(1, likes());
        // One second of looper time passes between the like and unlike taps, as with the follow
        // button below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        item.findViewById(R.id.praise).performClick();
        waitFor(() -> likes() == 0);
        assertEquals(0, likes());

        // the author, whom Lin follows in the seed: unfollow after the confirm, then follow again
        TextView attention = item.findViewById(R.id.tv_attention);
        // The seeded follow must show as followed before the tap, or the tap would follow instead
        // of opening the confirm.
        waitFor(() -> page.getString(R.string.common_followed).contentEquals(attention.getText()));
        assertEquals(page.getString(R.string.common_followed), attention.getText().toString());
        attention.performClick();
        // Idling lets the confirm dialog show, so getLatestDialog returns it and its right button
        // confirms the unfollow.
        ShadowLooper.idleMainLooper();
        ((ButtonGroup) ShadowDialog.getLatestDialog().findViewById(R.id.button_group)).rightButton.performClick();
        // Empty once the follow record from n1001 to n1002 is deleted on the server.
        waitFor(() -> server.store().query("follows", o -> "n1001".equals(Json.str(o, "nid")) && "n1002".equals(Json.str(o, "targetNid"))).isEmpty());
        waitFor(() -> page.getString(R.string.common_follow).contentEquals(attention.getText()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the button takes one tap in 300 ms
        attention.performClick();
        waitFor(() -> !server.store().query("follows", o -> "n1001".equals(Json.str(o, "nid")) && "n1002".equals(Json.str(o, "targetNid"))).isEmpty());
        assertEquals(page.getString(R.string.common_followed), ((TextView) item.findViewById(R.id.tv_attention)).getText().toString());

        // favourite: into the user's folder
        item.findViewById(R.id.iv_collect).performClick();
        // The favourite is stored per content and user, so the query matches content 203 for
        // n1001.
        waitFor(() -> !server.store().query("favorites", o -> "203".equals(Json.str(o, "contentId")) && "n1001".equals(Json.str(o, "nid"))).isEmpty());

        // subtitles: Chinese on
        item.findViewById(R.id.iv_subtitle_port).performClick();
        // The toggle switches subtitles on, grid item 0 picks the language and ok applies it; the
        // result is read from the player's track selection, not from the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_open_close).performClick();
        GridView languages = sheet.findViewById(R.id.grid_barrage);
        languages.performItemClick(null, 0, 0);
        sheet.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one preferred text language, zh, must remain.
        assertEquals(List.of("zh"), page.player.getTrackSelectionParameters().preferredTextLanguages);

        // subtitles off: the text goes, the picture stays
        item.findViewById(R.id.iv_subtitle_port).performClick();
        Dialog off = ShadowDialog.getLatestDialog();
        off.findViewById(R.id.ll_open_close).performClick();
        ((GridView) off.findViewById(R.id.grid_barrage)).performItemClick(null, 2, 2);
        off.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> !page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT) || !page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_VIDEO));
        assertTrue(page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_VIDEO));
        assertFalse(page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));

        // speed, in the full-screen controls: 2x
        item.findViewById(R.id.iv_full_port).performClick();
        // A second of looper time lets the full-screen controls appear before the speed button is
        // tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        item.findViewById(R.id.tv_multiples).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_barrage)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2f, page.player.getPlaybackParameters().speed, 0f);
        // Called directly to return to portrait, so the share and comment buttons of the portrait
        // item are reachable again.
        page.onDialogDismiss(); // back to portrait

        // share sheet, comments page
        item.findViewById(R.id.share).performClick();
        // The share sheet is shown through the looper; it is dismissed so that it is not the
        // latest dialog in later steps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        item.findViewById(R.id.comment).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The comments open as a child fragment in comment_layout, an H5 page.
        Fragment comments = page.getChildFragmentManager().findFragmentById(R.id.comment_layout);
        assertTrue(comments instanceof H5CommonFragment);

        // swipe to the next video: its play info follows
        page.getChildFragmentManager().popBackStackImmediate();
        page.hideCommentPanel();
        page.viewPager.setCurrentItem(1);
        // The pager's play info follows the new page, and currentPosition and the player are
        // checked after the move.
        waitFor(() -> page.playInfo.getPositionRecord() == 1);
        assertEquals(1, page.currentPosition);
        assertNotNull(page.player);
    }

    /**
     * Counts like records for target 203 by n1001; after one tap it is 1, after the second 0.
     */
    private static int likes() {
        return server.store().query("likes", o -> "203".equals(Json.str(o, "targetId")) && "n1001".equals(Json.str(o, "nid"))).size();
    }

    /**
     * Polls for up to 30 seconds of wall time; each round moves the main looper 50 ms and sleeps
     * 10 ms so server threads can answer. On timeout it returns quietly, and the caller's next
     * assert fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

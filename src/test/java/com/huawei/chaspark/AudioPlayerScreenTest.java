/*
 * Exercises the full-screen audio player as it opens from the playback service's foreground
 * notification. AudioTestKit supplies the service and starts the listening. The test then builds
 * AudioMainActivity from the notification's saved intent and drives pause, speed, next, voice and
 * the source link. After each step it checks both the screen's labels and the shared media3
 * Player, polling because player changes land asynchronously. Last, a second player screen is
 * opened and destroyed, and after play resumes only the screen still open redraws its play/pause
 * button.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;

import com.huawei.chaspark.audio.PlaybackService;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.main.AudioMainActivity;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** U2 Full-screen audio player, opened from the listen-mode notification: pause, next, speed and voice pickers, the source article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class AudioPlayerScreenTest {

    /**
     * Started once for the class, before any test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Picks a row in the list of the most recently shown AlertDialog. performItemClick with a null
     * view still fires the list's item click listener, and the position doubles as the id.
     */
    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
    }

    @Test
    public void playerScreenControlsTheListening() throws InterruptedException {
        // The service's media session holds the player that the screen and AudioManager both
        // drive.
        PlaybackService service = AudioTestKit.device();
        AudioTestKit.headphones(AudioTestKit.home());
        assertTrue(AudioTestKit.waitFor(AudioTestKit::playing, 60));
        Player player = service.mediaSession.getPlayer();
        // Kept to prove later that "next" really moved to another item.
        String first = player.getCurrentMediaItem().mediaId;

        // The notification's content intent is a PendingIntent; the shadow exposes the Intent it
        // wraps, so the screen starts exactly as a tap on the notification would start it.
        Intent fromNotification = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        AudioMainActivity screen = Robolectric.buildActivity(AudioMainActivity.class, fromNotification).setup().get();
        // String.valueOf turns the metadata's CharSequence title into text comparable with the
        // label.
        assertEquals(String.valueOf(player.getMediaMetadata().title), screen.binding.titleLabel.getText().toString());

        // (the 2 s clip plays in about real time: pause before it ends)
        screen.findViewById(R.id.exo_extra_play_pause).performClick();
        // The pause must reach both AudioManager's state and the player's playWhenReady flag.
        assertTrue(AudioTestKit.waitFor(() -> AudioManager.getInstance().getState() == AudioManager.State.PAUSED, 30));
        assertFalse(player.getPlayWhenReady());

        screen.findViewById(R.id.audio_speed_setting).performClick();
        choose(1); // 1.5X
        assertEquals("1.5X", ((TextView) screen.findViewById(R.id.audio_speed_description)).getText().toString());
        // The speed label changes at once, but the player's parameters only change later, so the
        // check polls.
        assertTrue(AudioTestKit.waitFor(() -> player.getPlaybackParameters().speed == 1.5f, 30));

        // From the first item (index 0) "next" should reach index 1.
        screen.findViewById(R.id.exo_extra_next).performClick();
        assertTrue(AudioTestKit.waitFor(() -> player.getCurrentMediaItemIndex() == 1, 30));
        String second = player.getCurrentMediaItem().mediaId;

        // Another voice: the items now load that voice's speech audio.
        screen.findViewById(R.id.audio_voice_setting).performClick();
        choose(1); // Male, mature (type 0)
        assertEquals(screen.getString(R.string.tts_male_matured),
                ((TextView) screen.findViewById(R.id.audio_voice_setting_description)).getText().toString());
        // The voice choice rebuilds the current item's uri with the new voice type, for example
        // id=<second id>&type=0. The player then has to prepare that item again before it reports
        // STATE_READY.
        assertTrue(AudioTestKit.waitFor(() -> String.valueOf(player.getCurrentMediaItem().localConfiguration.uri)
                .equals("chaspark://audio.wav?id=" + second + "&type=0"), 30));
        assertTrue(AudioTestKit.waitFor(() -> player.getPlaybackState() == Player.STATE_READY, 30));

        screen.findViewById(R.id.go_to_source).performClick();
        // The source link starts the web view activity for the item now playing, whose id ends the
        // URL after #/hotspots/.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("webview_url"), opened.getStringExtra("webview_url").endsWith("#/hotspots/" + second));
        // The ids differ because "next" changed the item, and leaving for the source closes the
        // player screen.
        assertTrue(!first.equals(second) && screen.isFinishing());

        // A player screen opened and closed again lets go of the shared player: it no longer redraws on its events.
        AudioManager.getInstance().pause();
        assertTrue(AudioTestKit.waitFor(() -> !player.getPlayWhenReady(), 30));
        ActivityController<AudioMainActivity> closed = Robolectric.buildActivity(AudioMainActivity.class, fromNotification).setup();
        ImageView closedButton = closed.get().findViewById(R.id.exo_extra_play_pause);
        // The second screen goes through pause, stop and destroy, as closing it would.
        closed.pause().stop().destroy();
        ImageView openButton = screen.findViewById(R.id.exo_extra_play_pause);
        // Both drawables are cleared so a redraw can be seen: after play() the open screen's
        // button gets a drawable again, while the destroyed screen's stays null because it no
        // longer listens to the player.
        closedButton.setImageDrawable(null);
        openButton.setImageDrawable(null);
        AudioManager.getInstance().play();
        assertTrue(AudioTestKit.waitFor(() -> openButton.getDrawable() != null, 30));
        assertNull(closedButton.getDrawable());
    }
}

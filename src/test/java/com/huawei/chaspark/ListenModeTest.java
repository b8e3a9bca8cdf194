/*
 * Tests listen mode from Home's headphone switch through the media session. AudioTestKit prepares
 * the playback service and the Home fragment, and a tap on the switch must start playback. The
 * checks then cover the player's item list, the speech audio URI for the first item, the
 * foreground notification's target screen and the saved progress record. A second tap after the
 * switch's guard time must bring the audio manager to DESTROYED.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import androidx.media3.common.Player;

import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.audio.PlaybackService;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.main.AudioMainActivity;
import com.huawei.chaspark.ui.main.home.FeaturedFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** U1 Listen mode: Home's headphone switch plays the column's items with speech audio through PlaybackService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class ListenModeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void headphoneSwitchPlaysTheColumnsSpeechAudio() throws InterruptedException {
        // The service is obtained before Home opens so the session exists when the switch starts
        // playback.
        PlaybackService service = AudioTestKit.device();
        FeaturedFragment featured = AudioTestKit.home();
        // The column's items as Home loaded them; the first one is expected to be played.
        List<AudioManager.AudioItem> items = featured.getMediaDataList();

        AudioTestKit.headphones(featured);
        // Waits up to 30 for playback to start, since the speech audio is fetched from the server
        // first.
        assertTrue(AudioTestKit.waitFor(AudioTestKit::playing, 30));

        // The player holds the column's two items, the first one playing from the speech audio the server gave.
        Player player = service.mediaSession.getPlayer();
        assertEquals(2, player.getMediaItemCount());
        assertEquals(items.get(0).contentId, AudioManager.State.PLAYED.getContentId());
        // The audio URI is built from the item's content id with type=1 on the app's own scheme,
        // as asserted here.
        assertEquals("chaspark://audio.wav?id=" + items.get(0).contentId + "&type=1",
                String.valueOf(player.getCurrentMediaItem().localConfiguration.uri));
        assertTrue(player.isPlaying());
        // The service shows its notification, which opens the full-screen player.
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The notification's content intent must target AudioMainActivity, the full-screen player.
        assertEquals(AudioMainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Progress is remembered.
        assertEquals(items.get(0).contentId, AudioRecordManager.getAudioRecord().contentId);

        // A second tap (after the switch's 500 ms guard) leaves listening mode.
        Thread.sleep(600);
        AudioTestKit.headphones(featured);
        // Leaving listen mode is complete only when the audio manager reaches DESTROYED.
        assertTrue(AudioTestKit.waitFor(() -> AudioManager.getInstance().getState() == AudioManager.State.DESTROYED, 30));
    }
}

/*
 * Supplies the device side of the listen-mode tests. Robolectric has no real decoder, so device()
 * registers a fake AAC codec that swallows its input and writes silent output, then creates
 * PlaybackService and makes the application's bindService for that component return the service's
 * own binder. home() signs in and builds MainActivity, and headphones() taps the switch. waitFor
 * and playing let tests poll the app's AudioManager. device() has to run before the switch is
 * tapped, because the bind answer is registered there.
 */
package com.huawei.chaspark;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;

import androidx.fragment.app.Fragment;
import androidx.media3.session.MediaSessionService;

import com.huawei.chaspark.audio.PlaybackService;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.main.home.FeaturedFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The device side of the listen-mode tests: an AAC decoder (gives silence) and the system's binding to PlaybackService. */
final class AudioTestKit {
    private AudioTestKit() {
    }

    /** Gives the device an AAC decoder, starts PlaybackService as the system does and answers its bind; returns it. */
    static PlaybackService device() {
        // The decoder is chosen by its mime type, and "audio/mp4a-latm" is the AAC type.
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
        // Input buffers are 8192 bytes and output buffers 4096. Each call drains all of its input
        // by moving the position to the limit, then writes 2048 zero bytes, which is silence.
        ShadowMediaCodec.addDecoder("aac.decoder", new ShadowMediaCodec.CodecConfig(8192, 4096, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[2048]);
        }));
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        // From here on, any bindService to PlaybackService's component gets the binder onBind
        // returns for the media session service action.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class),
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        return service;
    }

    /** Lin Wei's Home; returns its recommendation column once the feed's two items with speech audio (seed: 101, 102) are in. */
    static FeaturedFragment home() throws InterruptedException {
        LocalServer.online();
        // Both preferences are set before MainActivity is built, so its first requests skip
        // first-start handling and carry the token.
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeaturedFragment[] column = new FeaturedFragment[1];
        // Scans every child fragment of Home on each poll; the last FeaturedFragment holding
        // exactly two items wins. Because waitFor's result is not checked, the method returns null
        // if no such column appears within 30 s.
        waitFor(() -> {
            for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof FeaturedFragment && ((FeaturedFragment) f).getMediaDataList().size() == 2) {
                    column[0] = (FeaturedFragment) f;
                }
            }
            return column[0] != null;
        }, 30);
        return column[0];
    }

    /** Taps Home's headphone switch. */
    static void headphones(Fragment column) {
        // The switch sits in the parent Home fragment's view, not in the column's, hence
        // requireParentFragment.
        column.requireParentFragment().requireView().findViewById(R.id.listener_mode_switcher).performClick();
    }

    /** Idles the main looper until the condition holds or the seconds pass; returns the condition. */
    static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // For example, seconds = 30 puts end 30000 ms ahead; the 1000L keeps the product a long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 50 ms and runs the tasks due by then.
            // It then sleeps 20 ms of real time so background threads can post their results.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Evaluated once more after the loop, so a condition met on the last round still counts.
        return done.getAsBoolean();
    }

    static boolean playing() {
        // PLAYED is the AudioManager state these tests treat as playing.
        return AudioManager.getInstance().getState() == AudioManager.State.PLAYED;
    }
}

/*
 * Sets up what the video tests share: two fake decoders that a player can select and run, the path
 * from the main screen's video button to a started VideoPlayActivity, and fragment lookup by type.
 * openFirstVideo relies on find to reach the recommend list, and pager reads the play activity's
 * fragments once that activity is set up.
 */
package com.huawei.chaspark;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.ui.main.video.VideoRecommendListFragmentNew;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The video tests' common steps: H.264 and AAC decoders on the device, which consume each sample and give blank output;
 * the way from the Video tab into the pager; fragment lookup.
 */
final class VideoTestKit {
    private VideoTestKit() {
    }

    /** Gives the device an H.264 (video/avc) and an AAC decoder. */
    static void decoders() {
        decoder("avc.decoder", MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format("video/avc"))
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}));
        decoder("aac.decoder", MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format("audio/mp4a-latm")));
    }

    /** The Video tab, then its first recommended row: the VideoPlayActivity that the row starts, set up. */
    static ActivityController<VideoPlayActivity> openFirstVideo(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.btn_video).performClick();
        // One-slot array, because the lambda below cannot assign a local; it keeps the list view
        // found by the last check.
        RecyclerView[] rows = new RecyclerView[1];
        // Waits until the fragment exists and its list has more than one child, so child 0 is a
        // bound row when it is clicked.
        LocalServer.waitFor(() -> find(main.getSupportFragmentManager(), VideoRecommendListFragmentNew.class) != null
                && (rows[0] = find(main.getSupportFragmentManager(), VideoRecommendListFragmentNew.class).getView().findViewById(R.id.list)).getChildCount() > 1);
        rows[0].getChildAt(0).performClick();
        // The row's click only records the Intent; the activity is built from that Intent here and
        // taken through setup.
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The pager of the video that VideoPlayActivity opened on (column type 1). */
    static ShortVideoPagerFragment2 pager(VideoPlayActivity play) {
        // Every fragment under the activity is cast, so all of them must be
        // ShortVideoPagerFragment2. The last one with columnType 1 wins, and null comes back when
        // none has it.
        ShortVideoPagerFragment2 pager = null;
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            pager = ((ShortVideoPagerFragment2) f).columnType == 1 ? (ShortVideoPagerFragment2) f : pager;
        }
        return pager;
    }

    /** The first fragment of the type under fm, child fragments included. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first: each fragment is checked before its children, and its children before its
        // later siblings. Null comes back when nothing matches.
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MediaFormat format(String mime) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        return format;
    }

    private static void decoder(String name, MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities) {
        // The name in the codec list must match the one given to addDecoder, since the codec is
        // created by that name and the shadow finds its behaviour by it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(capabilities.build()).build());
        // Input buffers hold 65536 bytes and output buffers 4096, so the 2048 zero bytes written
        // per sample always fit. Moving the position to the limit marks the whole sample as read.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(65536, 4096, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[2048]);
        }));
    }
}

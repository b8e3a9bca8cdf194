package com.huawei.chaspark;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The device side of the video tests: H.264 and AAC decoders, which consume each sample and give blank output. */
final class VideoTestKit {
    private VideoTestKit() {
    }

    /** Gives the device an H.264 (video/avc) and an AAC decoder. */
    static void decoders() {
        decoder("avc.decoder", MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format("video/avc"))
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}));
        decoder("aac.decoder", MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format("audio/mp4a-latm")));
    }

    private static MediaFormat format(String mime) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        return format;
    }

    private static void decoder(String name, MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(capabilities.build()).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(65536, 4096, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[2048]);
        }));
    }
}

/*
 * Reads a profile and a level from codec configuration bytes and builds a codec string from them,
 * returning null for any unlisted profile.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

/**
 * 记录了视频编解码器信息的数据实体
 */
public final class VideoCodecInfo {
  public final int profile;

  public final int level;

  public final String codec;

  public VideoCodecInfo(int profile, int level, String codec) {
    this.profile = profile;
    this.level = level;
    this.codec = codec;
  }

  public static VideoCodecInfo parse(ParsableByteArray csdData) {
    // After two skipped bytes, the profile is the top seven bits of the next byte. The level joins
    // that byte's low bit with bits 3 to 7 of the byte after it.
    csdData.skipBytes(2);
    int firstByte = csdData.readUnsignedByte();
    int profileIndc = firstByte >> 1;
    int levelHigh = firstByte & 0x01;

    int lowByte = csdData.readUnsignedByte();
    int lowTwoBits = (lowByte >> 3) & 0x1F;
    int levelIdc = levelHigh << 5 | lowTwoBits;

    String codec = null;
    switch (profileIndc) {
      case 4: // fall through
      case 5:
      case 7:
        codec = "dvhe";
        break;
      case 8:
        codec = "hev1";
        break;
      case 9:
        codec = "avc3";
        break;
      default:
        return null;
    }
    // Bytes 0x10 and 0x30 give profile 8 and level 6, and so "hev1.08.06"; level 12 would give
    // ".12". The profile always gets ".0" because every accepted profile is below 10.
    codec += ".0" + profileIndc + (levelIdc >= 10 ? "." : ".0") + levelIdc;
    return new VideoCodecInfo(profileIndc, levelIdc, codec);
  }

}

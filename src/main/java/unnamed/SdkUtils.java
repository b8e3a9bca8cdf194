/*
 * Static helpers for an SDK integration: converting density-independent pixels to pixels, hashing
 * an installed package's first signing certificate, Base64-encoding bytes, splitting a URL or URI
 * query into a Bundle of decoded strings, and building a user-agent string from device build
 * fields. The failure paths print the stack trace and return null, except query decoding, which
 * skips only the failing pair.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

public abstract class SdkUtils {
    /**
     * Index 64 holds the padding character, so the encoder can pick padding with the same lookup
     * as a data character.
     */
    public static char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Reverse lookup for the alphabet, filled by the static block below; every byte the block does
     * not assign stays -1.
     */
    public static byte[] BASE64_DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            BASE64_DECODE_TABLE[i] = -1;
        }
        for (int i = 65; i <= 90; i++) {
            BASE64_DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            BASE64_DECODE_TABLE[i] = (byte) (i - 71);
        }
        for (int i = 48; i <= 57; i++) {
            BASE64_DECODE_TABLE[i] = (byte) (i + 4);
        }
        byte[] table = BASE64_DECODE_TABLE;
        table[43] = 62;
        table[47] = 63;
    }

    public static int dipToPx(int dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) ((((float) dp) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String getSignatureHash(Context context, String packageName) {
        try {
            // 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures; only the
            // first certificate is hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    return Md5Util.md5Hex(signatures[0].toByteArray());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] base64Encode(byte[] data) {
        // Output size is four characters per started group of three bytes: 5 input bytes give (5 +
        // 2) / 3 = 2 groups, so 8 bytes.
        byte[] encoded = new byte[(((data.length + 2) / 3) * 4)];
        int i = 0;
        int outPos = 0;
        // Each pass packs up to three bytes into 24 bits; with one remaining byte both last
        // characters are padding, and with two only the last is.
        while (i < data.length) {
            int group = (data[i] & 255) << 8;
            boolean hasSecond = true;
            if (i + 1 < data.length) {
                group |= data[i + 1] & 255;
            } else {
                hasSecond = false;
            }
            // group24 now holds the group as 24 bits. Input bytes missing from the final group count as
            // zero bits and are written as padding below.
            int group24 = group << 8;
            boolean hasThird = true;
            if (i + 2 < data.length) {
                group24 |= data[i + 2] & 255;
            } else {
                hasThird = false;
            }
            // Index 64 is the '=' padding character.
            encoded[outPos + 3] = (byte) BASE64_CHARS[hasThird ? group24 & 63 : 64];
            int groupShifted = group24 >> 6;
            encoded[outPos + 2] = (byte) BASE64_CHARS[hasSecond ? groupShifted & 63 : 64];
            encoded[outPos + 1] = (byte) BASE64_CHARS[(group24 >> 12) & 63];
            encoded[outPos] = (byte) BASE64_CHARS[(group24 >> 18) & 63];
            i += 3;
            outPos += 4;
        }
        return encoded;
    }

    public static Bundle parseUrlQuery(String url) {
        try {
            // A URL without a query yields an empty Bundle; a malformed URL yields null.
            return decodeQueryParams(new URL(url).getQuery());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle parseUriQuery(String uri) {
        try {
            return decodeQueryParams(new URI(uri).getQuery());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle decodeQueryParams(String query) {
        Bundle bundle = new Bundle();
        if (query != null) {
            // Pairs split on '=' into more than two parts are dropped; "a=" and "a" both store "a"
            // with an empty value, and a repeated key keeps its last value.
            for (String pair : query.split("&")) {
                String[] split = pair.split("=");
                try {
                    if (split.length == 2) {
                        // URLDecoder also turns '+' into a space.
                        bundle.putString(URLDecoder.decode(split[0], "UTF-8"), URLDecoder.decode(split[1], "UTF-8"));
                    } else if (split.length == 1) {
                        bundle.putString(URLDecoder.decode(split[0], "UTF-8"), "");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return bundle;
    }

    public static String getUserAgent() {
        // Combines manufacturer, model and OS release with a fixed suffix.
        return Build.MANUFACTURER + "-" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_weibosdk_0041005000_android";
    }
}

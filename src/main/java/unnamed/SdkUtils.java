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
    public static char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public static byte[] BASE64_DECODE_TABLE = new byte[256];

    static {
        // Every byte not assigned in the loops below stays -1.
        for (int i = 0; i < 256; i++) {
            BASE64_DECODE_TABLE[i] = -1;
        }
        for (int i2 = 65; i2 <= 90; i2++) {
            BASE64_DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 97; i3 <= 122; i3++) {
            BASE64_DECODE_TABLE[i3] = (byte) (i3 - 71);
        }
        for (int i4 = 48; i4 <= 57; i4++) {
            BASE64_DECODE_TABLE[i4] = (byte) (i4 + 4);
        }
        byte[] bArr = BASE64_DECODE_TABLE;
        bArr[43] = 62;
        bArr[47] = 63;
    }

    /**
     * Rounds to the nearest pixel. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dipToPx(int i, Context context) {
        return (int) ((((float) i) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Only the first signature is hashed. Returns null if the package is not found, has no
     * signatures, or anything throws.
     */
    public static String getSignatureHash(Context context, String str) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 64);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    return Md5Util.md5Hex(signatures[0].toByteArray());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static byte[] base64Encode(byte[] bArr) {
        // Four output bytes for each started group of three. A 4-byte input gives ((4 + 2) / 3) *
        // 4 = 8.
        byte[] bArr2 = new byte[(((bArr.length + 2) / 3) * 4)];
        int i = 0;
        int i2 = 0;
        while (i < bArr.length) {
            int i3 = (bArr[i] & 255) << 8;
            boolean hasSecond = true;
            if (i + 1 < bArr.length) {
                i3 |= bArr[i + 1] & 255;
            } else {
                hasSecond = false;
            }
            // i4 now holds the group as 24 bits. Input bytes missing from the final group count as
            // zero bits and are written as padding below.
            int i4 = i3 << 8;
            boolean hasThird = true;
            if (i + 2 < bArr.length) {
                i4 |= bArr[i + 2] & 255;
            } else {
                hasThird = false;
            }
            // Index 64 is the '=' padding character.
            bArr2[i2 + 3] = (byte) BASE64_CHARS[hasThird ? i4 & 63 : 64];
            int i5 = i4 >> 6;
            bArr2[i2 + 2] = (byte) BASE64_CHARS[hasSecond ? i5 & 63 : 64];
            bArr2[i2 + 1] = (byte) BASE64_CHARS[(i4 >> 12) & 63];
            bArr2[i2] = (byte) BASE64_CHARS[(i4 >> 18) & 63];
            i += 3;
            i2 += 4;
        }
        return bArr2;
    }

    /**
     * A malformed URL returns null, while a URL without a query returns an empty Bundle.
     */
    public static Bundle parseUrlQuery(String str) {
        try {
            return decodeQueryParams(new URL(str).getQuery());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle parseUriQuery(String str) {
        try {
            return decodeQueryParams(new URI(str).getQuery());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits on every '=', so "a=b=c" has three parts and is dropped. "a" and "a=" both map a to
     * "". A later duplicate key overwrites an earlier one.
     */
    public static Bundle decodeQueryParams(String str) {
        Bundle bundle = new Bundle();
        if (str != null) {
            for (String str2 : str.split("&")) {
                String[] split = str2.split("=");
                try {
                    if (split.length == 2) {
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
        return Build.MANUFACTURER + "-" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_weibosdk_0041005000_android";
    }
}

/*
 * Computes the MD5 digest of bytes or of a string and renders it as 32 lowercase hex characters.
 * On any exception it prints the stack trace and returns null.
 */
package unnamed;

import java.security.MessageDigest;

public abstract class Md5Util {

    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};
    public static String md5Hex(byte[] bytes) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] messageDigest = digest.digest();
            char[] hexChars = new char[16 * 2];
            // 每个字节转换为两个十六进制字符
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = messageDigest[i]; //取第 i 个字节
                // The byte is promoted to an int before the shift, and & 0xf keeps only the high
                // nibble even for negative bytes; e.g. 0xAB gives 'a' then 'b'.
                hexChars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];    // 取字节中高 4 位的数字转换
                hexChars[k++] = HEX_DIGITS[byte0 & 0xf];            // 取字节中低 4 位的数字转换
            }
            md5 = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static String md5HexOfString(String string) {
        String md5 = null;
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it.
            md5 = md5Hex(string.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

}

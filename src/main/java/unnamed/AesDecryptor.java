/*
 * Decrypts Base64 text produced by AES with keys from KeyManager, trying GCM first and CBC second.
 * decrypt decodes the text and chains the two modes. Each mode method takes raw bytes and expects
 * its own layout: the GCM IV is at the front and the CBC IV at the back. Both mode methods catch
 * every exception and return null on failure. The optional callback receives either the recovered
 * text or the untouched input, depending on which path ran.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

public final class AesDecryptor {
    public static final Companion Companion = new Companion();

    /**
     * Returns null for any failure, including input shorter than 16 bytes, where the negative
     * array size throws inside the try. Example: a 48-byte input yields 32 bytes of cipher text
     * and an IV taken from bytes 32 to 47.
     */
    public final String decryptCbc(byte[] encryptedData) {
        String clearText;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] ivArray = new byte[16];
            byte[] dataArray = new byte[(encryptedData.length - 16)];
            // the IV is stored in the last 16 bytes, the cipher text before it
            ArraysKt.copyInto(encryptedData, ivArray, 0, encryptedData.length - 16, encryptedData.length);
            ArraysKt.copyInto(encryptedData, dataArray, 0, 0, encryptedData.length - 16);
            IvParameterSpec iv = new IvParameterSpec(ivArray);
            KeyManager Instance = KeyManager.INSTANCE;
            // Mode 2 is Cipher.DECRYPT_MODE; this path looks its key up by name, while decryptGcm
            // uses getSecretKey.
            cipher.init(2, (Key) Instance.getKey("casiwu_key_0"), iv);
            byte[] clearData = cipher.doFinal(dataArray);
            String charsetName = "UTF-8";
            Charset charset = Charset.forName(charsetName);
            clearText = new String(clearData, charset);
        } catch (Exception ex) {
            Logger.errorThrowable("AESDecryptor", ex);
            Logger.info("AESDecryptor", "cbc解密失败");
            clearText = null;
        }
        return clearText;
    }

    /**
     * The callback runs with the original text when decoding fails or both modes fail, with the
     * clear text when only CBC succeeds, and not at all when GCM succeeds. The return value is
     * null or empty in every failure case.
     */
    public final String decrypt(String encryptedText, Function1 func) {
        byte[] testBuffer = null;
        String clearText = null;
        try {
            testBuffer = Base64.decode(encryptedText, 0);
        } catch (Exception ex) {
            Logger.errorThrowable("AESDecryptor", ex);
        }
        // A Base64 error is caught above and leaves the buffer null, so undecodable input is
        // reported to the callback and ends here with null.
        if (testBuffer == null) {
            if (func != null) {
                func.invoke(encryptedText);
            }
            return null;
        }
        // GCM first, CBC as fallback; if both fail the text is handed back unchanged
        clearText = decryptGcm(testBuffer);
        if (clearText == null || clearText.length() == 0) {
            clearText = decryptCbc(testBuffer);
            if (clearText != null && clearText.length() != 0) {
                Logger.info("AESDecryptor", "gcm解密失败，cbc解密成功");
                if (func != null) {
                    func.invoke(clearText);
                }
            }
        }
        if (clearText == null || clearText.length() == 0) {
            Logger.info("AESDecryptor", "红版无加密情况");
            if (func != null) {
                func.invoke(encryptedText);
            }
        }
        return clearText;
    }

    public final String decryptGcm(byte[] encryptedData) {
        String clearText;
        try {
            // Byte layout: a 12-byte IV, then cipher text with the 128-bit authentication tag
            // appended; input shorter than 12 bytes throws and is caught as a failure.
            byte[] ivArray = ArraysKt.copyOfRange(encryptedData, 0, 12);
            byte[] dataArray = ArraysKt.copyOfRange(encryptedData, 12, encryptedData.length);
            KeyManager Instance = KeyManager.INSTANCE;
            SecretKey key = Instance.getSecretKey();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec ivSpec = new GCMParameterSpec(128, ivArray);
            cipher.init(2, (Key)key, ivSpec);
            byte[] clearData = cipher.doFinal(dataArray);
            Charset charset = Charsets.UTF_8;
            clearText = new String(clearData, charset);
        } catch (Exception ex) {
            Logger.errorThrowable("AESDecryptor", ex);
            Logger.info("AESDecryptor", "gcm解密失败");
            clearText = null;
        }
        return clearText;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}

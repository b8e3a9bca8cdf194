/*
 * Keeps strings in SharedPreferencesUtils in encrypted form, using Encryptor to write them and
 * Decryptor to read them. safeGet reads the stored value and decrypts it; when the decrypt
 * callback fires, it encrypts the passed text again and saves it under the same key. Errors in
 * safeGet and putSecureString are logged and swallowed, which gives "" or no write. encrypt and
 * decrypt turn null or empty input into "" without calling the cipher.
 */
package com.huawei.chaspark.utilsecond

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import unnamed.Decryptor
import unnamed.Encryptor
import unnamed.Logger

/**
 * 简单封装的安全工具类
 * 提供简单的加密存储和读取功能
 */
object SecurityUtil {

    /**
     * 从SharedPreferences获取安全存储的字符串
     * 解密回调触发时，会将回传的文本加密后重新保存
     *
     * @param key 存储键名
     * @return 解密后的字符串
     */
    @JvmStatic
    fun safeGet(key: String): String {
        return try {
            // A missing key gives the default "", and decrypt then returns "" at once without
            // calling Decryptor.
            val encrypted = SharedPreferencesUtils.getString(key, "")
            val result = decrypt(encrypted) { text ->
                // 将回传的文本加密并重新存储
                putSecureString(key, text)
            }
            // When Decryptor gives null, the stored text is returned as it is; if getString gave
            // null, !! throws and the catch returns "".
            result ?: encrypted!! // 解密结果为空时，直接返回原值
        } catch (e: Exception) {
            Logger.errorThrowable("SecurityUtil", e)
            ""
        }
    }

    /**
     * 安全存储字符串到SharedPreferences
     * 会自动进行加密处理
     *
     * @param key 存储键名
     * @param text 要加密存储的字符串
     */
    @JvmStatic
    fun putSecureString(key: String, text: String) {
        try {
            val encrypted = encrypt(text)
            // Empty text encrypts to "", so storing "" writes an empty value rather than
            // ciphertext.
            SharedPreferencesUtils.putString(key, encrypted)
        } catch (e: Exception) {
            Logger.errorThrowable("SecurityUtil", e)
        }
    }

    /**
     * 加密字符串
     *
     * @param content 要加密的内容
     * @return 加密后的字符串
     */
    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(content: String?): String {
        return if (content.isNullOrEmpty()) {
            ""
        } else {
            Encryptor().encrypt(content)
        }
    }

    /**
     * 解密字符串
     *
     * @param content 要解密的内容
     * @param onDecryptError 解密回调
     * @return 解密后的字符串
     */
    @JvmStatic
    fun decrypt(
        content: String?,
        onDecryptError: ((String) -> Unit)?
    ): String? {
        return if (content.isNullOrEmpty()) {
            ""
        } else {
            Decryptor().decrypt(content, onDecryptError)
        }
    }
}

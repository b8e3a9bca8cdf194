/*
 * Decrypts a stream with AES on the fly. Each open builds a fresh decryption cipher from the
 * stored key and IV, opens the wrapped upstream source through a DataSourceInputStream and layers
 * a CipherInputStream over it, which read then drains. close releases the upstream. Response
 * headers, URI and transfer listeners pass straight through to the upstream. open must come before
 * read, and a non-null cipherInputStream field is the shared state that marks the source as open.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.RawResourceDataSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import com.google.common.base.Preconditions;

/** A data source that decrypts the data read from an upstream source with AES in CBC mode. */
public class AesDecryptDataSource implements DataSource {
    public final DataSource upstream;
    /**
     * Used unchanged on every open, so each open starts decrypting from this key and IV.
     */
    public final byte[] key;
    public final byte[] iv;
    /**
     * Set by open and cleared by close; read throws if it is null.
     */
    public CipherInputStream cipherInputStream;

    public AesDecryptDataSource(DataSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException,
            RawResourceDataSource.RawResourceDataSourceException {
        // A second close, or a close before any open, does nothing.
        if (cipherInputStream != null) {
            // Cleared before closing the upstream, so a later close is a no-op even if
            // upstream.close throws.
            cipherInputStream = null;
            try {
                upstream.close();
            } catch (AssetDataSource.AssetDataSourceException | ContentDataSource.ContentDataSourceException
                    | FileDataSource.FileDataSourceException | HttpDataSource.HttpDataSourceException
                    | RawResourceDataSource.RawResourceDataSourceException e) {
                throw e;
            } catch (IOException e) {
                // Any other IOException from upstream is wrapped with ERROR_CODE_IO_UNSPECIFIED to
                // fit this method's declared exceptions.
                throw new AssetDataSource.AssetDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
            }
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws ParserException, DataSourceException, UnsupportedEncodingException {
        Cipher cipher;
        try {
            // Checked setup failures become unchecked RuntimeExceptions, so a missing algorithm or
            // a bad key or IV surfaces as a crash rather than a playback error.
            cipher = createCipher();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
        DataSourceInputStream is = new DataSourceInputStream(upstream, dataSpec);
        // Assigned before the upstream opens, so if is.open throws, the field is already non-null
        // and close will still close the upstream.
        this.cipherInputStream = new CipherInputStream(is, cipher);
        try {
            // Opening the DataSourceInputStream opens the upstream with dataSpec.
            is.open();
        } catch (ParserException | DataSourceException | UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            throw new DataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }
        // The decrypted length is reported as unknown because removing the padding makes it
        // shorter than the encrypted length.
        return C.LENGTH_UNSET;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        Preconditions.checkNotNull(cipherInputStream);
        int read = cipherInputStream.read(buffer, offset, readLength);
        // CipherInputStream signals the end with a negative count, which is mapped to the media3
        // end-of-input constant.
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Preconditions.checkNotNull(transferListener);
        // Listeners are attached to the upstream, so the transfer events they see count encrypted
        // bytes.
        upstream.addTransferListener(transferListener);
    }

    /**
     * Called on every open, so each open gets a cipher with fresh state. Subclasses can override
     * it to supply a different Cipher.
     */
    public Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    @Override
    public final Map getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return upstream.getUri();
    }
}

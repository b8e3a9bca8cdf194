/*
 * Copies an InputStream into a file through a 64 KiB buffer borrowed from an ArrayPool and reports
 * success as a boolean. accept is the FileFilterDelegate entry point; it casts its data to
 * InputStream and delegates to writeStream. An IOException is logged at debug level and yields
 * false instead of propagating.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.Options;

/**
 * 用于将 {@link InputStream}s 写入文件的实现类。
 *
 */
public class StreamFileEncoder implements FileFilterDelegate {

    public final ArrayPool bytePool;

    public StreamFileEncoder(ArrayPool byteArrayPool) {
        this.bytePool = byteArrayPool;
    }

    @Override
    public boolean accept(Object data, File file, Options options) {
        return writeStream((InputStream) data, file, options);
    }

    /**
     * 将给定的数据流写入给定的文件。
     *
     * @param data    请求数据流。
     * @param file    缓存文件。
     * @param options 编码选项。
     * @return 如果写入成功则为 True。

     */
    public boolean writeStream(InputStream data, File file, Options options) {
        OutputStream os = null;
        boolean success = false;
        // The buffer is taken from the pool before the try and put back in finally, so it is
        // returned on success and on failure alike.
        byte[] buffer = (byte[]) bytePool.get(65536, byte[].class);
        try {
            os = new FileOutputStream(file);
            int len;
            while ((len = data.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // An IOException from this close also makes the result false. The close in finally
            // covers exits from the open, read or write steps.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            bytePool.put(buffer);
        }
        return success;
    }

}

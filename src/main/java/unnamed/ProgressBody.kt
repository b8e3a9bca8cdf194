/*
 * Streams one slice of an attachment as an OkHttp request body and reports upload progress.
 * writeTo opens the attachment's content URI, skips attachment.offset bytes, then copies at most
 * attachment.blockSize bytes to the sink in 8 KiB chunks. After each chunk it posts that chunk's
 * byte count, not a running total, to the main thread, where notifyProgress passes it to
 * uiUpdateCallback. I/O errors are logged and rethrown.
 */
package unnamed

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import com.huawei.chaspark.SparkApplication
import com.huawei.chaspark.beansecond.Attachment
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.IOException

class ProgressBody(var attachment: Attachment, var mediaType: MediaType, var uiUpdateCallback: (Long) -> Unit) : RequestBody() {

    // posts progress updates to the main thread
    private val handler = Handler(Looper.getMainLooper())

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        // read, write block size, the maximum value is 8 * 1024, and Byte unit
        val bufferSize = 8 * 1024
        val buffer = ByteArray(bufferSize)
        // the amount of data read
        var len: Int
        val resolver: ContentResolver = SparkApplication.getAppContext().getContentResolver();
        try {
            resolver.openInputStream(attachment.uri).use { input ->
                if (input != null) {
                    var toSkip = attachment.offset
                    while (toSkip > 0) {
                        // skip may return 0 before end of stream, so a single read() tells a stall
                        // from the end; running out throws rather than sending misaligned bytes.
                        val skipped = input.skip(toSkip)
                        if (skipped > 0) {
                            toSkip -= skipped
                        } else if (input.read() != -1) {
                            toSkip--
                        } else {
                            throw IOException("Stream ended before attachment offset")
                        }
                    }
                    var remain = attachment.blockSize
                    // minOf keeps the total within blockSize, e.g. 20000 reads as 8192, 8192, then
                    // 3616.
                    while (input.read(buffer, 0, minOf(remain, bufferSize)).also { len = it } != -1) {
                        sink.write(buffer, 0, len)
                        remain -= len
                        // notify UI update progress
                        val read = len
                        handler.post { notifyProgress(read) }
                        if (remain <= 0) break
                    }
                    // Reached only for a non-null stream; a null one leaves the body empty.
                    sink.flush()
                }
            }
        } catch (e: IOException) {
            Logger.errorThrowable("ProgressBody", e)
            throw e
        }
    }

    // notify UI when trans progress
    private fun notifyProgress(len: Int) = uiUpdateCallback(len.toLong())

}

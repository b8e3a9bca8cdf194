/*
 * Streams one slice of an attachment into an HTTP upload: contentLength announces the slice size,
 * and writeTo opens the content uri, skips to the offset and copies exactly that many bytes into
 * the sink. Every writeTo call opens a fresh stream, so a body written again starts over and
 * onWritten counts its bytes again.
 */
package com.huawei.chaspark.upload

import com.huawei.chaspark.SparkApplication
import com.huawei.chaspark.beansecond.Attachment
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The body of one upload block: blockSize bytes of the attachment's content from its offset.
 * After each chunk written, onWritten gets the number of bytes of that chunk.
 */
class BlockRequestBody(
    private val block: Attachment,
    private val mediaType: MediaType,
    private val onWritten: (Long) -> Unit,
) : RequestBody() {

    override fun contentType(): MediaType = mediaType

    override fun contentLength(): Long = block.blockSize.toLong()

    override fun writeTo(sink: BufferedSink) {
        val uri = block.uri ?: throw IOException("upload block has no content uri")
        val input = SparkApplication.getAppContext().contentResolver.openInputStream(uri)
            ?: throw IOException("cannot open $uri")
        input.use { stream ->
            var toSkip = block.offset
            // skip may skip fewer bytes than asked, so loop until the offset is reached; a zero or
            // negative result means the content ended first.
            while (toSkip > 0) {
                val skipped = stream.skip(toSkip)
                if (skipped <= 0) throw IOException("block offset ${block.offset} beyond the end of $uri")
                toSkip -= skipped
            }
            val buffer = ByteArray(8192)
            var remaining = block.blockSize.toLong()
            while (remaining > 0) {
                // Each read is capped at what the block still needs, e.g. a 10000-byte block reads
                // 8192 then 1808, so no byte of the next block is sent.
                val read = stream.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                // Ending early would send fewer bytes than contentLength promised.
                if (read == -1) throw IOException("content of $uri ended before the block did")
                sink.write(buffer, 0, read)
                remaining -= read
                onWritten(read.toLong())
            }
        }
    }
}

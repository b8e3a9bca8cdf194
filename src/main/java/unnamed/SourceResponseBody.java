/*
 * OkHttp ResponseBody over an already open BufferedSource, reporting the length and content type
 * given at construction. contentType parses the string on each call and returns null when none was
 * given or when MediaType.parse rejects it.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class SourceResponseBody extends ResponseBody {

    public final String contentTypeString;
    public final long contentLength;
    public final BufferedSource bodySource;

    public SourceResponseBody(String contentTypeString, long contentLength, BufferedSource source) {
        this.contentTypeString = contentTypeString;
        this.contentLength = contentLength;
        this.bodySource = source;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return contentTypeString != null
                ? MediaType.parse(contentTypeString)
                : null;
    }

    @Override
    public BufferedSource source() {
        return bodySource;
    }
}

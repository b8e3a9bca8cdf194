package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * An OkHttp body backed by a ready source, with a fixed length and content type.
 */
public final class SourceResponseBody extends ResponseBody {

    public final String contentTypeString;
    public final long contentLength;
    public final BodySource bodySource;

    public SourceResponseBody(String contentTypeString, long contentLength, BodySource source) {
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
        // A null type string gives a null content type.
        return contentTypeString != null
                ? MediaType.e.b(contentTypeString)
                : null;
    }

    @Override
    public BodySource source() {
        return bodySource;
    }
}

/*
 * Immutable holder of one reply's status code and raw body.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Status code and body bytes of one HTTP reply.
 */
public final class HttpResponse {
    private final int code;
    private final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        // A null body becomes an empty array, so getBody never returns null and getBodyText
        // returns "" in that case.
        this.body = body == null ? new byte[0] : body;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        // Returns the stored array itself, not a copy.
        return body;
    }

    public String getBodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}

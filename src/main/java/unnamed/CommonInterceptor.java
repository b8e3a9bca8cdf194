/*
 * Runs as an OkHttp interceptor after the request has gone through the rest of the chain. For JSON
 * bodies it peeks at the body without consuming it, pulls out the top-level "code" and hands it to
 * ErrorCodeHandler. Non-JSON, unreadable or code-less responses skip the handler. The caller
 * always gets back the same Response object.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the code of every JSON envelope the server answers with and passes it to
 * ErrorCodeHandler, so a kicked-out session or a speaking ban is noticed whichever screen made the
 * call. The response itself is passed on unchanged.
 */
public final class CommonInterceptor implements Interceptor {
    /**
     * 1 MiB cap on the peeked copy; a longer body is cut, fails to parse, and reports no code.
     */
    private static final long MAX_PEEK_BYTES = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        // Only a media subtype of exactly "json" is inspected, as in "application/json";
        // "application/problem+json" has subtype "problem+json" and is skipped.
        if (type == null || !"json".equalsIgnoreCase(type.subtype())) {
            return response;
        }
        // peekBody reads a copy, so the caller can still read the original body.
        String text = response.peekBody(MAX_PEEK_BYTES).string();
        String code = readCode(text);
        if (code != null) {
            ErrorCodeHandler.handleErrorCode(code);
        }
        return response;
    }

    private static String readCode(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // optString turns a numeric code 0 into "0"; a missing key gives null, and the handler
            // is not called.
            return json.has("code") ? json.optString("code") : null;
        } catch (JSONException e) {
            return null;
        }
    }
}

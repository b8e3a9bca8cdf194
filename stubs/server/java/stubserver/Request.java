// Part of the stand-in for the app's backend (stub server): one parsed HTTP request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Method, route path (prefix stripped), path variables, query, headers, body and the caller. */
public final class Request {
    public final String method;
    public final String path;
    public final Map<String, String> vars = new LinkedHashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;
    public final byte[] rawBody;
    /** The signed-in user, or null for a guest (no token, or the token "fake"). */
    public final JsonObject user;
    /** Headers a route adds to its answer (e.g. Set-Cookie). */
    public final Map<String, String> replyHeaders = new LinkedHashMap<>();
    private JsonElement body;

    Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] rawBody, JsonObject user) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.rawBody = rawBody;
        this.user = user;
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.put(k, v);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The body parsed as JSON (JsonNull when empty or not JSON). */
    public JsonElement body() {
        if (body == null) {
            body = JsonNull.INSTANCE;
            if (rawBody != null && rawBody.length > 0) {
                try {
                    body = JsonParser.parseString(new String(rawBody, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    body = JsonNull.INSTANCE;
                }
            }
        }
        return body;
    }

    public JsonObject bodyObject() {
        JsonElement b = body();
        return b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
    }

    /** A parameter from the path, then the query, then a top-level body field. */
    public String param(String name) {
        if (vars.containsKey(name)) {
            return vars.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return Json.str(bodyObject(), name);
    }

    /** The first present parameter among the names. */
    public String param(String... names) {
        for (String n : names) {
            String v = param(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    public int intParam(int fallback, String... names) {
        String v = param(names);
        if (v == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The first file part of a multipart/form-data body (null when the body is not multipart). */
    public Part filePart() {
        String ct = header("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0 || rawBody == null) {
            return null;
        }
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(rawBody, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = chunk.indexOf("\r\n\r\n");
            String head = end < 0 ? "" : chunk.substring(0, end);
            if (!head.contains("filename=")) {
                continue;
            }
            String data = chunk.substring(end + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher ty = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            return new Part(fn.find() ? new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file",
                    ty.find() ? ty.group(1) : "application/octet-stream", data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    /** One uploaded file of a multipart body. */
    public static final class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Answers "not logged in" unless a user is signed in; returns that user. */
    public JsonObject requireUser() {
        if (user == null) {
            throw new ApiError(Routes.CODE_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    /** requireUser plus the blocked (100021) and muted (10019) checks for posting content. */
    public JsonObject requirePoster() {
        JsonObject u = requireUser();
        String status = Json.str(u, "status");
        if ("blocked".equals(status)) {
            throw new ApiError("100021", "this account is blocked");
        }
        if ("muted".equals(status)) {
            throw new ApiError("10019", "this account is muted");
        }
        return u;
    }
}

/*
 * Static HTTP helpers. buildUri appends query parameters to a URI, and openConnection applies
 * headers, an optional TLS socket factory and timeouts. post sends form data URL-encoded in the
 * body and makes up to three attempts. It encodes the body with buildUri on an empty base, writes
 * it with writeFully and reads the response or error body with readFully. A 503 status and any
 * other non-2xx status become exceptions.
 */
package com.huawei.clouds.koocdp.sdk.util;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import unnamed.HttpResponse;

public abstract class HttpClient {

    public static Uri buildUri(final String serverUri, final Map<String, ?> params) {
        Uri.Builder builder = Uri.parse(serverUri).buildUpon();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder.build();
    }

    public static HttpURLConnection openConnection(String uri, Map<String, String> headers, SSLSocketFactory tlsSocketFactory) throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        // The socket factory is applied only when the URL opens an HTTPS connection.
        if (null != tlsSocketFactory && conn instanceof HttpsURLConnection)
            ((HttpsURLConnection) conn).setSSLSocketFactory(tlsSocketFactory);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Timeouts are in milliseconds: 2 s to connect and 30 s to read.
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(30000);

        return conn;
    }

    @SuppressWarnings("SameParameterValue")
    public static HttpResponse post(final String uri, Map<String, ?> formData, SSLSocketFactory tlsSocketFactory)
        throws RequestException, ServiceUnavailableException, IOException {
        // Only an EOFException leads to another attempt; any other exception leaves after the
        // finally block disconnects.
        for (int retry = 1; retry <= 3; retry++) {
            final HttpURLConnection conn = openConnection(uri, null, tlsSocketFactory);
            conn.setRequestMethod("POST");
            try {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The encoded query of an empty-base URI is the form body, for example {k=a b}
                // gives "k=a%20b"; an empty map yields null and an empty body.
                final String params = buildUri("", formData).getEncodedQuery();
                byte[] postBytes = params != null ? params.getBytes(StandardCharsets.UTF_8) : new byte[0];
                // The fixed length must equal the byte count written below, which is why the UTF-8
                // bytes are computed first.
                conn.setFixedLengthStreamingMode(postBytes.length);

                writeFully(conn.getOutputStream(), postBytes);
                final int responseCode = conn.getResponseCode();
                // A 503 throws before any body is read, passing the Retry-After header so the
                // caller can wait.
                if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    throw new ServiceUnavailableException("Service Unavailable", conn.getHeaderField("Retry-After"));
                }

                // Status 400 and above reads the error stream, which can be null, hence the
                // empty-body fallback.
                final InputStream body = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
                final HttpResponse result = new HttpResponse(responseCode, body != null ? readFully(body) : new byte[0]);
                // Any status outside 200–299 throws with the body text, for example 404 gives
                // "http status:404, error message: …".
                if (responseCode < 200 || responseCode >= 300) {
                    throw new RequestException("http status:" + responseCode + ", error message: " + result.getBodyText());
                }
                return result;
            } catch (final EOFException e) {
                KCLog.debug("KC.httpclient", "Failure to connect, likely caused by a known issue with Android lib. Retrying.");
            } finally {
                // Runs on every attempt, including after a successful return.
                conn.disconnect();
            }
        }
        // Reached only after three consecutive EOFExceptions.
        throw new RequestException("Could not connect to koocdp service after three retries.");
    }

    public static byte[] readFully(final InputStream in) throws IOException {
        try (final ByteArrayOutputStream out = new ByteArrayOutputStream(128)) {
            byte[] buf = new byte[256];
            int count;
            while ((count = in.read(buf)) != -1) out.write(buf, 0, count);
            out.flush();
            return out.toByteArray();
        }
    }

    public static void writeFully(final OutputStream out, final byte[] buf) throws IOException {
        // Closing the buffered wrapper also closes the connection's output stream, which ends the
        // request body.
        try (BufferedOutputStream bout = new BufferedOutputStream(out)) {
            bout.write(buf);
            bout.flush();
        }
    }

    public static class RequestException extends Exception {
        public RequestException(String message) {
            super(message);
        }
    }

    public static class ServiceUnavailableException extends Exception {
        private int retryAfter;

        public ServiceUnavailableException(String message, String strRetryAfter) {
            super(message);
            try {
                // A missing or non-numeric header throws NumberFormatException and yields 0; "120"
                // yields 120.
                retryAfter = Integer.parseInt(strRetryAfter);
            } catch (final NumberFormatException e) {
                retryAfter = 0;
            }
        }

        public int getRetryAfter() {
            return retryAfter;
        }

    }

}

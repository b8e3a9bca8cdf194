/*
 * Resolves a possibly relative URI string against a base URI string, and can parse the outcome
 * into an android Uri. findUriParts finds four boundary indices of a string without building
 * substrings: the scheme colon, path start, query start, and fragment start or length.
 * resolveUriString compares those indices for both inputs to choose which prefix of the base to
 * keep, appends the reference, and passes the path range to removeDotSegments, which collapses "."
 * and ".." segments in the StringBuilder in place.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public abstract class UriResolver {
    /**
     * Returns the indices of the scheme colon, path start, query start and fragment start of the given URI.
     * The first index is -1 when the URI has no scheme.
     */
    public static int[] findUriParts(String uri) {
        int pathIndex;
        int[] indices = new int[4];
        // An empty or null string yields [-1, 0, 0, 0], meaning no scheme and every other part
        // empty at index 0.
        if (TextUtils.isEmpty(uri)) {
            indices[0] = -1;
            return indices;
        }
        int length = uri.length();
        // 35 is '#'. Everything from it on is fragment, so length is cut to the fragment start.
        int fragmentIndex = uri.indexOf(35);
        if (fragmentIndex != -1) {
            length = fragmentIndex;
        }
        // 63 is '?'. A '?' inside the fragment does not count, and with no query the index equals
        // length.
        int queryIndex = uri.indexOf(63);
        if (queryIndex == -1 || queryIndex > length) {
            queryIndex = length;
        }
        int firstSlash = uri.indexOf(47);
        if (firstSlash == -1 || firstSlash > queryIndex) {
            firstSlash = queryIndex;
        }
        // 58 is ':'. A colon after the first slash, or after the query start, belongs to the path
        // and is not a scheme.
        int schemeColon = uri.indexOf(58);
        if (schemeColon > firstSlash) {
            schemeColon = -1;
        }
        if (schemeColon + 2 < queryIndex && uri.charAt(schemeColon + 1) == '/' && uri.charAt(schemeColon + 2) == '/') {
            pathIndex = uri.indexOf(47, schemeColon + 3);
            if (pathIndex == -1 || pathIndex > queryIndex) {
                pathIndex = queryIndex;
            }
        } else {
            pathIndex = schemeColon + 1;
        }
        indices[0] = schemeColon;
        indices[1] = pathIndex;
        indices[2] = queryIndex;
        indices[3] = length;
        return indices;
    }

    /**
     * Deletes "." and ".." segments between offset and limit in place and returns the whole
     * builder as a string. limit is the path end, normally the query start.
     */
    public static String removeDotSegments(StringBuilder sb, int offset, int limit) {
        if (offset >= limit) {
            return sb.toString();
        }
        // The leading slash is kept, so the path stays absolute.
        if (sb.charAt(offset) == '/') {
            offset++;
        }
        int i = offset;
        int segmentStart = i;
        while (i <= limit) {
            int nextSegmentStart;
            if (i == limit) {
                nextSegmentStart = i;
            } else {
                if (sb.charAt(i) != '/') {
                    i++;
                    continue;
                }
                nextSegmentStart = i + 1;
            }
            if (i == segmentStart + 1 && sb.charAt(segmentStart) == '.') {
                // "." segment: drop it
                sb.delete(segmentStart, nextSegmentStart);
                limit -= nextSegmentStart - segmentStart;
            } else if (i == segmentStart + 2 && sb.charAt(segmentStart) == '.' && sb.charAt(segmentStart + 1) == '.') {
                // ".." segment: drop it together with the preceding segment
                int prefixEnd = sb.lastIndexOf("/", segmentStart - 2) + 1;
                int removeFrom = prefixEnd > offset ? prefixEnd : offset;
                sb.delete(removeFrom, nextSegmentStart);
                limit -= nextSegmentStart - removeFrom;
                segmentStart = prefixEnd;
            } else {
                segmentStart = i + 1;
            }
            i = segmentStart;
        }
        return sb.toString();
    }

    public static String resolveUriString(String baseUri, String referenceUri) {
        int prefixEnd;
        int refQueryIndex;
        StringBuilder sb = new StringBuilder();
        if (baseUri == null) {
            baseUri = "";
        }
        if (referenceUri == null) {
            referenceUri = "";
        }
        int[] refIndices = findUriParts(referenceUri);
        // A reference with a scheme is absolute, so only its own dot segments are removed.
        if (refIndices[0] != -1) {
            sb.append((CharSequence) referenceUri);
            removeDotSegments(sb, refIndices[1], refIndices[2]);
            return sb.toString();
        }
        int[] baseIndices = findUriParts(baseUri);
        // refIndices[3] is 0 only for an empty reference or one that starts with '#'. The base is
        // kept up to its fragment, and the reference is appended.
        if (refIndices[3] == 0) {
            sb.append(baseUri, 0, baseIndices[3]);
            sb.append((CharSequence) referenceUri);
            return sb.toString();
        }
        // A reference that starts with '?' replaces the base's query and fragment.
        if (refIndices[2] == 0) {
            sb.append(baseUri, 0, baseIndices[2]);
            sb.append((CharSequence) referenceUri);
            return sb.toString();
        }
        if (refIndices[1] != 0) {
            int schemeEnd = baseIndices[0] + 1;
            sb.append(baseUri, 0, schemeEnd);
            sb.append((CharSequence) referenceUri);
            return removeDotSegments(sb, schemeEnd + refIndices[1], schemeEnd + refIndices[2]);
        }
        // An absolute path keeps the base's scheme and authority.
        if (referenceUri.charAt(refIndices[1]) == '/') {
            sb.append(baseUri, 0, baseIndices[1]);
            sb.append((CharSequence) referenceUri);
            return removeDotSegments(sb, baseIndices[1], baseIndices[1] + refIndices[2]);
        }
        if (baseIndices[0] + 2 < baseIndices[1] && baseIndices[1] == baseIndices[2]) {
            sb.append(baseUri, 0, baseIndices[1]);
            sb.append('/');
            sb.append((CharSequence) referenceUri);
            return removeDotSegments(sb, baseIndices[1], baseIndices[1] + refIndices[2] + 1);
        }
        int lastSlash = baseUri.lastIndexOf(47, baseIndices[2] - 1);
        if (lastSlash == -1) {
            prefixEnd = baseIndices[1];
            refQueryIndex = refIndices[2];
        } else {
            prefixEnd = lastSlash + 1;
            refQueryIndex = refIndices[2];
        }
        sb.append(baseUri, 0, prefixEnd);
        sb.append((CharSequence) referenceUri);
        return removeDotSegments(sb, baseIndices[1], prefixEnd + refQueryIndex);
    }

    public static Uri resolveUri(String baseUri, String referenceUri) {
        return Uri.parse(resolveUriString(baseUri, referenceUri));
    }
}

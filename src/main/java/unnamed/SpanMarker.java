package unnamed;

/**
 * Marks the spans the app inserts itself (such as emoji images), so they can be told apart from
 * spans that come with pasted or typed text.
 */
public interface SpanMarker {
}

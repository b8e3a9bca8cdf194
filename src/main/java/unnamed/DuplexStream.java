/*
 * One type for streams that can be both read and written.
 */
package unnamed;

public interface DuplexStream extends ReadableStream, WritableStream {
}

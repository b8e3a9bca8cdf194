/*
 * Single-method callback that takes one untyped value, so receivers must cast it.
 */
package unnamed;

public interface ObjectConsumer {
    void accept(Object obj);
}

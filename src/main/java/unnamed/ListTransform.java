/*
 * Single-method contract that turns a List into any result Object.
 */
package unnamed;

import java.util.List;

public interface ListTransform {

    public abstract Object apply(List list);
}

package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Maps an object to a {@link ListenableFuture}.
 */
public interface MappingFunction {
    /**
     * Performs the mapping operation.
     *
     * @param originalElement the original element.
     * @return the mapped values.
     */
    ListenableFuture apply(Object originalElement);
}

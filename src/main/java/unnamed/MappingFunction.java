package unnamed;

/**
 * Maps an object to a {@link MappedResult}.
 */
public interface MappingFunction {
    /**
     * Performs the mapping operation.
     *
     * @param originalElement the original element.
     * @return the mapped values.
     */
    MappedResult apply(Object originalElement);
}

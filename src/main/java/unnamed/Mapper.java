package unnamed;

/**
 * Has a single abstract method, so it can be given as a lambda.
 */
public interface Mapper<I, O> {

    /**
     * Apply some calculation to the input value and return some other value.
     *
     * @param input the input value
     * @return the output value
     */
    O apply(I input);
}

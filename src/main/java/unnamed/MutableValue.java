package unnamed;

public interface MutableValue extends ValueState, ValueHolder {
    /**
     * Stores the value that getValue returns afterwards.
     */
    void setValue(Object newValue);
    @Override
    Object getValue();
}

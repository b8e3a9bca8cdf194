/*
 * Joins StateFlow reads with MutableSharedFlow emission and lets callers replace the current
 * value.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface MutableValue extends StateFlow, MutableSharedFlow {
    void setValue(Object newValue);
    @Override
    Object getValue();
}

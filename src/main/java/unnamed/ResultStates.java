package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;
import kotlinx.coroutines.internal.Symbol;

public abstract class ResultStates {

    public static final MutableStateFlow of(Object value) {
        // Null is wrapped as NullSurrogateKt.NULL, so a holder never contains a raw null.
        if (value == null) {
            return new StateFlowImpl(NullSurrogateKt.NULL);
        }
        return new StateFlowImpl(value);
    }

    public static final Symbol NONE = new Symbol("NONE");

    public static final Symbol PENDING = new Symbol("PENDING");
}

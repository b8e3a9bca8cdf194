package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class ResultStates {

    public static final MutableStateFlow of(Object value) {
        // Null is wrapped as NullSymbol.NULL, so a holder never contains a raw null.
        if (value == null) {
            return new ValueHolderImpl(NullSymbol.NULL);
        }
        return new ValueHolderImpl(value);
    }

    public static final NamedSymbol NONE = new NamedSymbol("NONE");

    public static final NamedSymbol PENDING = new NamedSymbol("PENDING");
}

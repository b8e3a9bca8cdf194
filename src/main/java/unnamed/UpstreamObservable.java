/*
 * Base for observables built on another observable, keeping that source, which must be non-null,
 * for subclasses.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.core.Observable;

public abstract class UpstreamObservable extends Observable {

    public final Observable source;

    public UpstreamObservable(Observable source) {
        Objects.requireNonNull(source, "source is null");
        this.source = source;
    }
}

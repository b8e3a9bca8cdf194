/*
 * Observable base class that keeps the ObservableSource given at construction in a public final
 * field for subclasses to use.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public abstract class AbstractItemViewHolder extends Observable {
    public final ObservableSource delegate;

    public AbstractItemViewHolder(ObservableSource itemBinder) {
        super();
        this.delegate = itemBinder;
    }
}

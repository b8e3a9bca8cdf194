/*
 * Wraps every observer in a lambda that remembers the version it last delivered, and a counter is
 * bumped on each setValue. A re-emission of an unchanged value, such as on lifecycle restart, is
 * therefore skipped for observers that already got it.
 */
package unnamed;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A LiveData for one-shot events: each value set is handed to each observer once; an observer that
 * starts observing later gets the last value set, but not a value given to the constructor.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Counts setValue calls. It starts at 0 and is never reset.
     */
    private final AtomicInteger version = new AtomicInteger();

    public SingleLiveEvent() {
        super();
    }

    public SingleLiveEvent(T value) {
        super(value);
    }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Each observer keeps its own last delivered version, in an array so the lambda can change
        // it. It starts at 0, the counter's initial value, so a value given only to the
        // constructor is never delivered.
        final int[] seen = {0};
        super.observe(owner, value -> {
            if (seen[0] != version.get()) {
                seen[0] = version.get();
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        // The counter is raised before super.setValue dispatches, so every wrapper sees a version
        // it has not delivered yet.
        version.incrementAndGet();
        super.setValue(value);
    }
}

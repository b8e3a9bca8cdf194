/*
 * Pairs a class with a function that builds an instance of it from CreationExtras; the constructor
 * throws if either is null, and both stay fixed after construction.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClassInitializer<T> {

    public final Class<T> clazz;

    public final Function1<CreationExtras, T> initializer;

    public final Class<T> getClazz() {
        return this.clazz;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }

    public ClassInitializer(Class<T> clazz, Function1<CreationExtras, T> factory) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(factory, "initializer");
        this.clazz = clazz;
        this.initializer = factory;
    }
}

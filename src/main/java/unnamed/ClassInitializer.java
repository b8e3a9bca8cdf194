package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable pair of a class and the factory that builds it. Both must be non-null.
 */
public final class ClassInitializer<T> {

    public final Class<T> clazz;

    public final Factory<T> initializer;

    public final Class<T> getClazz() {
        return this.clazz;
    }

    public final Factory<T> getInitializer() {
        return this.initializer;
    }

    public ClassInitializer(Class<T> clazz, Factory<T> factory) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(factory, "initializer");
        this.clazz = clazz;
        this.initializer = factory;
    }
}

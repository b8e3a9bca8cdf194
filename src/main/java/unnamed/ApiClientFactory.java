/*
 * Exposes one shared INSTANCE that creates service objects by rejecting a null type and passing
 * the type to a single DefaultServiceCreator held in a static field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ApiClientFactory implements ServiceCreator {
    public static final ServiceCreator DEFAULT_CREATOR = new DefaultServiceCreator();
    public static final ApiClientFactory INSTANCE = new ApiClientFactory();

    @Override
    public <T> T create(Class<T> type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return DEFAULT_CREATOR.create(type);
    }
}

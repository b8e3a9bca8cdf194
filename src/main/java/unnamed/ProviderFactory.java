package unnamed;

import android.content.Context;

/**
 * 创建 {@link Provider} 实例的工厂类。
 */
public abstract class ProviderFactory {

    /**
     * 根据给定的 Context 创建一个 {@link ContextProvider} 实例。
     */
    public static Provider create(Context context) {
        // Each call makes a new provider; nothing is cached.
        Provider provider = new ContextProvider(context);
        return provider;
    }
}

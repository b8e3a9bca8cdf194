package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.a;

/**
 * 创建 {@link IWBAPI} 实例的工厂类。
 */
public abstract class ProviderFactory {

    /**
     * 根据给定的 Context 创建一个 {@link a} 实例。
     */
    public static IWBAPI create(Context context) {
        // Each call makes a new provider; nothing is cached.
        return new a(context);
    }
}

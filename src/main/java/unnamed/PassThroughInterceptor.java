package unnamed;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Opens an exchange for the call and proceeds with a copy of the chain that uses it.
 */
public final class PassThroughInterceptor implements Interceptor {

    /**
     * Holds no state, so one shared instance serves every chain.
     */
    public static final PassThroughInterceptor INSTANCE = new PassThroughInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // A chain that is not a RealInterceptorChain causes a ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // Copy of the chain with only the exchange replaced (61 marks the defaulted arguments).
        return RealInterceptorChain.copy$okhttp$default(
                realChain,
                0,
                realChain.getCall$okhttp().initExchange$okhttp(realChain),
                null,
                0,
                0,
                0,
                61,
                null
        ).proceed(realChain.request());
    }
}

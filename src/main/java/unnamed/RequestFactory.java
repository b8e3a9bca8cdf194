package unnamed;

import java.util.Map;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.EngineKey;

public class RequestFactory {
    /**
     * Builds a new EngineKey on every call, passing all arguments straight through.
     */
    public EngineKey buildRequest(Object model, Key signature, int width, int height, Map properties, Class resourceClass, Class transcodeClass, Options cacheStrategy) {
        return new EngineKey(model, signature, width, height, properties, resourceClass, transcodeClass, cacheStrategy);
    }
}

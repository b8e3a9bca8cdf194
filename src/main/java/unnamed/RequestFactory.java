package unnamed;

import java.util.Map;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;

public class RequestFactory {
    /**
     * Builds a new GenericRequest on every call, passing all arguments straight through.
     */
    public GenericRequest buildRequest(Object model, Key signature, int width, int height, Map properties, Class resourceClass, Class transcodeClass, Options cacheStrategy) {
        return new GenericRequest(model, signature, width, height, properties, resourceClass, transcodeClass, cacheStrategy);
    }
}

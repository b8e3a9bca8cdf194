/*
 * Stores Glide ResourceDecoders in named buckets and returns those that can turn a given resource
 * class into a given target class. keyOrder sets the search order across buckets, and registration
 * order sets it within a bucket, so reorderKeys changes which decoder comes first. Every method is
 * synchronized on the instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.load.ResourceDecoder;

public class TypeHandlerRegistry {
    /**
     * Bucket names in search order. A key is appended when a bucket is first requested for it.
     */
    public final List keyOrder = new ArrayList();
    public final Map handlersByKey = new HashMap();

    public synchronized void register(String key, ResourceDecoder handler, Class resourceClass, Class transcodeClass) {
        getOrCreateBucket(key).add(new Registration(resourceClass, transcodeClass, handler));
    }

    public synchronized List findHandlers(Class resourceClass, Class transcodeClass) {
        List decoders = new ArrayList();
        for (Object keyObj : keyOrder) {
            String key = (String) keyObj;
            List bucket = (List) handlersByKey.get(key);
            // A key with no bucket is skipped. This can happen after reorderKeys names a key that
            // was never registered.
            if (bucket == null) continue;
            for (Object oObj : bucket) {
                Registration registration = (Registration) oObj;
                if (!registration.matches(resourceClass, transcodeClass)) continue;
                decoders.add(registration.handler);
            }
        }
        return decoders;
    }

    public final synchronized List getOrCreateBucket(String key) {
        if (!keyOrder.contains(key)) {
            keyOrder.add(key);
        }

        List handlers = (List) handlersByKey.get(key);
        if (handlers == null) {
            handlers = new ArrayList();
            handlersByKey.put(key, handlers);
        }
        return handlers;
    }

    public synchronized List findSupportedTypes(Class resourceClass, Class transcodeClass) {
        List supported = new ArrayList();
        for (Object keyObj : keyOrder) {
            String key = (String) keyObj;
            List bucket = (List) handlersByKey.get(key);
            if (bucket == null) continue;
            for (Object oObj : bucket) {
                Registration registration = (Registration) oObj;
                // Each target class is added once, in the order it is first found.
                if (registration.matches(resourceClass, transcodeClass) && !supported.contains(registration.targetType)) {
                    supported.add(registration.targetType);
                }
            }
        }
        return supported;
    }

    /**
     * Listed keys come first in the given order, then the other old keys keep their relative
     * order. For example, old [a, b, c] with new [c] gives [c, a, b].
     */
    public synchronized void reorderKeys(List newOrder) {
        List previousOrder = new ArrayList(keyOrder);
        keyOrder.clear();
        for (Object key : newOrder) {
            keyOrder.add((String) key);
        }
        for (Object key : previousOrder) {
            if (!newOrder.contains(key)) {
                keyOrder.add((String) key);
            }
        }
    }

    public static class Registration {
        public final Class sourceType;
        public final Class targetType;
        public final ResourceDecoder handler;

        public Registration(Class sourceType, Class targetType, ResourceDecoder handler) {
            this.sourceType = sourceType;
            this.targetType = targetType;
            this.handler = handler;
        }

        public boolean matches(Class sourceType, Class targetType) {
            // The source side accepts subclasses of the registered type, and the target side
            // accepts its supertypes. For example, an (InputStream, Bitmap) entry matches a
            // request from FileInputStream to Object.
            return this.sourceType.isAssignableFrom(sourceType) && targetType.isAssignableFrom(this.targetType);
        }
    }
}

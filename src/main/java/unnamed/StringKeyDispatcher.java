package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StringKeyDispatcher implements ResultListener {
    public final Map<String, List<OnResultCallback>> handlers = new HashMap<>();

    // Resolves every key through the sink and passes the value to each callback registered for it.
    @Override
    public void onResult(LanguageSink languageSink) {
        for (Object entry : this.handlers.entrySet()) {
            String key = (String) ((Map.Entry) entry).getKey();
            // Each key is looked up once and the value is shared by all its callbacks. HashMap
            // leaves the order of keys unspecified.
            String value = languageSink.lookup(key);
            Iterator it = ((Iterable) ((Map.Entry) entry).getValue()).iterator();
            while (it.hasNext()) {
                ((OnResultCallback) it.next()).onResult(value);
            }
        }
    }
}

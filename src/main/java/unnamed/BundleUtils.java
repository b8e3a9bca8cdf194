/*
 * Static helpers that read and write an IBinder in a Bundle under a given key by delegating to the
 * Bundle's own binder accessors.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public abstract class BundleUtils {
   public static IBinder getBinder(Bundle bundle, String key) {
      return bundle.getBinder(key);
   }

   public static void putBinder(Bundle bundle, String key, IBinder binder) {
      bundle.putBinder(key, binder);
   }
}

/*
 * Contract for a reusable Bitmap pool that is looked up by width, height and config, filled by put
 * and trimmed on demand.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
   void clearPool();

   void trimMemory(int level);

   Bitmap get(int width, int height, Bitmap.Config config);

   Bitmap getNonNull(int width, int height, Bitmap.Config config);

   void put(Bitmap bitmap);
}

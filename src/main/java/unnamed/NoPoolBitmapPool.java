/*
 * A bitmap pool that keeps nothing: every get allocates a new bitmap, put recycles at once, and
 * the size and trimming calls do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class NoPoolBitmapPool implements BitmapPool {
	@Override
	public void clearMemory() {

	}

	@Override
	public void put(Bitmap bitmap) {
		// Recycled right away, so a caller must not touch the bitmap after put.
		bitmap.recycle();
	}

	@Override
	public Bitmap get(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	@Override
	public Bitmap getDirty(int width, int height, Bitmap.Config config) {
		return get(width, height, config);
	}

	@Override
	public void trimMemory(int level) {

	}

	@Override
	public long getMaxSize() {
		return 0;
	}

	@Override
	public void setSizeMultiplier(float sizeMultiplier) {

	}
}

/*
 * Adapts Glide's untyped decoder calls to Bitmap-typed ones: handles and decode cast the source to
 * Bitmap and forward it to canDecodeBitmap and decodeBitmap. These accept every bitmap and wrap
 * it, unscaled, in a BitmapResource whose size Glide computes from the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.util.Util;

/**
 * A {@link ResourceDecoder} that passes a {@link android.graphics.Bitmap} through unchanged,
 * wrapping it in a {@link Resource}.
 */
public final class BitmapResourceDecoder implements ResourceDecoder {

	public BitmapResourceDecoder(){
	}


	@Override
	public boolean handles(Object source, Options options){
		// A source that is not a Bitmap makes this cast throw ClassCastException instead of
		// returning false.
		return canDecodeBitmap((Bitmap)source, options);
	}

	public boolean canDecodeBitmap(Bitmap source, Options options){
		return true;
	}


	@Override
	public Resource decode(Object source, int width, int height, Options options){
		return decodeBitmap((Bitmap)source, width, height, options);
	}

	/**
	 * The requested width, height and options are ignored.
	 */
	public Resource decodeBitmap(Bitmap source, int width, int height, Options options){

		return new BitmapResource(source);
	}


	public static final class BitmapResource implements Resource {

		public final Bitmap bitmap;

		public BitmapResource(Bitmap bitmap){
			this.bitmap = bitmap;
		}

		/**
		 * recycle is empty, so releasing the resource leaves the bitmap as it is.
		 */
		@Override
		public void recycle(){

		}

		@Override
		public Class getResourceClass(){
			return Bitmap.class;
		}

		@Override
		public Bitmap get(){
			return this.bitmap;
		}

		@Override
		public int getSize(){
			return Util.getBitmapByteSize(this.bitmap);
		}


	}


}

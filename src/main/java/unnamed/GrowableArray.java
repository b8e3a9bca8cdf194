package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

/**
 * An array that grows automatically when an index larger than it's capacity is set, and returns
 * null for indices larger than its capacity.
 */
public final class GrowableArray {

	private volatile AtomicReferenceArray<Object> array;

	public GrowableArray(int initialSize){
		this.array = new AtomicReferenceArray<Object>(initialSize);
	}

	public final int size(){
		return this.array.length();
	}

	/**
	 * The field is read once, so the bounds check and the get use the same array even if a set
	 * grows it meanwhile.
	 */
	public final Object get(int index){
		AtomicReferenceArray<Object> array1 = this.array;
		return (index < array1.length()) ? array1.get(index) : null;
	}

	public final void set(int index, Object value){
		AtomicReferenceArray<Object> array = this.array;
		if (index < array.length()){
			array.set(index, value);
		} else{
			// Grows to at least double the length, e.g. length 4 with index 9 gives 10, and with
			// index 5 gives 8.
			int newSize = RangesKt.coerceAtLeast(index + 1, (array.length() * 2));

			AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<Object>(newSize);
			for (int i = 0; i < array.length(); ++i){
				newArray.set(i, array.get(i));
			}
			newArray.set(index, value);
			// The new array is assigned only after it is filled, so get never sees a half-copied
			// array.
			this.array = newArray;
		}
	}


}

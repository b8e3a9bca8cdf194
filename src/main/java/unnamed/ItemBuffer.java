/*
 * Holds an array of BaseViewModel2 items together with a separately kept count.
 */
package unnamed;

public abstract class ItemBuffer {

    public BaseViewModel2[] items;
    public int size;

    public final int getSize() {
        return size;
    }

    public final BaseViewModel2[] getItems() {
        return items;
    }
}

/*
 * Callback interface receiving a single StreamSource result through onResult.
 */
package unnamed;

public interface ItemBinder {
    void onResult(StreamSource item);
}

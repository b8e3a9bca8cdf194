/*
 * Callback interface that delivers one untyped value through onValue.
 */
package unnamed;

public interface ValueCallback2 {
    public void onValue(Object obj);
}

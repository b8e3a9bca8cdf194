/*
 * Callback interface that receives a single CallbackResult through onResult.
 */
package unnamed;

public interface ResultCallback {
    public void onResult(CallbackResult r);
}

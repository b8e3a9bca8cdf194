/*
 * Single-method callback; implementers get the parsed BaseResponse in onResponse.
 */
package unnamed;

/**
 * Receives the response that {@link IntentHandler#handleIntent} reads from an intent of the WeLink
 * app.
 */
public interface NavigationContext {
    void onResponse(BaseResponse response);
}

/*
 * Receives an asynchronous outcome: a Throwable on failure, or a result object on success.
 */
package unnamed;

public interface ResultCallback6 {
    void onError(Throwable th);

    void onSuccess(Object obj);
}

package unnamed;

/**
 * Single-method callback that receives a LanguageSink when a result is ready.
 */
public interface ResultListener {
    void onResult(LanguageSink sink);
}

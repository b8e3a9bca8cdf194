/*
 * Runs one favorite-state request for a content off the main thread and reports a boolean back on
 * the main thread.
 */
package unnamed;

import java.util.function.Consumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Asks the server whether the signed-in user has favorited a content. */
public final class FavoriteRepository {
    private FavoriteRepository() {
    }

    /**
     * Passes the favorite state of the content to the callback on the main thread; a failed or
     * refused request counts as not favorited.
     */
    public static void checkFavorite(String contentId, Consumer<Boolean> callback) {
        // Both outcomes call back on the main thread. True needs a non-null result with code "0"
        // and data exactly Boolean.TRUE, so code "1" or null data gives false.
        ApiClientFactory.INSTANCE.create(ChasparkApi.class).getFavoriteState(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.accept(result != null && "0".equals(result.getCode())
                    && Boolean.TRUE.equals(result.getData())),
                throwable -> {
                    // The error is logged and reported as false, so the caller cannot tell a
                    // failed request from not favorited.
                    Logger.error("FavoriteRepository", "checkFavorite: " + throwable.getMessage());
                    callback.accept(false);
                });
    }
}

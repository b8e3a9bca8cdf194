/*
 * Routes content lookups. Detail and folder requests go to a VideoService built by
 * ApiClientFactory and are subscribed on a new thread, while file listing is delegated to the
 * injected ContentSource.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ContentRepository {
    public ContentSource source;

    public ContentRepository(ContentSource source) {
        this.source = source;
    }

    public Observable fetchDetail(String token, String contentId) {
        return ((VideoService) ApiClientFactory.INSTANCE.create(VideoService.class))
                .getDetail(token, contentId)
                .subscribeOn(Schedulers.newThread());
    }

    public LiveData loadFiles(String path, String[] keywords, int offset, int pageSize,
                              boolean fuzzyMatch,
                              ResultCallback callback) {
        // The argument order differs from this method's own: fuzzyMatch moves ahead of offset and
        // pageSize.
        return source.loadFiles(path, keywords, fuzzyMatch, offset, pageSize, callback);
    }

    public Observable fetchFolderContent(String token, String contentId, String folderId) {
        // The folder request sends its ids as a map under the keys contentId and folderId, rather
        // than as separate arguments.
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("folderId", folderId);

        return ((VideoService) ApiClientFactory.INSTANCE.create(VideoService.class))
                .getFolderContent(token, params)
                .subscribeOn(Schedulers.newThread());
    }
}

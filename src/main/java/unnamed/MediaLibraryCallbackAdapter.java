package unnamed;

import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

/**
 * Sends each page request to MediaSessionStub.lambda$subscribe$71 with the stored mediaId and callback, and null as the third
 * argument.
 */
public final class MediaLibraryCallbackAdapter implements androidx.media3.session.MediaSessionStub.SessionTask {
  public final String mediaId;
  public final MediaLibraryService.LibraryParams callback;

  public MediaLibraryCallbackAdapter(String mediaId, MediaLibraryService.LibraryParams callback) {
    this.mediaId = mediaId;
    this.callback = callback;
  }

  @Override
  public final Object run(androidx.media3.session.MediaSessionImpl session, MediaSession.ControllerInfo controller, int page) {
    return androidx.media3.session.MediaSessionStub.lambda$subscribe$71(mediaId, callback, null, controller, page);
  }
}

package unnamed;

import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

/**
 * Sends each page request to v.M1 with the stored mediaId and callback, and null as the third
 * argument.
 */
public final class MediaLibraryCallbackAdapter implements androidx.media3.session.v.e {
  public final String mediaId;
  public final MediaLibraryService.a callback;

  public MediaLibraryCallbackAdapter(String mediaId, MediaLibraryService.a callback) {
    this.mediaId = mediaId;
    this.callback = callback;
  }

  @Override
  public final Object a(androidx.media3.session.s session, MediaSession.ControllerInfo controller, int page) {
    return androidx.media3.session.v.M1(mediaId, callback, null, controller, page);
  }
}

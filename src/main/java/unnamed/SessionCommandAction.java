/*
 * Adapts a stored string id into a media3 session task: run passes the id, the session, the
 * controller and the sequence number to a static MediaSessionStub helper and returns its result.
 */
package unnamed;

/**
 * 会话回调：以保存的命令 ID 调用 {@link androidx.media3.session.MediaSessionStub#lambda$unsubscribe$72}。
 */
public final class SessionCommandAction
        implements androidx.media3.session.MediaSessionStub.SessionTask {
    public final String commandId;

    public SessionCommandAction(String commandId) {
        this.commandId = commandId;
    }

    @Override
    public final Object run(androidx.media3.session.MediaSessionImpl session, androidx.media3.session.MediaSession.ControllerInfo controller, int sequenceNumber) {
        final String id = commandId;
        java.util.Objects.requireNonNull(session);
        // The cast throws ClassCastException unless the session is a library session.
        return androidx.media3.session.MediaSessionStub.lambda$unsubscribe$72(id, (androidx.media3.session.MediaLibrarySessionImpl) session, controller, sequenceNumber);
    }
}

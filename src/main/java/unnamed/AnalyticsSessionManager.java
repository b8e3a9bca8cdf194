package unnamed;

/**
 * Manages analytics sessions and reports their updates to a {@link SessionListener}.
 */
public interface AnalyticsSessionManager {

  /** A listener for session updates. */
  interface SessionListener {

    /**
     * Called when a session was started.
     *
     * @param eventTime The event time.
     * @param sessionId The id of the session.
     */
    void onSessionStarted(PlaybackAnalytics.EventTime eventTime, String sessionId);

    /**
     * Called when the active session changed from one session to another.
     *
     * @param eventTime The event time.
     * @param oldSessionId The previous session id.
     * @param newSessionId The new session id.
     */
    void onSessionTransitioned(PlaybackAnalytics.EventTime eventTime, String oldSessionId, String newSessionId);

    /**
     * Called when a session ended.
     *
     * @param eventTime The event time.
     * @param sessionId The id of the session.
     */
    void onSessionEnded(PlaybackAnalytics.EventTime eventTime, String sessionId);

    /**
     * Called when the state of a session changed.
     *
     * @param eventTime The event time.
     * @param sessionId The id of the session.
     * @param finished Whether the session is finished.
     */
    void onSessionStateChanged(PlaybackAnalytics.EventTime eventTime, String sessionId, boolean finished);
  }

  /** Returns the namespace of this session manager. */
  String getNamespace();

  /**
   * Creates a session id.
   *
   * @param timeline The timeline.
   * @param mediaPeriodId The media period id.
   * @return The session id.
   */
  String createSessionId(androidx.media3.common.s timeline, androidx.media3.exoplayer.source.i.b mediaPeriodId);

  /**
   * Notifies the manager that a session was created.
   *
   * @param eventTime The event time.
   * @param windowIndex The window index.
   */
  void onSessionCreated(PlaybackAnalytics.EventTime eventTime, int windowIndex);

  /**
   * Notifies the manager that a session is active.
   *
   * @param eventTime The event time.
   */
  void onSessionActive(PlaybackAnalytics.EventTime eventTime);

  /**
   * Notifies the manager that a session was finished.
   *
   * @param eventTime The event time.
   */
  void onSessionFinished(PlaybackAnalytics.EventTime eventTime);

  /**
   * Notifies the manager that a session was discarded.
   *
   * @param eventTime The event time.
   */
  void onSessionDiscarded(PlaybackAnalytics.EventTime eventTime);

  /** Adds a {@link SessionListener} for session updates. */
  void addListener(SessionListener listener);
}

package unnamed;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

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
    void onSessionStarted(AnalyticsListener.EventTime eventTime, String sessionId);

    /**
     * Called when the active session changed from one session to another.
     *
     * @param eventTime The event time.
     * @param oldSessionId The previous session id.
     * @param newSessionId The new session id.
     */
    void onSessionTransitioned(AnalyticsListener.EventTime eventTime, String oldSessionId, String newSessionId);

    /**
     * Called when a session ended.
     *
     * @param eventTime The event time.
     * @param sessionId The id of the session.
     */
    void onSessionEnded(AnalyticsListener.EventTime eventTime, String sessionId);

    /**
     * Called when the state of a session changed.
     *
     * @param eventTime The event time.
     * @param sessionId The id of the session.
     * @param finished Whether the session is finished.
     */
    void onSessionStateChanged(AnalyticsListener.EventTime eventTime, String sessionId, boolean finished);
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
  String createSessionId(androidx.media3.common.Timeline timeline, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId);

  /**
   * Notifies the manager that a session was created.
   *
   * @param eventTime The event time.
   * @param windowIndex The window index.
   */
  void onSessionCreated(AnalyticsListener.EventTime eventTime, int windowIndex);

  /**
   * Notifies the manager that a session is active.
   *
   * @param eventTime The event time.
   */
  void onSessionActive(AnalyticsListener.EventTime eventTime);

  /**
   * Notifies the manager that a session was finished.
   *
   * @param eventTime The event time.
   */
  void onSessionFinished(AnalyticsListener.EventTime eventTime);

  /**
   * Notifies the manager that a session was discarded.
   *
   * @param eventTime The event time.
   */
  void onSessionDiscarded(AnalyticsListener.EventTime eventTime);

  /** Adds a {@link SessionListener} for session updates. */
  void addListener(SessionListener listener);
}

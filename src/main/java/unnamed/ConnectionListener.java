package unnamed;

/**
 * Receives the events of a web socket connection.
 */
public interface ConnectionListener {
}

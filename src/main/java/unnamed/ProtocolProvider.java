/*
 * Declares a single method returning an OkHttp Protocol from its implementation.
 */
package unnamed;

import okhttp3.Protocol;

public interface ProtocolProvider {
    Protocol getProtocol();
}

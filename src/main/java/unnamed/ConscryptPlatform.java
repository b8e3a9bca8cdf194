/*
 * Adapts TLS socket setup to Conscrypt sockets for OkHttp. It reports whether Conscrypt is usable,
 * recognises Conscrypt sockets, reads the negotiated application protocol, and turns on session
 * tickets and sets ALPN names. FACTORY lets OkHttp's deferred adapter create an instance only for
 * sockets that match, and Companion.getFactory returns that same factory.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConscryptPlatform implements SocketAdapter {
    public static final Companion Companion = new Companion(null);
    /**
     * Accepts a socket only when OkHttp's Conscrypt support reports it is usable and the socket is
     * a Conscrypt one; create ignores the socket and returns a new adapter, which holds no state.
     */
    public static final DeferredSocketAdapter.Factory FACTORY = new DeferredSocketAdapter.Factory() {

        @Override
        public boolean matchesSocket(SSLSocket sslSocket) {
            Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
            return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported() && Conscrypt.isConscrypt(sslSocket);
        }

        @Override
        public SocketAdapter create(SSLSocket sslSocket) {
            Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
            return new ConscryptPlatform();
        }
    };

    @Override
    public boolean isSupported() {
        return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported();
    }


    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        // Returns null for sockets that are not Conscrypt sockets instead of querying them.
        return matchesSocket(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String str, List protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // Sockets from other providers are left untouched.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            // Converts the protocol list to ALPN name strings and copies them into a String array,
            // the form Conscrypt.setApplicationProtocols takes.
            Object[] array = ((Collection) Platform.Companion.alpnProtocolNames(protocols)).toArray(new String[0]);
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) array);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final DeferredSocketAdapter.Factory getFactory() {
            return ConscryptPlatform.access$getFactory();
        }

    }

    /**
     * Static accessor for FACTORY, used by Companion.getFactory.
     */
    public static final DeferredSocketAdapter.Factory access$getFactory() {
        return FACTORY;
    }
}

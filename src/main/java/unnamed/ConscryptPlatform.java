package unnamed;

import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Socket adapter for sockets backed by Conscrypt.
 */
public final class ConscryptPlatform implements SocketAdapter {
    public static final Companion Companion = new Companion(null);
    /**
     * The factory accepts a socket only when the device is supported and the socket is a Conscrypt
     * socket.
     */
    public static final SocketAdapters.Factory FACTORY = new SocketAdapters.Factory() {

        @Override
        public boolean isSupported(SSLSocket sslSocket) {
            Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
            // Short-circuits, so isConscrypt is not called on an unsupported device.
            return Platform.INSTANCE.isSupportedOnDevice() && Conscrypt.isConscrypt(sslSocket);
        }

        @Override
        public SocketAdapter create(SSLSocket sslSocket) {
            Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
            return new ConscryptPlatform();
        }
    };

    @Override
    public boolean isAvailable() {
        return Platform.INSTANCE.isSupportedOnDevice();
    }


    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        // Returns null for a socket that is not a Conscrypt socket.
        return isSupported(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String str, List protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // A socket that is not a Conscrypt socket is left unchanged, with no error.
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            // Protocol names are passed to Conscrypt as the application protocols offered in ALPN.
            Object[] array = ((Collection) Protocols.INSTANCE.toNames(protocols)).toArray(new String[0]);
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) array);
        }
    }

    /**
     * Exposes FACTORY; the marker constructor only forwards to the no-argument one.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final SocketAdapters.Factory getFactory() {
            return ConscryptPlatform.access$getFactory();
        }

    }

    public static final SocketAdapters.Factory access$getFactory() {
        return FACTORY;
    }
}

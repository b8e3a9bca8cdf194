/*
 * Applies an okio AsyncTimeout to a socket. When the deadline passes, okio calls timedOut, which
 * closes the socket so a blocked read or write ends. newTimeoutException supplies the
 * SocketTimeoutException that okio then reports.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import okio.AsyncTimeout;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        super();
        Intrinsics.checkNotNullParameter(socket, "socket");
        this.socket = socket;
    }

    @Override // okio.AsyncTimeout
    public IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // The original exception, when given, is kept as the cause.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override // okio.AsyncTimeout
    public void timedOut() {
        try {
            this.socket.close();
        } catch (AssertionError e) {
            // Only AssertionErrors accepted by SocketErrors.isToleratedError are logged; any other
            // is rethrown.
            if (!SocketErrors.isToleratedError(e)) {
                throw e;
            }
            Logging.getLogger().log(Level.WARNING, "Failed to close timed out socket " + this.socket, (Throwable) e);
        } catch (Exception e) {
            Logger logger = Logging.getLogger();
            Level level = Level.WARNING;
            logger.log(level, "Failed to close timed out socket " + this.socket, (Throwable) e);
        }
    }
}

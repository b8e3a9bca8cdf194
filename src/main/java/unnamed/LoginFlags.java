/*
 * Process-wide login flag that starts false until setLoggedIn runs. It is volatile, so a value set
 * on one thread is seen by reads on any other.
 */
package unnamed;

/**
 * Whether the account the server last reported is a signed-in one (it has a nid).
 */
public final class LoginFlags {
    private static volatile boolean loggedIn;

    private LoginFlags() {
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }
}

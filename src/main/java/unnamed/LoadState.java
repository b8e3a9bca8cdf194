/*
 * Marker types for a screen's load state, told apart with instanceof; only Error carries data.
 * Success is also a Loaded, so a check that separates the two must test Success first.
 */
package unnamed;

/**
 * The state of a screen's data load: loading, loaded (Success is a finished load), failed (Error),
 * or no network.
 */
public abstract class LoadState {
    public static class Loading extends LoadState {
    }

    public static class Loaded extends LoadState {
    }

    public static class Success extends Loaded {
    }

    public static class Error extends LoadState {
        public final Throwable error;

        /**
         * The throwable is kept as given and may be null.
         */
        public Error(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    public static class NoNetwork extends LoadState {
    }
}

/*
 * Marker types for a column's list load, told apart with instanceof. Success and Completed both
 * extend Loaded, so a Loaded check also matches them.
 */
package unnamed;

/**
 * The state of a column's list load: Loading, then Loaded; Success and Completed are loads that
 * finished with data.
 */
public abstract class LoadingStatus {
    public static class Loading extends LoadingStatus {
    }

    public static class Loaded extends LoadingStatus {
    }

    public static class Success extends Loaded {
    }

    public static class Completed extends Loaded {
    }
}

/*
 * Holds event codes as constants; the class cannot be created.
 */
package unnamed;

/**
 * Codes of the bus events the search pages exchange.
 */
public final class EventCodes {
    /**
     * A "view more" link of a result group was tapped; the message is the title of the tab to
     * open.
     */
    public static final int VIEW_MORE = 70002;

    private EventCodes() {
    }
}

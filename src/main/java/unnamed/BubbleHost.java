/*
 * Lets a bubble close itself through whatever shows it.
 */
package unnamed;

/**
 * What shows a bubble; closing the bubble dismisses it.
 */
public interface BubbleHost {
    void dismiss();
}

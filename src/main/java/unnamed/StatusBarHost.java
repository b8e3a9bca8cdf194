/*
 * One-method contract through which callers set a screen's status bar colour as a colour int.
 */
package unnamed;

/**
 * A screen whose status bar colour can be set; fragments pass the call to their activity.
 */
public interface StatusBarHost {
    void setStatusBarColor(int color);
}

/*
 * A callback that takes no arguments and returns nothing, invoked through run().
 */
package unnamed;

public interface Action2 {
    public void run();
}

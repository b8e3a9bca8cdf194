/*
 * One method that turns a view's frozen state on or off.
 */
package unnamed;

/**
 * A view that can be frozen: while frozen it takes no input.
 */
public interface Freezable {
    void setFrozen(boolean frozen);
}

/*
 * Holds two fixed integer constants named after style attributes.
 */
package unnamed;

public abstract class AttrIds2 {
    public static final int drawerLayoutStyle = 2130969030;
    public static final int elevation = 2130969039;
}

/*
 * Holds one fixed integer constant named after a font resource.
 */
package unnamed;

public abstract class FontIds {
    public static final int roboto_medium_numbers = 2131296256;
}

/*
 * Any two headers compare equal and hash alike, whichever instance a list holds.
 */
package unnamed;

/**
 * The header row of a list (filters or a prompt above the items); it carries no data.
 */
public final class HeaderItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof HeaderItem;
    }

    @Override
    public int hashCode() {
        return HeaderItem.class.hashCode();
    }
}

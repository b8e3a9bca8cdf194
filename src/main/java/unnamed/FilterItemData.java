/*
 * Has no fields, so any two instances compare equal and share one hash code.
 */
package unnamed;

/**
 * The filter row at the top of the puzzle list; it carries no data.
 */
public final class FilterItemData {
    @Override
    public boolean equals(Object other) {
        return other instanceof FilterItemData;
    }

    @Override
    public int hashCode() {
        return FilterItemData.class.hashCode();
    }
}

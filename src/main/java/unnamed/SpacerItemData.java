/*
 * Acts as a value type with no data, so all spacer rows compare as one value.
 */
package unnamed;

/**
 * A blank row that only takes up space in a list; it carries no data.
 */
public final class SpacerItemData {
    /**
     * Every SpacerItemData equals every other, so any list diff treats two spacers as the same
     * unchanged item.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof SpacerItemData;
    }

    @Override
    public int hashCode() {
        return SpacerItemData.class.hashCode();
    }
}

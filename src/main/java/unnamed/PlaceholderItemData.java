package unnamed;

/** A list row that only holds a place, e.g. while the real rows are loading. */
public class PlaceholderItemData {
}

package unnamed;

/**
 * Holds the items of one kind that a page keeps for itself (the papers page keeps its recommended
 * activities in one).
 *
 * @param <T> the item type
 */
public class DataHolder<T> {
}

package unnamed;

/**
 * The list or pager that shows items and passes itself to an ItemCallback when the callback is
 * attached to it and detached from it.
 */
public interface ItemHost {
}

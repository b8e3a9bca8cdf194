/*
 * Reports paging positions, item count, page size and whether more items remain.
 */
package unnamed;

public interface PositionProvider {
    int getFirstPosition();

    int getItemCount();

    int getLastPosition();

    int getPageSize();

    boolean hasMore();
}

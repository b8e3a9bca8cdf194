/*
 * Callback for the favourite and share taps on a row, each given the row's adapter position and
 * its item.
 */
package unnamed;

/**
 * Receives the favorite and share taps of a list row's bottom bar (BottomOperateView).
 */
public interface ItemActionListener {
    void onFavoriteClick(int position, ContentItem item);

    void onShareClick(int position, ContentItem item);
}

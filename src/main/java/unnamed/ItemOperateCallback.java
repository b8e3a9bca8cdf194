/*
 * Callback that gets the row's position and its updated item once a favourite or share action has
 * finished, so the row can be redrawn.
 */
package unnamed;

/**
 * Told by ContentLoader when a favourite or share action on a list item has finished.
 */
public interface ItemOperateCallback {
    void onItemChanged(int position, ContentItem contentItem);
}

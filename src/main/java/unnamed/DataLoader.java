/*
 * Wraps a ListTab and delegates reset to it; getData reads the tab's current adapter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The list data of a paged tab: the rows its current adapter holds, and a reset that drops the
 * tab's filters and loaded pages so the next load starts from page 1.
 */
public class DataLoader {
    public final ListTab tab;

    public DataLoader(ListTab tab) {
        this.tab = tab;
    }

    public void reset() {
        tab.reset();
    }

    public List getData() {
        ItemListUpdater adapter = tab.getAdapter();
        // Only a FooterAdapter exposes its rows; any other adapter, or a null item list, gives a
        // new empty list, never null.
        if (adapter instanceof FooterAdapter) {
            List items = ((FooterAdapter) adapter).getItems();
            return items == null ? new ArrayList() : items;
        }
        return new ArrayList();
    }
}

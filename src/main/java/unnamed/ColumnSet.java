/*
 * Wraps ListTabGroup for two Column tabs: loadColumns runs the group's update, and getColumns and
 * getTabTitles read its current tabs and titles.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a two-column home page: of the columns it is given, those the signed-in user may
 * list, with their tab titles.
 */
public class ColumnSet extends ListTabGroup {
    public ColumnSet(Column first, Column second) {
        super(first, second);
    }

    public void loadColumns() {
        update();
    }

    public List<Column> getColumns() {
        List<Column> columns = new ArrayList<>();
        for (ListTab tab : getTabs()) {
            // Each tab is cast back to Column, since the constructor hands the group Column
            // instances.
            columns.add((Column) tab);
        }
        return columns;
    }

    public CharSequence[] getTabTitles() {
        return getTitles();
    }
}

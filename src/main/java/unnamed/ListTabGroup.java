/*
 * Filters a fixed tab list down to the tabs the signed-in user may list, and gives each of those
 * tabs a title. The constructor keeps every tab in the given order. update() must run before
 * getTabs() or getTitles() mean anything: until then tabs is empty and titles has length zero.
 * Each update() clears and refills tabs, then builds titles afresh, so titles[i] always names
 * tabs.get(i).
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.util.ColumnListManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The tabs of a list page: of the tabs it is given, in their order, it shows those whose
 * column the signed-in user may list, titled with the column names the server gave.
 */
public class ListTabGroup {
    public final List<ListTab> allTabs;
    public final List<ListTab> tabs = new ArrayList<>();
    public CharSequence[] titles = new CharSequence[0];

    public ListTabGroup(ListTab... tabs) {
        allTabs = Arrays.asList(tabs);
    }

    /**
     * Rebuilds the shown tabs and their titles from the current permissions and column names.
     */
    public void update() {
        tabs.clear();
        LoginManager loginManager = LoginManager.getInstance();
        for (ListTab tab : allTabs) {
            // Null entries are skipped, so a null among the varargs never reaches the permission
            // check.
            if (tab != null && loginManager.getColumnPermissions(tab.getName())) {
                tabs.add(tab);
            }
        }
        Map names = ColumnListManager.buildTypeMap();
        titles = new CharSequence[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            String type = tabs.get(i).getName();
            Object name = names.get(type);
            // Falls back to the tab's own name when the map has no entry for it, holds a
            // non-String or holds an empty string. For example, type "news" with no mapping is
            // titled "news".
            titles[i] = name instanceof String && !TextUtils.isEmpty((String) name) ? (String) name : type;
        }
    }

    /** Whether the tab is one of those shown. */
    public boolean contains(ListTab tab) {
        return tabs.contains(tab);
    }

    public List<ListTab> getTabs() {
        return tabs;
    }

    public CharSequence[] getTitles() {
        return titles;
    }
}

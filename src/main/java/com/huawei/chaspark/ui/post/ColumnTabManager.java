/*
 * Keeps the post column tabs (all, articles, problem) and tracks which one is selected. It also
 * folds per-column draft statistics into a count for each tab. The constructor builds the tabs
 * through initTabs and addTab, which fill both the ordered list and the key map, then selects the
 * first tab. updateCounts rebuilds the counts and reports whether any changed. getTotalCount
 * prefers the server's "all" figure over a sum of the tabs.
 */
package com.huawei.chaspark.ui.post;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.bean.DraftStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FloatUtils;
import unnamed.QueryParams;

/**
 * 栏目切换管理
 */
public final class ColumnTabManager {
    /**
     * Maps a column key or an alias to its tab, so several keys can resolve to the same tab.
     */
    public final Map<String, ColumnTab> tabsByKey = new HashMap<>();
    public final List<ColumnTab> tabs = new ArrayList<>();
    public ColumnTab currentTab;
    public int currentIndex;
    /**
     * Total taken from the "all" stat row. It is -1 when the last updateCounts call saw no such
     * row, and getTotalCount then sums the tabs instead.
     */
    public int allCount = -1;

    public final class ColumnTab {
        public final String title;
        public final String key;
        public final QueryParams params = new QueryParams();
        public final List<String> aliases;
        public boolean visible;
        /**
         * Count from the previous updateCounts call, kept so that call can tell whether anything
         * changed.
         */
        public int lastCount;
        public int count;

        public ColumnTab(String title, String key) {
            this.title = title;
            this.key = key;
            params.setCurrent("1").setSize("10").setColumnType(key);
            aliases = new ArrayList<>();
        }
    }

    public ColumnTabManager(Context context) {
        initTabs(context);
        // Needs initTabs to have added at least one tab; currentIndex stays 0 to match this
        // selection.
        currentTab = tabs.get(0);
    }

    public final void initTabs(Context context) {
        addTab(new ColumnTab(context.getString(R.string.home_filter_all), "all"));
        addTab(new ColumnTab(context.getString(R.string.column_name_article), "articles"));
        addTab(new ColumnTab(context.getString(R.string.column_name_puzzle), "problem"));
    }

    public final void addTab(ColumnTab tab) {
        tabs.add(tab);
        tabsByKey.put(tab.key, tab);
        // Aliases are mapped only if they are already in the list when the tab is added.
        if (tab.aliases.size() > 0) {
            for (String alias : tab.aliases) {
                tabsByKey.put(alias, tab);
            }
        }
    }

    public boolean selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return false;
        }
        // Reselecting the current tab returns false so callers can skip a reload. Because
        // currentIndex starts at 0, selectTab(0) returns false right after construction.
        if (currentIndex == index) {
            return false;
        }
        currentTab = tabs.get(index);
        currentIndex = index;
        return true;
    }

    public boolean updateCounts(List<DraftStat> statList) {
        for (ColumnTab tab : tabs) {
            tab.lastCount = tab.count;
            tab.count = 0;
        }
        allCount = -1;
        // Only top-level rows with a column type are counted. For example, rows all=5, hotspots=2,
        // thesis=1 and puzzle=2 give allCount=5, articles=3 and problem=2. The "all" row also adds
        // 5 to the all tab through the map.
        for (DraftStat stat : statList) {
            String key = stat.columnType;
            if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(stat.parentType)) {
                int count = FloatUtils.parseInt(stat.stat, 0);
                if ("all".equals(key)) {
                    allCount = count;
                }
                // 热点和论文归入文章栏目，难题归入问题栏目
                if ("hotspots".equals(key) || "thesis".equals(key)) {
                    key = "articles";
                } else if ("puzzle".equals(key)) {
                    key = "problem";
                }
                ColumnTab tab = tabsByKey.get(key);
                if (tab != null) {
                    tab.count += count;
                }
            }
        }
        boolean changed = false;
        for (ColumnTab tab : tabs) {
            if (tab.count != tab.lastCount) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    public ColumnTab getCurrentTab() {
        return currentTab;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ColumnTab getTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getTotalCount() {
        if (allCount >= 0) {
            return allCount;
        }
        int total = 0;
        for (ColumnTab tab : tabs) {
            total += tab.count;
        }
        return total;
    }
}

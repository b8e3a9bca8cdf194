/*
 * Keeps the app's tab (column) lists in static state, split into three buckets. The buckets are
 * filtered tabs, topic tabs and the user's own saved tab order, and sortedTabs holds the order to
 * display. updateTabList is the entry point. It clears the buckets, routes each tab by state,
 * level and column type, then runs each bucket's onLoaded (filtered first, then topic, then user,
 * which reads SharedPreferences). Last, rebuildSortedTabs orders the filtered tabs by the user's
 * saved order and saves that order back when it differs. The per-user lists are stored under keys
 * that end with the current user id.
 */
package com.huawei.chaspark.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import unnamed.JsonParser;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.reflect.TypeToken;

public abstract class ColumnListManager {
    /**
     * Copy of the last list that updateTabList accepted, used to skip repeated identical updates;
     * a null list never replaces it.
     */
    public static List lastColumnList;
    /**
     * Set by a deferred update and cleared when the change event is finally posted.
     */
    public static boolean hasChanged;
    public static final ColumnListBucket filteredTabs = new FilteredColumnListBucket();
    public static final ColumnListBucket topicTabs = new ColumnListBucket();
    public static final ColumnListBucket userTabs = new UserColumnListHolder();
    /**
     * Returned directly by getSortedTabs, so callers hold the live list that rebuildSortedTabs and
     * saveUserTabs clear and refill.
     */
    public static final List sortedTabs = new ArrayList();

    public static String getUserKey() {
        return getCurrentUserId();
    }

    // Indexes of the tabs in list whose column type does not occur in otherList
    public static ArrayList findMissingIndexes(List list, List otherList) {
        // Nested linear scan by column type. For example, list [a, b, c] against otherList [c, a]
        // gives [1].
        ArrayList missing = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ColumnList columnList = (ColumnList) list.get(i);
            int j = 0;
            while (j < otherList.size()
                    && !columnList.getColumnType().equals(((ColumnList) otherList.get(j)).getColumnType())) {
                j++;
            }
            if (j == otherList.size()) {
                missing.add(Integer.valueOf(i));
            }
        }
        return missing;
    }

    public static List getFilteredTabs() {
        // Returns the bucket's live backing list, not a copy, as do getTopicTabs and getUserTabs.
        return ColumnListBucket.itemsOf(filteredTabs);
    }

    public static List getTopicTabs() {
        return ColumnListBucket.itemsOf(topicTabs);
    }

    public static List getSortedTabs() {
        return sortedTabs;
    }

    public static List getLawTabList() {
        List list = (List) SharedPreferencesUtils.getObject("key_tab_list_law_" + getCurrentUserId(), new TypeToken<List<ColumnList>>() {
        }.getType());
        // Collections.emptyList is immutable, so callers must not add to the result when nothing
        // is stored.
        return list == null ? Collections.emptyList() : list;
    }

    public static Map buildTypeMap() {
        HashMap typeNames = new HashMap();
        // Topic tabs are visited after filtered tabs and HashMap.put overwrites, so a type in both
        // buckets (such as "puzzle") takes the topic tab's name.
        Stream.concat(getFilteredTabs().stream(), getTopicTabs().stream()).forEach(columnList -> {
            putTypeName(typeNames, (ColumnList) columnList);
        });
        return typeNames;
    }

    public static List getUserTabs() {
        return ColumnListBucket.itemsOf(userTabs);
    }

    public static String getCurrentUserId() {
        String userId = LoginManager.getInstance().getUserId();
        // A null id becomes "", so the per-user keys never contain the text "null".
        return userId == null ? "" : userId;
    }

    /**
     * Routing: level 1 "puzzle" goes to both buckets, level 1 "topics" goes to topic only, and any
     * other level 1 tab goes to filtered. Level 2 goes to topic, and any other level is dropped.
     * Null entries and state 0 tabs are skipped.
     */
    public static void distributeTabs(List list) {
        for (int i = 0; i < list.size(); i++) {
            ColumnList columnList = (ColumnList) list.get(i);
            if (columnList != null) {
                String columnType = columnList.getColumnType();
                if (TextUtils.isEmpty(columnType)) {
                    // A tab with an empty column type is skipped; later tabs are still distributed.
                    continue;
                }
                if (columnList.getState() == 0) {
                    continue;
                } else {
                    int level = columnList.getLevel();
                    if (level != 1) {
                        if (level == 2) {
                            topicTabs.addTab(columnList);
                        }
                    } else if ("puzzle".equals(columnType)) {
                        filteredTabs.addTab(columnList);
                        topicTabs.addTab(columnList);
                    } else if ("topics".equals(columnType)) {
                        topicTabs.addTab(columnList);
                    } else {
                        filteredTabs.addTab(columnList);
                    }
                }
            }
        }
    }

    public static void updateTabList(List list, boolean deferEvent) {
        // isSameList is false when either side is null, so the first call and any null list always
        // go through.
        if (isSameList(list, lastColumnList)) {
            return;
        }
        if (list != null) {
            // ArrayList copy, so later changes to the caller's list container do not alter the
            // comparison baseline.
            lastColumnList = new ArrayList(list);
        }
        if (deferEvent) {
            hasChanged = true;
        }
        // Buckets must be cleared before distributing, or tabs from earlier updates would pile up.
        filteredTabs.clearTabs();
        topicTabs.clearTabs();
        userTabs.clearTabs();
        if (list != null && !list.isEmpty()) {
            distributeTabs(list);
        }
        // The filtered bucket must drop hidden tabs before the user bucket loads, because the user
        // bucket's adjustSpecialTabs reads getFilteredTabs.
        filteredTabs.onLoaded();
        topicTabs.onLoaded();
        userTabs.onLoaded();
        rebuildSortedTabs();
        // A deferred change is announced on the next non-deferred update
        if (!deferEvent && hasChanged) {
            hasChanged = false;
            // Posts a BusEvent with code 70007 and an empty payload on the default EventBus.
            EventBus.getDefault().post(new BusEvent(70007, ""));
        }
    }

    public static void rebuildSortedTabs() {
        // Sorts a copy so the filtered bucket keeps the order it was distributed in.
        ArrayList tabs = new ArrayList(getFilteredTabs());
        // This is the user bucket's live list, so the inserts below change the bucket itself.
        List userTabList = getUserTabs();
        sortedTabs.clear();
        if (userTabList.size() == 0) {
            sortedTabs.addAll(tabs);
            return;
        }
        // Each filtered tab whose type is not in the user order is inserted at its own filtered
        // index. Filtered [a, b, c] with user [c, a] gives missing [1] and user [c, b, a].
        ArrayList missingIndexes = findMissingIndexes(tabs, userTabList);
        Iterator it = missingIndexes.iterator();
        while (it.hasNext()) {
            int missingIndex = ((Integer) it.next()).intValue();
            userTabList.add(missingIndex, (ColumnList) tabs.get(missingIndex));
        }
        HashMap typeIndexes = new HashMap();
        // Maps column type to its position in the user order; a later duplicate type overwrites an
        // earlier one.
        for (int i = 0; i < userTabList.size(); i++) {
            typeIndexes.put(((ColumnList) userTabList.get(i)).getColumnType(), Integer.valueOf(i));
        }
        // Stable sort of the filtered tabs by user position; continuing the example, c→0, b→1, a→2
        // gives [c, b, a].
        Collections.sort(tabs, Comparator.comparingInt(columnList -> {
            return getTypeIndex(typeIndexes, (ColumnList) columnList);
        }));
        // The saved order is published unchanged only when nothing was inserted and it already
        // equals the sorted tabs. Otherwise the sorted filtered tabs are saved, which also drops
        // user entries whose type is no longer among the filtered tabs.
        if (missingIndexes.size() == 0 && isSameList(userTabList, tabs)) {
            sortedTabs.addAll(tabs);
        } else {
            saveUserTabs(tabs);
        }
    }

    public static boolean isDifferent(List list, List other) {
        // Compares the lists' string forms, so the result depends on ColumnList.toString, and two
        // null lists count as equal.
        return !String.valueOf(list).equals(String.valueOf(other));
    }

    public static boolean isSameList(List list, List other) {
        // Null on either side, even on both, counts as different.
        if (list == null || other == null) {
            return false;
        }
        if (list.size() != other.size()) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Order matters, and elements are compared with ColumnList.equals.
            if (!((ColumnList) list.get(i)).equals(other.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static void putTypeName(Map map, ColumnList columnList) {
        map.put(columnList.getColumnType(), columnList.getName().getDesc());
    }

    public static int getTypeIndex(Map map, ColumnList columnList) {
        // Precondition: the tab's type must be a key in map, otherwise unboxing the null lookup
        // throws NullPointerException.
        return ((Integer) map.get(columnList.getColumnType())).intValue();
    }

    public static void saveUserTabs(List list) {
        // Writes to the same "tab_list_" + user id key that UserColumnListHolder.getListKey reads
        // back.
        SharedPreferencesUtils.saveGsonObject("tab_list_" + getCurrentUserId(), list);
        List userItems = ColumnListBucket.itemsOf(userTabs);
        // Precondition: list must not be the user bucket's own list, since that list is cleared
        // here before being refilled from list.
        userItems.clear();
        sortedTabs.clear();
        // A null or empty list leaves both the user bucket and sortedTabs empty.
        if (list == null || list.size() <= 0) {
            return;
        }
        userItems.addAll(list);
        sortedTabs.addAll(list);
    }

    public static void saveLawTabList(List list) {
        // Counterpart of getLawTabList, which reads the same key.
        SharedPreferencesUtils.saveGsonObject("key_tab_list_law_" + getCurrentUserId(), list);
    }

    public static class UserColumnListHolder extends ColumnListBucket {
        /**
         * Gson type for List<ColumnList>, reused for every parse.
         */
        public final Type listType;

        public UserColumnListHolder() {
            super();
            this.listType = new TypeToken<List<ColumnList>>() {
            }.getType();
        }

        public final SharedPreferences getPrefs() {
            // Mode 0 is Context.MODE_PRIVATE.
            return SparkApplication.getAppContext().getSharedPreferences("user_specific_permissions_prd", 0);
        }

        // Converts the stored menu json into the tab list, saves it under the tab list key
        // and drops the menu entry.
        public final List loadFromJson(String json) {
            // A menu entry is removed even when its json yields a null or empty list.
            SharedPreferences.Editor editor = getPrefs().edit();
            List list = (List) JsonParser.fromJsonByType(json, this.listType);
            if (list != null && !list.isEmpty()) {
                boolean isW3Account = LoginManager.getInstance().isW3Account();
                int size = list.size();
                int racesIndex = -1;
                int gatherIndex = -1;
                // If a type occurs more than once, the last index wins. "gather" is tracked only
                // when isW3Account is false.
                for (int i = 0; i < size; i++) {
                    String columnType = ((ColumnList) list.get(i)).getColumnType();
                    if ("races".equals(columnType)) {
                        racesIndex = i;
                    } else if ("gather".equals(columnType) && !isW3Account) {
                        gatherIndex = i;
                    }
                }
                // Must run before moveFollowToFront, because both indexes are positions in the
                // order as parsed.
                adjustSpecialTabs(racesIndex, gatherIndex, list);
                moveFollowToFront(list);
                String listJson = JsonParser.toJson(list);
                if (!TextUtils.isEmpty(listJson)) {
                    editor.putString(getListKey(), listJson);
                }
            }
            editor.remove(getMenuKey()).apply();
            return list;
        }

        /**
         * Relies on the filtered bucket already being loaded. Example: list [follow, gather,
         * races] gives gatherIndex 1 and racesIndex 2. If the filtered bucket has a gather tab,
         * index 1 is removed, giving [follow, races] and racesIndex 1. A filtered "scienceRaces"
         * tab then replaces index 1. The result is the same whichever of the two the loop reaches
         * first.
         */
        public final void adjustSpecialTabs(int racesIndex, int gatherIndex, List list) {
            List filteredTabs;
            if (racesIndex == -1 && gatherIndex == -1 || (filteredTabs = ColumnListManager.getFilteredTabs()) == null) {
                return;
            }
            int size = filteredTabs.size();
            for (int i = 0; i < size; i++) {
                ColumnList columnList = (ColumnList) filteredTabs.get(i);
                String columnType = columnList.getColumnType();
                if (racesIndex != -1 && "scienceRaces".equals(columnType)) {
                    list.set(racesIndex, columnList);
                }
                if (gatherIndex != -1 && "gather".equals(columnType)) {
                    // remove(int) shifts later entries, so racesIndex moves back one if it was
                    // greater than gatherIndex.
                    list.remove(gatherIndex);
                    if (racesIndex > gatherIndex) {
                        racesIndex--;
                    }
                }
            }
        }

        /**
         * Puts "follow" first and "recommendation" second. For example [a, recommendation, follow]
         * becomes [follow, recommendation, a]. Recommendation is inserted at 0 first, and follow
         * is then pushed in ahead of it.
         */
        public final void moveFollowToFront(List list) {
            Iterator it = list.iterator();
            ColumnList follow = null;
            ColumnList recommendation = null;
            while (it.hasNext()) {
                ColumnList columnList = (ColumnList) it.next();
                String columnType = columnList.getColumnType();
                if ("follow".equals(columnType)) {
                    it.remove();
                    follow = columnList;
                } else if ("recommendation".equals(columnType)) {
                    it.remove();
                    recommendation = columnList;
                }
                if (follow != null && recommendation != null) {
                    break;
                }
            }
            if (recommendation != null) {
                list.add(0, recommendation);
            }
            if (follow != null) {
                list.add(0, follow);
            }
        }

        public final String getMenuKey() {
            return "user_table_menu" + ColumnListManager.getUserKey();
        }

        public final String getListKey() {
            return "tab_list_" + ColumnListManager.getUserKey();
        }

        @Override
        public void onLoaded() {
            SharedPreferences prefs = getPrefs();
            // A pending menu entry takes precedence over the saved list. loadFromJson deletes that
            // entry, so later loads read the list key.
            String menuJson = prefs.getString(getMenuKey(), "");
            if (TextUtils.isEmpty(menuJson)) {
                // addTabs ignores a null parse result, so the bucket stays empty when nothing is
                // stored.
                addTabs((List) JsonParser.fromJsonByType(prefs.getString(getListKey(), ""), this.listType));
            } else {
                addTabs(loadFromJson(menuJson));
            }
            removeHidden();
        }
    }

    public static class FilteredColumnListBucket extends ColumnListBucket {
        public FilteredColumnListBucket() {
            super();
        }

        @Override
        public void onLoaded() {
            // The filtered bucket only drops hidden tabs, while the topic bucket keeps the base
            // no-op and retains everything it was given.
            removeHidden();
        }
    }

    public static class ColumnListBucket {
        public final List items;

        public void onLoaded() {
        }

        public ColumnListBucket() {
            this.items = new ArrayList();
        }

        public boolean isVisible(ColumnList columnList) {
            // Hidden when state is 0 or the column type is one of three excluded types.
            if (columnList.getState() == 0) {
                return false;
            }
            String columnType = columnList.getColumnType();
            if ("circles".equals(columnType)) {
                return false;
            }
            if ("huaweiResearch".equals(columnType)) {
                return false;
            }
            return !"hwtec".equals(columnType);
        }

        public void addTabs(List list) {
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    addTab((ColumnList) it.next());
                }
            }
        }

        public void addTab(ColumnList columnList) {
            // Null tabs and tabs with a null or empty column type are never stored.
            if (columnList != null && !TextUtils.isEmpty(columnList.getColumnType())) {
                this.items.add(columnList);
            }
        }

        public void clearTabs() {
            this.items.clear();
        }

        public final void removeHidden() {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // filtering in place.
                if (!isVisible((ColumnList) it.next())) {
                    it.remove();
                }
            }
        }

        public static List itemsOf(ColumnListBucket columnListBucket) {
            return columnListBucket.items;
        }
    }
}

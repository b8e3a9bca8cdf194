/*
 * Builds the string parameter map for a list query. Each setter stores a non-empty value and
 * removes the key when the value is null or empty, then returns this for chaining. toQueryMap
 * turns the relative publish_time choice into absolute beginTime and endTime values in epoch
 * seconds. The label getters return a triple of key, value and display text for an active filter,
 * or an empty array when the filter is not set or not recognised.
 */
package com.huawei.chaspark.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.FilterItem;
import com.huawei.chaspark.beansecond.PuzzleFilterList;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DateUtils;

public class ListQueryParam {
    public static final Map DEFAULT_VALUES = new HashMap<Integer, Integer>() {
        {
            put(1, 2);
        }
    };
    /**
     * Every value is stored as a String, which the casts in the getters rely on.
     */
    public final Map params = new HashMap();

    public ListQueryParam() {
        // Every new instance starts with type "1".
        setType("1");
    }

    public static boolean matchesFieldType(String id, FieldType fieldType) {
        // id must be non-null, since equals is called on it.
        return id.equals(fieldType.getId());
    }

    public static boolean matchesFilterItem(String id, FilterItem filterItem) {
        return id.equals(filterItem.getId());
    }

    public ListQueryParam setPublishTime(String publishTime) {
        putOrRemove("publish_time", publishTime);
        return this;
    }

    public ListQueryParam setRegionId(String regionId) {
        putOrRemove("regionId", regionId);
        return this;
    }

    public final void putOrRemove(String key, String value) {
        // TextUtils.isEmpty treats null and "" the same, so setSortBy(null) removes sortBy.
        if (!TextUtils.isEmpty(value)) {
            this.params.put(key, value);
        } else {
            this.params.remove(key);
        }
    }

    /**
     * The start of the publish-time window, in epoch seconds; 0 drops it.
     */
    public ListQueryParam setStartTime(long seconds) {
        // Negative values are dropped too.
        putOrRemove("startTime", seconds > 0 ? String.valueOf(seconds) : "");
        return this;
    }

    /**
     * The end of the publish-time window, in epoch seconds; 0 drops it.
     */
    public ListQueryParam setEndTime(long seconds) {
        putOrRemove("endTime", seconds > 0 ? String.valueOf(seconds) : "");
        return this;
    }

    public ListQueryParam setSignType(int signType) {
        // String.valueOf of an int is never empty, so this setter and setSize always store a
        // value.
        putOrRemove("signType", String.valueOf(signType));
        return this;
    }

    public ListQueryParam setSize(int size) {
        putOrRemove("size", String.valueOf(size));
        return this;
    }

    public ListQueryParam setSortBy(String sortBy) {
        putOrRemove("sortBy", sortBy);
        return this;
    }

    public ListQueryParam setThesisType(String thesisType) {
        putOrRemove("thesisType", thesisType);
        return this;
    }

    public ListQueryParam setType(String type) {
        putOrRemove("type", type);
        return this;
    }

    public ListQueryParam setTypeId(String typeId) {
        putOrRemove("typeId", typeId);
        return this;
    }

    public ListQueryParam setActivityState(String activityState) {
        putOrRemove("activityState", activityState);
        return this;
    }

    /**
     * Writes this object's sortBy and order into the source first, which removes them there when
     * they are unset here. It then replaces this map with the source's non-empty entries. So this
     * keeps its own sortBy and order, and the source is changed as well. For example, this
     * {sortBy:a} and source {sortBy:b, type:2} both end as {sortBy:a, type:2}.
     */
    public void copyFrom(ListQueryParam listQueryParam) {
        if (listQueryParam == this || listQueryParam == null) {
            return;
        }
        listQueryParam.setSortBy((String) this.params.get("sortBy"));
        listQueryParam.setOrder((String) this.params.get("order"));
        this.params.clear();
        for (Map.Entry entry : (Set<Map.Entry>) listQueryParam.getParams().entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.params.put(key, value);
            }
        }
    }

    public ListQueryParam setIsUncover(String isUncover) {
        putOrRemove("isUncover", isUncover);
        return this;
    }

    public int getCurrent() {
        // Page defaults to 1 when unset. A non-numeric stored value would make parseInt throw.
        return Integer.parseInt((String) this.params.getOrDefault("current", "1"));
    }

    public ListQueryParam setCurrent(int current) {
        putOrRemove("current", String.valueOf(current));
        return this;
    }

    public ListQueryParam setDomainId(String domainId) {
        if (!TextUtils.isEmpty(domainId)) {
            this.params.put("domainId", domainId);
        } else {
            this.params.remove("domainId");
        }
        return this;
    }

    public ListQueryParam setFollow(String follow) {
        if (!TextUtils.isEmpty(follow)) {
            this.params.put("follow", follow);
        } else {
            this.params.remove("follow");
        }
        return this;
    }

    public String getParam(String key) {
        return (String) this.params.get(key);
    }

    public String[] getUncoverLabels(Context context) {
        String param = getParam("isUncover");
        if (TextUtils.isEmpty(param)) {
            return new String[0];
        }
        // "1" maps to the home_cover label and "0" to home_uncover, and any other value gives no
        // label.
        if (param.equals("1")) {
            return new String[]{"isUncover", param, context.getString(R.string.home_cover)};
        }
        if (param.equals("0")) {
            return new String[]{"isUncover", param, context.getString(R.string.home_uncover)};
        }
        return new String[0];
    }

    public String[] getDomainLabels(final Context context, List list) {
        if (list == null) {
            return new String[0];
        }
        final String param = getParam("domainId");
        String follow = getParam("follow");
        if (!TextUtils.isEmpty(param)) {
            // domainId takes precedence over follow. Precondition: domainId must match a FieldType
            // in list, otherwise get() on the empty Optional throws NoSuchElementException.
            FieldType fieldType = (FieldType) list.stream().filter(item -> matchesFieldType(param, (FieldType) item)).findFirst().get();
            return new String[]{"domainId", fieldType.getId(), fieldType.getName()};
        } else if (TextUtils.isEmpty(follow)) {
            return new String[0];
        } else {
            return new String[]{"follow", "follow", context.getString(R.string.home_my_interested_domain)};
        }
    }

    public Map toQueryMap() {
        String publishTime = (String) this.params.get("publish_time");
        // Works on a copy, so params keeps publish_time for the label getters.
        HashMap queryMap = new HashMap(this.params);
        if (!TextUtils.isEmpty(publishTime)) {
            Date date = new Date();
            // publish_time is an integer handed to DateUtils.offsetDate along with the current
            // time. Its result is divided by 1000, and the current time in seconds becomes
            // endTime, overriding any endTime set by setEndTime.
            long beginSeconds = DateUtils.offsetDate(Integer.parseInt(publishTime), date) / 1000;
            long endSeconds = date.getTime() / 1000;
            queryMap.put("beginTime", String.valueOf(beginSeconds));
            queryMap.put("endTime", String.valueOf(endSeconds));
            queryMap.remove("publish_time");
        } else {
            // Without publish_time, a directly set startTime is sent as beginTime and endTime is kept.
            queryMap.remove("beginTime");
            String startTime = (String) queryMap.remove("startTime");
            if (!TextUtils.isEmpty(startTime)) {
                queryMap.put("beginTime", startTime);
            }
        }
        return queryMap;
    }

    public String[] getPublishTimeLabels(Context context) {
        String param = getParam("publish_time");
        if (TextUtils.isEmpty(param)) {
            return new String[0];
        }
        String[] publishTimeOptions = getPublishTimeOptions(context);
        try {
            int optionIndex = Integer.parseInt(param);
            // Only indexes 1 to length-1 give a label, so "0" (all dates) shows none. For example
            // "2" picks home_within_a_week.
            return (optionIndex < 1 || optionIndex >= publishTimeOptions.length) ? new String[0] : new String[]{"publish_time", param, publishTimeOptions[optionIndex]};
        } catch (NumberFormatException e) {
            return new String[0];
        }
    }

    public final String[] getPublishTimeOptions(Context context) {
        // Array position is the publish_time value, so this order must stay aligned with the
        // values stored by setPublishTime.
        return new String[]{context.getString(R.string.home_all_dates), context.getString(R.string.home_within_one_day), context.getString(R.string.home_within_a_week), context.getString(R.string.home_within_a_month), context.getString(R.string.home_within_a_year)};
    }

    public String[] getPuzzleLabels(PuzzleFilterList puzzleFilterList) {
        if (puzzleFilterList == null) {
            return new String[0];
        }
        Collection puzzle = puzzleFilterList.getPuzzle();
        final String param = getParam("puzzleTypeId");
        if (TextUtils.isEmpty(param)) {
            return new String[0];
        }
        // Precondition: puzzleTypeId must match an item in the puzzle collection, otherwise get()
        // throws NoSuchElementException.
        FilterItem filterItem = (FilterItem) puzzle.stream().filter(item -> matchesFilterItem(param, (FilterItem) item)).findFirst().get();
        return new String[]{"puzzleTypeId", filterItem.getId(), filterItem.getName()};
    }

    public final Map getParams() {
        // Returns the live map, so changes through it bypass the empty-value rule.
        return this.params;
    }

    public String[] getSolutionLabels(Context context) {
        String param = getParam("isViewOnlyContainSolution");
        if (TextUtils.isEmpty(param)) {
            return new String[0];
        }
        // "1" maps to home_have_ideas and "2" to home_have_not_ideas, and any other value gives no
        // label.
        if (param.equals("1")) {
            return new String[]{"isViewOnlyContainSolution", param, context.getString(R.string.home_have_ideas)};
        }
        if (param.equals("2")) {
            return new String[]{"isViewOnlyContainSolution", param, context.getString(R.string.home_have_not_ideas)};
        }
        return new String[0];
    }

    public ListQueryParam setIsViewOnlyContainSolution(String isViewOnlyContainSolution) {
        putOrRemove("isViewOnlyContainSolution", isViewOnlyContainSolution);
        return this;
    }

    public ListQueryParam setMinutesType(String minutesType) {
        if (!TextUtils.isEmpty(minutesType)) {
            this.params.put("minutesType", minutesType);
        } else {
            this.params.remove("minutesType");
        }
        return this;
    }

    public ListQueryParam setOrder(String order) {
        putOrRemove("order", order);
        return this;
    }

    public ListQueryParam setOwnerType(String ownerType) {
        putOrRemove("ownerType", ownerType);
        return this;
    }

    public ListQueryParam setPuzzleTypeId(String puzzleTypeId) {
        putOrRemove("puzzleTypeId", puzzleTypeId);
        return this;
    }
}

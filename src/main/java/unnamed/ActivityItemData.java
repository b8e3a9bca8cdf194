/*
 * Holds one row's recommended activities as the item type drawn by ActivityItemDelegate, with
 * equality and hashing based on that list alone.
 */
package unnamed;

import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The "homeActivity" slot of the home hot page: the activities shown side by side in one row.
 */
public final class ActivityItemData {
    public final List<RecommendActivityList> activities;

    public ActivityItemData(List<RecommendActivityList> activities) {
        // A null list becomes an empty one, so getActivities never returns null. A non-null list
        // is stored as given, so later changes by the caller show through.
        this.activities = activities == null ? new ArrayList<>() : activities;
    }

    public List<RecommendActivityList> getActivities() {
        return activities;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ActivityItemData && Objects.equals(activities, ((ActivityItemData) other).activities);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(activities);
    }
}

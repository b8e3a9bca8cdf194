package com.huawei.chaspark.bean;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * The row of people the user follows at the top of the follow feed: a wrapper around the list the
 * server returned, with a comparison used to tell whether a refresh changed anything visible.
 */
public final class FollowPeople {
    private final List list;

    public FollowPeople(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
    }

    public final List getList() {
        return this.list;
    }

    /**
     * Same content when both lists hold equal entries in the same order.
     */
    public final boolean isSameContent(FollowPeople other) {
        Intrinsics.checkNotNullParameter(other, "other");
        if (this.list == other.list) {
            return true;
        }
        if (this.list.size() != other.list.size()) {
            return false;
        }
        for (int i = 0; i < this.list.size(); i++) {
            if (!Objects.equals(this.list.get(i), other.list.get(i))) {
                return false;
            }
        }
        return true;
    }
}

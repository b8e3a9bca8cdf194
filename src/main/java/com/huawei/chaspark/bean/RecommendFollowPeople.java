/*
 * Wraps a list of RecommendFollow entries and decides whether two wrappers show the same content.
 * It compares only each entry's nid, read flag and isFollowed value, position by position.
 */
package com.huawei.chaspark.bean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendFollowPeople {
    private final List<RecommendFollow> list;

    /**
     * The cast keeps the caller's list object without copying it. A null list throws at the Kotlin
     * null check.
     */
    public RecommendFollowPeople(List<? extends RecommendFollow> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = (List<RecommendFollow>) list;
    }

    public final List<RecommendFollow> getList() {
        return this.list;
    }

    /**
     * Returns false if the sizes differ, and true at once if both wrappers share one list.
     * Otherwise entries are compared in order. For example, two entries that differ only in name
     * or headImg still match. areEqual treats two nulls as equal.
     */
    public final boolean isSameContent(RecommendFollowPeople other) {
        Intrinsics.checkNotNullParameter(other, "other");
        List<RecommendFollow> otherList = other.list;
        List<RecommendFollow> currentList = this.list;
        if (currentList != null && otherList != null) {
            if (currentList.size() != otherList.size()) {
                return false;
            }
            List<RecommendFollow> ownList = this.list;
            if (ownList == otherList) {
                return true;
            }
            int size = ownList.size();
            for (int i = 0; i < size; i++) {
                RecommendFollow follow = this.list.get(i);
                RecommendFollow otherFollow = otherList.get(i);
                if (!Intrinsics.areEqual(follow.getNid(), otherFollow.getNid()) || follow.isRead() != otherFollow.isRead()
                        || !Intrinsics.areEqual(follow.getIsFollowed(), otherFollow.getIsFollowed())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}

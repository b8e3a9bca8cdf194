/*
 * Immutable pair of a name and a state string, both fixed at construction.
 */
package com.huawei.chaspark.bean;

public class ActivityState {
    public final String name;
    public final String state;

    public ActivityState(String name, String state) {
        this.name = name;
        this.state = state;
    }
}

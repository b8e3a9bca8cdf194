/*
 * Immutable pair of a name string and a state string, both fixed in the constructor.
 */
package com.huawei.chaspark.beansecond;

public class ActivityState {
    public final String name;
    public final String state;

    public ActivityState(String name, String state) {
        this.name = name;
        this.state = state;
    }
}

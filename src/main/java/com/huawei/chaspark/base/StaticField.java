/*
 * Process-wide static holders for a gray value, a bottom navigation index and a tab type. The
 * outer class's static getters and setters delegate to the single Companion instance. The
 * Companion reads and writes the outer private fields directly, so both access paths see the same
 * values.
 */
package com.huawei.chaspark.base;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StaticField {

    private static int mIsGray = 0;

    /**
     * Holds -1 until a setter stores an index.
     */
    private static int mBottomNavIndex = -1;

    /**
     * Null until setMTabType is called.
     */
    private static String mTabType;

    /**
     * Built through the public marker constructor, which forwards to the private no-argument one;
     * the null marker is never read.
     */
    public static final Companion Companion = new Companion(null);

    public static final int getMBottomNavIndex() {
        return Companion.getMBottomNavIndex();
    }

    public static final int getMIsGray() {
        return Companion.getMIsGray();
    }

    public static final String getMTabType() {
        return Companion.getMTabType();
    }

    public static final void setMBottomNavIndex(int bottomNavIndex) {
        Companion.setMBottomNavIndex(bottomNavIndex);
    }

    public static final void setMIsGray(int isGray) {
        Companion.setMIsGray(isGray);
    }

    public static final void setMTabType(String tabType) {
        Companion.setMTabType(tabType);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public static void getMBottomNavIndex$annotations() {
        }

        public static void getMIsGray$annotations() {
        }

        public static void getMTabType$annotations() {
        }

        public final int getMIsGray() {
            return StaticField.mIsGray;
        }

        public final void setMIsGray(int isGray) {
            StaticField.mIsGray = isGray;
        }

        public final int getMBottomNavIndex() {
            return StaticField.mBottomNavIndex;
        }

        public final void setMBottomNavIndex(int bottomNavIndex) {
            StaticField.mBottomNavIndex = bottomNavIndex;
        }

        public final String getMTabType() {
            return StaticField.mTabType;
        }

        public final void setMTabType(String tabType) {
            StaticField.mTabType = tabType;
        }
    }
}

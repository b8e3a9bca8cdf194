/*
 * Has no state and cannot be created, so null is its only value.
 */
package unnamed;

/**
 * Marker type of the extra constructor parameter that a private inner-class constructor gets when
 * its outer class calls it; callers pass null.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}

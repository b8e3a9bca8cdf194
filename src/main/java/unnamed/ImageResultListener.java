/*
 * A marker subtype of ResultListener that adds no members of its own.
 */
package unnamed;

public interface ImageResultListener extends ResultListener {
}

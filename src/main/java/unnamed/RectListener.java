/*
 * Callback that receives a rectangle's new left, top, right and bottom edges as floats.
 */
package unnamed;

public interface RectListener {
    void onRectChanged(float left, float top, float right, float bottom);
}

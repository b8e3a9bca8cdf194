/*
 * Scrolls the scroll view by the smallest vertical amount that brings a slice of the editor, given
 * as offsets from the editor's top, inside the scroll view's visible band in window coordinates.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

import com.huawei.chaspark.ui.post.widget.RichEditor;

/**
 * Scrolls the {@link NestedScrollView} just enough to bring the given vertical range of the
 * {@link RichEditor} into view.
 */
public final class ScrollToEditorTask implements Runnable{
    public final NestedScrollView scrollView;
    public final RichEditor editor;
    public final int topMargin;
    public final int bottomMargin;

    public ScrollToEditorTask(NestedScrollView scrollView, RichEditor editor, int topMargin, int bottomMargin){
        this.scrollView = scrollView;
        this.editor = editor;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void run() {
        int[] container = new int[2];

        scrollView.getLocationInWindow(container);
        int scrollViewStart = container[1];
        int scrollViewEnd = scrollViewStart + scrollView.getHeight();

        editor.getLocationInWindow(container);
        // Both margins are measured from the editor's top edge, so the slice runs from top plus
        // topMargin to top plus bottomMargin.
        int editorStart = container[1] + topMargin;
        int editorEnd = container[1] + bottomMargin;

        // Example: with the view at 100–900, a slice at 50–150 gives scrollBy(0, -50), and a slice
        // at 850–950 gives scrollBy(0, 50). If both ends stick out, only the top is corrected.
        if (editorStart < scrollViewStart) {
            scrollView.scrollBy(0, editorStart - scrollViewStart);
        } else if (editorEnd > scrollViewEnd) {
            scrollView.scrollBy(0, editorEnd - scrollViewEnd);
        }
    }
}

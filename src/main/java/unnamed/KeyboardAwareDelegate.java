/*
 * Tracks soft-keyboard visibility for a view that implements KeyboardAware and passes events on to
 * InputBoxHost listeners. updateKeyboardState compares the root view's height with its visible
 * display frame to get the keyboard height and open state. It calls resetEmojiToggle on every
 * listener when that state flips. initEmojiRoots walks the view tree under the target level by
 * level to register each InputBoxHost descendant, then gives each listener the target as its emoji
 * keyboard root.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class KeyboardAwareDelegate implements KeyboardAware {
    public final KeyboardAware target;
    public final View view;
    public final Context context;
    public View rootView;
    public final Rect visibleFrame;
    public int keyboardHeight;
    public int screenHeight;
    public int statusBarHeight;
    public boolean keyboardOpen;

    public final List<InputBoxHost> listeners;

    public KeyboardAwareDelegate(KeyboardAware km) {
        this.visibleFrame = new Rect();
        this.listeners = new ArrayList<>();
        this.target = km;
        // The cast means km must be a View, and initEmojiRoots further needs it to be a ViewGroup.
        this.view = (View) km;
        this.context = this.view.getContext();
    }

    @Override
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public boolean isKeyboardShown() {
        return keyboardOpen;
    }

    public void addListener(InputBoxHost listener) {
        listeners.add(listener);
    }

    public void notifyListenersHidden() {
        for (InputBoxHost listener : listeners) {
            listener.clearInput();
        }
    }

    public void handleMeasure() {
        for (InputBoxHost listener : listeners) {
            listener.onRootMeasure();
        }
    }

    /**
     * 更新键盘信息
     */
    public void updateKeyboardState() {
        // The root view and status bar height are fetched on the first call only and reused after
        // that.
        if (rootView == null) {
            rootView = view.getRootView();
            statusBarHeight = DensityUtil.getStatusBarHeight(context);
        }
        screenHeight = rootView.getHeight();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // The keyboard takes the part of the root below the visible frame, minus the status bar:
        // root 2000, frame bottom 1200 and status bar 80 give 720, which is above 300 (15% of
        // 2000), so the keyboard counts as open.
        int keyboardHeight = (screenHeight - visibleFrame.bottom) - statusBarHeight;
        boolean keyboardOpen = keyboardHeight > (screenHeight * 0.15);
        if (keyboardOpen) {
            // The stored height changes only while the keyboard is open, so after it closes
            // getKeyboardHeight still returns the last open height.
            this.keyboardHeight = keyboardHeight;
        }

        if (this.keyboardOpen != keyboardOpen) {
            this.keyboardOpen = keyboardOpen;
            for (InputBoxHost listener : listeners) {
                listener.resetEmojiToggle();
            }
        }
    }

    public void initEmojiRoots() {
        List<ViewGroup> roots = new ArrayList<>();
        roots.add((ViewGroup) this.target);
        // Found hosts are appended to the existing list with no check for ones already present.
        collectEmojiViews(roots);
        // 初始化所有表情的rootView
        for (InputBoxHost emoji : listeners) {
            emoji.setEmojiKeyboardRoot(this.target);
        }
    }

    /**
     * 获取所有表情view
     */
    public final void collectEmojiViews(List<ViewGroup> roots) {
        // Each pass scans the children of the current roots, collects the ViewGroups among them
        // into down, and makes down the next level, stopping when a level has no ViewGroups; the
        // starting roots themselves are never tested as hosts.
        List<ViewGroup> down = new LinkedList<>();
        while (roots.size() > 0) {
            int len = roots.size();
            for (int i = 0; i < len; i++) {
                ViewGroup root = roots.get(i);
                int count = root.getChildCount();
                for (int j = 0; j < count; j++) {
                    View view = root.getChildAt(j);
                    if (view instanceof InputBoxHost) {
                        this.addListener((InputBoxHost) view);
                    }

                    if (view instanceof ViewGroup) {
                        down.add((ViewGroup) view);
                    }
                }
            }
            roots.clear();
            if (down.size() > 0) {
                roots.addAll(down);
                down.clear();
            }
        }
    }
}

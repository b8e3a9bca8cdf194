/*
 * Keeps very long TextView content across a lifecycle stop and start in a static map instead of
 * the view's own saved state. register attaches one observer per key, first removing the previous
 * observer for that key from the given owner's lifecycle. onStop stores text and selection under
 * the view id when the text exceeds 20000 characters and turns off the view's own state saving;
 * onStart takes the entry out and applies it only while pendingRestore is set, which onCreate sets
 * and onStop clears. onDestroy discards any entry for the id.
 */
package com.huawei.chaspark.widget.comment;

import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

final class TextViewDataHolder implements DefaultLifecycleObserver {
    /**
     * Shared by all holders and keyed by view id, so two TextViews with the same id overwrite each
     * other's entry; entries stay until onStart takes them or onDestroy removes them.
     */
    public static final SparseArray<SavedState> savedStates = new SparseArray<>();
    public static final HashMap<String, TextViewDataHolder> holders = new HashMap<>();

    public final TextView textView;
    /**
     * True only between onCreate and the next onStop, so saved text is applied only on the first
     * onStart after onCreate, for example by a new holder registered for a view with the same id.
     */
    public boolean pendingRestore;

    public TextViewDataHolder(TextView textView) {
        this.textView = textView;
    }

    /** 取消注册（与 register 配对） */
    public static void unregister(LifecycleOwner owner, String key) {
        final TextViewDataHolder old = holders.get(key);
        if (old != null) {
            owner.getLifecycle().removeObserver(old);
            holders.remove(key);
        }
    }

    /**
     * 为 TextView 注册生命周期观察者，同一 key 下的旧观察者会先被移除
     */
    public static void register(LifecycleOwner owner, TextView textView, String key) {
        if (owner == null || textView == null) {
            return;
        }
        final TextViewDataHolder old = holders.get(key);
        if (old != null) {
            owner.getLifecycle().removeObserver(old);
        }
        final TextViewDataHolder holder = new TextViewDataHolder(textView);
        holders.put(key, holder);
        owner.getLifecycle().addObserver(holder);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // 重置恢复标记
        pendingRestore = false;

        final int id = textView.getId();
        if (id == View.NO_ID) {
            return;
        }

        final CharSequence text = textView.getText();
        // Text of 20000 characters or fewer is not stored, and the view keeps its own state
        // saving.
        if (text == null || text.length() <= 20000) {
            return;
        }

        final SavedState ss = new SavedState();
        ss.text = text;
        ss.selectionStart = Selection.getSelectionStart(text);
        ss.selectionEnd = Selection.getSelectionEnd(text);
        ss.saveEnabled = textView.isSaveEnabled();

        // The view's earlier save flag is kept in the entry so onStart can put it back.
        savedStates.append(id, ss);
        // 禁用 TextView 自身的状态保存，恢复逻辑由本类自行处理
        textView.setSaveEnabled(false);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        final int id = textView.getId();
        if (id == View.NO_ID) {
            return;
        }

        final SparseArray<SavedState> memCache = savedStates;
        final SavedState ss = memCache.get(id);
        if (ss == null) {
            return;
        }
        // The entry is removed before the pendingRestore check, so it is used at most once and
        // dropped even when not applied.
        memCache.remove(id);

        if (!pendingRestore) {
            return;
        }

        textView.setText(ss.text);
        textView.setSaveEnabled(ss.saveEnabled);

        // 恢复光标和选区
        final CharSequence content = textView.getText();
        // Selection is restored only for spanned text with both positions non-negative; -1, the
        // default and what getSelectionStart reports without a selection, skips it.
        if (content instanceof Spanned && ss.selectionStart >= 0 && ss.selectionEnd >= 0) {
            Selection.setSelection((Spannable) content, ss.selectionStart, ss.selectionEnd);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (textView.getId() != View.NO_ID) {
            pendingRestore = true;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        final int id = textView.getId();
        if (id == View.NO_ID) {
            return;
        }
        savedStates.remove(id);
    }

    public static final class SavedState {
        public CharSequence text;
        public int selectionStart = -1;
        public int selectionEnd = -1;
        public boolean saveEnabled;

        public SavedState() {}
    }
}

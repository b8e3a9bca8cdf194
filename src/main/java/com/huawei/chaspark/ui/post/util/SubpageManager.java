/*
 * Shows one subpage fragment at a time in a container view of the activity. showSubpage ignores
 * null or a subpage equal to the current one. Otherwise it creates a fragment from the type and
 * column type, records it on the Subpage, and swaps it in with one transaction that removes the
 * previous subpage's fragment. Equality uses the name, column type and type, so a new Subpage with
 * the same values counts as already shown.
 */
package com.huawei.chaspark.ui.post.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.huawei.chaspark.ui.post.bean.ColumnItem;
import com.huawei.chaspark.ui.post.fragment.PostOriginalArticleFragment;
import com.huawei.chaspark.ui.post.fragment.PostReprintedArticleFragment;
import com.huawei.chaspark.ui.post.fragment.PostReprintedPapersFragment;

import java.util.Objects;

public final class SubpageManager {
    public final FragmentActivity activity;

    public final int containerId;

    public Subpage currentSubpage;

    public SubpageManager(@NonNull FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /**
     * Type 0 always gets the original-article fragment. Any other type gets the papers fragment
     * when the column type is "thesis" and the reprinted-article fragment otherwise; for example,
     * type 1 with "thesis" yields PostReprintedPapersFragment.
     */
    public final Fragment createFragment(@NonNull Subpage subpage) {
        if (subpage.type == 0) {
            return new PostOriginalArticleFragment();
        }

        if ("thesis".equals(subpage.columnType)) {
            return new PostReprintedPapersFragment();
        }

        return new PostReprintedArticleFragment();
    }

    /**
     * Adds the new fragment capped at RESUMED and caps the old one at STARTED before removing it,
     * all in one commit. commit schedules the transaction rather than running it immediately.
     */
    public final void switchFragments(Fragment newFragment, Fragment oldFragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(containerId, newFragment);
        transaction.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED);
        transaction.show(newFragment);

        if (oldFragment != null) {
            transaction.setMaxLifecycle(oldFragment, Lifecycle.State.STARTED);
            transaction.remove(oldFragment);
        }
        transaction.commit();
    }

    public void showSubpage(Subpage subpage) {
        if (subpage == null) {
            return;
        }
        if (subpage.equals(currentSubpage)) {
            return;
        }

        Fragment newFragment = createFragment(subpage);
        // The old fragment comes from the current subpage's stored field, which is why it is read
        // before the new subpage's fragment is set and before currentSubpage changes.
        Fragment oldFragment =
                currentSubpage == null ? null : Subpage.getFragment(currentSubpage);
        Subpage.setFragment(subpage, newFragment);

        switchFragments(newFragment, oldFragment);
        // Updated last, so the next call compares against this subpage and removes its fragment.
        currentSubpage = subpage;
    }

    /**
     * A column entry plus the page type and the fragment created for it. The fragment takes no
     * part in equality or hashing.
     */
    public static final class Subpage extends ColumnItem {
        public final int type;

        /**
         * 子页面关联的Fragment
         */
        public Fragment fragment;

        public Subpage(String columnName, String columnType, int type) {
            super(columnName, columnType);
            this.type = type;
        }

        /**
         * 获取子页面关联的Fragment
         */
        public static Fragment getFragment(@NonNull Subpage subpage) {
            return subpage.fragment;
        }

        /**
         * 设置子页面的Fragment
         */
        public static void setFragment(@NonNull Subpage subpage, Fragment fragment) {
            subpage.fragment = fragment;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || Subpage.class != obj.getClass()) {
                return false;
            }

            Subpage subpage = (Subpage)obj;
            return type == subpage.type
                    && Objects.equals(columnName, subpage.columnName)
                    && Objects.equals(columnType, subpage.columnType);
        }

        /**
         * Hashes the same three fields that equals compares, keeping the two consistent.
         */
        @Override
        public int hashCode() {
            return Objects.hash(columnName, columnType, type);
        }
    }
}

/*
 * Supplies a fragment pager with a fixed list of titled result fragments, copied into its own list
 * at construction so later changes to the caller's list don't alter the page count.
 */
package com.huawei.chaspark.ui.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Wraps the fragments needed for the search results page.
 *
 */
public class SearchResultPageAdapter extends FragmentPagerAdapter {

    /**
     * List order is page order; getCount, getPageTitle and getItem all index into it, so a
     * position outside 0 to size-1 throws.
     */
    public final List<PageEntry> pages = new ArrayList<>();

    public SearchResultPageAdapter(FragmentManager fm, List<PageEntry> pages) {
        super(fm);
        this.pages.addAll(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    /**
     * Pairs a tab title with its fragment; getItem returns this same instance on every call, so
     * the caller creates each fragment once.
     */
    public static final class PageEntry {
        public final String title;
        public final BaseResultFragment fragment;

        public PageEntry(String title, BaseResultFragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}

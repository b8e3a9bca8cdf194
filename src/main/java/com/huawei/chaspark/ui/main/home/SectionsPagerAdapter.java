/*
 * Backs a tabbed pager with one page per ColumnList. The page count and titles come from the list,
 * and getItem picks a fragment class by matching the column's type string against fixed literals.
 */
package com.huawei.chaspark.ui.main.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.chaspark.bean.ColumnList;

import java.util.List;

/**
 * An adapter that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Read directly on every call, so the list passed in drives both getCount and which fragment
     * each position gets.
     */
    public List<ColumnList> columns;

    public SectionsPagerAdapter(List<ColumnList> columns, List<String> titles, @NonNull FragmentManager fm) {
        super(fm);
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each column's name object must be non-null, or this throws.
        return columns.get(position).getName().getDesc();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates the fragment that matches the column type of the page.
        int index = position + 1;

        ColumnList columnList = columns.get(position);
        String columnType = columnList.getColumnType();

        if ("recommendation".equals(columnType)) {
            return PlaceholderFragment.newInstance(index, true);
        } else if ("hotspots".equals(columnType)) {
            return AcademicHotspotFragment.newInstance(index, true);
        } else if ("selectedPapers".equals(columnType)) {
            return FeaturedPapersFragment.newInstance(index, true);
        } else if ("talk".equals(columnType)) {
            return CoffeeTeaTalkFragment.newInstance(index, true);
        } else if ("puzzle".equals(columnType)) {
            return TechnicalChallengeFragment.newInstance(index, true);
        } else if ("stw".equals(columnType)) {
            return STWFragment.newInstance(index, true);
        } else if ("scienceRaces".equals(columnType)) {
            return RacesFragment.newInstance(index, true);
        } else if ("follow".equals(columnType)) {
            return FollowFragment.newInstance(index, true);
        }

        // Unknown or null column types fall back to DefaultFragment. Calling equals on the literal
        // keeps a null type from throwing.
        return DefaultFragment.newInstance(index, true);
    }
}

/*
 * Hosts a two-tab video screen, with the follow list built with column type 0 at index 0 and the
 * recommend list built with column type 1 at index 1, in a ViewPager backed by a
 * FragmentPagerAdapter that reads from tabItems. The pager opens on the recommend tab, and
 * EventBus code 20002 switches back to it. Leaving a tab reports that tab's position and title to
 * analytics.
 */
package com.huawei.chaspark.ui.main.video;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.beansecond.BusEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public List<TabItem2> tabItems = new ArrayList<>();

    @Subscribe
    public void MainEvent(BusEvent event) {
        // Index 1 is the recommend tab, because of the order in which initView adds the tabs.
        if (20002 == event.getCode()) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(final View view) {

        // The guard avoids registering twice, which EventBus rejects, if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);

        VideoFollowListFragmentNew followFragment = VideoFollowListFragmentNew.Factory.newInstance(0);

        VideoRecommendListFragmentNew recommendFragment = VideoRecommendListFragmentNew.Factory.newInstance(1);

        // Clearing first stops repeated initView calls from adding duplicate tabs.
        tabItems.clear();
        tabItems.add(new TabItem2(getString(R.string.video_follow), followFragment));

        tabItems.add(new TabItem2(getString(R.string.video_recommend), recommendFragment));

        TabPagerAdapter adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        // The tabs are created from the adapter's getPageTitle values, so tabItems must be filled
        // before this call.
        tabLayout.setupWithViewPager(viewPager);

        // 设置默认显示的页面为推荐
        viewPager.setCurrentItem(1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The event is sent when a tab loses selection, so it names the tab being left,
                // not the one being opened.
                int pos = tab.getPosition();
                String title = tabItems.get(pos).title;
                AnalyticsTracker.traceFunctionEventWithPosition("app_videotab_function", "点击菜单", pos + "", "", title);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setStatusBarColor(-1);
            // The null check covers the hint being set while the fragment has no activity.
            if (getActivity() != null) {
                getActivity().getWindow().setBackgroundDrawableResource(R.color.white);
            }
        }
    }

    public final class TabItem2 {

        public final String title;
        public final Fragment fragment;

        public TabItem2(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * Uses the child fragment manager so that the pages belong to this fragment. getItem returns
     * the instances already built in tabItems instead of creating new ones.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            return tabItems.get(position).fragment;
        }
    }

}

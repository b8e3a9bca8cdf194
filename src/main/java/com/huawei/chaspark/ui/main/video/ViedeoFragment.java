/*
 * Hosts two swipeable pages, a follow list and a recommend list, in a ViewPager2 linked to a
 * TabLayout, opening on the recommend page at index 1. initView registers this fragment on the
 * default EventBus, builds the page list and adapter, and attaches a TabLayoutMediator that titles
 * each tab from a two-entry array; onDestroy unregisters it. A "change_tab" bus event jumps to the
 * recommend page, and becoming visible to the user sets the activity status bar color.
 */
package com.huawei.chaspark.ui.main.video;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import unnamed.VideoPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.beansecond.BusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ViedeoFragment extends BaseFragment {


    public ViewPager2 viewPager;
    /**
     * Cleared before filling in initView so running initView again on this instance does not
     * duplicate pages; index 0 is follow, 1 is recommend.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(View view) {
        // The check keeps a second initView on this instance from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewPager = view.findViewById(R.id.viewPager2);
        TabLayout tabHost = view.findViewById(R.id.tabHost);
        String[] titles = {getString(R.string.guanzhu), getString(R.string.tuijian)};
        Fragment fragment1 = VideoFollowListFragmentNew.Factory.newInstance(0);
        Fragment fragment2 = VideoRecommendListFragmentNew.Factory.newInstance(1);
        fragments.clear();
        fragments.add(fragment1);
        fragments.add(fragment2);
        VideoPagerAdapter adapter = new VideoPagerAdapter(requireActivity(), fragments);
        viewPager.setAdapter(adapter);
        // Index 1 starts the pager on the recommend page instead of the first tab.
        viewPager.setCurrentItem(1);
        TabLayoutMediator mediator = new TabLayoutMediator(tabHost, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int i) {
                        // Position i indexes titles directly, so titles needs one entry per page
                        // in fragments, two here.
                        tab.setText(titles[i]);
                    }
                });
        mediator.attach();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void MainEvent(BusEvent event) {
        if ("change_tab".equals(event.getMessage())) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The status bar color call needs API level 21. Any exception in this block is
                // swallowed, for example when getActivity() returns null because the fragment is
                // detached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getActivity().getWindow();
                    //设置状态栏颜色

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.statuBgColor));

                }
            } catch (Exception e) {

            }

        }
    }
}

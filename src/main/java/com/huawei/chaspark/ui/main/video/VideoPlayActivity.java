/*
 * The lists are copied into static fields when they are set, so later changes to the caller's
 * lists never reach the pages. Because the fields are static, they also outlive the activity.
 * initView builds both page fragments up front, giving each its list and start index, and the
 * FragmentStateAdapter then hands out those same instances. The remaining public methods let other
 * code read the current page and switch the top controls, page swiping and the system bars.
 */
package com.huawei.chaspark.ui.main.video;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video player: two pages of vertical video pagers, follow (page 0) and recommend
 * (page 1), each with its own list. The list that was clicked opens on the page of its column type
 * at the clicked position; the other page starts at its first video. The lists are handed over through the
 * static setters before the activity is started.
 */
public class VideoPlayActivity extends BaseActivity<Object> {
    private static List<VideoListItem> followList = new ArrayList<>();
    private static List<VideoListItem> recommendList = new ArrayList<>();

    private ViewPager2 pager;
    private View topControls;

    public static void setFollowList(List list) {
        // A null list becomes a new empty list. A start that skips the setter reuses whatever list
        // an earlier start left behind.
        followList = list == null ? new ArrayList<>() : new ArrayList<VideoListItem>(list);
    }

    public static void setRecommendList(List list) {
        recommendList = list == null ? new ArrayList<>() : new ArrayList<VideoListItem>(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initStatusBarColor() {
        setStatusBarColor(Color.BLACK);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing columnType extra means 0, which opens the follow page.
        int columnType = intent.getIntExtra("columnType", 0);
        int position = intent.getIntExtra("position", 0);

        List<Fragment> pages = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            ShortVideoPagerFragment2 fragment = ShortVideoPagerFragment2.newInstance(page);
            fragment.setListItems(page == 0 ? followList : recommendList);
            // Only the page whose index equals columnType gets the clicked position, and a
            // negative position is clamped to 0. For example, columnType 1 with position 5 starts
            // follow at 0 and recommend at 5.
            fragment.setCurrentIndex(page == columnType ? Math.max(position, 0) : 0);
            pages.add(fragment);
        }

        topControls = findViewById(R.id.ll_video_top);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> finish());
        pager = findViewById(R.id.video_pager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int index) {
                // Returns the instances prepared above, so each page already carries its list and
                // start index.
                return pages.get(index);
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
        // With only two pages, a limit of 1 keeps the page that is not shown created as well.
        pager.setOffscreenPageLimit(1);
        TabLayout tabs = findViewById(R.id.video_tabs);
        new TabLayoutMediator(tabs, pager, (tab, index) ->
                tab.setText(index == 0 ? R.string.video_follow : R.string.video_recommend)).attach();
        // Any columnType other than 1 opens page 0, with no scroll animation. columnType 2, for
        // example, opens the follow page, and neither page receives the clicked position.
        pager.setCurrentItem(columnType == 1 ? 1 : 0, false);
    }

    @Override
    public void initData() {
    }

    public int getCurrentPageIndex() {
        // Before initView has set the pager, this reports page 0.
        return pager == null ? 0 : pager.getCurrentItem();
    }

    public void setControlsVisibility(int visibility) {
        if (topControls != null) {
            topControls.setVisibility(visibility);
        }
    }

    public void setPagerSwipeEnabled(boolean enabled) {
        if (pager != null) {
            pager.setUserInputEnabled(enabled);
        }
    }

    /**
     * Landscape playback: the system bars are hidden until it ends.
     */
    public void setFullScreen(boolean fullScreen) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (fullScreen) {
            // While hidden, the bars can still be shown for a moment by swiping from a screen
            // edge.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * While a panel (the comments) covers the player, the page tabs are hidden and the pages
     * cannot be swiped.
     */
    public void setFullScreenMode(boolean panelOpen) {
        // GONE, rather than INVISIBLE, also frees the space the controls took up.
        setControlsVisibility(panelOpen ? View.GONE : View.VISIBLE);
        setPagerSwipeEnabled(!panelOpen);
    }
}

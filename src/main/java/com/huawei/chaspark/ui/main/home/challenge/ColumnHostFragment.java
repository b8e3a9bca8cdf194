/*
 * Hosts one home column in a child container and decides, whenever login or permission state may
 * have changed, whether to show the column's content or a gate page instead. The column type comes
 * from the arguments. onCreate builds the content fragment once, registers on the EventBus and
 * runs the first check, and later bus events run the check again. The check tries the column's own
 * list permission, then the alternative permissions for the talk and stw columns. If none pass, it
 * picks an authorization, login or permission-denied page by login state. Playback and media calls
 * reach the content only while it is the page on screen.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.AuthorizedFragment;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.ISoundColumnFragment;
import com.huawei.chaspark.base.ITabRefresh;
import com.huawei.chaspark.base.LoginFragment;
import com.huawei.chaspark.base.PermissionDeniedTipFragment;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.CoffeeTeaTalkFragment;
import com.huawei.chaspark.ui.main.home.HomeFragment;
import com.huawei.chaspark.ui.main.home.hotspot.AcademicHotspotFragment2;
import com.huawei.chaspark.ui.main.home.meeting.MeetingColumnFragment;
import com.huawei.chaspark.ui.main.home.science.BasicScienceFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LanguageProvider;
import unnamed.Logger;

public class ColumnHostFragment extends BaseFragment implements ISoundColumnFragment {

    /**
     * Pairs a column's content class with the string key of the introduction text shown on that
     * column's authorization page.
     */
    public static class FragmentEntry {
        public Class fragmentClass;

        public String introKey;

        public FragmentEntry(Class cls,
                String introKey) {
            this.fragmentClass = cls;
            this.introKey = introKey;
        }
    }

    /**
     * Keys are the column types that createWithType accepts, and every type passed in needs an
     * entry here. createFragment (for all types but puzzle) and showAuthorizedFragment both look
     * it up. Several columns share one introduction key; for example puzzle and shine both use the
     * challenge introduction.
     */
    public static final Map<String, FragmentEntry> columnFragments = new HashMap<String, FragmentEntry>() {{
        put("puzzle", new FragmentEntry(PuzzleListFragment.class, "home_challenge_introduction"));
        put("shine", new FragmentEntry(SparkShineListFragment.class, "home_challenge_introduction"));
        put("basicSciences", new FragmentEntry(BasicScienceFragment.class, "home_coffee_talk_introduction"));
        put("hotspots", new FragmentEntry(AcademicHotspotFragment2.class, "home_coffee_talk_introduction"));
        put("talk", new FragmentEntry(CoffeeTeaTalkFragment.class, "home_coffee_talk_introduction"));
        put("stw", new FragmentEntry(MeetingColumnFragment.class, "home_meeting_introduction"));
    }};

    /**
     * The puzzle column is built through its own factory so that extra, the source label set in
     * onCreate, reaches it. Every other type is built reflectively from its registered class,
     * which needs an accessible no-argument constructor and a BaseFragment type, and extra is
     * ignored.
     */
    public static BaseFragment createFragment(String type, String extra)
            throws IllegalAccessException, java.lang.InstantiationException {
        if ("puzzle".equals(type)) {
            return PuzzleListFragment.newInstance(extra);
        } else {
            return (BaseFragment) columnFragments.get(type).fragmentClass.newInstance();
        }
    }

    /**
     * The type is stored under column_type, the key onCreate reads back.
     */
    public static ColumnHostFragment createWithType(String type) {
        ColumnHostFragment fragment = new ColumnHostFragment();
        Bundle arguments = new Bundle();
        arguments.putString("column_type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Passed to the login and authorization pages; only the puzzle column sets it, so other
     * columns pass an empty title.
     */
    public String title = "";

    public String columnType = "";

    /**
     * Set only for the puzzle column, where its value depends on whether the parent is the home
     * screen, and handed to the puzzle list as its extra.
     */
    public String source = "";

    /**
     * Built once in onCreate and reused by every later check, so switching back from a gate page
     * shows the same instance with its state kept.
     */
    public BaseFragment contentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.column_fragment_main;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnType = getArguments().getString("column_type");
            if ("puzzle".equals(columnType)) {
                source = (getParentFragment() instanceof HomeFragment) ? "难题揭榜" : "难题Tab";
                title = "难题揭榜";
            }
        }
        // Must run before updateContent, which compares this instance with the current page and
        // shows it. If reflection fails, the error is only logged and contentFragment stays unset.
        try {
            contentFragment = createFragment(columnType, source);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            Logger.error("ColumnHostFragment", "Guest Fragment class must extend BaseFragment "
                    + "and with a non argument Constructor");
        }
        // The isRegistered guard keeps a repeated onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateContent();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks run in a fixed order and the first that passes wins: the column's own permission,
     * then for talk either talkActivity or talkVideo, then for stw either stwForumVideo or
     * stwForumActivity. Only when all fail does the login state choose a gate: unauthorized users
     * get the authorization page, guests the login page and any other state the permission-denied
     * page. Example: a logged-in user on stw who has only stwForumActivity passes the third check
     * and sees the content.
     */
    private void updateContent() {
        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        Log.d("ColumnHostFragment", "loginState: " + loginState);
        /**
         * 直接查询对应的权限
         */
        if (hasPermission(columnType)) {
            showContentFragment();
            return;
        }

        /**
         * talk 时，talkActivity 或talkVideo 有其中一个有权限就可以展示
         */
        if ("talk".equals(columnType) && (hasPermission("talkActivity") || hasPermission("talkVideo"))) {
            showContentFragment();
            return;
        }
        /**
         * stw 时，stwForumVideo 或stwForumActivity 有其中一个有权限就可以展示
         */
        if ("stw".equals(columnType) && (hasPermission("stwForumVideo") || hasPermission("stwForumActivity"))) {
            showContentFragment();
            return;
        }
        if (loginState == LoginManager.LoginState.UNAUTHORIZED) {
            showAuthorizedFragment();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "认证页面曝光", "难题揭榜");
        } else if (loginState == LoginManager.LoginState.GUEST) {
            showLoginFragment();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", "难题揭榜");
        } else {
            showPermissionDenied();
        }
    }

    /**
     * Asks the login manager about the single action list for the given column name and returns
     * the first element of the result.
     */
    public final boolean hasPermission(String permissionName) {
        return LoginManager.getInstance().getColumnPermissions(permissionName, new String[]{"list"})[0];
    }

    /**
     * Unlike showContentFragment, this method and the other gate methods build a new page and
     * replace the container on every call, even when the same kind of page is already shown. The
     * tip text is looked up through the column's introKey.
     */
    public final void showAuthorizedFragment() {
        String tips = LanguageProvider.getString(getActivity(), columnFragments.get(columnType).introKey);
        currentFragment = AuthorizedFragment.newInstance(title, tips);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Holds whatever was last committed to the container. The playback and media methods compare
     * it with contentFragment to tell whether the content is on screen.
     */
    public Fragment currentFragment;

    public final void showContentFragment() {
        // The identity check skips a redundant replace when repeated events find the content
        // already shown.
        if (currentFragment != contentFragment) {
            currentFragment = contentFragment;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, currentFragment)
                    .commitAllowingStateLoss();
        }
    }

    public final void showLoginFragment() {
        currentFragment = LoginFragment.newInstance(title);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commitAllowingStateLoss();
    }

    public final void showPermissionDenied() {
        currentFragment = PermissionDeniedTipFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Codes 10001 and 10002 run the access check again and then ask the visible page to refresh.
     * Codes 10003, 30001 and 10011 only run the check again, and any other code is ignored.
     */
    @Subscribe
    public void MainEvent(BusEvent busEvent) {
        Logger.info("ColumnHostFragment", "MainEvent | 收到事件消息, busEvent = " + busEvent);
        int eventCode = busEvent.getCode();
        if (10002 == eventCode
                || 10001 == eventCode) {
            updateContent();
            refreshCurrentTab();
        } else if (10003 == eventCode) {
            updateContent();
        } else if (30001 == eventCode) {
            updateContent();
        } else if (10011 == eventCode) {
            updateContent();
        }
    }

    /**
     * Only pages that implement ITabRefresh react; gate pages without it are left as they are.
     */
    public final void refreshCurrentTab() {
        if (currentFragment instanceof ITabRefresh) {
            ((ITabRefresh) currentFragment).onTabRefresh();
        }
    }

    @Override
    public void play() {
        // Playback is forwarded only when the content is on screen and supports sound; otherwise
        // the call does nothing.
        if (currentFragment == contentFragment
                && contentFragment instanceof SoundColumnStatefulFragment) {
            ((SoundColumnStatefulFragment) contentFragment).play();
        }
    }

    @Override
    public String getColumnName() {
        return this.columnType;
    }

    @Override
    public boolean isPlayEnable() {
        // The hotspots column reports play as enabled from its arguments alone, before the
        // on-screen and sound checks below. Every other column needs the content shown and a
        // sound-capable content fragment.
        if (getArguments() != null) {
            String s = getArguments().getString("column_type");
            if (TextUtils.equals(s, "hotspots")) {
                return true;
            }
        }
        if (currentFragment != contentFragment) {
            return false;
        }
        if (contentFragment instanceof SoundColumnStatefulFragment) {
            return ((SoundColumnStatefulFragment) contentFragment).isPlayEnable();
        }
        return false;
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState soundState, String activityId) {
        // State changes are dropped while a gate page is shown.
        if (currentFragment != contentFragment) {
            return;
        }
        if (contentFragment instanceof SoundColumnStatefulFragment) {
            ((SoundColumnStatefulFragment) contentFragment).onPlayStateChange(soundState, activityId);
        }
    }

    @Override
    public boolean onRepeatCheck(View v) {
        // Returns false while a gate page is shown; otherwise the content fragment decides.
        if (currentFragment != contentFragment) {
            return false;
        }
        return contentFragment.onRepeatCheck(v);
    }

    @Override
    public List getMediaDataList() {
        // Returns an empty list unless the content is on screen and supports sound.
        if (currentFragment != contentFragment) {
            return Collections.emptyList();
        }
        if (contentFragment instanceof SoundColumnStatefulFragment) {
            return ((SoundColumnStatefulFragment) contentFragment).getMediaDataList();
        }
        return Collections.emptyList();
    }

}

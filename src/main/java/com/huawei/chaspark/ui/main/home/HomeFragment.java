/*
 * Hosts the home screen: a ViewPager2 of column pages linked to a TabLayout, built from
 * mColumnList, which the pager adapter, tab callbacks, editing sheet and analytics lookups all
 * index by position. initView wires the views and registers on EventBus. initData starts the
 * LiveData observers and the first load. Each column list the view model publishes refills
 * mColumnList from ColumnListManager, then rebuilds the adapter, tab mediator and page callback
 * before choosing a start tab. Bus events reload or reselect columns and open the field-selection
 * and auth dialogs, and a bottom sheet lets the user reorder unpinned columns and save them. A
 * header button starts or stops listening on the current page, and the audio state observed from
 * AudioManager drives its icon and the isListening flag.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.chaspark.MainActivity;
import com.huawei.chaspark.R;
import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.ISoundColumnFragment;
import com.huawei.chaspark.base.StaticField;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.util.ColumnListManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.FloatAudioWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ApiClientFactory;
import unnamed.AnalyticsTracker;
import unnamed.AuthPromptDialog;
import unnamed.ColumnDragCallback;
import unnamed.ColumnService;
import unnamed.ColumnSortAdapter;
import unnamed.ColumnTracker;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.ContextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SelectFieldDialog;
import unnamed.LoadState;
import unnamed.Logger;
import unnamed.PageTimeTracker;
import androidx.activity.result.contract.ActivityResultContracts;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.StartupTimer;
import unnamed.StatusBarHelper;

/**
 * Home page: column tabs over a ViewPager2, the column editing sheet and the listening mode switch.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Created in initView with the fragment as owner, so it outlives view recreation; it publishes
     * the column list and load state, and loadMenuList(0) starts a fetch.
     */
    private HomeViewModel viewModel;

    /**
     * filterPinnedColumns looks up the positions of these two column types so the editing sheet
     * can refuse to drag them.
     */
    private static final String[] defaultTabTypes = new String[]{"recommendation","follow"};// 默认固定的2个tab类型
    /**
     * Built lazily by showColumnSheet and reset to null by selectCurrentColumnTab, so the next
     * open rebuilds the sheet from the current mColumnList and its pinned positions.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Taken from the sheet's parent view when the sheet is built; the sheet callbacks and buttons
     * set it back to collapsed after dismissing.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    // UI Components
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private View errorLayout;
    private View retryButton;
    /**
     * Shown only while the selected page can play, and its image follows the observed audio state.
     */
    private ImageView listenerModeSwitcher;

    // Adapters and Managers
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Null until the first column list arrives, which is why onRepeatCheck and enterListeningMode
     * check it; setupPagerAdapter replaces it on every rebuild.
     */
    private HomeSectionsPagerAdapter pagerAdapter;

    // State
    private boolean isListening = false;
    /**
     * Chinese name of the selected column, also stored under "shence_pagename" whenever it
     * changes.
     */
    protected String mPageName;
    /**
     * Started in onCreate, stopped once the first column list has been applied, and cancelled if
     * loading fails.
     */
    private PageTimeTracker containerTracker;
    /**
     * Final and refilled in place by reloadColumnList and the sheet's confirm button. Tab i, pager
     * page i and sheet item i all refer to entry i, so every rebuild must refill this list before
     * the adapter is recreated.
     */
    private final List<ColumnList> mColumnList = new ArrayList<>();
    /**
     * Set by the "first_certification" event and consumed once, after the field dialog is
     * submitted, to chain the auth prompt.
     */
    private boolean isFirstCertification;
    /**
     * Column type of the last selected tab. It is used to restore the selection after the list is
     * rebuilt and to choose the hot-ranking style when the fragment becomes visible.
     */
    private String mCurrentColumnType;
    /**
     * Analytics module derived from mCurrentColumnType by refreshAnalyticsPage; an empty value
     * suppresses the navigation-menu event in onTabSelected.
     */
    public String moduleName;

    // Permission launcher
    private ActivityResultLauncher<String> permissionLauncher;
    /**
     * Time of the last accepted click on the listening switch, used to drop clicks that arrive
     * within 500 ms.
     */
    private long lastClickTime = 0;

    /**
     * No-argument constructor; newInstance is the path that supplies a start page.
     */
    public HomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The container timer starts before the view exists. The permission launcher is registered
        // here because registerForActivityResult must be called before the fragment is started.
        containerTracker = new PageTimeTracker(requireContext(), "首页容器");
        containerTracker.start(System.currentTimeMillis());
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so bus events keep arriving until the fragment
        // itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onRepeatCheck(View view) {
        // Delegates the repeat check to the visible page. It returns false while tabs or the
        // adapter are not ready, or when no tab is selected and the position is -1.
        if (tabLayout == null) return false;
        int currentPosition = tabLayout.getSelectedTabPosition();
        if (pagerAdapter == null || currentPosition < 0) {
            return false;
        }
        Fragment currentFragment = getFragmentAtPosition(currentPosition);
        if (currentFragment instanceof BaseFragment) {
            return ((BaseFragment) currentFragment).onRepeatCheck(view);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        // Scoped to the fragment rather than the view, so the loaded state survives the view being
        // recreated.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tabs);
        // Recomputed on every layout pass, so the floating audio window's lower bound follows the
        // tab bar as it moves or resizes.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::updateFloatWindowPosition);
        errorLayout = view.findViewById(R.id.cl_error);
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this::retryLoad);
        listenerModeSwitcher = view.findViewById(R.id.listener_mode_switcher);
        listenerModeSwitcher.setOnClickListener(this::onListenerModeClick);
        // Added once, before any mediator is attached, so onTabSelected also fires for the tabs
        // each mediator creates later.
        setupTabListener();
        // The guard is needed because initView can run again for a new view while the registration
        // from an earlier view is still active until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view.findViewById(R.id.image_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColumnSheet();
            }
        });

    }

    /**
     * The observers are bound to the view lifecycle and are attached before loadMenuList(0), so
     * the load state and the resulting column list are both delivered to this view.
     */
    @Override
    public void initData() {
        //观察音频状态
        AudioManager.getInstance().getStateLiveData().observe(getViewLifecycleOwner(),this::onAudioStateChanged);
        // 观察栏目列表
        viewModel.getColumnListData().observe(getViewLifecycleOwner(), this::onColumnListChanged);
        // 观察加载状态
        viewModel.getStateData().observe(getViewLifecycleOwner(),this::onLoadStateChanged);
        StartupTimer.getInstance().markFirstDraw();
        viewModel.loadMenuList(0);
    }

    /**
     * The retry button in the error layout repeats the initial load with the same argument, 0.
     */
    private void retryLoad(View v) {
        viewModel.loadMenuList(0);
    }

    /**
     * Sets the floating window's minimum Y to the bottom of the tab bar in screen coordinates. For
     * example, a tab bar whose top is at 120 px and whose height is 96 px gives a minimum of 216.
     */
    private void updateFloatWindowPosition() {
        int[] location = new int[2];
        tabLayout.getLocationOnScreen(location);
        int tabY = location[1] + tabLayout.getHeight();
        FloatAudioWindow.setMinY(tabY);
    }

    private void onListenerModeClick(View v) {
        // Debounce: lastClickTime is updated only for accepted clicks. Clicks at 1000 ms and 1300
        // ms leave the second ignored (300 < 500), while a click at 1600 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            Log.d("HomeFragment", "Click listener mode switch button to fast, just relax");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The event label is picked from isListening before the toggle, so it names the action
        // about to be taken.
        AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "点击听一听", isListening ? "关闭" : "开启");
        // isListening is changed only by updateListeningIcon, so the toggle follows the player's
        // reported state rather than a local flip.
        if (isListening) {
            exitListeningMode();
        } else {
            enterListeningMode();
        }
    }

    /**
     * When the home fragment becomes visible, re-syncs the column tracker with the selected tab
     * and reapplies the window style: the hot-ranking style if the last selected type is
     * "hotRankings", otherwise the default.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // 当用户可见 切换tab时，同步栏目追踪标识
            if(tabLayout != null){
                int currentPosition = tabLayout.getSelectedTabPosition();
                // The selected position is -1 when there are no tabs, so the range check also
                // covers an empty list.
                if (mColumnList != null && currentPosition >= 0 && currentPosition < mColumnList.size()) {
                    ColumnList column = mColumnList.get(currentPosition);
                    if (column != null) {
                        ColumnTracker.getInstance().setCurrentColumn(column.getColumnType());
                    }
                }
            }
            if(tabLayout != null && TextUtils.equals("hotRankings",mCurrentColumnType)){
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    applyHotRankingStyle(activity);
                }
            }else{
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    applyDefaultStyle(activity);
                }
            }
        }
    }

    // Bus event handler
    @Subscribe
    public void MainEvent(BusEvent event) {
        if (10002 == event.getCode()) {
            // The refill must come first so that selectCurrentColumnTab searches the refreshed
            // positions; that call also discards the cached editing sheet.
            reloadColumnList();
            selectCurrentColumnTab();
        } else if (10001 == event.getCode()) {

            if("certification".equals(event.getMessage())){
                fetchFieldList();
            }
            if("first_certification".equals(event.getMessage())){
                fetchFieldList();
                // The flag is set after the request starts, but the result is delivered later on
                // the main thread, so the submit callback still sees it as true.
                isFirstCertification = true;
            }
            if("other_certification".equals(event.getMessage())){
                showAuthPromptDialog("其他");
            }

        } else if (10005 == event.getCode()) {
            // Selects the first tab whose column type is "recommendation"; requireNonNull throws
            // if the TabLayout holds fewer tabs than the list.
            for (int i = 0; i < mColumnList.size(); i++) {
                String mTabType = mColumnList.get(i).getColumnType();
                if (TextUtils.equals("recommendation", mTabType)) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    Objects.requireNonNull(tab).select();
                    break;
                }
            }
        }
        resetToFirstTab(event);

        handleRefreshEvent(event);
    }

    /**
     * Code 70006 jumps the pager to page 0, but only once a view exists.
     */
    private void resetToFirstTab(BusEvent event) {
        if (70006 == event.getCode() && viewPager != null) {
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Logs the exposure event and shows the prompt. Confirming opens identity authentication
     * tagged with the given source, and when that dialog closes, markFirstAuthPromptDismissed
     * clears the first-auth flag for the current user.
     */
    private void showAuthPromptDialog(String source) {
        AnalyticsTracker.traceCommonFunctionEvent("page_view","首次登录认证弹窗曝光","弹窗");
        AuthPromptDialog authPromptDialog = new AuthPromptDialog(getContext());
        authPromptDialog.setOnConfirmListener(v -> {
            Utils.showIdentityAwareAuth(requireContext(), source,"",this::markFirstAuthPromptDismissed);
        });
        authPromptDialog.show();
    }

    /**
     * Requests "hotspots" fields on a new thread and handles the result on the main thread. Only a
     * string code of "0" opens the dialog, and only level-1 fields are listed. Failures are logged
     * and nothing is shown.
     */
    private void fetchFieldList() {
        Consumer<BaseResultEntity> baseResultEntityConsumer = new Consumer<BaseResultEntity>() {
            @Override
            public void accept(BaseResultEntity baseResultEntity) {
                if ("0".equals(baseResultEntity.getCode())) {
                    // Unchecked cast: the response data is expected to be a list of FieldType.
                    List<FieldType> fieldTypes = (List<FieldType>) baseResultEntity.getData();
                    List<FieldType> fieldTypeList = new ArrayList<>();
                    // Null or empty data leaves the list empty, but the dialog is still shown.
                    if (fieldTypes != null && !fieldTypes.isEmpty()){
                        for (int i = 0 ; i < fieldTypes.size() ; i ++){
                            if(fieldTypes.get(i).getLevel()==1){
                              fieldTypeList.add(fieldTypes.get(i));
                            }
                        }
                    }
                    SelectFieldDialog dialog = new SelectFieldDialog(requireContext(), fieldTypeList, new SelectFieldDialog.SelectionCallback() {
                        @Override
                        public void onSubmitted() {
                            // The flag is cleared before the prompt, so a later submit does not
                            // chain a second auth prompt.
                            if(isFirstCertification){
                                isFirstCertification = false;
                                showAuthPromptDialog("首次进入平台认证");
                            }
                        }
                    });
                    dialog.show();
                }
            }
        };
        ApiClientFactory.INSTANCE.create(ColumnService.class).
                fetchFieldsByType("hotspots").
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResultEntityConsumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.errorFormat("SelectFieldDialog", "getFieldList", throwable.getMessage());
                    }
                });


    }

    // Permission result handler
    private void onPermissionResult(Boolean isGranted) {
        // A granted permission enters listening mode; a denial is only logged.
        if (isGranted) {
            enterListeningMode();
        } else {
            Logger.warnFormat("HomeFragment", "用户拒绝了该权限");
        }
    }

    private void onAudioStateChanged(com.huawei.chaspark.manager.AudioManager.State state) {
        updateListeningIcon(state);
    }

    /**
     * The observed list is not read. mColumnList is refilled from ColumnListManager's sorted tabs,
     * then the adapter, tabs and start page are set, and then a page callback is registered on the
     * pager.
     */
    private void onColumnListChanged(List<ColumnList> columnLists) {
        // 重新加载列表
        reloadColumnList();
        // 设置适配器
        setupPagerAndSelectTab();
        // 注册页面监听
        registerPageChangeListener();
        // With at least two columns, the entry at index 1 supplies the initial page name, provided
        // it and its name are non-null.
        if (mColumnList.size() > 1) {
            if (mColumnList.get(1)!=null){
                if (mColumnList.get(1).getName()!=null) {
                    mPageName = mColumnList.get(1).getName().getZh();
                    SharedPreferencesUtils.putString("shence_pagename", mPageName);
                }
            }
        }
        // Stops the container timer after the first list has been applied to the pager.
        containerTracker.stop(System.currentTimeMillis(), 1);
    }

    /**
     * Any state that is neither Loading nor Loaded is treated as a failure: the error layout is
     * shown and both the container and cold-start timers are cancelled.
     */
    private void onLoadStateChanged(LoadState state) {
        if (state instanceof LoadState.Loading) {
            showLoading();
            errorLayout.setVisibility(View.GONE);
        } else if (state instanceof LoadState.Loaded) {
            hideLoading();
            errorLayout.setVisibility(View.GONE);
        } else { // Failed
            hideLoading();
            errorLayout.setVisibility(View.VISIBLE);
            // 首页容器耗时：数据加载失败，取消容器采集
            containerTracker.cancel();
            // 启动耗时：数据加载失败，取消启动耗时采集
            StartupTimer.getInstance().cancelColdStart();
        }
    }

    private void registerPageChangeListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The switcher is visible only if the page implements ISoundColumnFragment and
                // reports isPlayEnable.
                Fragment page = getFragmentAtPosition(position);
                if (page instanceof ISoundColumnFragment && ((ISoundColumnFragment) page).isPlayEnable()) {
                    // 显示的Fragment可以播放
                    listenerModeSwitcher.setVisibility(View.VISIBLE);
                } else {
                    listenerModeSwitcher.setVisibility(View.GONE);
                }

                // 切换页面时尝试隐藏软键盘
                Utils.hideKeyboard(getActivity());
                // Tab colours and the window style change only while the home fragment is
                // user-visible, so a hidden home page does not restyle the activity.
                if(getUserVisibleHint()){
                    // Update tab colors when page changes
                    updateTabColors(position);
                }

            }
        });
    }

    /**
     * On a fresh start (no saved state in BaseActivity) a start tab is chosen. After restoration,
     * the pager keeps its current item and only the colours are reapplied.
     */
    private void setupPagerAndSelectTab() {
        // 设置适配器
        setupPagerAdapter();
        // 设置 Tab
        if (((BaseActivity) requireActivity()).getSavedInstanceState() == null) {
            // Select default tab
            selectInitialTab();
        } else {
            // Update tab colors if returning from saved state
            updateTabColors(viewPager.getCurrentItem());
        }
    }

    private void setupPagerAdapter() {
        // Each rebuild creates a new adapter over mColumnList, keeps one page alive on each side
        // of the current one, and reattaches the tab mediator to the new adapter.
        pagerAdapter = new HomeSectionsPagerAdapter(this, mColumnList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        setupTabMediator();
    }

    /**
     * Priority for the start column is the StaticField tab type (read once, then reset to null),
     * then the "page" argument, then "recommendation". For example, page "follow" with StaticField
     * "hotspots" selects hotspots. If no column matches, the current item is left as it is.
     */
    private void selectInitialTab() {
        String position;
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getString("page");
        } else {
            position = null;
        }

        if (mColumnList.isEmpty()) {
            return;
        }

        String pageToSelect = TextUtils.isEmpty(position) ? "recommendation" : position;
        if (!TextUtils.isEmpty(StaticField.getMTabType())) {
            pageToSelect = StaticField.getMTabType();
            StaticField.setMTabType(null);
        }

        if (pageToSelect == null) {
            return;
        }

        for (int i = 0; i < mColumnList.size(); i++) {
            String mTabType = mColumnList.get(i).getColumnType();
            if (pageToSelect.equals(mTabType)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 取出栏目，同步栏目追踪标识
                ColumnList column = mColumnList.get(tab.getPosition());
                // Syncs the column tracker with the newly selected column.
                if (column != null){
                    ColumnTracker.getInstance().setCurrentColumn(column.getColumnType());
                }


                // Must be set before refreshAnalyticsPage, because that switch reads
                // mCurrentColumnType to choose moduleName.
                mCurrentColumnType = mColumnList.get(tab.getPosition()).getColumnType();
                refreshAnalyticsPage();
                // The navigation-menu event fires only for the seven types that
                // refreshAnalyticsPage maps to a non-empty module.
                if (!TextUtils.isEmpty(moduleName) && column.getName() != null) {
                    AnalyticsTracker.traceFunctionEventWithPosition(moduleName , "导航菜单" ,""+tab.getPosition(),"" ,column.getName().getZh());
                }
                if (column != null && column.getName() != null){
                    mPageName=column.getName().getZh();
                    SharedPreferencesUtils.putString("shence_pagename", mPageName);
                }
                // Stores the selected column's gray flag globally, then reapplies the status bar
                // helper to the window's decor view.
                StaticField.setMIsGray(column.getIsGray());
                Logger.debug("HomeFragment", "onTabSelected(), 滑动切换页面, mPageName = " + mPageName +
                        ", mIsGray(是否置灰) = " + StaticField.getMIsGray());
                View window = getActivity().getWindow().getDecorView();
                StatusBarHelper.getInstance().applyTo(window);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab runs the login title check with an empty completion callback.
                LoginManager.getInstance().checkTitle(getActivity(), new LoginManager.DoneCallback() {
                    @Override
                    public void onDone() {
                    }
                });
            }
        });
    }


    /**
     * 设置TabLayout的选中状态Tab
     */
    private void selectCurrentColumnTab() {
        // Clearing the dialog forces the next edit to rebuild the sheet with fresh pinned
        // positions. The tab and pager move to the index of mCurrentColumnType; if that type is
        // empty or absent, the selection is left unchanged.
        bottomSheetDialog = null;
        if (!TextUtils.isEmpty(mCurrentColumnType)) {
            for (int i = 0; i < mColumnList.size(); i++) {
                ColumnList columnList = mColumnList.get(i);
                if (columnList == null) {
                    continue;
                }

                if (mCurrentColumnType.equals(columnList.getColumnType())) {
                    TabLayout.Tab currentSelTab = tabLayout.getTabAt(i);
                    Objects.requireNonNull(currentSelTab).select();
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }


    /**
     * The old mediator is detached before a new one is attached to the same TabLayout and pager.
     * Tab titles come from the adapter's getPageTitle.
     */
    private void setupTabMediator() {
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }

        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(pagerAdapter.getPageTitle(position));
            }
        });
        tabLayoutMediator.attach();
    }

    /**
     * Positions past the end of the list are ignored. Unselected text always uses
     * radiobutton_color_default; selected text and the indicator use pendingreview_tips for
     * "hotRankings" and radiobutton_color_checked for every other type.
     */
    private void updateTabColors(int position) {
        MainActivity activity;
        String currentTabType;
        if(mColumnList.size() > position) {
            currentTabType = mColumnList.get(position).getColumnType();
        }else {
            return;
        }
        activity = (MainActivity) getActivity();
        if (TextUtils.equals("hotRankings", currentTabType)) {
            if (activity != null) {
                applyHotRankingStyle(activity);
                tabLayout.setTabTextColors(activity.getColor(R.color.radiobutton_color_default),
                        activity.getColor(R.color.pendingreview_tips));
                tabLayout.setSelectedTabIndicatorColor(activity.getColor(R.color.pendingreview_tips));
            }
        } else {
            if (activity != null) {
                applyDefaultStyle(activity);
                tabLayout.setTabTextColors(activity.getColor(R.color.radiobutton_color_default),
                        activity.getColor(R.color.radiobutton_color_checked));
                tabLayout.setSelectedTabIndicatorColor(activity.getColor(R.color.radiobutton_color_checked));
            }
        }
    }

    /**
     * Looks up the page by the "f" + itemId tag that ViewPager2's FragmentStateAdapter gives its
     * fragments. If none is found, it falls back to the adapter's createFragment result for that
     * position.
     */
    private Fragment getFragmentAtPosition(int position) {
        String tag = "f" + pagerAdapter.getItemId(position);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        return fragment != null ? fragment : pagerAdapter.createFragment(position);
    }

    /**
     * Acts only when a tab is selected and its page implements ISoundColumnFragment. It clears the
     * audio record before asking the page to play. isListening changes later, when the observed
     * audio state leaves DESTROYED.
     */
    private void enterListeningMode() {
        if (tabLayout == null) return;

        int current = tabLayout.getSelectedTabPosition();
        if (pagerAdapter == null || current < 0)
            return;

        Fragment fragment = getFragmentAtPosition(current);
        if (!(fragment instanceof ISoundColumnFragment)) {
            return;
        }
        AudioRecordManager.clearAudioRecord();
        Toast.makeText(getActivity() ,R.string.toast_enter_listening_mode, Toast.LENGTH_SHORT).show();
        ((ISoundColumnFragment) fragment).play();
    }

    /**
     * Resumes the audio cache and releases the shared player; the icon switches back once the
     * observer reports DESTROYED.
     */
    private void exitListeningMode() {
        AudioRecordManager.resumeCache();
        AudioManager.getInstance().release();
        Toast.makeText(getActivity() ,R.string.toast_exit_listening_mode, Toast.LENGTH_SHORT).show();
    }


    /**
     * Every state other than DESTROYED counts as listening and shows the pause image. getDrawable
     * is given a null theme.
     */
    private void updateListeningIcon(AudioManager.State audioState) {
        if (audioState == AudioManager.State.DESTROYED) {
            isListening = false;
            listenerModeSwitcher.setImageDrawable(getResources().getDrawable(R.drawable.audio_top_tab_play, null));
        } else {
            isListening = true;
            listenerModeSwitcher.setImageDrawable(getResources().getDrawable(R.drawable.audio_top_tab_pause, null));
        }
    }

    /**
     * Code 70007 refills the list and rebuilds the adapter and start tab, the same way a new
     * column list does.
     */
    private void handleRefreshEvent(BusEvent event) {
        if (event.getCode() == 70007) {
            reloadColumnList();
            setupPagerAndSelectTab();
        }
    }


    /**
     * Uses a 4-column grid on wide screens and a flexbox layout otherwise. Pinned positions are
     * computed once here from mColumnList, so they stay valid only until the list is reordered,
     * which is why the cached dialog is dropped after changes.
     */
    private BottomSheetDialog createColumnSheet(){
        View sheetView = LayoutInflater.from(ContextUtils.getThemedContext(getContext())).inflate(R.layout.menudragdialog_bottomsheet, null, false);
        RecyclerView recycler = sheetView.findViewById(R.id.recycler_column);
        // 初始化 RecyclerView
        if (ContextUtils.isWideScreen()) {
            // 4 列 GridLayoutManager（宽屏设备）
            recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            FlexboxLayoutManager flexboxManager = new FlexboxLayoutManager(getContext());
            recycler.setLayoutManager(flexboxManager);
        }
        List<Integer> defaultTabIndices = filterPinnedColumns(mColumnList);
        ColumnDragCallback callback = new ColumnDragCallback() {
            @Override
            public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getBindingAdapterPosition();
                // Rejects drags on pinned positions. For example, with pinned positions [0, 1],
                // items 0 and 1 stay fixed and item 2 can be dragged.
                return !defaultTabIndices.contains(position);
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recycler);
        // 设置适配器
        ColumnSortAdapter adapter = new ColumnSortAdapter(getContext(), mColumnList, defaultTabIndices);
        recycler.setAdapter(adapter);


        // 初始化 BottomSheetDialog
        bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(sheetView);

        // 设置 BottomSheet 行为
        bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());

        bindColumnSheetButtons(sheetView, adapter);
        return bottomSheetDialog;
    }

    /**
     * Shows the cached sheet or builds a new one. When the user swipes it hidden, the dialog is
     * dismissed and the behaviour reset to collapsed so the next show starts expanded from a known
     * state.
     */
    private void showColumnSheet() {
        if (bottomSheetDialog == null ){
            bottomSheetDialog = createColumnSheet();
        }
        bottomSheetDialog.show();
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Cancel swaps the adapter to ColumnListManager's filtered tabs when they differ from
     * mColumnList, and leaves the sheet open. Close and the handle discard edits by resetting the
     * adapter to mColumnList and dismissing. Confirm applies the edited order.
     */
    private void bindColumnSheetButtons(View sheetView, ColumnSortAdapter adapter){
        sheetView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ColumnList> curList = ColumnListManager.getFilteredTabs();
                boolean isDifferent = ColumnListManager.isDifferent(mColumnList, curList);
                if(isDifferent){
                    adapter.setColumns(curList);
                }
            }
        });
        sheetView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setColumns(mColumnList);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        sheetView.findViewById(R.id.iv_handledown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setColumns(mColumnList);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        sheetView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Only a changed order is saved: it is persisted, copied into mColumnList, and the
                // pager is rebuilt.
                List<ColumnList> sortedTabs = adapter.getColumns();
                boolean isAltered = ColumnListManager.isDifferent(mColumnList, sortedTabs);
                if(isAltered){
                    ColumnListManager.saveUserTabs(sortedTabs);
                    mColumnList.clear();
                    if(sortedTabs != null && sortedTabs.size() > 0){
                        mColumnList.addAll(sortedTabs);
                    }
                    String currentType = mCurrentColumnType;
                    setupPagerAdapter();
                    // Recreating the tabs can fire onTabSelected and overwrite the saved type, so
                    // it is restored. The reselect is posted so it runs after the pager has taken
                    // the new adapter, and it also drops the cached sheet.
                    mCurrentColumnType = currentType;
                    viewPager.post(() -> selectCurrentColumnTab());
                }
            }
        });

    }

    /**
     * Last selected column type; it is null until a tab has been selected.
     */
    public String getTabType() {
        return mCurrentColumnType;
    }

    /**
     * Maps the selected column type to its analytics module. For example, "stw" gives
     * "app_summits_function", and any unlisted type gives "".
     */
    private void refreshAnalyticsPage() {
        switch (mCurrentColumnType) {
            case "recommendation":
                moduleName = "app_picked_function";
                break;
            case "follow":
                moduleName = "app_follow_function";
                break;
            case "hotspots":
                moduleName = "app_hot_function";
                break;
            case "stw":
                moduleName = "app_summits_function";
                break;
            case "puzzle":
                moduleName = "app_challenges_function";
                break;
            case "talk":
                moduleName = "app_CoffeeTalk_function";
                break;
            case "selectedPapers":
                moduleName = "app_paper_function";
                break;
            default:
                moduleName = "";
        }
    }


    /**
     * Plain search background, white status bar and white window background.
     */
    private void applyDefaultStyle(MainActivity activity) {
        activity.setSearchBackground(false);
        setStatusBarColor(Color.WHITE);
        activity.getWindow().setBackgroundDrawableResource(R.color.white);
    }

    /**
     * Highlighted search background, hot-ranking status bar colour and drawable window background.
     */
    private void applyHotRankingStyle(MainActivity activity) {
        activity.setSearchBackground(true);
        setStatusBarColor(activity.getColor(R.color.me_info_0white));
        activity.getWindow().setBackgroundDrawableResource(R.drawable.bg_hot_ranking);
    }

    /**
     * 找出默认固定的两个tab在列表中的位置，这些栏目在编辑时不可拖动。
     *
     * @param originList  原始数据列表
     * @return 固定栏目的下标列表
     */
    private List<Integer> filterPinnedColumns(List<ColumnList> originList) {
        // For each pinned type, the first matching index is added; types that are absent are
        // skipped, so the result holds zero to two entries in defaultTabTypes order. For example,
        // [hotspots, recommendation, follow] gives [0-based] [1, 2].
        List<Integer> defaultTabIndices = new ArrayList<>(defaultTabTypes.length);
        for (String s : defaultTabTypes) {
            for (int j = 0; j < originList.size(); j++) {
                if (s.equals(originList.get(j).getColumnType())) {
                    defaultTabIndices.add(j);
                    break;
                }
            }
        }
        return defaultTabIndices;
    }

    /**
     * Reads the pager's current item rather than mCurrentColumnType, and returns "" when there is
     * no view or the index is out of range.
     */
    public String getSelectedColumnType() {
        if (viewPager != null) {
            int selectedIndex = viewPager.getCurrentItem();
            if (selectedIndex >= 0 && mColumnList.size() > selectedIndex) {
                return mColumnList.get(selectedIndex).getColumnType();
            }
        }
        return "";
    }

    /**
     * Writes false under a per-user key; for example, user id 42 gives
     * "first_not_authentication_42".
     */
    private void markFirstAuthPromptDismissed(DialogInterface dialog) {
        String key = "first_not_authentication_" + LoginManager.getInstance().getUserId();
        SharedPreferencesUtils.setParam(key, false);
    }

    /**
     * Lets callers force the switch's visibility; the next onPageSelected recomputes it from the
     * new page.
     */
    public void setListenerModeVisible(boolean isVisible) {
        if(isVisible) {
            listenerModeSwitcher.setVisibility(View.VISIBLE);
        } else {
            listenerModeSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * Refilled in place, so the adapter and the sheet keep working on the same list object.
     */
    private void reloadColumnList() {
        mColumnList.clear();
        mColumnList.addAll(ColumnListManager.getSortedTabs());
    }


    /**
     * A null or empty page adds no arguments, so selectInitialTab falls back to "recommendation"
     * unless StaticField holds a tab type.
     */
    public static HomeFragment newInstance(String page) {
        HomeFragment fragment = new HomeFragment();

        if (!TextUtils.isEmpty(page)) {
            Bundle args = new Bundle();
            args.putString("page", page);
            fragment.setArguments(args);
        }
        return fragment;
    }

}

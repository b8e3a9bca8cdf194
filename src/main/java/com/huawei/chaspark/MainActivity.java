package com.huawei.chaspark;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.base.StaticField;
import com.huawei.chaspark.bean.HotSearch;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.PrivacyUpdate;
import com.huawei.chaspark.beansecond.Questionnaire;
import com.huawei.chaspark.beansecond.QuestionnaireSurvey;
import com.huawei.chaspark.beansecond.UserForbidInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.event.FoldingScreenEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.HomeFragment;
import com.huawei.chaspark.ui.main.home.challenge.ColumnHostFragment;
import com.huawei.chaspark.ui.main.mine.MineFragment;
import com.huawei.chaspark.ui.main.mine.model.MineVersion;
import com.huawei.chaspark.ui.main.video.VideoFragmentNew;
import com.huawei.chaspark.ui.message.MessageActivity;
import com.huawei.chaspark.ui.message.model.MessageBeanList;
import com.huawei.chaspark.ui.post.DraftBoxActivity;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.util.ForbiddenInfoHelper;
import com.huawei.chaspark.util.PermissionManager;
import com.huawei.chaspark.util.PrivateSignRecorder;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.SimpleAsynchronousTool;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.video.FloatingWindowService;
import com.huawei.chaspark.webview.H5CommonFragment;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.FloatAudioWindow;
import com.huawei.chaspark.widget.MyFragmentPagerAdapter;
import com.huawei.secure.android.common.detect.SecurityDetect;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.PlayerManager;
import unnamed.SignDialog;
import unnamed.PrivacyPolicyDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;
import unnamed.Logger;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.RxBus;
import unnamed.AppVersion;
import unnamed.DensityUtils;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import unnamed.ChasparkApi;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ApiClientFactory;
import unnamed.ContextUtils;
import unnamed.ThrottleClick;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.FileDownloader;
import unnamed.QueryParams;
import unnamed.GuideOverlay;
import unnamed.ColumnService;
import unnamed.VersionApi;
import unnamed.MessageApi;
import unnamed.DraftManager;
import unnamed.PublishMenu;
import unnamed.PrivacyDialog;
import unnamed.MuteHelper;
import unnamed.HomeHelper;
import androidx.core.content.ContextCompat;
import unnamed.ThemeManager;
import unnamed.OnRepeatCheckListener;
import unnamed.TraceTimer;
import unnamed.UserForbidDialog;
import com.sina.weibo.sdk.openapi.SdkListener;
import unnamed.ActivityMainBinding;

/**
 * Hosts the five bottom tabs in a ViewPager (home, video, puzzle, events web page, mine) and runs
 * the start-up flow: version check, upgrade dialog, privacy update push and then the
 * questionnaire.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> implements View.OnClickListener {

    public String tabName; // Tab名称
    /**
     * Consumed and reset to -1 by applyPendingTab, which runs on every onResume, so setting it
     * only takes effect on the next resume or tab reset.
     */
    public int pendingTab = -1; // 待切换的Tab，-1 表示无
    /**
     * Holds everything after the first path segment of the "page" extra; it is only passed to
     * HomeFragment when the target tab is 0.
     */
    public String pageParam = null; // 选中Tab页面,并设置页面第二级目录,例如:/main/第二级地址
    public BottomSheetDialog upgradeDialog;
    public PrivacyDialog privacyDialog;
    public MineVersion version = null;
    /**
     * Set by login events; it defers the questionnaire until the privacy push flow has finished,
     * then is cleared.
     */
    public boolean pendingUpdate;
    public CompositeDisposable disposables = new CompositeDisposable();
    public HomeFragment homeFragment;
    public MyFragmentPagerAdapter pagerAdapter;
    public DraftManager draftManager;
    public PublishMenu publishMenu;
    public Toast toast;
    /**
     * Kept separately so a new unread-message request can dispose the one still in flight.
     */
    public Disposable messageDisposable = null;
    public final MuteHelper muteHelper = new MuteHelper();
    /**
     * Holds the id of the last clicked tab, so a second click on the same tab counts as a repeat
     * click.
     */
    public int selectedTabId = R.id.btn_home;
    public final HomeHelper homeHelper = new HomeHelper();
    /**
     * Time of the last accepted repeat click on the web tab, used for the 1.5 second throttle.
     */
    public long lastClickTime = 0;

    /**
     * While playback runs, FLAG_SECURE is cleared; when it stops, the flag is set again (see
     * setSecureFlag).
     */
    public final PlayerManager.Listener stateListener = new PlayerManager.Listener() {
        @Override
        public void onStateChanged(boolean isPlaying) {
            // true clears FLAG_SECURE and false sets it, so "playing" leaves the window
            // capturable.
            setSecureFlag(isPlaying);
        }
    };
    public int fromType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        TraceTimer.TimerStart("MainActivity-initData");
        requestVersionInfo();//获取最新版本
        requestHotSearch();
        if (LoginManager.getInstance().getUserIsLogin()) {
            requestQuestionnaire();//拉取调查问卷
        }
        initShareSdk();
        showHomeGuide(); // 显示引导气泡
        PlayerManager.getInstance().addListener(stateListener);
        TraceTimer.TimerEnd("MainActivity-initData");
    }

    @Override
    public void initView() {
        TraceTimer.TimerStart("MainActivity-initView");
        checkIntegrity();//检查安装包的合法性
        homeHelper.attach(this);
        Intent intent = getIntent();
        // A value of 1 sends the user to the puzzle tab and may carry a shared web URL for it.
        fromType = intent.getIntExtra("from_type", 0);

        String shareUrl = "";
        if (fromType == 1) {
            // parseIntentPage runs afterwards and can override this tab with the one from the
            // "page" extra.
            pendingTab = 2; //跳转到技术难题Tab

            shareUrl = intent.getStringExtra("share_web_url");
        }
        // Must run before the fragments are created, because pendingTab and pageParam decide the
        // HomeFragment argument.
        parseIntentPage();  //解析intent内容
        muteHelper.init(this); //禁言控制

        // Guarded because initView can run again on an instance that is already registered, and
        // registering twice throws.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tabName = getString(R.string.main_tab_home);

        // Order matters: pager index 0..4 must match the child order of bottomNavGroup, the
        // indices used by onTabSelected, and the hard-coded index 3 for the web tab.
        List<Fragment> fragmentList = new ArrayList<>(); // 页面集合
        Fragment puzzleFragment = ColumnHostFragment.createWithType("puzzle");
        if (pendingTab == 0)
            homeFragment = HomeFragment.newInstance(pageParam);
        else {
            homeFragment = HomeFragment.newInstance(null);
        }
        fragmentList.add(homeFragment);//首页
        fragmentList.add(new VideoFragmentNew());//视频

        if (TextUtils.isEmpty(shareUrl)) {
            fragmentList.add(puzzleFragment);//技术难题列传
        } else {
            Bundle shareArgs = new Bundle();
            shareArgs.putString("share_web_url", shareUrl);
            // Merges with any arguments the factory already set rather than replacing them.
            if (puzzleFragment.getArguments() != null) {
                puzzleFragment.getArguments().putAll(shareArgs);
            } else {
                puzzleFragment.setArguments(shareArgs);
            }
            fragmentList.add(puzzleFragment);
        }
        fragmentList.add(H5CommonFragment.newInstance(EnvManager.currentConfig().getBaseUrl() + "#/calendar", "", true, 0, false, false, "活动Tab"));//活动
        fragmentList.add(new MineFragment());//我的
        setupPager(fragmentList);
        setupListeners();
        TraceTimer.TimerEnd("MainActivity-initView");
    }

    public final void setupPager(List<Fragment> fragmentList) {
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        binding.viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every tab alive, so instantiateItem returns the
        // existing fragment instead of a new one.
        binding.viewPager.setOffscreenPageLimit(4);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the events web page; its message badge is refreshed by JavaScript
                // whenever it becomes visible.
                if (position == 3) {
                    refreshWebMessageCount();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupListeners() {
        binding.bottomNavGroup.setOnCheckedChangeListener(createCheckedChangeListener());

        View.OnClickListener tabClickListener = createTabClickListener();
        binding.btnHome.setOnClickListener(tabClickListener);
        binding.btnPuzzle.setOnClickListener(tabClickListener);
        binding.btnEvents.setOnClickListener(tabClickListener);
        binding.llSearch.setOnClickListener(this);
        // The throttled listener set on the next line replaces this plain one, since a view holds
        // one click listener.
        binding.imgEmail.setOnClickListener(this);
        ThrottleClick.setThrottledClickListener(binding.imgEmail, this);

        binding.imgAdd.setOnClickListener(this);
        ThrottleClick.setThrottledClickListener(binding.imgAdd, this);
        draftManager = new DraftManager(this);
        draftManager.setCallback(new DraftManager.Callback() {
            @Override
            public void onSavedToDrafts() {
                Toast.makeText(MainActivity.this, R.string.publish_saved_to_drafts, Toast.LENGTH_SHORT).show();
            }
        });
        publishMenu = createPublishMenu();
        // Runs on every layout pass so the floating audio window stays above the bottom bar after
        // resizes or fold changes.
        binding.bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateAudioWindowPos());
    }

    public final void showHomeGuide() {
        // The flag is written before the guide is shown, so the bubble appears at most once even
        // if the activity is killed before it is drawn.
        boolean guideShown = (Boolean) SharedPreferencesUtils.getParam("guide_page_home", false);
        if (!guideShown) {
            SharedPreferencesUtils.setParam("guide_page_home", true);
            // Posted so the anchor view has been laid out before its position is read.
            binding.getRoot().post(guideTipRunnable);
        }
    }

    public Runnable guideTipRunnable = new Runnable() {
        @Override
        public void run() {
            GuideOverlay guide = new GuideOverlay(MainActivity.this);
            guide.builder().setText(R.string.common_guide_tip_post_article)
                    .setButtonText(R.string.common_btn_ok)
                    .setAnchor(findViewById(R.id.img_add))
                    .setOffsetX(-DensityUtils.dp2px(MainActivity.this, 12.0F))
                    .setOffsetY(DensityUtils.dp2px(MainActivity.this, 4.0F))
                    .setMode(1)
                    .setAlign(4)
                    .setDuration(3000L);
            guide.show();
        }
    };

    /**
     * Code 70006 returns the user to the home tab right away, not on the next resume.
     */
    public final void onTabReset(BusEvent event) {
        if (event.getCode() == 70006) {
            // 回到首页
            pendingTab = 0;
            applyPendingTab();
        }
    }

    /**
     * Code 70004 forces mute on; code 70005 restores the mute state held by LoginManager.
     */
    public final void onMuteEvent(BusEvent event) {
        if (event.getCode() == 70004) {
            muteHelper.setMuted(true);
        } else if (event.getCode() == 70005) {
            muteHelper.setMuted(LoginManager.getInstance().isMute());
        }
    }

    /**
     * Handles a bottom tab change: moves the pager, refreshes the badge, tracks the click and
     * reapplies the theme.
     */
    public final void onTabChecked(RadioGroup group, int checkedId) {
        // Reset to -1 first; if onTabSelected does not know the id, the index stays -1 and the
        // pager is not moved.
        StaticField.setMBottomNavIndex(-1);
        tabName = "";
        selectedTabId = 0;
        onTabSelected(checkedId);
        Logger.info("MainActivity", "onCheckedChanged(), 点击切换底部Tab, mTabName = " + tabName);

        if (StaticField.getMBottomNavIndex() >= 0) {
            // Avoids stacking a second privacy request while the privacy dialog is already open.
            if (privacyDialog == null || !privacyDialog.isShowing()) {
                requestPrivacyPush();
            }
            binding.viewPager.setCurrentItem(StaticField.getMBottomNavIndex());
        }
        if (LoginManager.getInstance().getUserIsLogin())
            requestUnreadMessages();
        String moudlename = "";
        if (!TextUtils.isEmpty(homeFragment.moduleName) && StaticField.getMBottomNavIndex() == 0) {//首页
            moudlename = homeFragment.moduleName;
        } else if (StaticField.getMBottomNavIndex() == 1) {//视频
            moudlename = "app_videotab_function";
        } else if (StaticField.getMBottomNavIndex() == 2) {//挑战赛
            moudlename = "app_challenges_function";
        } else if (StaticField.getMBottomNavIndex() == 4) {//我的
            moudlename = "app_personal_function";
        }
        // Reported indices above 1 are shifted by one, for example index 2 is sent as "3" and
        // index 4 as "5"; slot "2" is the value onPublishClick reports for the publish button.
        if (!TextUtils.isEmpty(moudlename))
            AnalyticsTracker.traceFunctionEventWithPosition(moudlename, "底部tab",
                    (StaticField.getMBottomNavIndex() > 1 ? StaticField.getMBottomNavIndex() + 1 : StaticField.getMBottomNavIndex()) + "", "", tabName);

        View rootView = getWindow().getDecorView();
        ThemeManager.getInstance().apply(rootView);
    }

    /**
     * Sets the top bar, window flags and the global nav index for the chosen tab; the index
     * written here drives the pager in onTabChecked.
     */
    public final void onTabSelected(int checked) {
        switch (checked) {
            case R.id.btn_home:
                binding.topBar.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new BusEvent(10003, ""));
                StaticField.setMBottomNavIndex(0);
                tabName = "首页";
                break;
            case R.id.btn_video:
                // Passing true here clears FLAG_SECURE for this tab.
                setSecureFlag(true);
                EventBus.getDefault().post(new BusEvent(20001, ""));
                binding.topBar.setVisibility(View.VISIBLE);
                StaticField.setMBottomNavIndex(1);
                tabName = "视频";
                setSearchBackground(false);
                break;
            case R.id.btn_puzzle:
                PlayerManager.getInstance().setActiveTab("puzzle");
                EventBus.getDefault().post(new BusEvent(30001, ""));
                binding.topBar.setVisibility(View.VISIBLE);
                StaticField.setMBottomNavIndex(2);
                tabName = "技术难题";
                setStatusBarColor(Color.WHITE);
                getWindow().setBackgroundDrawableResource(R.color.white);
                setSearchBackground(false);
                break;
            case R.id.btn_events:
                setSecureFlag(true);
                binding.topBar.setVisibility(View.GONE);//活动Tab
                StaticField.setMBottomNavIndex(3);
                tabName = "活动";//活动Tab
                break;
            case R.id.btn_mine:
                setSecureFlag(true);
                if (LoginManager.getInstance().getUserIsLogin())
                    binding.btnMine.setText(getMeName());
                else
                    binding.btnMine.setText(getGuestName());
                binding.topBar.setVisibility(View.GONE);
                StaticField.setMBottomNavIndex(4);
                tabName = "我的";
                break;
            default:
                break;
        }
    }

    public final View.OnClickListener createTabClickListener() {
        return v -> onTabClick(v);
    }


    public final RadioGroup.OnCheckedChangeListener createCheckedChangeListener() {
        return (group, checkedId) -> onTabChecked(group, checkedId);
    }

    /**
     * A click on the tab that is already selected is a repeat click and goes to that page; any
     * other click only records the new selection, and the RadioGroup listener does the switch.
     */
    public final void onTabClick(View v) {
        int id = v.getId();
        if (selectedTabId == id) {
            Logger.info("MainActivity", "home click");
            Fragment currentFragment = null;
            // The child position of the clicked button in the group is used as the pager index, so
            // the group must have no children besides the five tabs, or the mapping shifts.
            final int childCount = binding.bottomNavGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (binding.bottomNavGroup.getChildAt(i) == v) {
                    currentFragment = (Fragment) pagerAdapter.instantiateItem(binding.viewPager, i);
                    break;
                }
            }

            // Repeat clicks on a web tab reload it, but no more than once every 1500 ms; faster
            // clicks only show a toast.
            if (currentFragment instanceof H5CommonFragment && currentFragment.isAdded()) {
                long currentTime = System.currentTimeMillis();
                //判断同一个Tab在1.5秒内重复点击
                if (currentTime - lastClickTime >= 1500) {
                    lastClickTime = currentTime;
                    ((H5CommonFragment) currentFragment).reload();
                } else {
                    showToast(R.string.repeat_click);
                }
                return;
            }

            // 普通 Fragment 的重复点击逻辑
            if (currentFragment != null && currentFragment instanceof OnRepeatCheckListener && currentFragment.isAdded()) {
                ((OnRepeatCheckListener) currentFragment).onRepeatCheck(v);
            }
        } else {
            selectedTabId = v.getId();
        }
    }

    /**
     * Fetches the unread count for the badge and broadcasts it as event 50004; any earlier request
     * still in flight is cancelled first.
     */
    public final void requestUnreadMessages() {
        if (messageDisposable != null && !messageDisposable.isDisposed()) {
            messageDisposable.dispose();
        }
        HashMap<String, Object> strMap = new HashMap<>();
        strMap.put("limit", "10");
        strMap.put("messageType", "0");
        // 0 as the last creation time asks for the list from the start.
        strMap.put("lastCreateTime", 0L);
        messageDisposable = ApiClientFactory.INSTANCE.create(MessageApi.class)
                .getUnreadMessages(strMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseResultEntity<MessageBeanList>>) result -> {
                    if (result == null) return;
                    MessageBeanList messages = result.getData();
                    if (messages == null) return;
                    String messageCount = messages.getMessageTotal();
                    // The badge is made visible even for a zero count; StringUtils.setCountText
                    // decides what it shows.
                    binding.tvMessageCount.setVisibility(View.VISIBLE);
                    StringUtils.setCountText(binding.tvMessageCount, messageCount);
                    EventBus.getDefault().post(new BusEvent(50004, messageCount));
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.warnFormat("getUnReadMessageList", e.getMessage());
                    }
                });
        disposables.add(messageDisposable);
    }

    /**
     * The y coordinate of the bottom bar on screen becomes the floating window's bottom offset.
     */
    public final void updateAudioWindowPos() {
        int[] tabPos = new int[2];
        binding.bottomBar.getLocationOnScreen(tabPos);
        FloatAudioWindow.setMaxY(tabPos[1]);
    }

    /**
     * Checks for a newer version. Code "0" with data shows the upgrade dialog; code "0" without
     * data goes straight to the privacy check; any other code does nothing.
     */
    public void requestVersionInfo() {
        Map<String, String> strParam = new HashMap<>();
        strParam.put("clientType", "0");
        strParam.put("versionNumber", "v" + AppVersion.getVersionName());

        Disposable disposable = ApiClientFactory.INSTANCE.create(VersionApi.class)
                .getLatestVersion(strParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<MineVersion>>() {
                    @Override
                    public void accept(BaseResultEntity<MineVersion> baseResultEntity) {
                        Logger.errorFormat("PageRepository", "-------------", baseResultEntity.getData());
                        // Stored before the code check; downloadUpdate reads this field later.
                        version = baseResultEntity.getData();
                        if (baseResultEntity.getCode().equals("0")) {
                            if (baseResultEntity.getData() != null) {
                                showUpgradeDialog(baseResultEntity.getData());
                            } else {
                                showPrivacyIfNeeded();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.errorFormat("PageRepository", "getRandomRecomendList", throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    public String upgradeType = "";

    /**
     * The dialog is built once. Upgrade type "1" shows a cancel button and can be dismissed; type
     * "0" shows the title and can't be left with Back.
     */
    public final void showUpgradeDialog(MineVersion data) {
        if (upgradeDialog == null) {
            upgradeDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            upgradeDialog.setContentView(R.layout.dialog_app_upgrad);
            // This local shadows the field and is read only while the dialog is built, so the
            // visibility set here keeps the type of the first call.
            String upgradeType = data.getUpgradeType();
            upgradeDialog.setCanceledOnTouchOutside("1".equals(upgradeType));
            upgradeDialog.findViewById(R.id.tv_title).setVisibility("0".equals(upgradeType) ? View.VISIBLE : View.GONE);
            upgradeDialog.findViewById(R.id.tv_cancel).setVisibility("1".equals(upgradeType) ? View.VISIBLE : View.GONE);
            ((AppCompatTextView) upgradeDialog.findViewById(R.id.tv_ok)).setText("1".equals(upgradeType) ? getResources().getString(R.string.common_upgrade_now) : getResources().getString(R.string.common_download_now));
            upgradeDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeDialog.dismiss();
                    // Closing the upgrade dialog in any way continues the start-up flow with the
                    // privacy check.
                    showPrivacyIfNeeded();
                }
            });
            upgradeDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
            upgradeDialog.setOnCancelListener(dialog -> onUpgradeDismiss(dialog));
        }
        // The field is refreshed on every call, and the Back key handler below reads it.
        upgradeType = data.getUpgradeType();
        ((AppCompatTextView) upgradeDialog.findViewById(R.id.tv_version)).setText(data.getVersionNumber());
        ((AppCompatTextView) upgradeDialog.findViewById(R.id.tv_featuresinfo)).setText(data.getHint());
        upgradeDialog.getBehavior().setSkipCollapsed(true);
        // 获取屏幕高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // The sheet's height value is set to the full screen height so it opens fully on first
        // show.
        upgradeDialog.getBehavior().setPeekHeight(screenHeight);
        upgradeDialog.getBehavior().setDraggable(false);
        upgradeDialog.show();
        upgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes Back, so a type "0" dialog stays up until the user
                // downloads.
                return keyCode == KeyEvent.KEYCODE_BACK && upgradeType.equals("0");
            }
        });
    }

    public final void onUpgradeDismiss(DialogInterface dialog) {
        showPrivacyIfNeeded();
    }

    public final void startDownload() {
        downloadUpdate();
    }

    /**
     * A download URL from the server takes priority over the media-host attachment URL, for
     * example attachmentId 123 gives ".../media/v1/media/attachment?attachmentId=123".
     */
    public final void downloadUpdate() {
        // Only a type "1" dialog is closed here; the type "0" dialog stays up during the download.
        if (TextUtils.equals(upgradeType, "1"))
            upgradeDialog.dismiss();
        String downloadUrl;
        downloadUrl = EnvManager.currentConfig().getMediaHost() + "media/v1/media/attachment?attachmentId=" + version.getAttachmentId();
        if (!TextUtils.isEmpty(version.getDownloadLink())) {
            downloadUrl = version.getDownloadLink();
        }
        FileDownloader fileDownloader = new FileDownloader();
        // A null name gives a file name with the version number in it; otherwise the fixed name
        // "chaspark_update.apk" is used.
        fileDownloader.showDownloadDialog(this, downloadUrl, version.getName() == null ? "chaspark" + version.getVersionNumber() + ".apk" : "chaspark_update.apk", getString(R.string.common_app_upgrading), version.getFileSign(), version.getContentLength());
    }

    /**
     * Fetches privacy documents 1 and 3 and shows the update dialog when any of them needs a new
     * agreement. privacyPushing stays true until the answer or the error arrives, which stops
     * showPrivacyIfNeeded from sending a second request.
     */
    public final void requestPrivacyPush() {
        privacyPushing = true;
        Logger.debug("MainActivity", "privacyPush start");
        Disposable disposable = ApiClientFactory.INSTANCE.create(ColumnService.class)
                .getPrivacyUpdates("1,3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<List<PrivacyUpdate>>>() {
                    @Override
                    public void accept(BaseResultEntity<List<PrivacyUpdate>> result) {
                        Logger.debug("MainActivity", "privacyPush accept");
                        privacyPushing = false;
                        if (result == null || !"0".equals(result.getCode())) {
                            Logger.errorFormat("MainActivity", "privacyPush", "Result is null or fail");
                            return;
                        }
                        List<PrivacyUpdate> privacyUpdates = result.getData();
                        List<String> pushList = new ArrayList<>();
                        Map<String, Object> privacyMap = new HashMap<>();
                        if (privacyUpdates != null && !privacyUpdates.isEmpty()) {
                            for (int i = 0; i < privacyUpdates.size(); i++) {
                                addPrivacyUpdate(privacyUpdates, i, privacyMap, pushList);
                            }
                        }
                        Logger.debug("MainActivity", "privacyPush updateList.size = " + pushList.size());
                        // Runs even when the list is null or empty.
                        PrivateSignRecorder.updateCurrentVersions(privacyUpdates);

                        // While the dialog is shown, the questionnaire waits for its dismiss
                        // listener.
                        if (showPrivacyUpdateDialog(pushList, privacyMap)) {
                            return;
                        }
                        if (pendingUpdate) {
                            requestQuestionnaire();
                            pendingUpdate = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        privacyPushing = false;
                        if (pendingUpdate) {
                            requestQuestionnaire();
                            pendingUpdate = false;
                        }
                        Logger.errorFormat("SplashActivity", "privacyPush fail", throwable.getMessage());
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Adds a pushed document to updateList unless its server version is at most the stored one.
     * With stored "3", server "3" is skipped and server "4" is pushed. With no stored map, or a
     * version that won't parse, the document is always pushed.
     */
    public final void addPrivacyUpdate(List<PrivacyUpdate> privacyUpdates, int index, Map<String, Object> privacyMap, List<String> updateList) {
        PrivacyUpdate updateItem = privacyUpdates.get(index);
        if (updateItem.isPush()) {
            Map<String, Object> currentVersion = SharedPreferencesUtils.getStrMap("privacy_version");
            if (currentVersion == null || currentVersion.isEmpty()) {
                // SP 无版本记录，直接加入待推送列表
                if (!TextUtils.isEmpty(updateItem.getVersionNumber())) {
                    // privacyMap collects the versions to store; it is saved only after the user
                    // agrees.
                    privacyMap.put(updateItem.getPrivacyId(), updateItem.getVersionNumber());
                }
                updateList.add(updateItem.getPrivacyId());
                return;
            }

            // 判断是否有版本更新
            Object versionNumber = currentVersion.get(updateItem.getPrivacyId());
            // An empty server version or a missing stored entry skips the comparison and counts as
            // an update.
            if (!TextUtils.isEmpty(updateItem.getVersionNumber()) && versionNumber instanceof String) {
                String sVersion = (String) versionNumber;
                try {
                    long sVersionValue = Long.parseLong(sVersion);
                    long pVersionValue = Long.parseLong(updateItem.getVersionNumber());
                    if (pVersionValue <= sVersionValue) {
                        // 无更新
                        privacyMap.put(updateItem.getPrivacyId(), updateItem.getVersionNumber());
                        return;
                    }
                } catch (NumberFormatException exp) {
                    Logger.errorFormat("MainActivity", "privacyPush", "NumberFormat Exception");
                }
            }

            if (!TextUtils.isEmpty(updateItem.getVersionNumber())) {
                privacyMap.put(updateItem.getPrivacyId(), updateItem.getVersionNumber());
            }
            updateList.add(updateItem.getPrivacyId());
        }
    }

    /**
     * Returns true when a dialog was shown, so the caller leaves the questionnaire to the dismiss
     * listener.
     */
    public final boolean showPrivacyUpdateDialog(List<String> privacyId, Map<String, Object> privacyMap) {
        if (!privacyId.isEmpty()) {
            // 如果接口有数据并且数据需要推送则会弹出推送框
            privacyDialog = createPrivacyDialog(privacyId, privacyMap);
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 隐私推送弹窗关闭后加载调查问卷
                    if (pendingUpdate) {
                        requestQuestionnaire();
                    }
                    pendingUpdate = false;
                }
            });
            privacyDialog.show();
            return true;
        }
        return false;
    }

    public final PrivacyDialog createPrivacyDialog(List<String> privacyId, Map<String, Object> privacyMap) {
        return new PrivacyDialog(this, privacyId, new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onDeny() {
                // Denying also closes any upgrade dialog and cancels the deferred questionnaire,
                // then shows the policy dialog, where the user can only exit the app or agree.
                if (upgradeDialog != null) {
                    upgradeDialog.dismiss();
                }
                pendingUpdate = false;
                privacyDialog.dismiss();
                new PrivacyPolicyDialog(MainActivity.this, new PrivacyPolicyDialog.PrivacyPolicyDialogListener() {
                    @Override
                    public void onExit() {
                        finish();
                    }

                    @Override
                    public void onAgreed() {
                        //同意隐私政策，在sp中添加隐私政策同意记录
                        SharedPreferencesUtils.setParam("user_agrees_privacy_", true);
                        if (privacyMap.size() > 0) {
                            SharedPreferencesUtils.saveGsonObject("privacy_version", privacyMap);
                        }
                    }
                }, false).show();
            }

            @Override
            public void onAgree(SignDialog privacyDialog) {
                // Versions are stored first, so the same documents are not pushed again even if
                // the sign request below fails.
                if (privacyMap.size() > 0) {
                    SharedPreferencesUtils.saveGsonObject("privacy_version", privacyMap);
                }

                PrivateSignRecorder.recordSignature(true);
                if (LoginManager.getInstance().getUserIsLogin()) {
                    // For logged-in users the dialog stays open until the server confirms the
                    // signature; on failure it is not dismissed.
                    requestPrivacySign(privacyDialog);
                } else {
                    if (privacyDialog != null) privacyDialog.dismiss();
                    SharedPreferencesUtils.setParam("user_agrees_privacy_", true);
                }
            }
        });
    }

    public final void requestPrivacySign(SignDialog privacyDialog) {
        Disposable disposable = ApiClientFactory.INSTANCE.create(ColumnService.class)
                .signPrivacy("1,3", PrivateSignRecorder.currentPrivateInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseSimpleResultEntity>() {
                    @Override
                    public void accept(BaseSimpleResultEntity result) {
                        PrivateSignRecorder.clearRecords();
                        if (privacyDialog != null) privacyDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.errorFormat(MainActivity.class.getSimpleName(), "statementExecute fail", throwable.getMessage());
                    }
                });

        disposables.add(disposable);
    }

    public boolean privacyPushing;

    /**
     * Runs the privacy push unless a request is in flight or the dialog is already showing.
     */
    public final void showPrivacyIfNeeded() {
        if (privacyPushing)
            return;

        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }

        requestPrivacyPush();
    }

    public final PublishMenu createPublishMenu() {
        return new PublishMenu(this) {
            @Override
            public void onFirstOption() {
                MainActivity.this.draftManager.handleFirstOption();
            }

            @Override
            public void onSecondOption() {
                MainActivity.this.draftManager.handleSecondOption();
            }

            @Override
            public void onOpenDrafts() {
                MainActivity.this.publishMenu.hideMenu();
                Intent intent = new Intent(MainActivity.this, DraftBoxActivity.class);
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void onThirdOption() {
                MainActivity.this.draftManager.handleThirdOption();
            }
        };
    }

    /**
     * Guests are sent to the login page. Other users get a title check, then a speaking-ban check,
     * and only then the publish menu. Loading stays shown until one of those branches hides it.
     */
    public final void onPublishClick() {
        //埋点
        String moudlename = "";
        if (!TextUtils.isEmpty(homeFragment.moduleName) && StaticField.getMBottomNavIndex() == 0) {//首页
            moudlename = homeFragment.moduleName;
        } else if (StaticField.getMBottomNavIndex() == 1) {//视频
            moudlename = "app_videotab_function";
        } else if (StaticField.getMBottomNavIndex() == 2) {//挑战赛
            moudlename = "app_challenges_function";
        } else if (StaticField.getMBottomNavIndex() == 3) {
            moudlename = "app_personal_function";
        }
        AnalyticsTracker.traceFunctionEventWithPosition(moudlename, "底部tab",
                "2", "", "发布");

        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        if (loginState == LoginManager.LoginState.GUEST) {
            Intent intent = new Intent(MainActivity.this, MyH5WebViewActivity.class);
            intent.putExtra("webview_url", EnvManager.getLoginUrl() + "&loginSource=发布按钮&platForm=Android");
            startActivity(intent);
            return;
        }
        showLoading();
        LoginManager.getInstance().checkTitle(this, new LoginManager.DoneCallback() {
            @Override
            public void onDone() {
                // loginState is read before checkTitle and is not reread after it.
                if (loginState == LoginManager.LoginState.UNAUTHORIZED) {
                    hideLoading();
                    Utils.showAuthDialog(MainActivity.this, "", "");
                } else {
                    new ForbiddenInfoHelper(MainActivity.this) {
                        @Override
                        public void onForbidden(UserForbidInfo userForbidInfo) {
                            MainActivity.this.hideLoading();
                            new UserForbidDialog(MainActivity.this, userForbidInfo).show();
                        }

                        @Override
                        public void onAllowed() {
                            MainActivity.this.hideLoading();
                            MainActivity.this.publishMenu.showMenu();// 如果发言未禁止，展示发布菜单
                        }
                    }.load();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                openSearch();
                break;
            case R.id.img_add:
                onPublishClick();
                break;
            case R.id.img_email:
                openMessageCenter();
                break;

        }
    }

    public final void openMessageCenter() {
        if (LoginManager.getInstance().getUserIsLogin()) {
            startActivity(new Intent(this, MessageActivity.class));
            String moudlename = "";
            if (!TextUtils.isEmpty(homeFragment.moduleName) && StaticField.getMBottomNavIndex() == 0) {//首页
                moudlename = homeFragment.moduleName;
                AnalyticsTracker.traceFunctionEventWithPosition(moudlename, "消息中心", "", "", "");
            } else {
                if (StaticField.getMBottomNavIndex() == 1) {//视频
                    moudlename = "app_videotab_function";
                } else {//挑战赛
                    moudlename = "app_challenges_function";
                }
                AnalyticsTracker.traceFunctionEventWithPosition(moudlename, "消息中心", "", "", "");
            }
        } else {
            gotoLogin();
        }
    }

    public final void openSearch() {
        if (LoginManager.getInstance().getUserIsLogin()) {
            startActivity(new Intent(this, SearchActivity.class));
            String moudlename = "";
            if (!TextUtils.isEmpty(homeFragment.moduleName) && StaticField.getMBottomNavIndex() == 0) {//首页
                moudlename = homeFragment.moduleName;
                AnalyticsTracker.traceFunctionEventWithPosition(moudlename, "搜索", "", "", "");
            } else {
                if (StaticField.getMBottomNavIndex() == 1) {//视频
                    moudlename = "app_videotab_function";
                } else {//挑战赛
                    moudlename = "app_challenges_function";
                }
                AnalyticsTracker.traceFunctionEventWithPosition(moudlename, "搜索", "", "", "");
            }
        } else {
            // Guests may still search when the column permissions allow it.
            if (!LoginManager.getInstance().getColumnPermissions("searchDoc", "searchList")) {
                gotoLogin();
            } else
                startActivity(new Intent(this, SearchActivity.class));
        }
    }

    /**
     * Delivered on a background thread, so the title check is moved to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void AsyncEvent(BusEvent e) {
        if (50002 == e.getCode()) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().checkTitle(MainActivity.this, new LoginManager.DoneCallback() {
                        @Override
                        public void onDone() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Parses the "page" extra. "video/abc/1" gives pendingTab 1 and pageParam "abc/1"; an unknown
     * first segment leaves pendingTab unchanged but still sets pageParam.
     */
    public final void parseIntentPage() {
        String page = getIntent().getStringExtra("page");
        if (TextUtils.isEmpty(page))
            return;
        String[] components = page.split("/");
        if (components.length > 0) {
            switch (components[0]) {
                case "main": // 首页
                    pendingTab = 0;
                    break;
                case "video": // 视频
                    pendingTab = 1;
                    break;
                case "puzzle": // 技术难题
                    pendingTab = 2;
                    break;
            }
        }
        if (components.length > 1) {
            // The skipped +1 is the first "/" separator.
            pageParam = page.substring(components[0].length() + 1);
        }
    }

    @Override
    public void onMainEvent(BusEvent event) {
        if (10002 == event.getCode()) {
            if ("requesthotsearch".equals(event.getMessage()))
                requestHotSearch();
            refreshLoginUi();
        } else if (10001 == event.getCode()) {
            if (LoginManager.getInstance().getUserIsLogin())
                pendingUpdate = true;
            requestUnreadMessages();
            refreshActivityTab();
        } else if (10004 == event.getCode()) {
            if (LoginManager.getInstance().getUserIsLogin())
                pendingUpdate = true;
            requestUnreadMessages();
        } else if (10007 == event.getCode()) {
            finish();
        } else if (10006 == event.getCode()) {
            showPrivacyIfNeeded();
        } else if (10009 == event.getCode()) {
            pendingTab = 0;
        } else if (10008 == event.getCode()) {
            pendingTab = 2;
        } else if (40001 == event.getCode()) {
            binding.viewPager.setCurrentItem(3);
            binding.bottomNavGroup.check(R.id.btn_events);
        } else if (10010 == event.getCode()) {
            refreshActivityTab();
            FloatingWindowService.hide(this, false);
        } else if (10011 == event.getCode()) {
            refreshActivityTab();
        } else if (70003 == event.getCode()) {
            refreshWebMessageCount();
        }
        // Every event is also passed to the mute and tab-reset handlers, whatever its code.
        onMuteEvent(event);
        onTabReset(event);
    }

    /**
     * Assumes the page at index 3 is an H5CommonFragment; the cast throws otherwise.
     */
    public final void refreshWebMessageCount() {
        H5CommonFragment fragment = (H5CommonFragment) pagerAdapter.instantiateItem(binding.viewPager, 3);
        fragment.runScript("window.updateMsgDataCount && window.updateMsgDataCount()");
    }

    public final void refreshActivityTab() {
        if (pagerAdapter.getCount() > 3) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(binding.viewPager, 3);
            if (fragment instanceof H5CommonFragment) {
                ((H5CommonFragment) fragment).reload();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.infoFormat("screenWidth", "newConfig.screenHeightDp:" + newConfig.screenHeightDp, "newConfig.screenWidthDp"
                + newConfig.screenWidthDp);
        RxBus.getInstance().post(new FoldingScreenEvent("screen_changesize", newConfig.screenWidthDp));
    }

    public final void refreshLoginUi() {
        if (LoginManager.getInstance().getUserIsLogin()) {
            binding.btnMine.setText(getMeName());
            requestUnreadMessages();// 检查是否有未读消息
        } else {
            binding.tvMessageCount.setVisibility(View.GONE);
            binding.btnMine.setText(getGuestName());
        }
    }

    public final String getMeName() {
        return ContextUtils.isChinese() ? "我的" : "Me";
    }

    public final String getGuestName() {
        return ContextUtils.isChinese() ? "未登录" : "Guest";
    }

    /**
     * Refreshes the login labels, then applies and clears any pending tab; check() fires
     * onTabChecked, which moves the pager as well.
     */
    public final void applyPendingTab() {
        refreshLoginUi();

        if (pendingTab >= 0) {
            binding.viewPager.setCurrentItem(pendingTab);
            switch (pendingTab) {
                case 0:
                    binding.bottomNavGroup.check(R.id.btn_home);
                    break;
                case 1:
                    binding.bottomNavGroup.check(R.id.btn_video);
                    break;
                case 2:
                    binding.bottomNavGroup.check(R.id.btn_puzzle);
                    break;
                case 3:
                    binding.bottomNavGroup.check(R.id.btn_events);
                    break;
                case 4:
                    binding.bottomNavGroup.check(R.id.btn_mine);
                    break;
            }
            pendingTab = -1;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the app to the home screen instead of finishing this activity, so the task
        // stays alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void checkIntegrity() {
        // The check runs off the main thread; a failed check throws in that task.
        SimpleAsynchronousTool.asyncRun(MainActivity::checkApkIntegrity, null);
    }

    public static Object checkApkIntegrity() {
        // A failed check ends in a RuntimeException; no other path reports the result.
        if (!SecurityDetect.irpj()) {
            throw new RuntimeException("apk invalidate!");
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyPendingTab();
        // The events web page badge is refreshed each time the user comes back while that tab is
        // open.
        if (StaticField.getMBottomNavIndex() == 3) {
            refreshWebMessageCount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceTimer.TimerStart("MainActivity-oncreate");
        super.onCreate(savedInstanceState);
        TraceTimer.TimerEnd("MainActivity-oncreate");
        // Closes the start-up trace section opened outside this activity.
        TraceTimer.TimerEnd("application-start");
    }

    @Override
    public void onAppLanguageChanged() {
        HomeFragment home = (HomeFragment) pagerAdapter.instantiateItem(binding.viewPager, 0);
        // The home tab type is read before super, which handles the language change itself.
        StaticField.setMTabType(home.getTabType());
        super.onAppLanguageChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests so no callback touches the binding after destroy.
        disposables.dispose();
        RxBus.getInstance().complete();
        getViewModelStore().clear();
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeListener(stateListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 is the storage request for the update download: any denial shows a dialog, and only
        // a full grant starts the download.
        if (requestCode == 1024) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    PermissionManager.showPrivacyTip(this, getResources().getString(R.string.common_app_update), getResources().getString(R.string.common_storage));
                    return;
                }
            }
            downloadUpdate();
            return;
        }

        // Other request codes are forwarded to every attached fragment.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public final void requestQuestionnaire() {
        Disposable disposable = ApiClientFactory.INSTANCE.create(ColumnService.class)
                .getQuestionnaire("questionnaire")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<Questionnaire>>() {
                    @Override
                    public void accept(BaseResultEntity<Questionnaire> result) {
                        showQuestionnaireDialog(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.errorFormat(MainActivity.class.getSimpleName(), "questionnaire fail", throwable.getMessage());
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Shows the questionnaire only when the server asks for a pop-up. Confirming sends the submit
     * and, when survey data exists, opens its link and closes the sheet; without survey data the
     * sheet stays open.
     */
    public final void showQuestionnaireDialog(BaseResultEntity<Questionnaire> result) {
        Questionnaire data = result.getData();
        if (data == null || !data.isPopUp()) {
            return;
        }
        QuestionnaireSurvey survey = data.getQuestionnaireSurvey();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_app_questionnaire);

        AppCompatTextView title = bottomSheetDialog.findViewById(R.id.tv_title);
        AppCompatTextView decribe = bottomSheetDialog.findViewById(R.id.tv_decribe);
        if (survey != null) {
            title.setText(survey.getTitle().getDesc());
            decribe.setText(survey.getSubTitle().getDesc());
        }
        bottomSheetDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定
                Disposable disposable = ApiClientFactory.INSTANCE.create(ColumnService.class)
                        .submitQuestionnaire("questionnaire")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseSimpleResultEntity>() {
                            @Override
                            public void accept(BaseSimpleResultEntity result) {
                                // NOP
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.errorFormat(MainActivity.class.getSimpleName(), "questionnaire submit fail", throwable.getMessage());
                            }
                        });
                disposables.add(disposable);

                if (survey != null) {
                    // 跳转落地页
                    gotoDetail(survey.getJumpLink(), "", false);
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.show();
    }

    public final void initShareSdk() {
        try {
            String wxAppId = EnvManager.currentConfig().getWechatAppId();
            // The final true asks the WeChat SDK to check the app signature.
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), wxAppId, true);
            api.registerApp("");

            String redirectUrl = EnvManager.currentConfig().getWeiboRedirectUrl();
            String appKey = EnvManager.currentConfig().getWeiboAppKey();
            AuthInfo authInfo = new AuthInfo(this, appKey, redirectUrl, "");
            WBAPIFactory.createWBAPI(getApplicationContext()).registerApp(this, authInfo, new SdkListener() {
                @Override
                public void onInitSuccess() {
                    Logger.info("initShareSdk", "WEIBO初始化成功");
                }

                @Override
                public void onInitFailure(Exception e) {
                }
            });

        } catch (Exception e) {
            Logger.errorThrowable(MainActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Fetches up to 8 hot searches ordered by type 1 and puts the first one's recommended words in
     * the search hint; every empty or failed step keeps the current hint.
     */
    public final void requestHotSearch() {
        QueryParams queryParams = new QueryParams()
                .setCurrent("1")
                .setSize("8")
                .setOrder("1");
        Disposable disposable = ApiClientFactory.INSTANCE.create(ChasparkApi.class)
                .getHotSearch("searchDoc", queryParams.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<BaseRecords<HotSearch>>>() {
                    @Override
                    public void accept(BaseResultEntity<BaseRecords<HotSearch>> result) {
                        // 0表示成功请求
                        if (!TextUtils.equals("0", result.getCode()))
                            return;

                        BaseRecords<HotSearch> records = result.getData();
                        if (records == null)
                            return;

                        List<HotSearch> hotSearches = records.getRecords();
                        if (hotSearches == null || hotSearches.isEmpty())
                            return;

                        String recommendedWords = hotSearches.get(0).getRecommendedWords();
                        if (TextUtils.isEmpty(recommendedWords))
                            return;

                        binding.tvSearchHint.setText(recommendedWords);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.errorFormat(MainActivity.class.getSimpleName(), "hotSearch fail", throwable.getMessage());
                    }
                });

        disposables.add(disposable);
    }

    public final void setSecureFlag(boolean securable) {
        Window window = getWindow();
        if (window == null)
            return;
        if (securable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Cancels the previous toast so fast repeated clicks don't queue several toasts.
     */
    public void showToast(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MainActivity.this, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void setSearchBackground(boolean isChange) {
        if (isChange)
            binding.llSearch.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_searchview_white));
        else
            binding.llSearch.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_searchview));
    }

    public ActivityResultLauncher getHomeState() {
        return homeHelper.getLauncher();
    }

    public HomeHelper getHomeHelper() {
        return homeHelper;
    }
}

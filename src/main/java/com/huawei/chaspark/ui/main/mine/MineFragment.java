/*
 * Drives the profile tab: it shows the signed-in user's card, counters, menu grid, review rows and
 * meetings, or a logged-out layout. initData reads the user cached in SharedPreferences and calls
 * loadUserCard. The user info then flows to loadAccountsAndSwitch, refreshUserState and
 * bindUserInfo, which issues the permission, option, review and meeting requests. The
 * switch-identity bottom sheet is built by showSwitchDialog and setupChangeDialog and closed
 * through resetChangeDialog. It shares currentUser, currentNid, nameStatus, headImgUrl,
 * switchDialog and sheetBehavior with AccountDeleteCallback, NicknameWatcher and
 * ImageSelectCallback. menuKeys and lastMenuKeys decide when the menu grid is rebuilt.
 */
package com.huawei.chaspark.ui.main.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.InvitSpitting;
import com.huawei.chaspark.bean.NickUserBlockResDto;
import com.huawei.chaspark.bean.NumberAnnouncements;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.UserBlockResDto;
import com.huawei.chaspark.environment.EnvManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.HomeDelegate;
import com.huawei.chaspark.ui.main.mine.model.Meeting;
import com.huawei.chaspark.ui.main.mine.model.MeetingList;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;
import com.huawei.chaspark.ui.main.mine.model.MineMode;
import com.huawei.chaspark.ui.main.mine.model.MineUserCard;
import com.huawei.chaspark.ui.message.MessageActivity;
import com.huawei.chaspark.ui.post.DraftBoxActivity;
import com.huawei.chaspark.util.PermissionManager;
import com.huawei.chaspark.util.PermissionRequester;
import com.huawei.chaspark.util.PrivateSignRecorder;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.NoScrollGridView;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AccountAdapter;
import unnamed.AccountTouchCallback;
import unnamed.AnalyticsTracker;
import unnamed.ApiClientFactory;
import unnamed.ChasparkApi;
import androidx.core.content.ContextCompat;
import unnamed.ColumnService;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ImageLoader;
import com.bumptech.glide.RequestBuilder;
import unnamed.Logger;
import com.luck.picture.lib.config.SelectMimeType;
import unnamed.MineApi;
import unnamed.MineMenuAdapter;
import unnamed.MineViewModel;
import unnamed.NetworkUtils;
import unnamed.PageTimeTracker;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.BottomNavBarStyle;
import unnamed.SelectorImageEngine;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import unnamed.StringUtils;
import unnamed.ThrottleClick;
import unnamed.ToastUtils;

/**
 * 我的tab页面
 */

public class MineFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Grid adapter over menuModes, created in initView. Callers null-check it before notifying
     * because responses can arrive before the view is set up.
     */
    public MineMenuAdapter menuAdapter;
    /**
     * Obtained in onCreate. It holds the section number and performs the avatar upload whose
     * result uploadAvatar observes.
     */
    public MineViewModel mineViewModel;
    /**
     * Records create, load start, data loaded, shown and failed timestamps for this tab. It is
     * created in onCreate so every later callback can use it.
     */
    public PageTimeTracker tabTracker;
    /**
     * Flipped by the checkbox row in the add-nickname panel and sent as isSynDomain when a
     * nickname is added.
     */
    public boolean isSynDomain = false;
    /**
     * Built lazily by showSwitchDialog and set to null by resetChangeDialog, so each opening
     * rebuilds the dialog from the current account list.
     */
    public BottomSheetDialog switchDialog;
    /**
     * cachedUser is the copy read from preferences in initData; currentUser is later replaced by
     * the server response. checkAuthStatusChanged compares the two.
     */
    public UserInfo cachedUser, currentUser;
    /**
     * dialogAvatar lives in the switch dialog and is assigned in setupChangeDialog each time the
     * dialog is built.
     */
    public RoundImageView avatarView, dialogAvatar;
    public LinearLayout reviewLayout, meetingLayout, codeLayout, meetingItemLayout, topicsLayout, topLayout;
    public RelativeLayout userInfoLayout, uncoverLayout, reviewRowLayout, relatedLayout, systemLayout, applyLayout, receiveLayout;
    /**
     * Local file URI of the picked avatar. uploadAvatar does nothing while it is null, and
     * resetChangeDialog clears it.
     */
    public Uri avatarUri;
    /**
     * Starts at 1 and is replaced by the "section_number" argument when arguments exist.
     */
    public int sectionNumber = 1;
    /**
     * Counter strings shown in the praise dialog, each falling back to "0" when the server returns
     * an empty string. spitUrl comes from the option settings and is opened by the ll_spit menu
     * entry.
     */
    public String beLikesCount = "0", sharesCount = "0", commentsCount = "0", favoritesCount = "0", spitUrl;
    public AppCompatImageView certifiedBadge, identityBadge, organizeIcon, languageIcon, changeAvatarIcon;
    /**
     * The first four entries are fixed by initView. The rest are added and removed by
     * refreshMenuItems and onOptionSettingLoaded.
     */
    public ArrayList<MineMode> menuModes = new ArrayList<>();
    public NoScrollGridView modeGridView;
    public String lastMenuKeys = "", menuKeys = "";// 保存菜单key，和之前不一样时重新生成菜单
    public AppCompatTextView userInfoText, nameText, changeText, publishText, praiseText, followText, fansText, applyNumberText, receiveNumberText;
    public TextView unreadText;
    /**
     * currentNid is the active account's id and is empty when logged out, which makes
     * loadPraiseStats skip its request. headImgUrl holds the uploaded avatar URL. nameStatus is
     * "0" only after the server accepts the typed nickname.
     */
    public String currentNid = "", headImgUrl = "", nameStatus = "";
    /**
     * Set by loadColumnPermissions and read by countRestrictedAccounts and setupChangeDialog, so
     * it must be loaded before the dialog is built.
     */
    public boolean hasNickNamePermission;
    /**
     * Behavior of the sheet inside the current switch dialog. resetChangeDialog does not clear it;
     * it is replaced when the dialog is rebuilt.
     */
    public BottomSheetBehavior sheetBehavior;

    /**
     * Same as openUrlIfLogin when logged in, but a logged-out user gets a toast instead of the
     * login screen.
     */
    private void openPersonalCenterUrl(String url) {
        if (LoginManager.getInstance().getUserIsLogin()) {
            gotoDetailByUrl(false, url, "", "个人中心", true);
        } else {
            ToastUtils.showToastRes(getActivity(), R.string.mine_login_to_view);
        }
    }

    /**
     * 绑定列表的选择监听事件
     */
    public static void bindSelectionListener(AccountAdapter adapter, List<UserInfo> accounts) {
        // Keeps a single selection: every account is cleared, then the tapped one is set. Because
        // this is the same list that confirm reads, checkAccountSelection sees the choice.
        adapter.setOnItemSelectListener((index) -> {
            // Rejects negative indexes and indexes above the list size.
            if (index < 0 || index > accounts.size()) {
                return;
            }
            for (int i = 0; i < accounts.size(); i++) {
                accounts.get(i).setIsSelect(false);
            }
            accounts.get(index).setIsSelect(true);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Looks up the tab's views and routes the header clicks through ThrottleClick to onClick.
     */
    private void bindViews(View view) {
        userInfoLayout = view.findViewById(R.id.rl_userinfo);
        userInfoText = view.findViewById(R.id.tv_userinfo);
        nameText = view.findViewById(R.id.tv_name);
        organizeIcon = view.findViewById(R.id.iv_organize);
        changeText = view.findViewById(R.id.tv_change);
        avatarView = view.findViewById(R.id.iv_user);
        publishText = view.findViewById(R.id.tv_publish);
        praiseText = view.findViewById(R.id.tv_praise);
        followText = view.findViewById(R.id.tv_follow);
        fansText = view.findViewById(R.id.tv_fans);
        codeLayout = view.findViewById(R.id.ll_code);
        modeGridView = view.findViewById(R.id.grid_view);
        reviewLayout = view.findViewById(R.id.ll_review);
        uncoverLayout = view.findViewById(R.id.rl_uncover);
        reviewRowLayout = view.findViewById(R.id.rl_review);
        relatedLayout = view.findViewById(R.id.rl_related);
        systemLayout = view.findViewById(R.id.rl_system);
        topLayout = view.findViewById(R.id.ll_top);
        unreadText = view.findViewById(R.id.tv_unreadnew);
        topicsLayout = view.findViewById(R.id.ll_topics);
        applyLayout = view.findViewById(R.id.rl_apply);
        receiveLayout = view.findViewById(R.id.rl_receive);
        applyNumberText = view.findViewById(R.id.tv_apply_number);
        receiveNumberText = view.findViewById(R.id.tv_receive_number);
        meetingLayout = view.findViewById(R.id.ll_meeting);
        meetingItemLayout = view.findViewById(R.id.ll_meeting_item);
        languageIcon = view.findViewById(R.id.tv_current_language);
        topLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bgcolor));
        certifiedBadge = view.findViewById(R.id.iv_certified_identifies);
        identityBadge = view.findViewById(R.id.iv_identifies);
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.iv_one), this);//设置
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.iv_two), this);//消息
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_touserinfo), this);//点击头像
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.ll_publish), this);//超链接去对应的地址
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.tv_change), this);
    }

    /**
     * Only dismisses the dialog; the clicked view is ignored.
     */
    public static void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows the identity list. The dialog is rebuilt only after resetChangeDialog has cleared
     * switchDialog.
     */
    private void showSwitchDialog() {
        if (switchDialog == null) {

            // Inflated without a parent so that setContentView can attach it to the dialog.
            @SuppressLint("InflateParams") final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.mine_change_dialog, null, false);
            switchDialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetInputDialog);
            // 如果是false，则dialog外面不可点击
            switchDialog.setCanceledOnTouchOutside(true);
            switchDialog.setContentView(contentView);
            // The content's parent is the sheet container, which exists only after setContentView,
            // so this line must follow it.
            sheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            // Cancelling by back or by an outside touch goes through the same reset path as the
            // buttons.
            switchDialog.setOnCancelListener(di -> onChangeDialogCancel(contentView, di));
            // Reads currentUser's accounts and hasNickNamePermission, so both must be set before
            // this runs; loadAccountsAndSwitch ensures this.
            setupChangeDialog(contentView);

        }

        switchDialog.show();
        // 修改高度
        sheetBehavior.setPeekHeight(requireView().getMeasuredHeight());
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A sheet swiped down to hidden is reset and dropped the same way a cancel is.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    resetChangeDialog(bottomSheet);
                }
            }
        });
    }

    /**
     * Reads the stored csrf cookie and X-Authorization values and asks LoginManager for the user's
     * permissions. When they arrive it sends any pending private-sign records and then posts event
     * 10002. Errors from the permission call are ignored.
     */
    public void fetchPermissions() {
        String cookie = (String) SharedPreferencesUtils.getParam("csrf_cookie", "");
        String xauth = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        LoginManager.getInstance().getUserPermissions(xauth, cookie, new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
                if (PrivateSignRecorder.hasRecords()) {
                    ((ColumnService) ApiClientFactory.INSTANCE.create(ColumnService.class)).executeStatement("1,3,7", PrivateSignRecorder.currentPrivateInfo()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseSimpleResultEntity>() {
                        @Override
                        public void accept(BaseSimpleResultEntity result) {
                            PrivateSignRecorder.clearRecords();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.errorFormat(getTag(), "statementExecute fail", throwable.getMessage());
                        }

                    });
                }
                String mark = userInfo.getMark();
                if ("0".equals(mark)) {
                    Logger.debug("MineFragment", "updatePermissions");
                }
                boolean imastiri = "0".equals(userInfo.getUtype()) && !userInfo.isCodeAuthenticated() && !userInfo.isEmailAuthenticated();
                boolean firstNotAuthentication = (boolean) SharedPreferencesUtils.getParam("first_not_authentication_" + userInfo.getNid(), true);
                if (firstNotAuthentication && imastiri) {
                    if ("0".equals(mark)) {
                    }
                }
                // Posted for every permission response, whether or not records were sent.
                EventBus.getDefault().post(new BusEvent(10002, ""));
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Walks currentUser's accounts. It marks the one whose nid equals currentUser's nid as
     * selected and sets currentNid. It counts type-3 accounts only while hasNickNamePermission is
     * false. Example: accounts A (current), B (type 3) and C (type 3) without the permission gives
     * A selected and a result of 2; with the permission the result is 0.
     */
    public final int countRestrictedAccounts() {

        int restrictedCount = 0;

        for (int i = 0; i < currentUser.getAccounts().size(); i++) {
            if (currentUser.getAccounts().get(i).getNid().equals(currentUser.getNid())) {
                currentUser.getAccounts().get(i).setIsSelect(true);
                currentNid = currentUser.getNid();
            } else {
                currentUser.getAccounts().get(i).setIsSelect(false);
            }

            if (currentUser.getAccounts().get(i).getType() == 3 && !hasNickNamePermission) {
                restrictedCount++;
            }
        }
        return restrictedCount;
    }

    /**
     * Fetches every nickname of the user off the main thread, attaches them as its accounts and
     * makes the result currentUser. With refresh true, the switch dialog opens afterwards. Errors
     * go to onSettingsError.
     */
    public final void loadAccountsAndSwitch(UserInfo userInfo, boolean refresh) {
        ((ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class)).getAllNicknames().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResultEntity<List<UserInfo>>>() {
            @Override
            public void accept(BaseResultEntity<List<UserInfo>> baseResultEntity) {
                tabTracker.markDataLoaded(System.currentTimeMillis());
                userInfo.setAccounts(baseResultEntity.getData());
                currentUser = userInfo;
                // Saved to preferences before the block check, so the stored user is updated even
                // when the check then logs out.
                SharedPreferencesUtils.saveUserInfo(currentUser);
                UserBlockResDto userBlockResDto = currentUser.getUserBlockResDto();
                NickUserBlockResDto nickUserBlockResDto = currentUser.getNickUserBlockResDto();
                // A non-zero block status on either the user or the nickname logs out and returns
                // to the main screen; nothing is bound.
                if ((userBlockResDto != null && userBlockResDto.getBlockStatus() != 0) || (nickUserBlockResDto != null && nickUserBlockResDto.getBlockStatus() != 0)) {
                    HomeDelegate homeDelegate = new HomeDelegate();
                    homeDelegate.logoutAndGoMain(getActivity());
                    return;
                } else {
                    // refreshUserState runs bindUserInfo and therefore loadColumnPermissions, so
                    // hasNickNamePermission is current before showSwitchDialog counts restricted
                    // accounts.
                    refreshUserState();
                    if (refresh) {//是否切换信息
                        showSwitchDialog();
                    }
                }
            }
        }, error -> onSettingsError(error));
    }

    /**
     * Rebuilds the permission-driven menu keys from LoginManager's cached column permissions. The
     * contains check keeps "ll_manage," from being added twice. The flag is reset first so a
     * revoked permission is dropped.
     */
    public final void loadColumnPermissions() {
        hasNickNamePermission = false;
        boolean addNickname = LoginManager.getInstance().getColumnPermissions("user", "appManage");
        if (addNickname && !menuKeys.contains("ll_manage")) {
            menuKeys += "ll_manage,";
        }
        if (LoginManager.getInstance().getColumnPermissions("columnUserNick", "openNickNames")) {
            hasNickNamePermission = true;
        }
        // Applies the updated keys to the grid; the rebuild is skipped if nothing changed.
        refreshMenuItems();
    }

    /**
     * Fetches the signed-in user's info off the main thread. refresh is passed through to decide
     * whether the switch dialog opens once the accounts load.
     */
    public final void loadUserCard(boolean refresh) {
        ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).getUserInfo().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onUserCardLoaded(refresh, result), error -> onSettingsError(error));
    }

    public final void loadPraiseStats(Boolean praise) {
        // An empty currentNid means no user is bound, so no request is made. Request errors are
        // only logged and leave the counters as they are.
        if (TextUtils.isEmpty(currentNid)) {
            return;
        }


        ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).getUserCard(currentNid, "1").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> onUserCardResult(praise, result), error -> Logger.errorFormat("MineFragment", "getUserCard error, ", error.toString()));
    }

    /**
     * Opens the page for logged-in users and sends everyone else to the login screen.
     */
    public final void openUrlIfLogin(String url) {
        if (LoginManager.getInstance().getUserIsLogin()) {
            gotoDetailByUrl(false, url, "", "个人中心", true);
        } else {
            gotoLogin();
        }
    }

    /**
     * Returns the switch dialog to its list panel and clears the draft nickname, avatar preview,
     * headImgUrl, nameStatus and avatarUri. It then dismisses and drops the dialog. The view may
     * be the content view or the sheet itself, since findViewById searches descendants.
     */
    public final void resetChangeDialog(View view) {
        view.findViewById(R.id.im_fold).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_change).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_changeadd).setVisibility(View.GONE);
        AppCompatEditText nameInput = view.findViewById(R.id.ed_username);
        nameInput.setText("");
        this.dialogAvatar.setImageResource(R.drawable.ic_defaultmine);
        changeAvatarIcon.setVisibility(View.VISIBLE);
        headImgUrl = "";
        nameStatus = "";
        this.avatarUri = null;
        // A null switchDialog throws here; any exception is logged so the remaining steps still
        // run.
        try {
            switchDialog.dismiss();
        } catch (Exception exception) {
            Logger.errorThrowable("MineFragment", exception.fillInStackTrace());
        }
        // Cleared so the next showSwitchDialog builds a new dialog.
        this.switchDialog = null;
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The add-nickname confirm button is throttled like the tab's other clicks.
     */
    public final void bindConfirmButton(View contentView, AppCompatEditText nameInput) {
        ThrottleClick.setThrottledClickListener(contentView.findViewById(R.id.tv_addok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNickname(nameInput, contentView, view);
            }
        });// 下一步操作
    }

    /**
     * With the "user"/"addNickname" permission, swaps the list panel for the add-nickname panel.
     * Otherwise it closes the switch dialog and shows an error sheet.
     */
    public final void bindAnonymousAction(AppCompatTextView appCompatTextView, RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, LinearLayout linearLayout, AppCompatEditText appCompatEditText) {
        appCompatTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean addNickname = LoginManager.getInstance().getColumnPermissions("user", "addNickname");
                if (addNickname) {
                    relativeLayout.setVisibility(View.GONE);
                    // INVISIBLE keeps the fold icon's space, so the layout does not shift.
                    appCompatImageView.setVisibility(View.INVISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    // Cleared so an earlier availability check cannot approve whatever is typed
                    // next.
                    nameStatus = "";
                    appCompatEditText.requestFocus();
                    Utils.showKeyboard(requireActivity(), appCompatEditText);

                } else {
                    try {
                        switchDialog.dismiss();
                    } catch (Exception exception) {
                        Logger.errorThrowable("MineFragment", exception.fillInStackTrace());
                    }
                    // Dropped so the next opening rebuilds the dialog, as resetChangeDialog does.
                    switchDialog = null;
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    //提示
                    BottomSheetDialog bottomFoldDialog = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog);
                    bottomFoldDialog.setContentView(R.layout.mine_switchingerror_dialog);
                    View tvOk = bottomFoldDialog.findViewById(R.id.tv_ok);
                    tvOk.setOnClickListener((clicked) -> dismissDialog(bottomFoldDialog, clicked));
                    bottomFoldDialog.show();
                }

            }
        });
    }

    /**
     * Back and cancel both return to the list panel, and the checkbox row toggles isSynDomain. The
     * text given as anonymousText is the tips view passed by setupChangeDialog and becomes the
     * watcher's counter.
     */
    public final void bindAddNicknameViews(View contentView, RelativeLayout contentLayout, AppCompatImageView foldIcon, LinearLayout addLayout, RelativeLayout synDomainRow, AppCompatImageView synDomainIcon, AppCompatEditText nameInput, AppCompatTextView anonymousText) {
        contentView.findViewById(R.id.tv_back).setOnClickListener((view) -> hideAddNicknameLayout(contentLayout, foldIcon, addLayout, view));// 返回操作
        contentView.findViewById(R.id.tv_addcancel).setOnClickListener((view) -> cancelAddNickname(contentLayout, foldIcon, addLayout, view));// 取消
        synDomainRow.setOnClickListener((view) -> toggleSynDomain(synDomainIcon, view));// checkbox
        watchNickname(nameInput, anonymousText);
        contentView.findViewById(R.id.iv_user).setOnClickListener((view) -> pickAvatar(view)); //点击头像上传;
    }

    /**
     * The praise click only requests the counters; the dialog appears when onUserCardResult
     * receives them. The analytics event is sent whether or not the user is logged in.
     */
    public final void bindMenuClicks(View view) {
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.ll_praise), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.getInstance().getUserIsLogin()) {
                    loadPraiseStats(true);
                } else {
                    ToastUtils.showToastRes(getActivity(), R.string.mine_login_to_view);
                }
                AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "信息菜单", "1", "", "获赞");
            }
        });// 获赞
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.ll_follow), this);// 关注
        // The fans id has no case in onClick, so it reaches handleEntryClick through the default
        // branch.
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.ll_fans), this);// 粉丝
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.ll_code), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.getInstance().getUserIsLogin()) {
                    MineInviteCodeActivity.start(getActivity());
                } else {
                    gotoLogin();
                }
            }
        });// 邀请码
    }

    /**
     * EventBus subscriber registered in initView and unregistered in onDestroy. Code 50004 shows
     * the message as the unread count; code 50001 reloads the tab.
     */
    @Subscribe
    public void MainEvent(BusEvent event) {
        if (50004 == event.getCode()) {
            StringUtils.showUnreadCount(unreadText, event.getMessage());
        } else if (50001 == event.getCode()) {
            initData();
        }
    }

    /**
     * Fetches option settings off the main thread. A failure is only logged and the menu stays as
     * it is.
     */
    public final void loadOptionSettings() {
        ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).getOptions("type", "option_setting").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onOptionSettingLoaded(result), error -> Logger.errorFormat("MineFragment", "getOptions error, ", error.toString()));
    }

    /**
     * Null data ends the chain here: nothing is rebound and the tracker is not marked.
     */
    public final void onUserCardLoaded(boolean refresh, BaseResultEntity result) {
        if (result.getData() != null) {
            loadAccountsAndSwitch((UserInfo) result.getData(), refresh);
        }
    }

    /**
     * Shared error handler for the user-info and nickname-list requests; it only marks the tracker
     * as failed.
     */
    public final void onSettingsError(Throwable throwable) {
        tabTracker.markFailed();
    }

    /**
     * Stores the card in LoginManager before checking the code, so it is stored even on a failed
     * response. Code "0" fills the counters; any other code shows "-".
     */
    public final void onUserCardResult(Boolean praise, BaseResultEntity<MineUserCard> result) {
        LoginManager.getInstance().setUserCardInfo(result.getData());
        if (result.getCode().equals("0")) {
            publishText.setText(result.getData().getOriginals());
            praiseText.setText(result.getData().getBeLikes());
            followText.setText(result.getData().getFollows());
            fansText.setText(result.getData().getBeFollows());
            // Empty strings fall back to "0": beLikes "" is stored as "0", while "12" is kept.
            beLikesCount = result.getData().getBeLikes().length() > 0 ? result.getData().getBeLikes() : "0";
            sharesCount = result.getData().getShares().length() > 0 ? result.getData().getShares() : "0";
            commentsCount = result.getData().getComments().length() > 0 ? result.getData().getComments() : "0";
            favoritesCount = result.getData().getFavorites().length() > 0 ? result.getData().getFavorites() : "0";
            // Only a praise click passes true; loads from refreshUserState pass false and just
            // update the counters.
            if (praise) {
                // 底部弹出框
                BottomSheetDialog bottomFoldDialog = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog);
                bottomFoldDialog.setContentView(R.layout.mine_praised_dialog);

                AppCompatTextView beLikes = (AppCompatTextView) bottomFoldDialog.findViewById(R.id.tv_beLikes);
                // Fails fast with a NullPointerException if the dialog layout lacks one of these
                // views.
                Objects.requireNonNull(beLikes).setText(beLikesCount);
                AppCompatTextView shares = (AppCompatTextView) bottomFoldDialog.findViewById(R.id.tv_shares);
                Objects.requireNonNull(shares).setText(sharesCount);
                AppCompatTextView comments = (AppCompatTextView) bottomFoldDialog.findViewById(R.id.tv_comments);
                Objects.requireNonNull(comments).setText(commentsCount);
                AppCompatTextView favorites = (AppCompatTextView) bottomFoldDialog.findViewById(R.id.tv_favorites);
                Objects.requireNonNull(favorites).setText(favoritesCount);
                View tvOk = bottomFoldDialog.findViewById(R.id.tv_ok);
                tvOk.setOnClickListener((clicked) -> dismissDialog(bottomFoldDialog, clicked));
                bottomFoldDialog.show();

            }
        } else {
            publishText.setText("-");
            praiseText.setText("-");
            followText.setText("-");
            fansText.setText("-");
        }
    }

    /**
     * A non-"0" code keeps the dialog and the typed name so the user can retry. Success closes the
     * dialog, hides the keyboard and reloads the tab.
     */
    public final void onNicknameSaved(View contentView, BaseResultEntity<BaseSimpleResultEntity> result) {
        if (!"0".equals(result.getCode())) {
            hideLoading();
            ToastUtils.showNetworkHint(getActivity());
            return;
        }
        resetChangeDialog(contentView);
        hideLoading();
        Utils.hideKeyboard(getActivity());
        initData();
    }

    public final void onNicknameSaveError(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(getActivity());
    }

    /**
     * Requires a display length between 4 and 16 and nameStatus "0", which NicknameWatcher sets
     * after the server check. The body carries headImgUrl, which is empty when no avatar was
     * uploaded, the typed name and isSynDomain.
     */
    public final void submitNickname(AppCompatEditText nameInput, View contentView, View view) {
        // A name whose display length is 3 or 17 is rejected with a toast; 4 through 16 pass.
        if (StringUtils.getDisplayLength(nameInput.getText().toString()) < 4 || StringUtils.getDisplayLength(nameInput.getText().toString()) > 16) {
            ToastUtils.showShortToast(getActivity(), getResources().getString(R.string.mine_enter_username));
            return;
        }
        if (!nameStatus.equals("0")) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.mine_nickname_exists));
        }
        if (nameStatus.equals("0")) {
            showLoading();
            Map<String, Object> body = new HashMap<>();
            body.put("headImg", headImgUrl);
            body.put("name", nameInput.getText().toString());
            body.put("isSynDomain", isSynDomain);
            ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).addNickname(body).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onNicknameSaved(contentView, result), error -> onNicknameSaveError(error));
        } else {
            ToastUtils.showShortToast(getActivity(), getString(R.string.mine_nickname_exists));
        }
    }

    /**
     * Back returns to the list panel without clearing the typed name.
     */
    public final void hideAddNicknameLayout(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, LinearLayout linearLayout, View view) {
        relativeLayout.setVisibility(View.VISIBLE);
        appCompatImageView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity());
    }

    /**
     * Cancel does the same as back and also keeps the typed name.
     */
    public final void cancelAddNickname(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, LinearLayout linearLayout, View view) {
        relativeLayout.setVisibility(View.VISIBLE);
        appCompatImageView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity());
    }

    /**
     * Flips the flag and swaps the checkbox drawable to match.
     */
    public final void toggleSynDomain(AppCompatImageView synDomainIcon, View view) {
        isSynDomain = !isSynDomain;
        if (isSynDomain) {
            synDomainIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_checkbox_selected));
        } else {
            synDomainIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_checkbox_unselected));
        }
    }

    /**
     * Permission and picking are handled by PermissionRequester; the picked media comes back
     * through ImageSelectCallback to handleSelectedImages.
     */
    public final void pickAvatar(View view) {
        PermissionRequester permissionRequester1 = new PermissionRequester();
        permissionRequester1.startDefault(getActivity(), new ImageSelectCallback(this));
    }

    /**
     * Removes any spit entry first so repeated loads never add it twice. It then reads the first
     * value of the first option_setting and expects both lists to be non-empty. When that value's
     * switch is on, the entry is added and spitUrl is stored.
     */
    public final void onOptionSettingLoaded(BaseResultEntity<InvitSpitting> result) {
        InvitSpitting invit = result.getData();
        menuModes.remove(MineMode.MINE_SPIT);
        InvitSpitting.invitationSpitingTipBean invitation = invit.getOption_setting().get(0).getExt().getValue().get(0);
        if (invitation.isSwitch()) {
            menuModes.add(MineMode.MINE_SPIT);
            spitUrl = invitation.getUrl();
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * LoginManager runs its check first; AccountDeleteCallback then validates the selection and
     * performs the switch.
     */
    public final void confirmSwitchAccount(View contentView, List<UserInfo> accounts, View view) {
        LoginManager.getInstance().checkTitle(getActivity(), new AccountDeleteCallback(this, contentView, accounts));
    }

    /**
     * The fold icon, close icon and cancel text all reset and close the dialog the same way.
     */
    public final void onFoldClicked(View contentView, View view) {
        resetChangeDialog(contentView);
    }

    public final void onCancelIconClicked(View contentView, View view) {
        resetChangeDialog(contentView);
    }

    public final void onCancelTextClicked(View contentView, View view) {
        resetChangeDialog(contentView);
    }

    /**
     * headImgUrl is what submitNickname sends as headImg. Hiding the change icon shows that an
     * avatar is set.
     */
    public final void onAvatarUploaded(MineImageBean result) {
        hideLoading();
        headImgUrl = result.getImageUrl();
        changeAvatarIcon.setVisibility(View.GONE);
    }

    /**
     * Called by the dialog's cancel listener.
     */
    public final void onChangeDialogCancel(View contentView, DialogInterface dialogInterface) {
        resetChangeDialog(contentView);
    }

    // 供同包回调类使用的加载框开关
    void showLoadingState() {
        showLoading();
    }

    void hideLoadingState() {
        hideLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void gotoLogin() {
        gotoLogin("个人中心");
    }

    /**
     * Shows each review row whose stat exists: the uncover row needs only a non-null entry, the
     * other three also need a non-empty list. The section is visible when at least one row is.
     * Example: only puzzleReviewStat with two items gives a count of 1 and a section with one row.
     */
    public final void onSubStatLoaded(BaseResultEntity<Map<String, List<NumberAnnouncements>>> result) {
        int reviewCount = 0;
        if (result.getData().get("recommendUncoverStat") != null) {
            uncoverLayout.setVisibility(View.VISIBLE);
            reviewCount++;
        } else {
            uncoverLayout.setVisibility(View.GONE);
        }
        if (result.getData().get("puzzleReviewStat") != null && ((List<?>) result.getData().get("puzzleReviewStat")).size() > 0) {
            reviewRowLayout.setVisibility(View.VISIBLE);
            reviewCount++;
        } else {
            reviewRowLayout.setVisibility(View.GONE);
        }
        if (result.getData().get("puzzleRelatedStat") != null && ((List<?>) result.getData().get("puzzleRelatedStat")).size() > 0) {
            relatedLayout.setVisibility(View.VISIBLE);
            reviewCount++;
        } else {
            relatedLayout.setVisibility(View.GONE);
        }
        if (result.getData().get("universitySystemStat") != null && ((List<?>) result.getData().get("universitySystemStat")).size() > 0) {
            systemLayout.setVisibility(View.VISIBLE);
            reviewCount++;
        } else {
            systemLayout.setVisibility(View.GONE);
        }
        reviewLayout.setVisibility((reviewCount != 0) ? View.VISIBLE : View.GONE);

    }

    /**
     * Any failure hides the whole review section.
     */
    public final void onSubStatError(Throwable throwable) {
        Logger.info("MineFragment", "getSubstat, throw exception = " + throwable);
        reviewLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (LoginManager.getInstance().getUserIsLogin() && userInfo != null) {
            tabTracker.markLoadStart(System.currentTimeMillis());
            // The response is delivered on the main thread, so the assignments below always finish
            // before its callback runs.
            loadUserCard(false);
            // Both start as the stored user; currentUser is replaced when the server answers, and
            // cachedUser stays for the comparison in checkAuthStatusChanged.
            cachedUser = userInfo;
            currentUser = userInfo;
        } else {
            //未登录
            showLoggedOutState();
            // Marks the tab shown with state 1 for the logged-out path; refreshUserState uses 2.
            tabTracker.markShown(System.currentTimeMillis(), 1);
        }
    }

    @Override
    public void initView(View view) {
        bindViews(view);//绑定视图
        bindMenuClicks(view);//菜单事件
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_uncover), this);
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_review), this);
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_related), this);
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_system), this);
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_apply), this);
        ThrottleClick.setThrottledClickListener(view.findViewById(R.id.rl_receive), this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //绑定数据（首次）
        menuModes.clear();
        menuModes.add(MineMode.MINE_EVENT);
        menuModes.add(MineMode.MINE_COLLECT);
        menuModes.add(MineMode.MINE_HISTORY);
        menuModes.add(MineMode.MINE_DRAFTS);
        menuAdapter = new MineMenuAdapter(getActivity(), menuModes);
        if (modeGridView != null) {
            modeGridView.setAdapter(menuAdapter);
            modeGridView.setOnItemClickListener(this);
        }
    }

    /**
     * Expects a non-null currentUser. menuKeys is rebuilt from scratch here, and the later steps
     * append to it.
     */
    public final void bindUserInfo() {
        menuKeys = "";
        currentNid = currentUser.getNid();
        nameText.setText(currentUser.getName());
        if (!TextUtils.isEmpty(currentUser.getHeadImg())) {
            // Requests the size-120 variant of the avatar. The current drawable is kept as the
            // placeholder and animation is turned off, so the old avatar does not flash away while
            // loading.
            RequestBuilder<Drawable> requestOptions2 = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(requireActivity()).load(ImageLoader.getInstance().getSizedImageUrl(currentUser.getHeadImg(), "120")).error(R.drawable.ic_defaultmine);
            RoundImageView roundImage = avatarView;
            requestOptions2.placeholder(roundImage.getDrawable()).skipMemoryCache(false).dontAnimate().into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.ic_defaultmine);//无头像
        }
        if (currentUser.getType() == 2) {//2:组织账号
            organizeIcon.setVisibility(View.VISIBLE);
        } else {
            organizeIcon.setVisibility(View.GONE);
        }
        changeText.setText(getResources().getString(R.string.mine_change_identity));
        changeText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.me_info_blue));
        userInfoText.setVisibility(View.VISIBLE);
        // Logged-in users cannot tap the info row; showLoggedOutState sets the click again.
        userInfoLayout.setOnClickListener(null);
        // Auth badges and the auth menu key are set only when isWUser() is false.
        if (!currentUser.isWUser()) {
            if (currentUser.isCodeAuthenticated() || currentUser.isEmailAuthenticated()) { //已认证
                menuKeys += "ll_attestationver,";
                certifiedBadge.setVisibility(View.VISIBLE);
                String authTitle = currentUser.getUserTitle();//显示认证
                if (TextUtils.isEmpty(authTitle)) {
                    identityBadge.setVisibility(View.GONE);
                } else {
                    // Only the first comma-separated id picks the badge image: a title of "5,7"
                    // loads the image for "5".
                    String[] authTitleIds = authTitle.split(",");
                    String id = authTitleIds[0];
                    if (!TextUtils.isEmpty(id)) {
                        ImageLoader.getInstance().load(requireContext(), "https://assets.example/obs-static/app/auth-title/h5/" + id + ".png", identityBadge);
                        identityBadge.setVisibility(View.VISIBLE);
                    }
                }
            } else { //未认证
                menuKeys += "ll_attestation,";
                certifiedBadge.setVisibility(View.GONE);
                identityBadge.setVisibility(View.GONE);
            }
            checkAuthStatusChanged();
        }
        // Sets hasNickNamePermission and rebuilds the menu before the asynchronous option request.
        // That rebuild removes the spit entry, and onOptionSettingLoaded can then add it back.
        loadColumnPermissions();// 根据权限加载功能管理
        loadOptionSettings();
        // 评审
        if (menuKeys.contains("ll_attestation,")) {//存在未认证
            reviewLayout.setVisibility(View.GONE); //隐藏评审
            topicsLayout.setVisibility(View.GONE);
        } else {
            loadPuzzleStats();
        }
        loadMeetings();
    }

    /**
     * Clears currentNid and currentUser and shows placeholders. The info row becomes a login
     * button, and the menu rebuild keeps only the download and help entries besides the fixed
     * ones.
     */
    public final void showLoggedOutState() {
        menuKeys = "";
        currentNid = "";
        currentUser = null;
        avatarView.setImageResource(R.drawable.ic_defaultmine);
        nameText.setText(getResources().getString(R.string.mine_click_to_login));
        organizeIcon.setVisibility(View.GONE);
        certifiedBadge.setVisibility(View.GONE);
        identityBadge.setVisibility(View.GONE);
        changeText.setText(getResources().getString(R.string.mine_login_access_more));
        changeText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.me_info_40black));
        userInfoText.setVisibility(View.GONE);
        userInfoLayout.setOnClickListener(this);
        codeLayout.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.GONE);
        topicsLayout.setVisibility(View.GONE);
        clearMeetings();
        publishText.setText("-");
        praiseText.setText("-");
        followText.setText("-");
        fansText.setText("-");
        refreshMenuItems();
    }

    /**
     * The confirm button hands the shared account list, with its current selection, to
     * confirmSwitchAccount.
     */
    public final void bindAccountConfirm(View view, List<UserInfo> accounts) {
        view.findViewById(R.id.tv_ok).setOnClickListener((clicked) -> confirmSwitchAccount(view, accounts, clicked));// 确定按钮操作
    }

    public final void clearMeetings() {
        meetingItemLayout.removeAllViews();
        meetingLayout.setVisibility(View.GONE);
    }

    /**
     * Keys form a comma-terminated string, e.g. "ll_attestation,ll_manage,ll_download,ll_help,".
     * The grid is rebuilt only when this string differs from lastMenuKeys. Download and help are
     * always appended, so they appear in both logged-in and logged-out states.
     */
    public final void refreshMenuItems() {
        if (!menuKeys.contains("ll_download")) {
            menuKeys += "ll_download,";
        }
        if (!menuKeys.contains("ll_help")) {
            menuKeys += "ll_help,";
        }
        if (lastMenuKeys.equals(menuKeys)) {
            return;
        }
        // Only the dynamic entries are removed; the four fixed entries from initView stay first.
        menuModes.remove(MineMode.MINE_ATTESTATION);
        menuModes.remove(MineMode.MINE_ATTESTATIONVER);
        menuModes.remove(MineMode.MINE_MANAGE);
        menuModes.remove(MineMode.MINE_DOWNLOAD);
        menuModes.remove(MineMode.MINE_HELP);
        menuModes.remove(MineMode.MINE_SPIT);
        // split drops the trailing empty string, and any key without a case is ignored.
        String[] menuKeyList = menuKeys.split(",");
        for (String settingString : menuKeyList) {
            switch (settingString) {
                case "ll_attestation":
                    menuModes.add(MineMode.MINE_ATTESTATION);
                    break;
                case "ll_manage":
                    menuModes.add(MineMode.MINE_MANAGE);
                    break;
                case "ll_help":
                    menuModes.add(MineMode.MINE_HELP);
                    break;
                case "ll_spit":
                    menuModes.add(MineMode.MINE_SPIT);
                    break;
                case "ll_download":
                    menuModes.add(MineMode.MINE_DOWNLOAD);
                    break;
                case "ll_attestationver":
                    menuModes.add(MineMode.MINE_ATTESTATIONVER);
                    break;
            }
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        lastMenuKeys = menuKeys;
    }

    /**
     * Counting runs first because it also marks the current account as selected and sets
     * currentNid before the adapter reads the list. The dialog always opens on the list panel.
     */
    public final void setupChangeDialog(View contentView) {
        int restrictedAccountCount = countRestrictedAccounts();
        AppCompatImageView foldIcon = contentView.findViewById(R.id.im_fold);
        RecyclerView columnView = contentView.findViewById(R.id.recycler_column);
        RelativeLayout contentLayout = contentView.findViewById(R.id.ll_change);
        this.dialogAvatar = contentView.findViewById(R.id.iv_user);
        this.changeAvatarIcon = contentView.findViewById(R.id.im_change);
        LinearLayout addLayout = contentView.findViewById(R.id.ll_changeadd);
        RelativeLayout synDomainRow = contentView.findViewById(R.id.rl_check);
        AppCompatImageView synDomainIcon = contentView.findViewById(R.id.im_check);
        AppCompatEditText nameInput = contentView.findViewById(R.id.ed_username);
        AppCompatTextView tipsText = contentView.findViewById(R.id.tv_tips);
        AppCompatTextView anonymousText = contentView.findViewById(R.id.tv_addanonymous);
        contentLayout.setVisibility(View.VISIBLE);
        foldIcon.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        // Without the permission the add option shows only while fewer than 2 restricted accounts
        // exist: 1 shows it, 2 hides it. With the permission the count is always 0, so it shows.
        if ((restrictedAccountCount < 2 || hasNickNamePermission) && (restrictedAccountCount <= 0 || !hasNickNamePermission)) {
            anonymousText.setVisibility(View.VISIBLE);
        } else {
            anonymousText.setVisibility(View.GONE);
        }
        // Without the permission the label gets a used/limit suffix such as "1/2"; with the
        // permission there is none.
        anonymousText.setText(getString(R.string.mine_new_anonymous) + (!hasNickNamePermission ? (restrictedAccountCount + "/" + 2) : ""));
        // A one-column grid lays the accounts out as a plain vertical list.
        columnView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        AccountTouchCallback touchCallback = new AccountTouchCallback();
        // Dragging is off in the touch callback that is attached to the list.
        touchCallback.setDragEnabled(false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(columnView);
        // The same list instance backs the adapter, the selection listener and the confirm button.
        List<UserInfo> accounts = currentUser.getAccounts();
        // 构建适配器并赋给列表
        AccountAdapter accountAdapter = new AccountAdapter(getContext(), accounts, restrictedAccountCount, hasNickNamePermission);
        columnView.setAdapter(accountAdapter);
        bindSelectionListener(accountAdapter, accounts);
        bindAnonymousAction(anonymousText, contentLayout, foldIcon, addLayout, nameInput);
        contentView.findViewById(R.id.im_fold).setOnClickListener((clicked) -> onFoldClicked(contentView, clicked));
        contentView.findViewById(R.id.im_cancel).setOnClickListener((clicked) -> onCancelIconClicked(contentView, clicked));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener((clicked) -> onCancelTextClicked(contentView, clicked));
        bindAccountConfirm(contentView, accounts);
        bindAddNicknameViews(contentView, contentLayout, foldIcon, addLayout, synDomainRow, synDomainIcon, nameInput, tipsText);
        bindConfirmButton(contentView, nameInput);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST is the request code used by openImagePicker.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            handleSelectedImages(PictureSelector.obtainSelectorList(data));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        {
            switch (id) {
                //设置
                case R.id.iv_one:
                    //跳转设置
                    MineSettingActivity.start(getActivity());
                    AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "设置", "", "", "");
                    break;
                //消息
                case R.id.iv_two:
                    //跳转消息中心
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        startActivity(new Intent(getActivity(), MessageActivity.class));
                    } else {
                        gotoLogin();
                    }
                    AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "消息中心", "", "", "");
                    break;
                //信息-发布
                case R.id.ll_publish:
                    openPersonalCenterUrl(EnvManager.getBaseUrl() + "#/person/my/releases");
                    AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "信息菜单", "0", "", "发布");
                    break;
                //信息-关注
                case R.id.ll_follow:
                    openPersonalCenterUrl(EnvManager.getBaseUrl() + "#/person/my/follows");
                    AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "信息菜单", "2", "", "关注");
                    break;
                //点击头像
                case R.id.rl_touserinfo:
                    openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/home");
                    AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "个人中心", "", "", "");
                    break;
                //用户信息
                case R.id.rl_userinfo:
                    //跳转登陆页面
                    gotoLogin();
                    break;
                // Without a network connection it returns before the analytics event. Logged-in
                // users go through LoginManager's check, and then loadUserCard(true) opens the
                // dialog once the accounts load.
                case R.id.tv_change:
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showNetworkHint(getActivity());
                        return;
                    }
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        LoginManager.getInstance().checkTitle(getActivity(), new LoginManager.DoneCallback() {
                            @Override
                            public void onDone() {
                                loadUserCard(true);
                            }
                        });//执行获取账号之后的切换列表
                    } else {
                        gotoLogin();
                    }
                    AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "切换身份", "", "", "");
                    break;
                default:
                    handleEntryClick(id);
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        tabTracker = new PageTimeTracker(requireContext(), "我的Tab");
        tabTracker.markCreate(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        mineViewModel = new ViewModelProvider(this).get(MineViewModel.class);
        // If the arguments exist but lack the key, getInt returns 0.
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt("section_number");
        }
        mineViewModel.setSectionNumber(sectionNumber);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MineMode itemmods = menuModes.get(position);
        String itemKey = itemmods.getmStringname();
        switch (itemKey) {
            // 个人中心-实名认证
            case "ll_attestation":
            // Both auth keys open the same flow; a disabled account gets a toast instead.
            case "ll_attestationver":
                if (LoginManager.getInstance().getUserIsLogin() && currentUser != null) {
                    if (currentUser.isDisabled()) {
                        ToastUtils.showToastRes(getActivity(), R.string.auth_error);
                    } else {
                        Utils.showAuthDialog(getActivity(), "个人中心认证", "");
                    }
                } else {
                    gotoLogin();
                }
                break;
            case "ll_event":
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/joins");
                break;
            case "ll_drafts":
                if (LoginManager.getInstance().getUserIsLogin()) {
                    startActivity(new Intent(getActivity(), DraftBoxActivity.class));
                } else {
                    gotoLogin();
                }
                break;
            case "ll_manage":
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/manage");
                break;
            case "ll_help":
                // Help opens without any login check.
                gotoDetailByUrl(true, EnvManager.getBaseUrl() + "#/userHelpPage", "", "个人中心", true);
                break;
            case "ll_spit":
                gotoDetailByUrl(true, spitUrl, "", "", true);
                break;
            case "ll_download":
                // 跳转下载管理
                MineDownLoadManageActivity.start(getActivity());
                break;
            case "ll_history":
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/records");
                break;
            case "ll_collect":
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/favorites");
                break;
        }
        AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "功能菜单", "" + position, "", getString(itemmods.getStringValue()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.markPermissionsRequested(getContext(), permissions);

        switch (requestCode) {
            case 1025:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        PermissionManager.showPrivacyTip(getActivity(), getString(R.string.mine_upload_avatar), getString(R.string.mine_camera_and_storage));
                        return;
                    }
                }
                openImagePicker();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (!LoginManager.getInstance().getUserIsLogin()) {
            unreadText.setVisibility(View.GONE);
        }
    }

    /**
     * 上传文件
     *
     * @param file 文件
     */

    public void uploadAvatar(File file) {
        if (avatarUri != null) {
            ((RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(this).load(avatarUri).error(R.drawable.ic_defaultmine)).into(dialogAvatar);
            mineViewModel.uploadImage(file);
            showLoading();
            mineViewModel.getImageResult().observe(getViewLifecycleOwner(), mineImageBean -> {
                onAvatarUploaded(mineImageBean);
            });
        }
    }

    /**
     * Adds a row only for meetings with isSpeakerManage set and a non-empty officialName, and
     * shows the section if any row was added. Example: 3 records with 2 qualifying give 2 rows,
     * and the second row's divider is hidden.
     */
    public final void showMeetings(MeetingList data) {
        int showMeeting = View.GONE;
        meetingItemLayout.removeAllViews();
        if (data != null && data.records != null) {
            for (int i = 0; i < data.records.size(); i++) {
                Meeting meeting = data.records.get(i);
                if (meeting.isSpeakerManage && !TextUtils.isEmpty(meeting.officialName)) {
                    addMeetingView(meeting);
                    showMeeting = View.VISIBLE;
                }
            }
        }
        meetingLayout.setVisibility(showMeeting);
        int childCount = meetingItemLayout.getChildCount();
        if (childCount > 0) {
            // The last row's bottom divider is hidden.
            meetingItemLayout.getChildAt(childCount - 1).findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty nid binds the user and mirrors the active account into the selection flags.
     * Anything else is treated as logged out: the auth header and login status are cleared and
     * events 10002 and 10010 are posted.
     */
    public final void refreshUserState() {
        if (currentUser != null && currentUser.getNid() != null && currentUser.getNid().length() > 0) {
            bindUserInfo();
            if (currentUser.getAccounts() != null && currentUser.getAccounts().size() > 0) {
                for (int i = 0; i < currentUser.getAccounts().size(); i++) {
                    if (currentUser.getNid().equals(currentUser.getAccounts().get(i).getNid())) {
                        currentUser.getAccounts().get(i).setIsSelect(true);
                    } else {
                        currentUser.getAccounts().get(i).setIsSelect(false);
                    }
                }
            }
            //获取用户评论等等
            loadPraiseStats(false);
            tabTracker.markShown(System.currentTimeMillis(), 2);
        } else {
            //未登录
            showLoggedOutState();
            SharedPreferencesUtils.setParam("X-Authorization", "");
            LoginManager.getInstance().clearStatus();
            EventBus.getDefault().post(new BusEvent(10002, ""));
            EventBus.getDefault().post(new BusEvent(10010, ""));
            tabTracker.markShown(System.currentTimeMillis(), 2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
            setStatusBarColor(getActivity().getColor(R.color.bgcolor));//设置状态栏
        }
    }

    /**
     * Styles the selector's title bar, bottom bar, list and window animation, then opens the
     * gallery for a single image.
     */
    public void openImagePicker() {
        PictureSelectorStyle selectorConfig = new PictureSelectorStyle();
        TitleBarStyle selectMainStyle = new TitleBarStyle();
        selectMainStyle.setTitleBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_white));
        selectMainStyle.setTitleLeftBackResource(R.drawable.shape_back_black);
        selectMainStyle.setTitleDrawableRightResource(R.drawable.ic_public_arrow_down);
        selectMainStyle.setTitleTextColor(ContextCompat.getColor(requireActivity(), R.color.black));
        selectMainStyle.setTitleCancelTextColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_53575e));
        selectMainStyle.setHideCancelButton(true);
        selectMainStyle.setAlbumTitleRelativeLeft(true);
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_53575e));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(requireActivity(), R.color.black));
        bottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_53575e));
        bottomNavBarStyle.setBottomSelectNumTextColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_53575e));
        SelectMainStyle selectMainStyle1 = new SelectMainStyle();
        selectMainStyle1.setMainListBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_white));
        selectMainStyle1.setSelectNumberStyle(true);
        selectMainStyle1.setSelectNormalTextColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_9b));
        selectMainStyle1.setSelectTextColor(ContextCompat.getColor(requireActivity(), R.color.black));
        selectMainStyle1.setSelectBackground(R.drawable.photo_selected);
        selectMainStyle1.setSelectText(getString(R.string.ps_done_front_num));
        selectMainStyle1.setPreviewBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.ps_color_white));
        selectMainStyle1.setCompleteSelectRelativeTop(true);
        selectMainStyle1.setCompleteSelectRelativeTop(true);
        selectMainStyle1.setPreviewSelectRelativeBottom(true);
        selectMainStyle1.setAdapterItemIncludeEdge(false);
        PictureWindowAnimationStyle mStyleAnim = new PictureWindowAnimationStyle();
        mStyleAnim.setActivityEnterAnimation(R.anim.ps_anim_up_in);
        mStyleAnim.setActivityExitAnimation(R.anim.ps_anim_down_out);
        selectorConfig.setTitleBarStyle(selectMainStyle);
        selectorConfig.setBottomBarStyle(bottomNavBarStyle);
        selectorConfig.setSelectMainStyle(selectMainStyle1);
        selectorConfig.setWindowAnimationStyle(mStyleAnim);
        // Exactly one image is allowed; the result comes back through onActivityResult with code
        // CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectorUIStyle(selectorConfig)
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(1)
                .setImageEngine(new SelectorImageEngine())
                .isOriginalControl(false)
                .isPreviewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST); // 结果回调onActivityResult code
    }

    /**
     * A failure is only logged, so the previous meeting rows stay on screen.
     */
    public final void loadMeetings() {
        ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).getMeetingList(1, 200).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResultEntity<MeetingList>>() {
            @Override
            public void accept(BaseResultEntity<MeetingList> result) {
                MeetingList data = result.getData();
                showMeetings(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.errorFormat("MineFragment", "getMeetingList error, ", throwable.toString());
            }
        });
    }

    /**
     * Skipped when the fragment has no activity. The row opens the speaker page built from the
     * meeting's systemId, behind a login check.
     */
    public final void addMeetingView(final Meeting meeting) {
        Activity activity = getActivity();
        if (activity != null) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.item_mine_data, null);
            TextView nameView = itemView.findViewById(R.id.tv_name);
            nameView.setText(meeting.officialName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = String.format(EnvManager.getBaseUrl() + "#/speaker/%s/home?from=appPerson", meeting.systemId);
                    openUrlIfLogin(url);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            meetingItemLayout.addView(itemView, params);
        }
    }

    /**
     * 获取用户揭板挂评审数据
     */
    public final void loadPuzzleStats() {
        ((ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class)).getUserCenterPuzzlesSubstat("puzzle", currentUser.getNid()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onSubStatLoaded(result), error -> onSubStatError(error));
        topicsLayout.setVisibility(View.GONE);
    }

    /**
     * An empty list is ignored and only the first item is used. avatarUri must be set before
     * uploadAvatar, which checks it.
     */
    public final void handleSelectedImages(ArrayList<LocalMedia> images) {
        if (images.size() < 1) {
            return;
        }
        LocalMedia media = images.get(0);
        // The media item's real path is used as the file path.
        File file = new File(media.getRealPath());
        avatarUri = Uri.fromFile(file);
        uploadAvatar(file);
    }

    /**
     * Compares the "utype 0 and neither code- nor email-authenticated" state of the stored user
     * with the fresh one. Example: stored unauthenticated, fresh email-authenticated gives true
     * versus false, so events 10002 and 10010 are posted. From bindUserInfo, currentNid was just
     * set from currentUser, so only the state change decides. Expects a non-null cachedUser.
     */
    public final void checkAuthStatusChanged() {
        boolean wasJobless = "0".equals(cachedUser.getUtype()) && !cachedUser.isCodeAuthenticated() && !cachedUser.isEmailAuthenticated();
        boolean isJobless = "0".equals(currentUser.getUtype()) && !currentUser.isCodeAuthenticated() && !currentUser.isEmailAuthenticated();
        if (wasJobless != isJobless && currentNid.equals(currentUser.getNid())) {
            EventBus.getDefault().post(new BusEvent(10002, ""));
            EventBus.getDefault().post(new BusEvent(10010, ""));
        }
    }

    /**
     * Each call adds another watcher to the input; setupChangeDialog makes the call once per
     * dialog it builds.
     */
    public final void watchNickname(AppCompatEditText nameInput, AppCompatTextView anonymousText) {
        nameInput.addTextChangedListener(new NicknameWatcher(this, nameInput, anonymousText));
    }

    /**
     * Looks only at the first selected account. If its nickname block status is non-zero, it shows
     * a toast and returns true, which stops the switch. Otherwise it stores that account's nid in
     * currentNid and returns false. With no selection it returns false and leaves currentNid
     * unchanged.
     */
    public final boolean checkAccountSelection(List<UserInfo> accounts) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getIsSelect()) {
                if (accounts.get(i).getNickUserBlockResDto() != null) {
                    if (accounts.get(i).getNickUserBlockResDto().getBlockStatus() != 0) {
                        ToastUtils.showShortToast(SparkApplication.getAppContext(), getString(R.string.user_ban_fail_to_switch_identify));
                        return true;
                    }
                }
                currentNid = accounts.get(i).getNid();
                break;
            }
        }
        return false;
    }

    /**
     * Handles the clicks that onClick leaves to its default branch; unknown ids do nothing.
     */
    public final void handleEntryClick(int id) {
        switch (id) {
            case R.id.ll_fans:
                openPersonalCenterUrl(EnvManager.getBaseUrl() + "#/person/my/follows?tab=2");
                AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "信息菜单", "3", "", "粉丝");
                break;
            case R.id.rl_apply:
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/topics");
                break;
            case R.id.rl_receive:
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/topics/moderator");
                break;
            case R.id.rl_related:
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/review/moderator");
                AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "我的评审", "", "", "");
                break;
            case R.id.rl_review:
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/review/expert");
                AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "我的评审", "", "", "");
                break;
            case R.id.rl_system:
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/review/college");
                break;
            case R.id.rl_uncover:
                openUrlIfLogin(EnvManager.getBaseUrl() + "#/person/my/questions");
                AnalyticsTracker.traceFunctionEventWithPosition("app_personal_function", "我的揭榜", "", "", "");
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the settings screen and sends its rows to sub-pages, web pages, cache clearing, the admin
 * switch and login or logout. initView wires the listeners and registers on EventBus, and
 * onDestroy undoes that registration. Each time the screen resumes, onResume reads the stored user
 * info and shows or hides the login-only rows. It also loads the admin switch when LoginManager
 * grants management permission. The admin switch cycles from load to settingMessage, then toggle,
 * save and reload. Logout goes through a confirmation dialog to LogoutClickListener, which reaches
 * this activity's service and binding through the static accessors.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.environment.EnvironmentSwitchActivity;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.model.MineSettingMessage;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.HashMap;

import unnamed.ApiClientFactory;
import unnamed.DialogManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.InviteApiService;
import unnamed.Logger;
import unnamed.SettingsBinding;
import unnamed.NetworkUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.SeekPositionParser;
import unnamed.ThrottleClick;
import unnamed.ToastUtils;
import unnamed.WebCacheCleaner;

/**
 * 设置页面
 */
public class MineSettingActivity extends BaseActivity<SettingsBinding> implements View.OnClickListener {

    private static final String TAG = "MineSettingActivity";
    /**
     * Created once in the constructor and used by the logout request through getApiService.
     * loadAdminSwitch and saveAdminSwitch build their own instances instead.
     */
    public InviteApiService apiService;
    /**
     * Holds the last admin settings fetched by loadAdminSwitch. It is null until a fetch succeeds,
     * and onClick ignores the switch while it is null.
     */
    public MineSettingMessage settingMessage;
    /**
     * Label shown on logonText for a logged-in user. initData sets it and onResume reads it.
     */
    public String logoutText;

    public MineSettingActivity() {

        apiService = ApiClientFactory.INSTANCE.create(InviteApiService.class);

    }

    /**
     * 打开设置页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MineSettingActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.mine_setting_activity;
    }


    @Override
    public void initData() {
        logoutText = getString(R.string.setting_logout);
    
        String cacheSizeText;
        try {
            // The size is read again every time initData runs, including after
            // clearCacheConfirmed, so the row shows what is left after clearing. Any exception
            // shows "0KB" instead.
            cacheSizeText = WebCacheCleaner.getCacheSize(this);
        } catch (Exception e) {
            Logger.errorThrowable(TAG, e);
            cacheSizeText = "0KB";
        }
        binding.clearCacheItem.setRightText(cacheSizeText);
    }
    @Override
    public void initView() {
        // The isRegistered check stops a repeated initView from registering twice. onDestroy makes
        // the matching unregister call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 设置标题
        AppCompatTextView textView = findViewById(R.id.tv_title);
        textView.setText(getString(R.string.setting_settings));
        findViewById(R.id.iv_back).setOnClickListener(this);

        // 设置事件监听器
        binding.fontSizeItem.setOnClickListener(this);
        binding.btnAppManage.setOnClickListener(this);
        binding.clearCacheItem.setOnClickListener(this);
        binding.aboutItem.setOnClickListener(this);
        binding.autoPlayItem.setOnClickListener(this);
        binding.patternItem.setOnClickListener(this);
        binding.languageItem.setOnClickListener(this);

        binding.sharedLayout.setOnClickListener(this);
        binding.sdkListLayout.setOnClickListener(this);
        binding.personalLayout.setOnClickListener(this);

        binding.accountSettingItem.setOnClickListener(this);
        binding.switchEnvItem.setOnClickListener(this::openEnvironmentSwitch);
        // Account settings start hidden, and onResume hides them again in both of its branches. No
        // path in this class makes them visible.
        binding.accountSettingItem.setVisibility(View.GONE);
        // Both literals are equal, so the condition is false and this row is always hidden. Its
        // right text is still filled with the current environment name.
        binding.switchEnvItem.setVisibility(!TextUtils.equals("prd", "prd") ? View.VISIBLE : View.GONE);
        binding.switchEnvItem.setRightText(EnvManager.currentConfig().getEnvName());

        binding.privacySummaryLayout.setOnClickListener(this);

        // Each link's target comes from that view's tag at click time; see makeLinkClickable.
        makeLinkClickable(binding.statementAndPrivacy);
        makeLinkClickable(binding.userAgreement);

        // Several views given plain listeners above are registered again here through
        // ThrottleClick: back, font size, clear cache, about, auto play, pattern and language.
        bindClickListeners();


    }

    /**
     * Opens url in the detail page with an empty string and true, the same arguments the clickable
     * links pass. It is used by the privacy and SDK rows in onClick.
     */
    private void openDetailPage(String url) {
        gotoDetail(url, "", true);
    }

    private void bindClickListeners() {
        ThrottleClick.setThrottledClickListener(findViewById(R.id.iv_back), this);
        ThrottleClick.setThrottledClickListener(binding.manageItem, v -> onManageButtonClick(this));
        ThrottleClick.setThrottledClickListener(binding.fontSizeItem, this);
        // Feedback needs a login. Logged-in users open the feedback page, and everyone else is
        // sent to the login page.
        ThrottleClick.setThrottledClickListener(binding.feedbackLayout, v -> {
            if (LoginManager.getInstance().getUserIsLogin()) {
                MineFeedbackActivity.start(MineSettingActivity.this);
            } else {
                goLoginPage(MineSettingActivity.this);
            }
        });
        ThrottleClick.setThrottledClickListener(binding.appManageLayout, this);
        ThrottleClick.setThrottledClickListener(binding.clearCacheItem, this);
        ThrottleClick.setThrottledClickListener(binding.aboutItem, this);
        // Messages also need a login, but logged-out users only get a toast rather than the login
        // page.
        ThrottleClick.setThrottledClickListener(binding.messageItem, v -> {
            if (LoginManager.getInstance().getUserIsLogin()) {
                MineSettingMessageActivity.launch(MineSettingActivity.this);
            } else {
                ToastUtils.showToastRes(MineSettingActivity.this, R.string.mine_login_to_view);
            }
        });
        ThrottleClick.setThrottledClickListener(binding.autoPlayItem, this);
        ThrottleClick.setThrottledClickListener(binding.patternItem, this);
        ThrottleClick.setThrottledClickListener(binding.languageItem, this);
        ThrottleClick.setThrottledClickListener(binding.logonText, v -> onLoginButtonClick(MineSettingActivity.this));
    }

    private void openEnvironmentSwitch(View view) {
        Intent intent = new Intent(MineSettingActivity.this, EnvironmentSwitchActivity.class);
        startActivity(intent);
    }

    /**
     * Runs only after the user confirms the dialog opened in onClick. It clears the web cache and
     * SeekPositionParser, then reruns initData so the row shows the new size.
     */
    private void clearCacheConfirmed(View view) {
        WebCacheCleaner.clearCache(this);
        SeekPositionParser.clear();
        ToastUtils.showToastRes(this, R.string.setting_clear_success);
        initData();
    }


    /**
     * Turns the whole text into a single link, because the span runs from 0 to the text's length.
     * A click sets the view's tag as the fragment of the base URL, replacing any fragment it had.
     * For example, a tag of "terms" gives the base URL plus "#terms", which then opens through
     * gotoDetail. The tag is cast to String, so it must be a String or null. The link is drawn in
     * the primary color with no underline. LinkMovementMethod is what lets the span receive taps.
     */
    public final void makeLinkClickable(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                Uri.Builder uriBuilder = Uri.parse(EnvManager.getBaseUrl()).buildUpon();
                uriBuilder.fragment((String) textView.getTag());
                gotoDetail(uriBuilder.toString(), "", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * A new LogoutClickListener is handed to the confirmation dialog, so the logout request starts
     * only from that dialog.
     */
    public final void showLogoutConfirm() {
        DialogManager.getInstance().showConfirm(this
                , getResources().getString(R.string.setting_logout_confirm), new LogoutClickListener(this));
    }


    @Override
    public void onClick(View view) {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        switch (view.getId()) {
            case R.id.iv_back:
                // 返回按钮
                finish();
                break;
            case R.id.ll_shared:
                // 第三方分享
                openDetailPage(EnvManager.getBaseUrl() + "#/third-parties");
                break;
            case R.id.ll_sdklist:
                // SDK列表
                openDetailPage(EnvManager.getBaseUrl() + "#/sdk");
                break;
            case R.id.ll_personal:
                // 个人信息收集
                openDetailPage(EnvManager.getBaseUrl() + "#privacy-collection");
                break;
            case R.id.ll_privacy_declaration_summary:
                // 隐私协议摘要
                openDetailPage(EnvManager.getBaseUrl() + "#/personal-information");
                break;
            case R.id.ll_font_size:
                // 文字字号
                MineSettingFontsizeActivity.start(this);
                break;
            case R.id.ll_pattern:
                MineSettingPatternActivity.launch(this);
                break;
            case R.id.ll_language:
                // 语言设置
                MineSettingLanguageActivity.launch(this);
                break;
            case R.id.btn_app_manage:
                // 管理系统开关
                if (settingMessage == null) {
                    break;
                }
                // The value "1" becomes "0", and any other value, including "0", becomes "1". The
                // new value is sent at once by saveAdminSwitch, and the switch is redrawn only
                // after the reload that follows a successful save.
                boolean isChecked = settingMessage.getAdminSwitch().equals("1");
                settingMessage.setAdminSwitch(isChecked ? "0" : "1");
                saveAdminSwitch();
                break;
            case R.id.ll_account_setting:
                // 账号设置
                Intent intent = new Intent(this, AccountSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clear_cache:
                // 清除缓存
                DialogManager.getInstance().showConfirm(this
                        , getString(R.string.setting_clear_title),
                        this::clearCacheConfirmed);
                break;
            case R.id.ll_about:
                // 关于系统
                MineVersionInfoActivity.start(this);
                break;
            case R.id.ll_auto_play:
                // 自动播放设置
                Intent intentAutoSettingActivity = new Intent(this, MineSettingAutoPlayActivity.class);
                startActivity(intentAutoSettingActivity);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMainEvent(BusEvent event) {
        int code = event.getCode();
        // Code 60001 closes this screen, and every other code is ignored here.
        if (code == 60001) {
            finish();
        }
    }

    /**
     * These static entry points let the lambdas above and the separate LogoutClickListener reach
     * this activity's actions, service and binding.
     */
    public static void onLoginButtonClick(MineSettingActivity activity) {
        activity.handleLoginOrLogout();
    }

    public static void onManageButtonClick(MineSettingActivity activity) {
        activity.openAccountManage();
    }

    public static void goLoginPage(MineSettingActivity activity) {
        activity.gotoLogin();
    }

    public static InviteApiService getApiService(MineSettingActivity activity) {
        return activity.apiService;
    }

    /**
     * All five binding getters return the same binding object, and callers cast it back to
     * SettingsBinding.
     */
    public static Object getLoginTextBinding(MineSettingActivity activity) {
        return activity.binding;
    }

    public static Object getLogoutViewBinding(MineSettingActivity activity) {
        return activity.binding;
    }

    public static Object getManageViewBinding(MineSettingActivity activity) {
        return activity.binding;
    }

    public static Object getPermissionViewBinding(MineSettingActivity activity) {
        return activity.binding;
    }

    public static Object getClearViewBinding(MineSettingActivity activity) {
        return activity.binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取用户信息
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // A user counts as logged in only when stored user info exists and has a non-empty nid.
        // handleLoginOrLogout and openAccountManage use the same test.
        if (userInfo == null || userInfo.getNid() == null || userInfo.getNid().length() <= 0) {
            binding.logonText.setText(getString(R.string.common_btn_login));

            // 隐藏相关的项目
            binding.messageItem.setVisibility(View.GONE);
            binding.autoPlayItem.setVisibility(View.GONE);
            binding.appManageLayout.setVisibility(View.GONE);
            binding.accountSettingItem.setVisibility(View.GONE);
        } else {
            binding.logonText.setText(logoutText);

            // 显示相应的项目
            binding.messageItem.setVisibility(View.VISIBLE);
            binding.autoPlayItem.setVisibility(View.VISIBLE);
            binding.accountSettingItem.setVisibility(View.GONE);

            // This subclass hook runs only in the logged-in branch, before the management row is
            // shown or hidden.
            onUserLoggedIn();
            // 根据用户管控权限显示或隐藏
            binding.appManageLayout.setVisibility(
                    LoginManager.getInstance().getUserManagementPermissions() ? View.VISIBLE : View.GONE);

            if (LoginManager.getInstance().getUserManagementPermissions()) {
                loadAdminSwitch();
            }
        }
    }

    /**
     * Does nothing here. onResume calls it only when the user is logged in.
     */
    public void onUserLoggedIn() {
        // 虚拟方法，子类可以重写此方法
    }

    /**
     * Fetches the admin settings on a new thread and passes the reply to handleAdminSwitchResult
     * on the main thread. Errors are only logged, which leaves settingMessage and the switch
     * unchanged.
     */
    public final void loadAdminSwitch() {
        InviteApiService apiService = ApiClientFactory.INSTANCE.create(InviteApiService.class);
        apiService.getSettingMessage()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResultEntity -> handleAdminSwitchResult(baseResultEntity),
                        throwable -> Logger.errorThrowable(TAG, new Exception(throwable)));
    }

    /**
     * With code "0", the data is cast to MineSettingMessage and stored as settingMessage. The
     * switch is checked only when adminSwitch is exactly "1", so "0" or any other value unchecks
     * it. Any other code changes nothing.
     */
    public final void handleAdminSwitchResult(BaseResultEntity baseResultEntity) {
        String code = baseResultEntity.getCode();
        if (code.equals("0")) {
            MineSettingMessage settingData = (MineSettingMessage) baseResultEntity.getData();
            settingMessage = settingData;
            if (settingData.getAdminSwitch().equals("1")) {
                binding.btnAppManage.setChecked(true);
            } else {
                binding.btnAppManage.setChecked(false);
            }
        }
    }

    /**
     * After a successful save the settings are fetched again, so the switch shows what the server
     * stored. A failed save leaves the switch as it was.
     */
    public final void handleSaveResult(BaseResultEntity baseResultEntity) {
        String code = baseResultEntity.getCode();
        if (code.equals("0")) {
            loadAdminSwitch();
        }
    }

    // 登录或退出登录
    public final void handleLoginOrLogout() {
        // 获取用户信息
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // 检查网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showNetworkHint(this);
            return;
        }
        // 如果用户已登录，则退出登录,反之则跳转到登录页面
        if (userInfo != null && userInfo.getNid() != null && userInfo.getNid().length() > 0) {
            Logger.debug(TAG, "点击了退出登录");
            showLogoutConfirm();
        } else {
            Logger.debug(TAG, "点击了登录");
            gotoLogin("个人中心");
        }
    }


    // 打开账号管理
    public final void openAccountManage() {
        // 获取用户信息
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // 如果用户不存在,则不打开账号管理
        if (userInfo == null || userInfo.getNid() == null || userInfo.getNid().length() <= 0) {
            return;
        }

        // Only users whose utype is "0" get the account page. Calling equals on the literal keeps
        // a null utype from throwing.
        if (!"0".equals(userInfo.getUtype())) {
            return;
        }

        // 打开账号管理页面
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        // The page URL comes from the current environment config, and "title_bar" is passed as -1
        // to the web view page.
        intent.putExtra("webview_url", EnvManager.currentConfig().getAccountManageUrl());
        intent.putExtra("title", getString(R.string.setting_account_manage));
        intent.putExtra("title_bar", -1);
        startActivity(intent);
    }

    /**
     * Sends every field of settingMessage, with adminSwitch already flipped by onClick.
     * settingMessage must not be null here, and onClick checks that before calling. The reply goes
     * to handleSaveResult on the main thread, and errors are only logged.
     */
    public final void saveAdminSwitch() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", this.settingMessage.getId());
        params.put("nid", this.settingMessage.getNid());
        params.put("orgPubContent", this.settingMessage.getOrgPubContent());
        params.put("orgPubActivity", this.settingMessage.getOrgPubActivity());
        params.put("userPublish", this.settingMessage.getUserPublish());
        params.put("follow", this.settingMessage.getFollow());
        params.put("likes", this.settingMessage.getLikes());
        params.put("favorite", this.settingMessage.getFavorite());
        params.put("comment", this.settingMessage.getComment());
        params.put("mentionMe", this.settingMessage.getMentionMe());
        params.put("adminSwitch", this.settingMessage.getAdminSwitch());
        InviteApiService apiService = ApiClientFactory.INSTANCE.create(InviteApiService.class);

        apiService.saveSettingMessage(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResultEntity -> handleSaveResult(baseResultEntity),
                        throwable -> Logger.errorThrowable(TAG, new Exception(throwable)));

    }

}

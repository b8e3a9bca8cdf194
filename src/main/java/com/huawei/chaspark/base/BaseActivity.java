/*
 * Base for the app's screens: it sets window transitions and the app language before creation,
 * inflates the layout (through view binding when available), adds a floating audio bar on most
 * screens, then calls the subclass hooks initStatusBarColor, initView and initData in that order.
 * It subscribes itself to EventBus for its lifetime, handling the language-change event by
 * recreating the screen and passing other events to onMainEvent. It tracks whether it is resumed,
 * colors the status bar with icon contrast chosen from luminance, opens web detail and login pages
 * in MyH5WebViewActivity, and shows or hides one reusable loading dialog.
 */
package com.huawei.chaspark.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.AudioMainActivity;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.FloatAudioWindow;

import org.greenrobot.eventbus.ThreadMode;

import androidx.viewbinding.ViewBinding;
import androidx.core.graphics.ColorUtils;
import unnamed.ConfirmDialog;
import unnamed.ContextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ImageViewUtils;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.StatusBarHost;
import unnamed.TraceTimer;

/**
 * 页面基类
 */
public abstract class BaseActivity<B> extends AppCompatActivity implements StatusBarHost, IResumeState {
    private static final String TAG = "BaseActivity";

    /**
     * Last applied status bar color; starts at 0, so a first request for color 0 is skipped as
     * unchanged.
     */
    private int mStatusBarColor = 0;

    /**
     * View binding instance, or null when the subclass has no binding and the layout ID is used
     * instead.
     */
    protected B binding;

    private Bundle savedInstanceState;

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * True between onResume and onPause; MainEvent uses it to decide whether to react to a
     * language change at once or after a delay.
     */
    private boolean mResume;

    private LoadingDialog mLoadingDialog;

    /**
     * 拿到layoutId子类实现布局的加载
     */
    public abstract int getLayoutId();

    /**
     * 界面数据请求等
     */
    public abstract void initData();

    /**
     * 界面如果有view的等的初始化工作
     */
    public abstract void initView();

    /**
     * 分发触摸事件
     *
     * @param ev MotionEvent
     * @return true / false
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches that arrive while the screen is closing are consumed and never reach the views.
        if (isFinishing() || isDestroyed()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前状态栏颜色是否偏向于白
     *
     * @param color 当前状态
     * @return boolean
     */
    private boolean isLightColor(final int color) {
        // Luminance runs from 0 to 1; for example white is 1 and counts as light, so the status
        // bar gets dark icons.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 默认为白色，各页面可以重写改变状态栏颜色
     */
    public void initStatusBarColor() {
        setStatusBarColor(getColor(R.color.white));
    }

    @Override
    public void setStatusBarColor(final int color) {
        // Skipping an unchanged color avoids resetting the window flags and system UI flags on
        // each call.
        if (mStatusBarColor == color) {
            return;
        }
        try {
            android.view.Window window = getWindow();
            if (window != null) {
                // The system bar background flag must be on and translucency off for
                // setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);

                View decorView = window.getDecorView();
                if (decorView != null) {
                    if (isLightColor(color)) {
                        // setSystemUiVisibility replaces all flags, so the light-bar flag is the
                        // only one left set on a light color, and all are cleared on a dark one.
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                // The cache is only updated after the window was changed, so a failed or
                // window-less attempt will be retried on the next call.
                mStatusBarColor = color;
            }
        } catch (Exception e) {
            Logger.errorThrowable(TAG, e);
        }
    }

    @Override
    public boolean isResume() {
        return mResume;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // 开启Transition动画
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setEnterTransition(new Slide(Gravity.BOTTOM));
        getWindow().setExitTransition(new Slide(Gravity.TOP));

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // The resource configuration is adjusted and the language applied before super.onCreate so
        // inflated layouts use the chosen language.
        ImageViewUtils.adjustConfiguration(configuration);
        ContextUtils.applyLanguage(configuration); // 加载时国际化适配
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 布局资源不存在时，不加载视图
        if (getLayoutId() != 0) {
            TraceTimer.TimerStart("inflate-layout");
            binding = BindingUtil.createBinding(this);
            TraceTimer.TimerEnd("inflate-layout");
            // When no binding can be created, the plain layout resource is set instead, so binding
            // stays null in that case.
            if (binding == null) {
                setContentView(getLayoutId());
            } else {
                getLayoutInflater();
                setContentView(((ViewBinding) binding).getRoot());
            }
        }

        //全局添加悬浮音频栏，非全屏的Activity添加这个View
        if (!(this instanceof AudioMainActivity)
                && !(this instanceof VideoPlayActivity)
                && !(this instanceof SplashActivity)) {
            TraceTimer.TimerStart("FloatAudioWindow");
            new FloatAudioWindow(this);
            TraceTimer.TimerEnd("FloatAudioWindow");
        }
        // The hooks run after content is set, so initView can look up views and initData can rely
        // on them.
        initStatusBarColor();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 页面销毁时注销事件订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate so the bus does not keep a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件分发处理
     *
     * @param event /
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void MainEvent(BusEvent event) {
        // Event code 50003 marks a language change; every other code is passed on to onMainEvent.
        if (50003 == event.getCode()) {
            // 设置语言时重新加载，根据界面资源
            if (getClass() == MyH5WebViewActivity.class) {
                // 语言变化时设置界面语言
                ContextUtils.updateLanguage(this);
            } else {
                if (isResume()) {
                    onAppLanguageChanged();
                } else {
                    // 跳转后需要等待一段时间onResume()才会执行，等待一段时间再手动调用onAppLanguageChanged()
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onAppLanguageChanged();
                        }
                    }, 300);
                }
            }
        } else {
            onMainEvent(event);
        }
    }

    /**
     * Override to handle bus events other than the language change; runs on the main thread.
     */
    public void onMainEvent(BusEvent event) {
    }

    /**
     * 应用语言切换
     */
    public void onAppLanguageChanged() {
        ContextUtils.updateLanguage(this);
        // 刷新界面文本内容
        recreate();
    }

    /**
     * 语言切换后需要设置
     *
     * @param newConfig /
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextUtils.updateLanguage(this);
    }

    /**
     * 语言切换后启动activity需要设置
     *
     * @param requestCode /
     * @param resultCode  /
     * @param data        /
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ContextUtils.updateLanguage(this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面跳转，外部链接提示
     *
     * @param url   String
     * @param title String
     */
    public void gotoDetail(String url, String title) {
        // A title bar value of -1 leaves the title bar choice to the web screen; the overload
        // below passes 0 to hide and 1 to show.
        gotoDetailPromptExternalLink(url, title, -1);
    }

    /**
     * 跳转detail界面
     *
     * @param url   String
     * @param title String
     * @param hide  hide
     */
    public void gotoDetail(String url, String title, boolean hide) {
        gotoDetailPromptExternalLink(url, title, hide ? 0 : 1);
    }

    private void gotoDetailPromptExternalLink(final String url, final String title, final int titleBar) {
        // URLs that pass the validity check open at once; any other URL first shows a confirmation
        // dialog and only opens on submit.
        if (JavascriptInterface.isValid(url)) {
            gotoDetailActual(url, title, titleBar);
        } else {
            new ConfirmDialog(this, new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    gotoDetailWithActivity(BaseActivity.this, url, title, titleBar);
                }
            }, url).show();
        }
    }

    /**
     * 跳转externalbrowser界面
     *
     * @param url   String
     * @param title String
     * @param hide  hide
     */
    public void gotoDetailByExternal(String url, String title, boolean hide) {
        // Opens the web screen flagged as an external link, without the confirmation dialog.
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        intent.putExtra("external_link", true);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", title);
        intent.putExtra("title_bar", hide ? 0 : 1);
        startActivity(intent);
    }

    public static void gotoDetailWithActivity(BaseActivity activity,
                                              String url, String title, int titleBar) {
        activity.gotoDetailActual(url, title, titleBar);
    }

    /**
     * 跳转detail界面
     *
     * @param url       String
     * @param title     String
     * @param titleBars titleBar 0 hide
     */
    private void gotoDetailActual(String url, String title, int titleBars) {
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", title);
        intent.putExtra("title_bar", titleBars);
        startActivity(intent);
    }


    /**
     * 跳转登录页，转发到webview进行登录
     */
    public void gotoLogin() {
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", EnvManager.getLoginUrl());
        startActivity(intent);
    }

    /**
     * 跳转登录页，转发到webview进行登录
     */
    public void gotoLogin(String loginSourceId) {
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        String srcurl = EnvManager.getLoginUrl();
        String redirectUrl = srcurl;
        // Example: with source "abc" the login URL gains "&loginSource=abc&platForm=Android"; an
        // empty source or "-1" leaves it unchanged.
        if (!TextUtils.isEmpty(loginSourceId) && !"-1".equals(loginSourceId)) {
            redirectUrl = srcurl + "&loginSource=" + loginSourceId + "&platForm=Android";
        }
        intent.putExtra("webview_url", redirectUrl);
        startActivity(intent);
    }

    public void gotoDetailByUrl(boolean isLoginCheck, String url, String title, boolean hide) {
        // When the flag is true the page opens without checking the stored user; when false a user
        // with a non-empty nid is needed, otherwise the login page opens.
        if (isLoginCheck) {
            gotoDetail(url, title, hide);
        } else {
            UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
            if (userInfo != null && userInfo.getNid() != null && userInfo.getNid().length() > 0) {
                gotoDetail(url, title, hide);
            } else {
                // 未登录时跳转登录
                gotoLogin();
            }
        }
    }

    public void showLoading() {
        showLoading(R.string.home_loading);
    }

    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    public void showLoading(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Posting to the UI thread lets callers on background threads show the dialog.
        runOnUiThread(() -> {
            // One dialog is created lazily and reused; while it is already showing, a new message
            // is not applied.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(BaseActivity.this);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setMessage(msg);
                mLoadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }
}

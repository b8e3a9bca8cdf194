/*
 * Toggles the app language between Chinese and English for the H5 switchLanguage call. handle
 * shows a loading dialog on the handler and asks LanguageProvider for the other language. Success
 * and failure both end in reloadAfterSwitch. It reloads the page when the host is a
 * MyH5WebViewActivity, and 1.5 seconds later it posts event 50003 and dismisses the dialog kept in
 * loadingDialog.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.ContextUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageListener;
import unnamed.LanguageProvider;
import unnamed.LoadingDialog;
import unnamed.Logger;

public class SwitchLanguage extends SingleEntryJsFunction
{
    /**
     * Activity captured once at construction; the dialog and its string resource are built from
     * it.
     */
    public Context context;
    public LoadingDialog loadingDialog;
    
    public SwitchLanguage(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
        this.context = this.host.getActivity();
    }
    
    public static void completeSwitch(final SwitchLanguage switchLanguage) {
        switchLanguage.reloadAfterSwitch();
    }
    
    public static void dismissLoadingDialog(final SwitchLanguage switchLanguage) {
        switchLanguage.hideLoading();
    }
    
    public static void showLoadingAsync(final SwitchLanguage switchLanguage) {
        switchLanguage.showLoadingDialog();
    }
    
    public static ActivityHost getJsHostOf(final SwitchLanguage switchLanguage) {
        return switchLanguage.host;
    }
    
    @Override
    public String getFunctionName() {
        return "switchLanguage";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callback) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                showLoadingAsync(SwitchLanguage.this);
            }
        });
        // The target is the opposite of the current language: "en" when ContextUtils reports
        // Chinese, "zh" otherwise. The page's JSON is not read.
        LanguageProvider.changeLanguage(ContextUtils.isChinese() ? "en" : "zh", new LanguageListener() {
            @Override
            public void onFailure(final Exception ex) {
                // Failure still reloads the page and dismisses the dialog, the same as success.
                completeSwitch(SwitchLanguage.this);
                Logger.info("MineSettingLanguageActivity", "\u5207\u6362\u8bed\u8a00\u5931\u8d25\uff0cexception = " + ex);
            }
            
            @Override
            public void onSuccess() {
                completeSwitch(SwitchLanguage.this);
            }
        });
    }
    
    public final void reloadAfterSwitch() {
        if (this.host.getActivity() instanceof MyH5WebViewActivity) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    getJsHostOf(SwitchLanguage.this).reload();
                }
            });
        }
        // Runs 1500 ms after the reload is posted; the event is posted before the dialog is
        // dismissed.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BusEvent(50003, ""));
                dismissLoadingDialog(SwitchLanguage.this);
            }
        }, 1500L);
    }
    
    public final void hideLoading() {
        // Dismisses only while the host activity is alive; if it is finishing or destroyed, the
        // reference is kept.
        if (this.loadingDialog != null && this.isHostAlive()) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = null;
        }
    }
    
    public final boolean isHostAlive() {
        final Activity activity = this.host.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
    
    public final void showLoadingDialog() {
        // An existing dialog is reused, with its message updated and shown only if hidden, so
        // repeated calls do not stack dialogs.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }
        final String message = this.context.getString(R.string.setting_loading);
        this.loadingDialog.setMessage(message);
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }
}

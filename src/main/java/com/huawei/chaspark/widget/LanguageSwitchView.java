/*
 * Image button that shows an icon for the current app language and runs a language change when
 * tapped. A tap shows a loading dialog and calls LanguageProvider.changeLanguage. On success or
 * failure, onSwitchDone waits 1.5 s, posts a BusEvent with code 50003 on the default EventBus and
 * dismisses the dialog.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.BusEvent;

import unnamed.ContextUtils;
import unnamed.LanguageListener;
import unnamed.LanguageProvider;
import unnamed.LoadingDialog;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 多语言切换 View
 */
public final class LanguageSwitchView extends AppCompatImageView {
    private LoadingDialog loadingDialog;
    
    public LanguageSwitchView(Context context) {
        this(context, null);
    }

    public LanguageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLanguageIcon();
        initClickListener();
    }

    /**
     * The icon is picked from ContextUtils.isEnglish. Nothing here calls this again after a
     * switch, so the view shows a new icon only when this runs again or the view is recreated.
     */
    public final void initLanguageIcon() {
        int languageIcon;

        if (ContextUtils.isEnglish()) {
            languageIcon = R.drawable.en;
        } else {
            languageIcon = R.drawable.chinese;
        }
        setImageDrawable(ContextCompat.getDrawable(getContext(), languageIcon));
    }

    public final void initClickListener() {
        setOnClickListener(v -> {
            showLoadingDialog();
            // Both callbacks route to onSwitchDone, so the dialog is closed whether or not the
            // change succeeds.
            LanguageProvider.changeLanguage(ContextUtils.isEnglish() ? "en" : "zh",
                new LanguageListener() {
                    @Override
                    public void onSuccess() {
                        onSwitchDone();
                    }
            
                    @Override
                    public void onFailure(Exception e) {
                        onSwitchDone();
                        Logger.info("LanguageSwitchView", "切换语言失败，exception = " + e.getMessage());
                    }
                });
        });
    }

    private void onSwitchDone() {
        postDelayed(() -> {
            BusEvent message = new BusEvent(50003, "");
            EventBus.getDefault().post(message);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing the field makes the next tap build a new dialog.
            loadingDialog = null;
        }, 1500);
    }
    
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        
        String message = getContext().getString(R.string.setting_loading);
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
        
        // Showing the dialog only when it is hidden keeps repeated taps from calling show on an
        // open dialog; the message is still refreshed on each tap.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}

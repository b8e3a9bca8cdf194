/*
 * Lets the user switch the app between Chinese and English. A tap on a row goes to
 * confirmLanguageSwitch, which returns early for the current language and otherwise shows a
 * confirm dialog worded in the current UI language. Confirming shows a loading dialog and asks
 * LanguageProvider to change language. The change reports back through LanguageSwitchCallback,
 * which posts a refresh 1.5 seconds later that broadcasts a bus event, hides the loader and
 * redraws the title and radio icons. The shared languageManager is re-pointed with setLanguage
 * before each group of lookups, so each string it returns depends on the last setLanguage call.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.widget.comment.Language;

import unnamed.ConfirmDialog2;
import unnamed.ContextUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageManager;
import unnamed.LanguageProvider;
import unnamed.LoadingDialog;
import unnamed.MineSettingLanguageBinding;
import unnamed.ThrottleClick;

public class MineSettingLanguageActivity extends BaseActivity<MineSettingLanguageBinding>
        implements View.OnClickListener {

    public TextView titleView;
    /**
     * Created in initView. Every later lookup depends on it, so initView must run before initData.
     */
    public LanguageManager languageManager;
    public LoadingDialog loadingDialog;
    /**
     * Carries the delayed refresh; it is cleared before each new post and again in onDestroy.
     */
    public Handler handler = new Handler();

    @Override
    public void onAppLanguageChanged() {
    }

    public static void launch(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, MineSettingLanguageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_settinglanguage_activity;
    }

    @Override
    public void initData() {
        updateLanguageTitle();
        updateRadioButtons();
    }

    @Override
    public void initView() {
        languageManager = new LanguageManager(MineSettingLanguageActivity.this);
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        binding.rlZh.setOnClickListener(this);
        binding.rlEn.setOnClickListener(this);
        // The throttled listener is set after the plain one on the same rows, so repeated quick
        // taps are limited.
        ThrottleClick.setThrottledClickListener(binding.rlZh, this);
        ThrottleClick.setThrottledClickListener(binding.rlEn, this);
        // Each label is read after switching the manager to that label's language, so each option
        // shows its own name. The manager is left on EN afterwards.
        languageManager.setLanguage(Language.ZH);
        binding.tvZh.setText(languageManager.getString(R.string.mine_setting_zh));
        languageManager.setLanguage(Language.EN);
        binding.tvEn.setText(languageManager.getString(R.string.mine_setting_en));
    }

    public final void updateRadioButtons() {
        String currentLang = LanguageProvider.getCurrentLanguage();
        // Any tag other than "zh", including null, marks English as selected.
        if ("zh".equals(currentLang)) {
            binding.imZhCheck.setImageResource(R.drawable.ic_radio_selected);
            binding.imEnCheck.setImageResource(R.drawable.ic_radio_unselected);
        } else {
            binding.imZhCheck.setImageResource(R.drawable.ic_radio_unselected);
            binding.imEnCheck.setImageResource(R.drawable.ic_radio_selected);
        }
    }

    /**
     * Puts the manager back on the UI language, which initView left on EN, before the title is
     * read.
     */
    public final void updateLanguageTitle() {
        if (ContextUtils.isChineseLanguage()) {
            languageManager.setLanguage(Language.ZH);
        } else {
            languageManager.setLanguage(Language.EN);
        }
        titleView.setText(languageManager.getString(R.string.mine_setting_language));
    }

    public final void confirmLanguageSwitch(final String languageTag) {
        String currentLang = LanguageProvider.getCurrentLanguage();
        // Reselecting the current language shows no dialog. A null tag from onClick is never
        // possible, because only "zh" and "en" are passed.
        if (languageTag.equals(currentLang)) {
            return;
        }

        if (ContextUtils.isChineseLanguage()) {
            languageManager.setLanguage(Language.ZH);
        } else {
            languageManager.setLanguage(Language.EN);
        }

        String languageName;
        if ("zh".equals(languageTag)) {
            languageName = languageManager.getString(R.string.mine_setting_zh);
        } else {
            languageName = languageManager.getString(R.string.mine_setting_en);
        }

        // For example, the switch prefix, then the English label, then " ?" forms the whole
        // prompt.
        String dialogMessage = languageManager.getString(R.string.mine_setting_switch) + languageName + " ?";
        ConfirmDialog2 dialog = new ConfirmDialog2(this,
                dialogMessage,
                com.huawei.chaspark.R.color.colorPrimary,
                languageManager.getString(com.huawei.chaspark.R.string.common_btn_confirmed));

        // The language is changed only when the dialog's button is clicked; the tag is captured by
        // the lambda.
        dialog.setClickListener(v -> switchLanguage(languageTag, v));
        dialog.show();
    }

    public final void switchLanguage(String languageTag, View v) {
        showLoadingDialog();
        // The callback holds this activity, and its refresh runs on this activity's handler.
        LanguageProvider.changeLanguage(languageTag, new LanguageSwitchCallback(this));
    }

    public static void postRefreshFromCallback(MineSettingLanguageActivity activity) {
        activity.postDelayedRefresh();
    }

    private void postDelayedRefresh() {
        // Clears any earlier pending refresh, so two quick callbacks lead to a single refresh.
        handler.removeCallbacksAndMessages(null);
        // The refresh fires 1500 ms after the callback, which keeps the loading dialog on screen
        // for at least that long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notifies other screens of the change before this screen redraws.
                EventBus.getDefault().post(new BusEvent(50003, ""));
                hideLoadingFromCallback(MineSettingLanguageActivity.this);
                refreshLanguageViewsFromCallback(MineSettingLanguageActivity.this);
            }
        }, 1500);
    }

    public static void hideLoadingFromCallback(MineSettingLanguageActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void refreshLanguageViewsFromCallback(MineSettingLanguageActivity activity) {
        activity.refreshLanguageViews();
    }

    public final void refreshLanguageViews() {
        updateLanguageTitle();
        updateRadioButtons();
    }

    private void showLoadingDialog() {
        // The dialog is created lazily and reused. Its message is reset on each show so it follows
        // the manager's current language.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        String message = languageManager.getString(R.string.setting_loading);
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Dropping the reference makes the next show create a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Removes a pending refresh so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_zh:
                confirmLanguageSwitch("zh");
                break;
            case R.id.rl_en:
                confirmLanguageSwitch("en");
                break;
        }
    }

}

/*
 * Runs the launch screen. It sets the logo and repairs a saved last-read record after an abnormal
 * web close. It reads a deep link's url query parameter into targetUrl and may redirect straight
 * to BasicHomeActivity. On first start it shows a consent panel whose clickable spans open terms,
 * privacy or rules pages under the current environment's base URL. Confirming records a signature,
 * submits statements when logged in, and opens either the main screen or targetUrl. initView
 * creates launchHelper before anything else, and onResume runs its launch unless that resume
 * follows onNewIntent.
 */
package com.huawei.chaspark.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.NickUserBlockResDto;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.UserBlockResDto;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.util.PrivateSignRecorder;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.JavascriptInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.ActivityStack;
import unnamed.AnalyticsTracker;
import unnamed.ApiClientFactory;
import unnamed.ColumnService;
import unnamed.ContextUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.Logger;
import unnamed.Navigator;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.SplashBinding;
import unnamed.SplashLaunchFilter;
import unnamed.StartupTimer;

/**
 * 启动页类
 *
 */
public class SplashActivity extends BaseActivity<SplashBinding> {
    public String targetUrl;

    public boolean agreed = false;

    public SplashLaunchHelper launchHelper;

    /**
     * Set in onNewIntent and cleared in onPause, so the onResume that directly follows a new
     * intent skips launchHelper.launch().
     */
    public boolean fromNewIntent;

    /**
     * Wraps the whole string resource in one link whose type picks the page: "3" gives "#/terms",
     * "1" gives "#/privacy-statement", and any other value, such as "8", gives "#/orgrules". The
     * base URL is read at click time, not when the span is built.
     */
    private SpannableString initClickableSpan(String type, int textId) {
        SpannableString spanColor = new SpannableString(getString(textId));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String relativeUrl;
                if ("3".equals(type)) {
                    relativeUrl = "#/terms";
                } else if ("1".equals(type)){
                    relativeUrl = "#/privacy-statement";
                } else {
                    Logger.debug("SplashActivity", "initClickableSpan");
                    relativeUrl = "#/orgrules";
                }
                String baseUrl = EnvManager.currentConfig().getBaseUrl();
                gotoDetail(baseUrl + relativeUrl, "", true);
                Logger.debug("SplashActivity", "initClickableSpan----end");
            }

            // Calls super first so the default link state is applied, then overrides it to the
            // primary color with no underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        spanColor.setSpan(clickableSpan, 0, spanColor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanColor;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        // Created before the redirect check, so the helper exists whatever path initView takes
        // afterwards.
        launchHelper = new SplashLaunchHelper(this);
        // Once BasicHomeActivity has been started and this screen finished, the consent panel is
        // not built.
        if (handleLaunchRedirect()) {
            return;
        }

        // A missing preference reads as true, so a fresh install always shows the consent panel.
        Boolean param = (Boolean) SharedPreferencesUtils.getParam("first_start", Boolean.TRUE);
        if (param) {
            binding.privacyContainer.setVisibility(View.VISIBLE);
            AppCompatButton btnCancel = findViewById(R.id.btn_cancel);
            AppCompatButton btnConfirm = findViewById(R.id.btn_confirm);
            btnCancel.setText(R.string.common_btn_cancel);
            btnConfirm.setText(R.string.common_btn_agree);
            // The privacy line gets the privacy link and a comma, and then the terms and rules
            // pair; the statement line gets only the terms and rules pair.
            binding.agreementText.setText(Html.fromHtml(getString(R.string.splash_privacy_agreement_one), Html.FROM_HTML_MODE_LEGACY));
            binding.privacyText.append(this.initClickableSpan("1", R.string.common_chaspark_and_privacy));
            binding.privacyText.append(getString(R.string.common_symbol_comma));
            this.appendAgreementLinks(binding.privacyText);
            this.appendAgreementLinks(binding.statementText);
            this.bindAgreementButtons(btnCancel, btnConfirm);
            // Reported only on the path where the consent panel is shown.
            StartupTimer.getInstance().reportColdStart(true, 0L);
        } else {
            binding.privacyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the terms link, a separator, the rules link and a period. LinkMovementMethod is
     * needed or the ClickableSpans never receive taps.
     */
    public final void appendAgreementLinks(AppCompatTextView target) {
        target.append(this.initClickableSpan("3", R.string.common_chaspark_user_agreement));
        target.append(this.getString(R.string.common_symbol_comma_1));
        target.append(this.initClickableSpan("8", R.string.splash_chaspark_activity_rules));
        target.append(this.getString(R.string.common_symbol_period));
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Cancel hands control to Navigator.instance.open with false; confirm does the agreement work.
     */
    public final void bindAgreementButtons(AppCompatButton btnCancel, AppCompatButton btnConfirm) {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.instance.open(SplashActivity.this, false);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops its own listener on the first tap, so rapid taps cannot record the
                // signature or submit twice.
                view.setOnClickListener(null);
                PrivateSignRecorder.recordSignature(true);

                // statementExecute returns at once for a logged-out user; the agreed flag is set
                // either way.
                statementExecute();
                agreed = true;
                // Without a deep-link target, HomeDelegate handles navigation to main. With one,
                // first_start is cleared here, the target opens as an external detail page, and
                // the splash finishes.
                if (TextUtils.isEmpty(targetUrl)) {
                    new HomeDelegate().navigateToMain(SplashActivity.this, true);
                } else {
                    SharedPreferencesUtils.setParam("first_start", Boolean.FALSE);
                    gotoDetailByExternal(targetUrl, "", true);
                    finish();
                }
            }
        });
    }

    public final void updateLogo() {
        int logoResId = ContextUtils.isChineseLocale() ? R.mipmap.splash_zh : R.mipmap.splash;
        ImageView logoView = findViewById(R.id.iv_logo);
        logoView.setImageResource(logoResId);
    }

    /**
     * Returns true only after starting BasicHomeActivity and finishing; every other path, blocked
     * users included, returns false. Steps run in order: logo, permission trace, last-read repair,
     * deep-link parsing, basic-mode redirect, login flag, block check.
     */
    public final boolean handleLaunchRedirect() {
        updateLogo();
        AnalyticsTracker.traceUserPermissions();
        LastRead lastRead = SharedPreferencesUtils.getLastRead();
        boolean webAbnormallyClosed = (Boolean) SharedPreferencesUtils.getParam("web_abnormally_closed", false);
        // Needs both a record and the flag. It promotes the new title and URL, marks the record
        // for display, saves it under "last_read_" plus the user id, and clears the flag so the
        // repair runs once.
        if (lastRead != null && webAbnormallyClosed) {
            lastRead.setTitle(lastRead.getNewTitle());
            lastRead.setDetailUrl(lastRead.getNewDetailUrl());
            lastRead.setDisplay(true);
            SharedPreferencesUtils.saveGsonObject(
                    "last_read_" + LoginManager.getInstance().getUserId(), lastRead);
            SharedPreferencesUtils.setParam("web_abnormally_closed", false);
        }

        Intent intent = getIntent();
        this.parseDeepLink(intent);

        boolean openSplash = false;
        // Any throwable while reading the extra is logged, and openSplash stays false.
        try {
            openSplash = intent.getBooleanExtra("open_splash", false);
        } catch (Throwable tr) {
            Logger.info("SplashActivity", tr.getMessage());
        }
        final boolean startBasic = (Boolean) SharedPreferencesUtils.getParam("start_basic", Boolean.FALSE);
        // Redirects only when there is no deep-link target, start_basic is true and open_splash
        // was not requested; a valid deep link therefore keeps the full flow even in basic mode.
        if (TextUtils.isEmpty(targetUrl) && startBasic && !openSplash) {
            startActivity(new Intent(this, BasicHomeActivity.class));
            finish();
            return true;
        }

        if (LoginManager.getInstance().getUserIsLogin()) {
            SharedPreferencesUtils.setParam("NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().getUserId(), true);
        }

        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            AnalyticsTracker.traceSpecificPermissions(userInfo);
            UserBlockResDto userBlockResDto = userInfo.getUserBlockResDto();
            NickUserBlockResDto nickUserBlockResDto = userInfo.getNickUserBlockResDto();
            // A missing DTO or a status of 0 counts as not blocked. A nonzero status on either one
            // leads to showBlockedNotice.
            boolean userBlocked = userBlockResDto != null && userBlockResDto.getBlockStatus() != 0;
            boolean nicknameBlocked = nickUserBlockResDto != null && nickUserBlockResDto.getBlockStatus() != 0;
            if (!userBlocked && !nicknameBlocked) {
                return false;
            }
            this.showBlockedNotice(userBlockResDto, nickUserBlockResDto);
        }
        return false;
    }

    /**
     * Only ACTION_VIEW intents with data are parsed; any other intent leaves targetUrl as it was.
     */
    public final void parseDeepLink(Intent intent) {
        if (intent.getAction() != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            String link = intent.getData().toString();
            if (TextUtils.isEmpty(link)) {
                SplashLaunchFilter.filter(this);
                return;
            }
            // Encoding '#' keeps it inside the url query value. Without this, a value such as
            // "chaspark/#/patents" would lose "#/patents" to the fragment; URLDecoder turns %23
            // back into '#' below.
            link = link.trim().replaceAll("#", "%23");
            Uri uri = Uri.parse(link);
            String business = "";

            try {
                business = uri.getQueryParameter("business");
                targetUrl = uri.getQueryParameter("url");
            } catch (Exception e) {
                Logger.errorThrowable("SplashActivity", e);
            }

            // A business value other than "detail" drops the target; an empty or missing business
            // keeps it.
            if (!TextUtils.isEmpty(business) && !TextUtils.equals("detail", business)) {
                targetUrl = null;
            }

            if (!TextUtils.isEmpty(targetUrl)) {
                StartupTimer.getInstance().setColdStartPending(false);
                try {
                    String baseUrl = EnvManager.currentConfig().getBaseUrl();
                    // A malformed percent sequence throws IllegalArgumentException and leaves
                    // targetUrl undecoded, but it is still checked by isValid below.
                    targetUrl = URLDecoder.decode(targetUrl, "utf-8");
                    // The one relative shortcut here is rewritten onto the current base URL.
                    if ("chaspark/#/patents".equals(targetUrl)) {
                        targetUrl = baseUrl + "#/patents";
                    }

                    Logger.info("SplashActivity", "H5页面拉起APP，url：" +targetUrl);

                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    Logger.info("SplashActivity", "UnsupportedEncoding Exception" + e.getMessage());
                }

                // A target that fails isValid is cleared, so a later confirm goes to the main
                // screen instead.
                if (!JavascriptInterface.isValid(targetUrl)) {
                    Logger.warnFormat("SplashActivity", "deep link is untrusted, stopped load: " + targetUrl);
                    targetUrl = null;
                }
            }

            // Runs after every ACTION_VIEW intent that has data, whether or not a target was kept.
            SplashLaunchFilter.filter(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also finishes every activity held by ActivityStack, not just this one.
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Submits only for a logged-in user. The request runs on the io scheduler and the result
     * arrives on the main thread. Records are cleared only on success, so a failed submit keeps
     * them.
     */
    public final void statementExecute() {
        if (!LoginManager.getInstance().getUserIsLogin()) {
            Logger.info("SplashActivity", "User not logged in");
            return;
        }

        final ColumnService its = ApiClientFactory.INSTANCE.create(ColumnService.class);
        its.submitStatement("1,3,7", PrivateSignRecorder.currentPrivateInfo())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    new Consumer<BaseSimpleResultEntity>() {
                        @Override
                        public void accept(BaseSimpleResultEntity response) {
                            PrivateSignRecorder.clearRecords();
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            Logger.errorFormat("SplashActivity", "statementExecute fail", e.getMessage());
                        }
                    }
            );
    }

    /**
     * Logs the user out through HomeDelegate and goes to the main screen.
     */
    public void showBlockedNotice(UserBlockResDto userBlockResDto, NickUserBlockResDto nickUserBlockResDto) {
        new HomeDelegate().logoutAndGoMain(this);
    }

    public SplashBinding getViewBinding() {
        return binding;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public void gotoDetailByExternal(String url, String title, boolean isWhite) {
        super.gotoDetailByExternal(url, title, isWhite);
    }

    @Override
    public void initData() {}

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromNewIntent = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        fromNewIntent = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!fromNewIntent && launchHelper != null) {
            launchHelper.launch();
        }
    }
}

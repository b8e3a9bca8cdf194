/*
 * Debug screen for web content: building the view switches on debug flags, then three buttons act
 * on two input fields. One opens the typed URL in MyH5WebViewActivity, one hands a trimmed host to
 * UrlTransformer, and one clears it with an empty string. The click work lives in static methods
 * that take the activity as a parameter.
 */
package com.huawei.chaspark.ui.main.mine;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import unnamed.ActivityWebTestBinding;
import unnamed.DebugConfig;
import unnamed.ReflectUtils;
import kotlin.text.StringsKt;
import unnamed.ToastUtils;
import unnamed.UrlTransformer;

public final class WebTestActivity extends BaseActivity<ActivityWebTestBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_test;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Each button gets a listener only when both the binding and that button are non-null.
        View openUrlButton;
        ActivityWebTestBinding viewBinding = this.binding;
        if(viewBinding != null) {
            openUrlButton = viewBinding.btnOpenUrl;
        }
        else {
            openUrlButton = null;
        }
        if(openUrlButton != null) {
            openUrlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebTestActivity.onOpenUrlClicked(WebTestActivity.this, view);
                }
            });
        }

        View setHostButton;
        ActivityWebTestBinding viewBinding2 = this.binding;
        if(viewBinding2 != null) {
            setHostButton = viewBinding2.btnSetHost;
        }
        else {
            setHostButton = null;
        }
        if(setHostButton != null) {
            setHostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebTestActivity.onSetHostClicked(WebTestActivity.this, view);
                }
            });
        }

        View resetHostButton;
        ActivityWebTestBinding viewBinding3 = this.binding;
        if(viewBinding3 != null) {
            resetHostButton = viewBinding3.btnResetHost;
        }
        else {
            resetHostButton = null;
        }
        if(resetHostButton != null) {
            resetHostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebTestActivity.onResetHostClicked(view);
                }
            });
        }

        // Runs last on every initView call, so the flags are set before any button is usable.
        this.enableDebugMode();
    }

    /**
     * Sets DebugConfig's static DEBUG field to true by reflection, turns on UrlTransformer's debug
     * flag, and enables remote debugging of web contents for every WebView in the process.
     */
    public final void enableDebugMode() {
        ReflectUtils.setStaticField(DebugConfig.class, "DEBUG", Boolean.TRUE);
        UrlTransformer.setDebugEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public static final void onOpenUrlClicked(WebTestActivity activity, View view) {
        EditText editText;
        ActivityWebTestBinding viewBinding = activity.binding;
        Editable text = null;
        if(viewBinding != null) {
            editText = viewBinding.etUrl;
        }
        else {
            editText = null;
        }
        if(editText != null) {
            text = editText.getText();
        }
        // The URL is passed untrimmed, so empty text still launches the web activity.
        if(text != null) {
            String url = text.toString();
            Intent intent = new Intent(activity, MyH5WebViewActivity.class);
            // Extras are the URL, extra_trust set to true and title_bar set to 0.
            intent.putExtra("webview_url", url);
            intent.putExtra("extra_trust", true);
            intent.putExtra("title_bar", 0);
            activity.startActivity(intent);
        }
    }

    public static final void onSetHostClicked(WebTestActivity activity, View view) {
        EditText editText;
        ActivityWebTestBinding viewBinding = activity.binding;
        String trimmed = null;
        if(viewBinding != null) {
            editText = viewBinding.etHost;
        }
        else {
            editText = null;
        }
        if(editText != null && editText.getText() != null) {
            // Kotlin trim strips leading and trailing whitespace, so input of only spaces becomes
            // "" and is ignored below with no toast.
            trimmed = StringsKt.trim(editText.getText().toString()).toString();
        }
        String host = trimmed;
        // Only a non-empty host is applied and confirmed with a short toast.
        if(!(trimmed == null || host.length() == 0)) {
            UrlTransformer.INSTANCE.setHost(host);
            ToastUtils.showShortToast(SparkApplication.getAppContext(), "host\u66F4\u6539\u6210\u529F");
        }
    }

    public static final void onResetHostClicked(View view) {
        // Resets by passing an empty host, then shows a short toast.
        UrlTransformer.INSTANCE.setHost("");
        ToastUtils.showShortToast(SparkApplication.getAppContext(), "host\u66F4\u6539\u53D6\u6D88");
    }
}

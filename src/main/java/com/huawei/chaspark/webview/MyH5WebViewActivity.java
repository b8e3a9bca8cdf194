/*
 * Screen that hosts a single H5CommonFragment: initView reads the URL, title bar mode,
 * external-link flag and login flag from the intent and adds a new fragment to fragment_container.
 * interceptGoBack and callPhone forward to that fragment, so they must only be called after
 * initView has created it.
 */
package com.huawei.chaspark.webview;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

/**
 * 承载 H5CommonFragment 的 WebView 页面
 */
public class MyH5WebViewActivity extends BaseActivity<Object> {
    private static final String TAG = "MyH5WebViewActivity";

    /**
     * Intent key for the title bar mode, one of the TITLE_BAR_ values below.
     */
    public static final String EXTRA_TITLE_BAR = "title_bar";
    public static final String EXTRA_URL = "webview_url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTERNAL_LINK = "external_link";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_RECOVER = "extra_recover";
    public static final String EXTRA_TRUST = "extra_trust";
    /* default */
    public static final int TITLE_BAR_AUTO = -1;
    /* 不显示顶部bar */
    public static final int TITLE_BAR_GONE = 0;
    /* 显示顶部bar */
    public static final int TITLE_BAR_VISIBLE = 1;
    //附件
    public static final String ATTACHMENTS = "attachments";

    /**
     * Intent key for a boolean read in initView and passed to the fragment as its hasLogin
     * argument.
     */
    public static final String EXTRA_START_LOGIN_FROM_H5 = "start_login_from_h5";

    /* 浏览器的地址 */
    public String mUrl;
    /* 标题 */
    public String mTitle;

    private H5CommonFragment h5CommonFragment;

    /**
     * 标记是否外部跳入
     */
    private boolean externalJump = false;
    /**
     * Keeps TITLE_BAR_AUTO when the extra is missing, since initView uses this same value as the
     * default.
     */
    private int mTitleBarState = TITLE_BAR_AUTO;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EXTRA_URL);
        mTitleBarState = intent.getIntExtra(EXTRA_TITLE_BAR, TITLE_BAR_AUTO);
        externalJump = intent.getBooleanExtra(EXTERNAL_LINK, false);
        boolean hasLogin = intent.getBooleanExtra(EXTRA_START_LOGIN_FROM_H5, false);
        // With TITLE_BAR_GONE the title is never read and stays null; AUTO and VISIBLE both read
        // it.
        if (mTitleBarState != TITLE_BAR_GONE) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
        }
        // The last argument is always an empty string, and the third is always true for this
        // screen.
        h5CommonFragment = H5CommonFragment.newInstance(mUrl, mTitle, true, mTitleBarState, externalJump, hasLogin, "");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, h5CommonFragment);
        // commit schedules the transaction, so the fragment is attached after initView returns,
        // not within it.
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_h5webview;
    }

    public void interceptGoBack() {
        // Asks the fragment to finish on the next back press instead of handling the press itself.
        h5CommonFragment.markFinishOnBack();
    }

    public static boolean getIsHuaweiLoginPage() {
        // Static pass-through, so it gives an answer even when this screen has no instance.
        return H5CommonFragment.isLoginPage();
    }

    public void callPhone(String phoneNum) {
        h5CommonFragment.callPhone(phoneNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

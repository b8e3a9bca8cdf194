/*
 * Hosts an H5 page in a WebView fragment, either inside MyH5WebViewActivity or embedded in another
 * host such as MainActivity, and many branches depend on which host it is. onCreate registers the
 * record launcher and starts page timing. initView binds views, inflates the comment boxes and
 * registers result launchers and back handling. initData relies on the views and hostActivity that
 * initView assigned; it reads the arguments, configures settings and clients, attaches the
 * JavaScript bridge and loads the URL. Page scripts then call back through the ActivityHost and
 * WebHost methods, while EventBus codes and lifecycle callbacks reload the page, switch window
 * flags and report tracking.
 */
package com.huawei.chaspark.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.MainActivity;
import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.AudioPlayStateListener;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.ui.main.home.HomeFragment;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;
import com.huawei.chaspark.util.ColumnListManager;
import com.huawei.chaspark.util.PermissionManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.video.FloatingWindowManager;
import com.huawei.chaspark.video.PlayerHolder;
import com.huawei.chaspark.webview.plugin.entry.PlayVideoInfo;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.huawei.chaspark.widget.comment.DetailCommentWidget;
import com.huawei.chaspark.widget.comment.LiveCommentWidget;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONObject;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.MultipartBody;
import unnamed.ActivityHost;
import unnamed.ActivityResultHandler;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityStack;
import unnamed.AnalyticsTracker;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.AppVersion;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileDownloader;
import unnamed.FileRequestBody;
import unnamed.FloatUtils;
import unnamed.FullscreenHelper;
import unnamed.LanguageProvider;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.MineDownloadRepository;
import unnamed.NetworkUtils;
import androidx.activity.OnBackPressedCallback;
import unnamed.PageLifecycleTracker;
import unnamed.PageTimeTracker;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import org.greenrobot.eventbus.Subscribe;
import com.huawei.hmf.tasks.Task;
import unnamed.TextSizeUtils;
import unnamed.ToastUtils;
import unnamed.UrlCheck;
import unnamed.UrlRouter;
import unnamed.UrlTransformer;
import unnamed.ImageLoader;
import unnamed.VideoPlayerHelper;
import unnamed.VideoSupport;
import unnamed.VoiceRecordManager;
import unnamed.WebHost;

public class H5CommonFragment extends BaseFragment implements View.OnClickListener, ActivityHost, WebHost {
    private static final String TAG = "H5CommonFragment";
    /**
     * Delayed work posted here (refocusing input, off-thread scripts, reload) is dropped in
     * onDestroy by removeCallbacksAndMessages(null), so none of it can run against a destroyed
     * WebView.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects avatar upload subscriptions and is also handed to the JavaScript bridge; onDestroy
     * disposes it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    // 设置下载监听
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            pendingDownloadUrl = url;
            downloadFileFromPage("", "");
        }
    };
    public View titleBar;
    public View backButton;
    public View settingButton;
    public TextView titleView;
    public ProgressBar progressBar;
    public View sidelinesView;
    public MyWebView webView;
    public LiveCommentWidget liveCommentWidget;
    public DetailCommentWidget detailCommentWidget;
    public FrameLayout contentContainer;
    public View noWifiView;
    /**
     * Page URL taken from the arguments and then possibly decoded, given noReturn=1 and
     * transformed in initData. It keeps that value across in-page navigation and drives the
     * calendar, live, login and reload-header checks.
     */
    public String url = "";
    /**
     * Language baked into the user agent; event 50003 compares it with the current language to
     * decide whether a reload is needed.
     */
    public String language = LanguageProvider.getCurrentLanguage();
    public String source;
    public FragmentActivity hostActivity;
    public Disposable netRequest;
    /**
     * Single slot for the callback of the "page_result_register" launcher; each new registration
     * replaces the previous one.
     */
    public ActivityResultCallback pendingResultCallback;
    public boolean showClose = true;
    /**
     * Zero means no color was requested; onResume and setUserVisibleHint only reapply non-zero
     * values.
     */
    public int statusBarColor = 0;
    /**
     * onResume reads this to set or clear FLAG_SECURE on the host window.
     */
    public boolean fullScreenFlag = false;
    public boolean isExternalLink;
    public PlayerView playerView;
    public VideoPlayerHelper videoHelper;
    public PlayVideoInfo pendingVideoInfo;
    /**
     * Key-to-launcher table filled by addActivityResultLauncher; getLauncher returns null for a
     * key that was never registered.
     */
    public final Map launcherMap = new HashMap<>();
    public UrlRouter urlRouter = new UrlRouter();
    /**
     * Non-empty means the next downloadFileFromPage downloads this URL directly;
     * downloadWithUniqueName empties it once a download dialog starts.
     */
    public String pendingDownloadUrl = "";
    /**
     * Stays null when initJsInterface does not add a bridge (URL rejected and not an external
     * link).
     */
    public JavascriptInterface jsInterface = null;
    public boolean isCustomViewShowing = false;
    public boolean openExternally = false;
    // 详情评论
    public CommentBoxBridge jsDispatcher;
    /**
     * Only TITLE_BAR_AUTO lets updateTitleBar and refreshTitleBar switch visibility by URL.
     */
    public int titleBarMode = MyH5WebViewActivity.TITLE_BAR_AUTO;
    public boolean longClickEnabled = true;
    public String title;
    public String className = "";

    /**
     * Set only when UrlCheck accepts the raw argument URL; without it initJsInterface loads
     * nothing.
     */
    public boolean hasValidUrl = false;

    // 用于授权
    public ActivityResultLauncher loginLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            onResult((ActivityResult) result);
        }

        public void onResult(ActivityResult result) {
            try {
                Task authTask = AccountAuthManager.parseAuthResultFromIntent(result.getData());
                AuthAccount account = (AuthAccount) authTask.getResult();
                if (authTask.isSuccessful()) {
                    clearResult(H5CommonFragment.this);
                } else {
                    clearResult(H5CommonFragment.this);
                }
            } catch (Exception e) {
                Logger.info(TAG, "onActivityResult-Exception");
                clearResult(H5CommonFragment.this);
                Logger.errorFormat(TAG, "SignInIntent", "Exception:" + e.getMessage());
            }
        }
    });
    public ActivityResultLauncher recordPermissionLauncher;
    public ActivityResultLauncher permissionLauncher;
    public VoiceRecordManager recorder;
    public PageTimeTracker pageTimer;
    /**
     * Last state observed from AudioManager, replayed to a listener added later in
     * setPlayStateListener.
     */
    public AudioManager.State playState;
    public AudioPlayStateListener playStateListener;
    /**
     * Scroll offset saved when fullscreen starts in portrait; zero means there is nothing to
     * restore.
     */
    public int savedScrollY;
    public OnBackPressedCallback backPressCallback;
    public PageLifecycleTracker pageLifecycleTracker;
    public com.huawei.chaspark.util.AttachmentPicker activityHelper;
    /**
     * Once setNeedReload is called, event 10011 no longer reloads the page.
     */
    public boolean needReload;
    /**
     * When set by markFinishOnBack, handleBack finishes the host at once and skips every other
     * back step.
     */
    public boolean shouldFinishActivity;
    public LiveCommentHelper commentHelper;
    /**
     * Orientation returned by FullscreenHelper.enterCustomView and handed back to exitCustomView.
     */
    public int customViewOrientation;
    /**
     * Number waiting for the CALL_PHONE grant; the permission callback dials it and clears it.
     */
    public String dialNumber;
    /**
     * Static, so it is shared by every instance: isLoginUrl(url, true) writes it, and onDestroy of
     * any instance resets it to false.
     */
    public static boolean isLoginPage;

    public static boolean isLoginPage() {
        return isLoginPage;
    }

    public static void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }

    /**
     * Packs the arguments under the keys initData reads back; a caller that omits a key gets
     * initData's defaults instead (close true, title bar auto, others false or empty).
     */
    public static H5CommonFragment newInstance(String url, String title, boolean showClose, int titleBar, boolean openExternally, boolean loginFromH5, String className) {
        H5CommonFragment fragment = new H5CommonFragment();
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        args.putString("title", title);
        args.putBoolean("close", showClose);
        args.putInt("title_bar", titleBar);
        args.putBoolean("external_link", openExternally);
        args.putBoolean("start_login_from_h5", loginFromH5);
        args.putString("class_name", className);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Error handler of the avatar upload; the throwable is not inspected and only a generic error
     * toast is shown.
     */
    public static void showLoginError(final Throwable throwable) {
        ToastUtils.showErrorToast(SparkApplication.getAppContext());
    }

    /**
     * Result-less completion hook of the sign-in launcher; it always returns null and callers
     * ignore the value.
     */
    public static EmptyResult clearResult(H5CommonFragment fragment) {
        return null;
    }

    public static void onLocalImageUploaded(String ignored) {
        // no-op
    }

    public static void onPicUploaded(String ignored) {
        // no-op
    }

    /**
     * The live box is inflated only under MyH5WebViewActivity, so liveCommentWidget stays null
     * elsewhere and its users check for null. The detail box is always inflated, and a ViewStub
     * can be inflated only once, so this runs once per view.
     */
    public final void initCommentWidgets(View rootView) {
        if (requireActivity() instanceof MyH5WebViewActivity) {
            ViewStub liveStub = rootView.findViewById(R.id.live_input_box);
            liveCommentWidget = (LiveCommentWidget) liveStub.inflate();
        }

        ViewStub detailStub = rootView.findViewById(R.id.comment_input_box);
        detailCommentWidget = (DetailCommentWidget) detailStub.inflate();
    }

    //注册回调
    private void registerLaunchers() {
        if (hostActivity instanceof MyH5WebViewActivity) {
            activityHelper = new com.huawei.chaspark.util.AttachmentPicker(hostActivity);
        }

        addActivityResultLauncher("start_puzzle", new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                onResult((ActivityResult) result);
            }

            public void onResult(ActivityResult result) {
                // Any result, including a cancel, asks the page to run
                // reloadAfterUnveiledEdit(true).
                runScript("reloadAfterUnveiledEdit(true)");
            }
        });

        //注册进入话题的回调
        addActivityResultLauncher("start_topics", new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                onResult((ActivityResult) result);
            }

            public void onResult(ActivityResult result) {
                if (result == null) {
                    return;
                }
                Intent data = result.getData();
                if (data == null) {
                    return;
                }

                // A missing extra reads as -1, so only an explicit finish type 2 reloads the page.
                int type = data.getIntExtra("extra_finish_type", -1);
                if (type == 2) {
                    webView.reload();
                }
            }
        });

        addActivityResultLauncher("start_sparks", new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                onResult((ActivityResult) result);
            }

            public void onResult(ActivityResult result) {
                if (result == null) {
                    return;
                }
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                // Same finish-type check as the topics launcher, but type 2 closes the whole host
                // activity instead of reloading.
                int type = data.getIntExtra("extra_finish_type", -1);
                if (type == 2) {
                    hostActivity.finish();
                }
            }
        });

        addActivityResultLauncher("open_url", new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                onResult((ActivityResult) result);
            }

            public void onResult(ActivityResult result) {
                if (result == null) return;

                Intent data = result.getData();
                if (data == null) return;

                // A child page closed through checkVideoAndFinish puts "true" here when it
                // contained video; in that case a synthetic touch is replayed on this page 300 ms
                // later.
                final String hasVideoStr = data.getStringExtra("extra_has_video");

                if (TextUtils.equals(hasVideoStr, "true")) {
                    scheduleTouchSimulation();
                }
            }
        });
    }

    private void registerPermissionLaunchers() {
        // 用于拨打电话的二次回调
        permissionLauncher = registerForActivityResult(new RequestMultiplePermissions(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                onResult((Map) result);
            }

            public void onResult(Map map) {
                // CALL_PHONE is recorded as requested whatever the user chose; a missing map entry
                // counts as denied.
                PermissionManager.markPermissionsRequested(hostActivity, new String[]{Manifest.permission.CALL_PHONE});
                Boolean isPermission = (Boolean) map.getOrDefault(Manifest.permission.CALL_PHONE, Boolean.FALSE);
                Logger.info(TAG, "mPermissionLauncher");
                if (isPermission != null && isPermission) {
                    // The number is cleared after dialing so a later grant does not dial it again;
                    // a grant with no waiting number does nothing.
                    if (dialNumber != null) {
                        callPhone(dialNumber);
                        dialNumber = null;
                    }
                } else {
                    String msg = getResources().getString(R.string.common_permission_call_phone);
                    PermissionManager.showPermissionTip(hostActivity, msg);
                }
            }
        });

        // On finger-up while the live input is focused, focus is requested again 50 ms later
        // through mainHandler.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 只有当输入框获得焦点时才处理
                    if (liveCommentWidget != null && liveCommentWidget.isInputFocused()) {
                        mainHandler.postDelayed(() -> liveCommentWidget.focusInput(), 50);
                    }
                }
                return false; // 注意：保持返回 false，不拦截事件
            }
        });
    }

    /**
     * Runs from onCreate; initRecorder passes this launcher to VoiceRecordManager, so the recorder
     * must not be built before onCreate.
     */
    public final void registerRecordLauncher() {
        recordPermissionLauncher = registerForActivityResult(new RequestPermission(),
                granted -> onRecordPermissionResult(granted));
    }

    /**
     * The X-Authorization header is attached only when JavascriptInterface.isValid accepts the
     * URL; other URLs are loaded without it.
     */
    private void loadUrl(String url) {
        if (isValidUrl(url)) {
            webView.loadUrl(url, getHeaders());
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * A "/person" URL counts only together with one of the listed sub-paths:
     * ".../person/7/follows" returns true, while ".../person/7" returns false. handleBack finishes
     * the host for these instead of going back in history.
     */
    public static boolean isExternalUrl(String url) {
        boolean urlMath = url.contains("/releases") ||
                url.contains("/follows") ||
                url.contains("/questions") ||
                url.contains("/favorites") ||
                url.contains("/review");

        return url.contains("accountCenter/userCenter")
                || (url.contains("/person") && urlMath)
                || url.contains(".huaweicloud.com");
    }

    /**
     * Picks a file name not already used in dir. Only names starting with baseName and ending with
     * suffix are compared. Example: with "report.pdf" and "report (1).pdf" present, the loop tries
     * "report (1).pdf" (taken) and then stops at "report (2).pdf". If listFiles returns null or
     * finds nothing, baseFileName is used unchanged. The chosen name is joined to mAttachmentDir
     * and passed to FileDownloader's dialog.
     */
    public final void downloadWithUniqueName(String downloadUrl, String baseName, String suffix,
                                        File dir, String baseFileName, String baseNamePart,
                                        String suffixPart, String mAttachmentDir) {
        File[] fileList = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return !TextUtils.isEmpty(name) && name.startsWith(baseName) && name.endsWith(suffix);
            }
        });

        String fileName;
        if (fileList == null || fileList.length <= 0) {
            fileName = baseFileName;
        } else {
            List<String> existingFileName = new ArrayList<>();
            for (File file : fileList) {
                existingFileName.add(file.getName());
            }

            int index = 0;
            fileName = baseFileName;
            while (existingFileName.contains(fileName)) {
                index++;
                fileName = baseNamePart + " (" + index + ")" + suffixPart;
            }
        }

        fileName = mAttachmentDir + File.separator + fileName;

        // 清空临时下载地址，防止使用
        pendingDownloadUrl = "";

        FileDownloader downloader = new FileDownloader();
        downloader.showDownloadDialog(hostActivity, downloadUrl, fileName,
                getString(R.string.common_downloading), "", 0L);
    }

    /**
     * Turns off file and content URL access, geolocation, and file-URL cross-origin access;
     * shouldOverrideUrlLoading applies it again on each navigation decision.
     */
    public final void configureSecurity(WebSettings settings) {
        settings.setAllowFileAccess(false);
        // 禁用内容 Provider 访问
        settings.setAllowContentAccess(false);
        // 禁用地理位置权限
        settings.setGeolocationEnabled(false);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * The new orientation comes from the current one, not from the flag: portrait switches to
     * landscape and anything else to portrait. The flag only decides whether the portrait scroll
     * offset is saved for restoreScroll.
     */
    public final void toggleScreenOrientation(boolean isFullscreen) {
        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isFullscreen) {
                savedScrollY = webView.getScrollY();
            }

            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Logger.info(TAG, "横屏");
        } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Logger.info(TAG, "竖屏");
        }
    }

    /**
     * Sends a DOWN and then a CANCEL, stamped 10 ms apart, one pixel inside the WebView's top-left
     * corner, through the decor view, so no click is completed. Each event is recycled right after
     * dispatch, and the method returns if the fragment is detached.
     */
    public final void simulateTouch() {
        if (getActivity() == null) {
            return;
        }

        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        int x = location[0] + 1;
        int y = location[1] + 1;

        Activity activity = getActivity();
        View decorView = activity.getWindow().getDecorView();

        long now = SystemClock.uptimeMillis();

        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        decorView.dispatchTouchEvent(down);
        down.recycle();

        MotionEvent cancel = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, x, y, 0);
        decorView.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Asks the server for the attachment's download URL, passing columnType twice, with the call
     * on the io scheduler and the result on the main thread. Only code "0" with a non-empty URL
     * reaches downloadFile; any other code, an empty URL or an error shows the failure toast and
     * logs the ids. The subscription is kept in netRequest so onDestroy can dispose it.
     */
    public void requestDownloadUrl(String attachmentId, String columnType) {
        netRequest = RetrofitManager.getMineService()
                .getDownloadUrl(columnType, attachmentId, columnType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                        public void onSuccess(BaseResultEntity baseResult) {
                            Logger.info(TAG, "getDownloadUrl---");
                            String code = baseResult.getCode();
                            if ("0".equals(code)) {
                                String downloadUrl = (String) baseResult.getData();
                                if (TextUtils.isEmpty(downloadUrl)) {
                                    showDownloadFailed();
                                    Logger.error(TAG, "H5CommonFragmentgetDownloadUrl(), 获取下载链接失败, url为空");
                                    return;
                                }

                                downloadFile(downloadUrl);
                            } else {
                                showDownloadFailed();
                                Logger.error(TAG, "H5CommonFragmentgetDownloadUrl(), 获取下载链接失败, code = " + code
                                        + ", message = " + baseResult.getMessage());
                            }
                        }

                        @Override
                        public void accept(Object result) {
                            onSuccess((BaseResultEntity) result);
                        }
                    },
                        new Consumer() {
                            public void onError(Throwable throwable) {
                                showDownloadFailed();
                                Logger.error(
                                        TAG,
                                        "H5CommonFragmentgetDownloadUrl(), 获取下载链接失败, "
                                                + "columnType = "
                                                + columnType
                                                + ", attachmentId = "
                                                + attachmentId
                                                + ", throwable = "
                                                + throwable
                                );
                            }

                            @Override
                            public void accept(Object result) {
                                onError((Throwable) result);
                            }
                        }
                );
    }

    /**
     * 下载失败的 toast 提示
     */
    public final void showDownloadFailed() {
        String msg = getString(R.string.home_download_failure);
        ToastUtils.showShortToast(SparkApplication.getAppContext(), msg);
    }


    /**
     * Reads the stored X-Authorization value; when it is empty the map is empty and loadUrl sends
     * no extra header.
     */
    public final Map getHeaders() {
        String X_Authorization = (String) SharedPreferencesUtils.getParam("X-Authorization", "");

        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(X_Authorization)) {
            headers.put("X-Authorization", X_Authorization);
        }

        return headers;
    }

    /**
     * Enables JavaScript and DOM storage, applies configureSecurity, and builds the user agent the
     * page reads. Text zoom is fixed at 100 and the app font scale is passed as a FontSize token
     * instead: 0.75 maps to small, 1.25 to big, 1.5 to large, and any other value to standard. The
     * suffix looks like
     * ";BasicMode:1;FontSize:big;language:<lang>;CHASPARK/<version>;canUserPlayer:1". BasicMode is
     * 1 while the "first_start" preference is true or unset.
     */
    public final void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        configureSecurity(settings);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setNeedInitialFocus(true);

        // Lets some http resources load inside https
        // pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String userAgentString = settings.getUserAgentString();
        String fontSizeString = "standard";
        float fontSize = TextSizeUtils.getFontScale();
        if (FloatUtils.isEqual(fontSize, 0.75f)) {
            fontSizeString = "small";
        } else if (FloatUtils.isEqual(fontSize, 1.25f)) {
            fontSizeString = "big";
            Logger.info(TAG, "big");
        } else if (FloatUtils.isEqual(fontSize, 1.5f)) {
            fontSizeString = "large";
        }

        boolean isFirstStart = (Boolean) SharedPreferencesUtils.getParam("first_start", Boolean.TRUE);
        settings.setUserAgentString(userAgentString
                + ";BasicMode:"
                + (isFirstStart ? 1 : 0)
                + ";FontSize:"
                + fontSizeString
                + ";language:"
                + LanguageProvider.getCurrentLanguage()
                + ";CHASPARK/"
                + AppVersion.getVersionName()
                + ";" +
                "canUserPlayer:1");
        // Keeps the field equal to the language in the user agent, so event 50003 reloads only
        // after the language really changes.
        language = LanguageProvider.getCurrentLanguage();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    //根据当前URL刷新TitleBar的显示状态
    public final void refreshTitleBar(String url) {
        if (updateTitleBar(url)) return;

        if (isLoginUrl(url, true)) {
            titleBar.setVisibility(View.VISIBLE);
            titleView.setText("");
            return;
        }

        String loginUrl = EnvManager.currentConfig().getLoginUrl();
        if (url.contains(EnvManager.getBaseUrl()) || url.contains(loginUrl)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleBarColor(int id) {
        titleBar.setBackgroundColor(id);
    }

    @Override
    public void setVideoActive(boolean active) {
        if (videoHelper != null) {
            videoHelper.setActive(active);
        }
    }

    public final void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Logger.debug(TAG, "doUpdateVisitedHistory(), url = " + url);
                // Runs on each visited-history update, so the title bar follows in-page navigation
                // as well as full loads.
                refreshTitleBar(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(TAG, "onPageFinished(), url = " + url);
                // 登录之后，保存cookie
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie string of the finished URL is saved as "csrf_cookie" only for the two
                // login-redirect URL patterns.
                String cookieStr = cookieManager.getCookie(url);

                boolean isLoginUrl = url.contains("uniportal1/commonRedirectionPage");
                boolean isLoginCallbackUrl = url.contains("login?r=app&code");
                if (isLoginUrl || isLoginCallbackUrl) {
                    SharedPreferencesUtils.setParam("csrf_cookie", cookieStr);
                    Logger.debug(TAG, "onPageFinished ");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                Logger.debug(TAG, "onPageCommitVisible(), =============");
                // Checks the fragment's url, not the finished one: calendar pages report page time
                // here, and other pages report at 100 percent progress in MyWebChromeClient.
                if (H5CommonFragment.this.url.contains("#/calendar")) {
                    pageTimer.report(System.currentTimeMillis(), H5CommonFragment.this.url, title, className);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                configureSecurity(view.getSettings());
                // 第一优先级：协议处理
                if (urlRouter.canHandle(url)) {
                    try {
                        urlRouter.handle(hostActivity, url, downloadListener);
                    } catch (IOException e) {
                        Logger.error(TAG, "shouldOverrideUrlLoading(), handle url failed, " + e.getMessage());
                    }
                    return true; // 明确拦截
                }

                // 其他情况交给 WebView 自己处理
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.errorFormat(TAG, "onReceivedError", "errorCode:" + error.getErrorCode()
                        + ",description:" + error.getDescription()
                        + ",url:" + request.getUrl());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.errorFormat(TAG, "onReceivedHttpError", "errorCode:" + errorResponse.getStatusCode()
                        + "description:" + errorResponse.getEncoding()
                        + ",url:" + request.getUrl());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.errorFormat(TAG, "onReceivedSslError", "onReceivedSslError:" + error.toString() + ",url" + error.getUrl());
            }
        });
    }

    /**
     * Drives the progress bar and page-time reporting, and moves fullscreen video views in and out
     * of the layout.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.debug(TAG, "onProgressChanged(), newProgress = " + newProgress);
            // At 100 percent the progress bar gives way to the divider view. Pages without
            // "#/calendar" report their load time here; calendar pages report once progress passes
            // 70 and again on commit, so one load can report more than once.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                sidelinesView.setVisibility(View.VISIBLE);
                if (!url.contains("#/calendar")) {
                    pageTimer.report(System.currentTimeMillis(), url, title, className);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                sidelinesView.setVisibility(View.GONE);
                progressBar.setProgress(newProgress);
                if (url.contains("#/calendar") && newProgress > 70) {
                    pageTimer.report(System.currentTimeMillis(), url, title, className);
                }
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a blank 1x1 bitmap as the poster for video elements that have none.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.errorFormat(TAG, "[%s] sourceID: %s lineNumber: %n message: %s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Logger.info(TAG, "onShowCustomView");
            // Under MyH5WebViewActivity the fullscreen view is placed in contentContainer over the
            // hidden WebView and the orientation is flipped. Other hosts let FullscreenHelper show
            // it and keep the orientation it returns for onHideCustomView.
            if (requireActivity() instanceof MyH5WebViewActivity) {
                toggleScreenOrientation(true);
                webView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                contentContainer.addView(view);
            } else {
                customViewOrientation = FullscreenHelper.enterCustomView(view, callback, getContext());
            }
        }

        @Override
        public void onHideCustomView() {
            Logger.info(TAG, "onHideCustomView");

            // Mirrors onShowCustomView. The container is emptied so the next fullscreen view
            // starts clean, and super.onHideCustomView is only called in the FullscreenHelper
            // branch.
            if (requireActivity() instanceof MyH5WebViewActivity) {
                toggleScreenOrientation(false);
                webView.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                contentContainer.removeAllViews();
            } else {
                FullscreenHelper.exitCustomView(customViewOrientation);
                super.onHideCustomView();
            }
        }

    }

    /**
     * True for "/uniportal1/", "/authorize", "/login1", "/loginAuth.html" or the base URL followed
     * by "#/login"; empty or null URLs give false. With isLoginPage true, the static flag is set
     * only from the authorize-style checks, so ".../uniportal1/x" returns true but stores false.
     */
    public final boolean isLoginUrl(String url, boolean isLoginPage) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 判断是否是登录页面
        boolean isLoginUrl = url.contains("/uniportal1/");
        boolean isAuthUrl = url.contains("/authorize")
                || url.contains("/login1")
                || url.contains("/loginAuth.html");
        boolean isLoginAuthUrl = url.contains(EnvManager.getBaseUrl() + "#/login");
        if (isLoginPage) {
            H5CommonFragment.isLoginPage = isAuthUrl;
        }
        return isLoginAuthUrl || isAuthUrl || isLoginUrl;
    }

    // 初始化录音管理器
    public final void initRecorder() {
        recorder = new VoiceRecordManager(getContext(), recordPermissionLauncher);
        recorder.onCreate();
    }

    /**
     * Only the first matching branch of the chain runs, but handleMainEvent and
     * handleTitleBarEvent then check the same code regardless. Code 60002 hides the live box and
     * refreshes its user before reloading; 10001 reloads only when shouldReloadOnError agrees;
     * 50003 reloads only if the user-agent language is out of date.
     */
    @Subscribe
    public void MainEvent(BusEvent event) {
        int code = event.getCode();
        Activity activity = hostActivity;
        if (code == 60001 && activity instanceof MyH5WebViewActivity) {
            activity.finish();
        } else if (code == 60002) {
            if (liveCommentWidget != null) {
                liveCommentWidget.setVisibility(View.GONE);
                liveCommentWidget.refreshCurrentUser();
            }
            webView.reload();
        } else if (code == 90000) {
            if (commentHelper != null) {
                commentHelper.initWithUrl();
            }
        } else if (shouldReloadOnError(code)) {
            webView.reload();
        } else if (code == 50003 && !TextUtils.equals(language, LanguageProvider.getCurrentLanguage())) {
            reloadWithLanguage();
        }

        handleMainEvent(code);
        handleTitleBarEvent(code);
    }

    /**
     * Code 10011 reloads only inside MyH5WebViewActivity and only while needReload is still false.
     */
    public final void handleTitleBarEvent(int code) {
        if (code == 10011 && hostActivity instanceof MyH5WebViewActivity) {
            if (!needReload) {
                webView.reload();
            }
        }
    }

    /**
     * Code 10002 reloads only when the page is embedded in MainActivity.
     */
    public final void handleMainEvent(int code) {
        if (code == 10002 && hostActivity instanceof MainActivity) {
            webView.reload();
        }
    }

    /**
     * Code 10001 reloads only inside MyH5WebViewActivity and only when the current WebView URL is
     * not a login URL; passing false leaves the static login flag untouched.
     */
    public final boolean shouldReloadOnError(int code) {
        return code == 10001 && hostActivity instanceof MyH5WebViewActivity && !isLoginUrl(webView.getUrl(), false);
    }

    /**
     * Posted on the WebView rather than mainHandler, so onDestroy's removeCallbacksAndMessages
     * does not cancel it; simulateTouch checks for a detached fragment instead.
     */
    public final void scheduleTouchSimulation() {
        if (webView == null) return;
        webView.postDelayed(this::simulateTouch, 300);
    }

    /**
     * Resets the saved offset so a later return to portrait does not scroll again.
     */
    public final void restoreScroll() {
        webView.scrollTo(0, savedScrollY);
        savedScrollY = 0;
    }

    /**
     * Asks the page whether it contains any video element; the script's boolean arrives as the
     * string "true" or "false". Only "true" sets RESULT_OK with "extra_has_video", which the
     * parent's "open_url" launcher reads. Otherwise no result is set and the parent gets no data.
     * Without a WebView the host finishes at once.
     */
    public final void checkVideoAndFinish() {
        if (webView == null) {
            hostActivity.finish();
            return;
        }

        webView.evaluateJavascript(
                "(function() {" +
                        "   var videos = document.querySelectorAll('video');" +
                        "   return videos.length > 0; " +
                        "})();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (hostActivity == null) {
                            return;
                        }
                        boolean hasVideo = "true".equals(value);

                        Intent resultIntent = new Intent();
                        if (hasVideo) {
                            resultIntent.putExtra("extra_has_video", "true");
                            hostActivity.setResult(Activity.RESULT_OK, resultIntent);
                        }

                        hostActivity.finish();
                    }
                }
        );
    }

    /**
     * Has no null or thread check; evaluateJs reaches it only after checking the WebView and
     * moving to the main thread.
     */
    public final void evaluateScript(String script, ValueCallback callback) {
        webView.evaluateJavascript(script, callback);
    }

    /**
     * Results of the "page_result_register" launcher are dropped when they are null or when no
     * callback is waiting.
     */
    public final void onActivityResultReceived(ActivityResult result) {
        if (result != null && pendingResultCallback != null) {
            pendingResultCallback.onActivityResult(result);
        }
    }

    public final void onRecordPermissionResult(Boolean granted) {
        // A denial shows a privacy tip naming the audio-recording permission; a grant shows
        // nothing.
        if (!granted) {
            String title = getResources().getString(R.string.common_file_down);
            String msg = getResources().getString(R.string.record_audio_permission_name);
            PermissionManager.showPrivacyTip(getContext(), title, msg);
        }

        // Recording is marked as requested on both grant and denial; after a grant the user
        // presses again to record.
        PermissionManager.markPermissionsRequested(getContext(), new String[]{PermissionManager.PrivacyType.RECORD_AUDIO.sysValue});
    }

    /**
     * The state is cached before notifying so setPlayStateListener can replay it to a listener
     * added later.
     */
    public final void onAudioStateChanged(AudioManager.State state) {
        playState = state;
        if (playStateListener != null) {
            playStateListener.onStateChange(state);
        }
    }

    /**
     * Only code "0" is handled; other codes are ignored without a message. The image address is
     * resolved and quoted, so a"b becomes "a\"b" in the script. The bridge's last function name
     * picks the callback: "onUploadLocalImage" calls uploadLocalImageCallback, and anything else
     * calls cswAppCallbackPic, each only if the page defines it.
     */
    public final void onAvatarUploaded(BaseResultEntity data) {
        if (data.getCode().equals("0")) {
            MineImageBean bean = (MineImageBean) data.getData();
            String url = ImageLoader.getInstance().resolveUrl(bean.getImageUrl());
            // 以 JS 字符串字面量传入，避免地址中的引号破坏脚本
            String quotedUrl = JSONObject.quote(url);
            if (jsInterface.functionName.equals("onUploadLocalImage")) {
                webView.evaluateJavascript(
                        "javascript:if(window.uploadLocalImageCallback){window.uploadLocalImageCallback(" + quotedUrl + ")}",
                        H5CommonFragment::onLocalImageUploaded);
            } else {
                webView.evaluateJavascript(
                        "javascript:if(window.cswAppCallbackPic){window.cswAppCallbackPic(" + quotedUrl + ")}",
                        H5CommonFragment::onPicUploaded);
            }
        }
    }

    /**
     * Requires a non-empty URL that passed UrlCheck. The "jsCallAndriod" bridge is added when the
     * URL passes JavascriptInterface.isValid or the page was opened as an external link; otherwise
     * only the title bar is forced visible. The URL is loaded in both cases. The parameter
     * (start_login_from_h5 from initData) only decides notifyTokenClose, while the bridge itself
     * gets the field from the "close" argument.
     */
    public final void initJsInterface(boolean showClose) {
        if (!TextUtils.isEmpty(url) && hasValidUrl) {
            if (!JavascriptInterface.isValid(url) && !isExternalLink) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                jsInterface = new JavascriptInterface(this, url, disposables, this.showClose);

                if (showClose) {
                    jsInterface.notifyTokenClose();
                }

                webView.addJavascriptInterface(jsInterface, "jsCallAndriod");
            }

            loadUrl(url);

            // Because this branch requires isValid, the else branch above has always created
            // jsInterface before the comment helpers receive it. The live helper is added only
            // under MyH5WebViewActivity for "/live/" URLs.
            if (JavascriptInterface.isValid(url)) {
                if (requireActivity() instanceof MyH5WebViewActivity && url.contains("/live/")) {
                    commentHelper = new LiveCommentHelper(this, liveCommentWidget, jsInterface);
                    commentHelper.initWithUrl();
                }
                jsDispatcher = new CommentBoxBridge(this, detailCommentWidget, jsInterface);
                jsDispatcher.bindListeners();
            }
        }
    }

    /**
     * Rewrites only the "language:" token of the existing user agent, for example "language:en"
     * becomes "language:fr", and then reloads. Other hosts ignore the call.
     */
    @Override
    public void reloadWithLanguage() {
        if (hostActivity instanceof MyH5WebViewActivity) {
            String ua = webView.getSettings().getUserAgentString();
            String regex = "language:[a-zA-Z]+";

            String newUA = ua.replaceAll(regex, "language:" + LanguageProvider.getCurrentLanguage());

            language = LanguageProvider.getCurrentLanguage();

            webView.getSettings().setUserAgentString(newUA);
            webView.reload();
        }
    }

    @Override
    public void setPendingResultCallback(ActivityResultCallback callback) {
        this.pendingResultCallback = callback;
    }

    /**
     * Wraps the handler as the single pending callback, replacing whatever was waiting before.
     */
    @Override
    public void registerResultHandler(ActivityResultHandler handler) {
        setPendingResultCallback(handler::onResult);
    }

    /**
     * The picker exists only under MyH5WebViewActivity, so other hosts always get null.
     */
    @Override
    public com.huawei.chaspark.util.AttachmentPicker getAttachmentPicker() {
        if (hostActivity instanceof MyH5WebViewActivity) {
            return activityHelper;
        }
        return null;
    }

    @Override
    public void setNeedReload() {
        needReload = true;
    }

    /**
     * A URL captured by the WebView download listener wins; otherwise the ids are sent to the
     * server lookup in requestDownloadUrl.
     */
    @Override
    public void downloadFileFromPage(String attachmentId, String columnType) {
        if (!TextUtils.isEmpty(pendingDownloadUrl)) {
            downloadFile(pendingDownloadUrl);
            return;
        }

        Logger.error(TAG, "downloadFile");
        requestDownloadUrl(attachmentId, columnType);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void gotoLogin() {
        super.gotoLogin();
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isExternalJump() {
        Logger.info(TAG, "isExternalJump----");
        return openExternally;
    }

    @Override
    public void initRecorderDeferred() {
        // Uses a fresh main-thread Handler, not mainHandler, so onDestroy does not cancel this
        // post.
        new Handler(Looper.getMainLooper()).post(this::initRecorder);
    }

    /**
     * WebView calls must run on the UI thread, so calls from other threads are posted to
     * mainHandler; they are dropped if onDestroy clears the handler first. Without a WebView the
     * script is logged and skipped.
     */
    @Override
    public void evaluateJs(String script, ValueCallback callback) {
        if (webView == null) {
            Logger.warnFormat(TAG, "mWebView is null");
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, callback);
        } else {
            // 切换到主线程再执行
            mainHandler.post(() -> evaluateScript(script, callback));
        }
    }

    /**
     * Always posted to the main thread. It reloads through a javascript: URL that calls
     * location.reload and attaches the auth headers only when the fragment's url passes
     * isValidUrl.
     */
    public void reload() {
        WebView view = webView;
        if (view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String currentUrl = url;
                    Logger.info(TAG, "reload(), url = " + currentUrl);
                    if (isValidUrl(currentUrl)) {
                        view.loadUrl("javascript:window.location.reload(true)", getHeaders());
                    } else {
                        view.loadUrl("javascript:window.location.reload(true)");
                    }
                }
            });
        } else {
            Logger.error(TAG, "reload(), mWebView == null");
        }
    }

    /**
     * Plays only videos with a local file: no root view, no video info or no local path returns
     * without doing anything. The player stub and helper are created once and reused. A resumed
     * floating window or a URL that VideoSupport marks as current reuses the shared PlayerHolder
     * player and clears the shared state; otherwise the helper starts a new playback.
     * pendingVideoInfo is kept so onViewCreated can replay it after the view is recreated.
     */
    @Override
    public void playVideo(PlayVideoInfo videoInfo) {
        View rootView = getView();
        if (rootView == null) return;
        // 检查视频在本地的路径是否存在
        if (videoInfo.getVideoInfo() == null) return;
        String localPath = MediaPathUtils.getLocalPath(videoInfo.getVideoInfo(), requireContext());
        if (TextUtils.isEmpty(localPath)) return;

        if (playerView == null) {
            ViewStub stub = rootView.findViewById(R.id.fl_play_container);
            FrameLayout playLayout = (FrameLayout) stub.inflate();
            playerView = playLayout.findViewById(R.id.videoview);
        }

        if (videoHelper == null) {
            videoHelper = new VideoPlayerHelper(requireActivity(), url);
        }
        // 尝试恢复悬浮窗
        boolean resumed = FloatingWindowManager.resumeFloatingWindow(requireActivity(), url);
        boolean isYYHL = VideoSupport.isCurrentSource(url);
        pendingVideoInfo = videoInfo;
        if (resumed) {
            videoHelper.playWithPlayer(PlayerHolder.getPlayer(), playerView, videoInfo);
            PlayerHolder.clearIfNotFloating();
            VideoSupport.clearFullScreenData();
        } else {
            if (isYYHL) {
                videoHelper.playWithPlayer(PlayerHolder.getPlayer(), playerView, videoInfo);
                PlayerHolder.clearIfNotFloating();
                VideoSupport.clearFullScreenData();
            } else {
                videoHelper.play(playerView, videoInfo);
            }
        }
    }

    public void markFinishOnBack() {
        shouldFinishActivity = true;
    }

    @Override
    public void close() {
        checkVideoAndFinish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5webview;
    }

    public final boolean isValidUrl(String url) {
        return JavascriptInterface.isValid(url);
    }

    /**
     * Order matters: hasValidUrl is judged on the raw argument URL before decoding and
     * transformation. Settings and clients are in place before initJsInterface loads the page.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 检查主URL是否有效
        if (arguments != null) {
            url = arguments.getString("webview_url", "");
            if (UrlCheck.isValidUrl(url)) {
                hasValidUrl = true;
            }
        }

        if (arguments != null) {
            showClose = arguments.getBoolean("close", true);
            className = arguments.getString("class_name", "");
        }

        // A non-empty URL embedded outside MyH5WebViewActivity gets noReturn=1; an empty one shows
        // the empty page instead.
        if (hostActivity != null && !(hostActivity instanceof MyH5WebViewActivity)) {
            showEmptyPage();
        }

        // Register pages switch on fullScreenFlag, which onResume turns into FLAG_SECURE.
        checkRegisterUrl();

        // 解码URL 如果含有区分符
        if (url != null && url.contains("loginSource=")) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.debug(TAG, "UnsupportedEncoding Exception" + e.getMessage());
            }
        }

        boolean loginFromH5 = false;
        if (arguments != null) {
            openExternally = arguments.getBoolean("external_link", false);
            titleBarMode = arguments.getInt("title_bar", MyH5WebViewActivity.TITLE_BAR_AUTO);
            loginFromH5 = arguments.getBoolean("start_login_from_h5", false);
        }

        // TITLE_BAR_GONE always hides the bar, even if a title argument is present.
        if (titleBarMode == MyH5WebViewActivity.TITLE_BAR_GONE) {
            titleBar.setVisibility(View.GONE);
        } else if (arguments != null && !TextUtils.isEmpty(title = arguments.getString("title"))) {
            //如果参数有title，先默认显示
            titleView.setText(title.trim());
        }

        Logger.error(TAG, "webvie_url:" + url);

        configureWebSettings();

        // The transformed URL is the one loaded and used by later checks, while hasValidUrl and
        // noReturn were decided before this step.
        url = UrlTransformer.transform(url);

        // 设置下载监听器
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(new MyWebChromeClient());

        setupWebViewClient();
        initJsInterface(loginFromH5);
    }

    @Override
    public void initView(View root) {

        // The "extra_recover" video info read here is replayed by onViewCreated, which runs after
        // this view setup.
        pendingVideoInfo = requireActivity().getIntent().getParcelableExtra("extra_recover");
        isExternalLink = requireActivity().getIntent().getBooleanExtra("external_link", false);
        source = requireActivity().getIntent().getStringExtra("extra_source");

        // hostActivity is set here, after which it is used everywhere else. initData, the
        // launchers and the permission callbacks all need it.
        hostActivity = getActivity();

        backButton = root.findViewById(R.id.iv_back);
        settingButton = root.findViewById(R.id.tv_setting);
        titleBar = root.findViewById(R.id.title_bar);
        titleView = root.findViewById(R.id.title);
        progressBar = root.findViewById(R.id.progress_bar);
        sidelinesView = root.findViewById(R.id.view_sidelines);
        webView = root.findViewById(R.id.h5_webview);
        contentContainer = root.findViewById(R.id.parent_content);
        noWifiView = root.findViewById(R.id.ll_nowifi);

        initCommentWidgets(root);
        registerLaunchers();
        registerPermissionLaunchers();

        root.findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        webView.setLongClickable(true);
        // Returning true consumes the long press, so while longClickEnabled is true the WebView's
        // own long-press handling is skipped.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickEnabled;
            }
        });

        webView.setVerticalScrollBarEnabled(false);

        if (hostActivity != null) {
            backPressCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // While a page-level fullscreen is shown, back asks the page to leave it and
                    // clears the flag instead of navigating.
                    if (isCustomViewShowing) {
                        runScript("javascript:if(window.cswAppCallbackCancelFull){window.cswAppCallbackCancelFull()}");
                        setCustomViewShowing(false);
                    } else {
                        handleBack();
                    }
                }
            };
            hostActivity.getOnBackPressedDispatcher().addCallback(backPressCallback);
        }

        // Results of this launcher are forwarded to pendingResultCallback, which plug-ins set
        // through registerResultHandler.
        addActivityResultLauncher("page_result_register", result -> onActivityResultReceived((ActivityResult) result));
    }

    /**
     * Steps in order: finish flag, login-page analytics, finish if the WebView has no URL, the
     * external-launch check, finish on external URLs, close an active comment input, go back in
     * history, and finally finish with a video check.
     */
    public final void handleBack() {
        if (shouldFinishActivity) {
            hostActivity.finish();
            return;
        }

        if (url.contains(EnvManager.getLoginUrl())) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "点击登录页面返回", "登录");
        }

        String currentUrl = webView.getUrl();
        if (currentUrl == null) {
            Logger.errorFormat(TAG, "tryGoBack", "webview getUrl is null");
            hostActivity.finish();
            return;
        }

        // If externally launched, try returning to MainActivity
        finishOrOpenMain();

        if (isExternalUrl(currentUrl)) {
            hostActivity.finish();
            return;
        }

        if (detailCommentWidget != null
                && detailCommentWidget.getVisibility() == View.VISIBLE
                && detailCommentWidget.isInputting()) {
            detailCommentWidget.hideIfIdle();
            return;
        }

        if (liveCommentWidget != null
                && liveCommentWidget.getVisibility() == View.VISIBLE
                && liveCommentWidget.isInputting()) {
            liveCommentWidget.restoreNormal();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        checkVideoAndFinish();
    }

    /**
     * Returns true when it has made the decision itself and false to let refreshTitleBar continue.
     * Any non-auto mode and any empty URL decide here; a URL containing "AMW" shows the bar only
     * for the index URL or the user center.
     */
    public final boolean updateTitleBar(String url) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title.trim());
        }

        // Any titleBarMode passed in the arguments (anything other than TITLE_BAR_AUTO) fixes the
        // title bar, and URL-based switching is skipped.
        if (titleBarMode != MyH5WebViewActivity.TITLE_BAR_AUTO) {
            return true;
        }

        if (TextUtils.isEmpty(url)) {
            titleBar.setVisibility(View.GONE);
            return true;
        }

        if (!url.contains("AMW") || !url.contains(url.substring(0, url.indexOf("AMW")))) {
            return false;
        }

        String chasiwuIndexUrl = EnvManager.currentConfig().getIndexUrl();
        boolean isMainUrl = url.equals(chasiwuIndexUrl) || url.contains("accountCenter/userCenter");
        titleBar.setVisibility(isMainUrl ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Does nothing unless the page was opened externally. If MainActivity is already in the stack
     * the host just finishes; otherwise MainActivity is started with NEW_TASK and CLEAR_TOP first.
     */
    @Override
    public void finishOrOpenMain() {
        if (!openExternally) return;
        if (ActivityStack.getInstance().contains(MainActivity.class)) {
            hostActivity.finish();
        } else {
            Intent intent = new Intent(hostActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            hostActivity.finish();
        }
    }

    // 没有可显示的链接时展示空页面，否则为链接追加 noReturn 参数
    public final void showEmptyPage() {
        if (TextUtils.isEmpty(url)) {
            titleBar.setVisibility(View.GONE);
            EmptyPageView emptyView = new EmptyPageView(getActivity());
            emptyView.setIconVerticalBias(0.22F);
            emptyView.setIcon(R.drawable.ic_toolbox);
            emptyView.setHint(R.string.home_column_not_finish);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.addView(emptyView, params);
        } else if (!url.contains("noReturn=1")) {
            if (url.indexOf("?") > 0) {
                url = url + "&noReturn=1";
            } else {
                url = url + "?noReturn=1";
            }
        }
    }

    /**
     * These buttons get this listener only in onResume while offline; back finishes the host, and
     * the setting button opens Wi-Fi settings.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (url.contains(EnvManager.getLoginUrl())) {
                AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "点击登录页面返回", "登录");
            }
            hostActivity.finish();
        } else if (id == R.id.tv_setting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (!(requireActivity() instanceof MyH5WebViewActivity)) {
            return;
        }
        // Only MyH5WebViewActivity changes window flags here. Portrait leaves fullscreen and, if
        // an offset was saved, restores it 300 ms later; landscape enters fullscreen.
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // 回到竖屏后恢复全屏前的滚动位置
            if (savedScrollY != 0) {
                webView.postDelayed(this::restoreScroll, 300);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timer starts before super.onCreate, so the page time includes the fragment's own
        // creation.
        pageTimer = new PageTimeTracker(requireContext());
        pageTimer.start(System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        // The observer is tied to this fragment's lifecycle and is also removed explicitly in
        // onDestroy.
        AudioManager.getInstance().getStateLiveData().observe(this, state -> onAudioStateChanged(state));

        pageLifecycleTracker = new PageLifecycleTracker(this);

        registerRecordLauncher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        // Pairs with onPause: a preference left true means the page paused without reaching
        // onDestroy.
        SharedPreferencesUtils.setParam("web_abnormally_closed", Boolean.FALSE);
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        if (netRequest != null) {
            netRequest.dispose();
        }
        if (backPressCallback != null) backPressCallback.remove();
        // Clears the shared static login flag even if another instance set it.
        setLoginPage(false);

        AudioManager.getInstance().getStateLiveData().removeObservers(this);

        if (videoHelper != null) {
            videoHelper.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageLifecycleTracker.onPause();
        // 标识当前WebView异常关闭
        SharedPreferencesUtils.setParam("web_abnormally_closed", Boolean.TRUE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Audio-recording requests are handled by the record launcher, so only other permission
        // requests are marked as requested here.
        List<String> request = Arrays.asList(permissions);
        if (request.contains(Manifest.permission.RECORD_AUDIO)) {
            return;
        }

        PermissionManager.markPermissionsRequested(getContext(), permissions);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageLifecycleTracker.onResume();
        // FLAG_SECURE blocks screenshots and screen recording of the window while fullScreenFlag
        // is set; it is reapplied on every resume because pauses can occur between changes.
        if (fullScreenFlag) {
            hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (statusBarColor != 0) {
            setStatusBarColor(statusBarColor);
            titleBar.setBackgroundColor(statusBarColor);
        }
        // Offline, the WebView is swapped for the no-network view. Back online, the page reloads
        // only if that view was showing, so a normal resume does not reload.
        if (!NetworkUtils.isConnected()) {
            webView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.VISIBLE);

            backButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);
        } else {
            if (noWifiView.getVisibility() == View.VISIBLE) {
                webView.reload();
            }
            webView.setVisibility(View.VISIBLE);
            noWifiView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pageLifecycleTracker.onStart();
        LastRead lastRead = SharedPreferencesUtils.getLastRead();
        // When the stored last-read entry is displayed and points at this page, it is cleared by
        // saving null under the user's "last_read_" key.
        if (lastRead != null && lastRead.isDisplay() && lastRead.getDetailUrl().equals(url)) {
            String key = "last_read_" + LoginManager.getInstance().getUserId();
            SharedPreferencesUtils.saveGsonObject(key, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pageLifecycleTracker.onStop();
        if (videoHelper != null) {
            videoHelper.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drops the old helper and player view, whose views no longer exist, so playVideo inflates
        // and builds new ones.
        if (pendingVideoInfo != null) {
            videoHelper = null;
            playerView = null;
            playVideo(pendingVideoInfo);
        }
    }

    @Override
    public void runScript(String script) {
        evaluateJs(script, null);
    }

    /**
     * The replayed state is null if no audio state has been observed yet.
     */
    @Override
    public void setPlayStateListener(AudioPlayStateListener listener) {
        this.playStateListener = listener;
        if (listener != null) {
            listener.onStateChange(playState);
        }
    }

    /**
     * Sends the file as the multipart part "file"; the default X-File-Scene header is added only
     * when the given map is null or empty. Success goes to onAvatarUploaded, and failure shows the
     * error toast.
     */
    @Override
    public void uploadAvatar(File avatarFile, HashMap headerMap) {
        FileRequestBody requestFile = new FileRequestBody(avatarFile, "image/*", null);
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("file", avatarFile.getName(), requestFile);

        HashMap headers = headerMap;
        if (headers == null) {
            headers = new HashMap();
        }
        if (headers.isEmpty()) {
            headers.put("X-File-Scene", "userHeadimg");
        }

        Disposable disposable =
                RetrofitManager.getMineService()
                        .uploadImage(avatar, headers)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> onAvatarUploaded((BaseResultEntity) result),
                                throwable -> showLoginError((Throwable) throwable)
                        );

        disposables.add(disposable);
    }

    /**
     * Plays a single-item "recommendation" playlist from index 0 at position 0. The type name
     * comes from the column map keyed by weblink, or is empty, and the page URL travels with the
     * item. A DESTROYED manager is reinitialized first.
     */
    @Override
    public void play(String postId, String audioUrl, String weblink, String duration) {
        Map<String, String> typeNameMap = ColumnListManager.buildTypeMap();
        String typeName = typeNameMap.getOrDefault(weblink, "");

        AudioManager.AudioItem item = new AudioManager.AudioItem(
                postId,
                audioUrl,
                weblink,
                typeName,
                url,
                duration
        );

        item.setPageType("recommendation");
        AudioManager manager = AudioManager.getInstance();
        if (manager.getState() == AudioManager.State.DESTROYED) {
            manager.initController();
        }

        manager.playPlaylist(
                Arrays.asList(item),
                "recommendation",
                0,
                0L
        );
    }

    @Override
    public ActivityResultLauncher getLauncher(String key) {
        return (ActivityResultLauncher) launcherMap.get(key);
    }

    @Override
    public void setLongClickEnabled(boolean overseasUser) {
        longClickEnabled = overseasUser;
    }

    /**
     * An empty key or null callback is logged and skipped; reusing a key registers a new launcher
     * and replaces the map entry.
     */
    public void addActivityResultLauncher(String key, ActivityResultCallback callback) {
        if (TextUtils.isEmpty(key) || callback == null) {
            Logger.info(TAG, "addActivityResultLauncher");
            return;
        }
        ActivityResultLauncher counterLauncher = registerForActivityResult(new StartActivityForResult(), callback);
        launcherMap.put(key, counterLauncher);
    }

    /**
     * With the permission granted, the dialer opens with a "tel:" URI. Otherwise the number is
     * kept, a privacy dialog is shown and the request launched; the permissionLauncher callback
     * then dials it.
     */
    public void callPhone(String phone) {
        String[] phonePermission = {Manifest.permission.CALL_PHONE};
        boolean isPermission = PermissionManager.hasPermissions(hostActivity, phonePermission);

        if (isPermission) {
            // 权限已授予，拨打电话
            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + phone));
            startActivity(phoneIntent);
        } else {
            // 没有权限，申请权限
            // 记录要拨打的电话号，在申请成功询问时处理
            dialNumber = phone;

            PermissionManager.showPrivacyDialog(hostActivity, null, PermissionManager.PrivacyType.CALL_PHONE);
            // 用于拨打电话的二次回调
            permissionLauncher.launch(phonePermission);
        }
    }

    @Override
    public void setImmersive(boolean fullScreenFlag) {
        this.fullScreenFlag = fullScreenFlag;
    }

    /**
     * onResume sets or clears FLAG_SECURE from fullScreenFlag, so the flag is kept there too: the
     * EmptyActivity that the screenshot plug-ins start pauses and resumes this page.
     */
    @Override
    public void setScreenshotBlocked(boolean blocked) {
        setImmersive(blocked);
        ActivityHost.super.setScreenshotBlocked(blocked);
    }

    // 注册链接的判断
    public final void checkRegisterUrl() {
        // A URL starting with either the register URL from resources or the environment's register
        // URL turns on fullScreenFlag.
        String registerUrl = getContext().getString(R.string.chasiwu_register_url);
        String url = EnvManager.currentConfig().getRegisterUrl();
        if (this.url.startsWith(registerUrl) || this.url.startsWith(url)) {
            this.setImmersive(true);
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        //整个主页不显示状态栏
        if (getParentFragment() instanceof HomeFragment) {
            return;
        }
        statusBarColor = color;
        // The color is stored first, so setUserVisibleHint can apply it when the page becomes
        // visible.
        if (getUserVisibleHint()) {
            super.setStatusBarColor(color);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && statusBarColor != 0) {
            setStatusBarColor(statusBarColor);
        }
    }

    @Override
    public void setCustomViewShowing(boolean showing) {
        isCustomViewShowing = showing;
    }

    /**
     * 下载文件，同名文件会自动重命名
     *
     * @param downloadUrl 文件下载的地址
     */
    public final void downloadFile(String downloadUrl) {
        try {
            String fileName = URLDecoder.decode(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1), "utf-8");
            int idx = fileName.lastIndexOf("?");
            if (idx == -1) {
                idx = fileName.length();
            }
            // With no "?" the index equals the length and the substring keeps the whole name; a
            // "?" at position 0 is not cut.
            if (idx > 0 && fileName.length() >= idx) {
                fileName = fileName.substring(0, idx);
            }
            fileName = lastPathSegment(fileName);
            String attachmentDir = MineDownloadRepository.getAttachmentDir(fileName);
            File file = new File(attachmentDir);
            if (!file.exists()) {
                boolean created = file.mkdirs();
                if (!created) {
                    return;
                }
            }
            int dotIndex = fileName.lastIndexOf(".");
            String baseName = "unknow";
            String suffix = "";
            if (dotIndex >= 0) {
                baseName = fileName.substring(0, dotIndex);
                suffix = fileName.substring(dotIndex);
            } else {
                fileName = baseName;
            }
            downloadWithUniqueName(downloadUrl, baseName, suffix, file, fileName, baseName, suffix, attachmentDir);
        } catch (IOException | IllegalArgumentException e) {
            Logger.error(TAG, "Failed to download, " + e.getCause() + ", " + e.getMessage());
        }
    }

    /**
     * Keeps only the part after the last "/" or "\" that decoding may have revealed: "a/b\c.txt"
     * gives "c.txt". "." and ".." become empty, which downloadFile then names "unknow".
     */
    private static String lastPathSegment(String name) {
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String segment = name.substring(cut + 1);
        if (".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        return segment;
    }

    /**
     * Marker type used only as the declared return type of clearResult.
     */
    public interface EmptyResult {
    }

    // H5 "feedback" 插件：打开语音反馈面板
    @Override
    public void openFeedback() {
        if (recorder == null) {
            initRecorder();
        }
        recorder.show();
    }
}

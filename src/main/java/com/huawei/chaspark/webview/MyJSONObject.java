/*
 * Acts as the JavaScript bridge for an H5 page. jsFun receives a function name, a JSON argument
 * string and an extra param, and rejects every call unless the URL given at construction is on one
 * of two accepted hosts. It then dispatches on the name: it stores tokens, opens activities, posts
 * EventBus events, or answers the page by having host.executeJavaScript call
 * window.<callbackName>. Because WebView calls JavascriptInterface methods on a background thread,
 * most UI work is posted to a main-looper Handler, and onDestroy clears that handler. Mutable
 * fields carry state between calls: tokenSet links setToken to close, loggingIn links h5LoginApp
 * to checkUserStatus, and needCrop and the crop ratios link the album branches to albumListener.
 */
package com.huawei.chaspark.webview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.ConfirmDialog;
import unnamed.Logger;
import app.core.base.util.AlbumHelper;
import unnamed.ImageViewUtils;
import app.core.base.util.SessionUtil;
import unnamed.CommentTextUtils;
import app.core.base.web.ExitLoginCallback;
import app.core.base.web.WebHostFragment;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.bean.NickUserBlockResDto;
import com.huawei.chaspark.beansecond.UserBlockResDto;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.ui.main.EmptyActivity;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledActivity;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.ui.topics.TopicsCooperationActivity;
import com.huawei.chaspark.ui.topics.TopicsRecommendActivity;
import com.huawei.chaspark.util.PermissionManager;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrivacyPolicyDialog;

/**
 * Observes the host fragment's lifecycle so that pending posted work can be dropped when the
 * fragment is destroyed.
 */
public class MyJSONObject implements DefaultLifecycleObserver {

    /**
     * checkPermissions sets this to true whenever it has to issue a permission request.
     */
    public boolean permissionRequested = false;
    /**
     * The crop aspect width and, below, the height that openAlbum reads. OpenAlbum sets both to 1,
     * and onUploadLocalImage takes them from the JSON, where optInt yields 0 if a key is missing.
     */
    public int cropRatioW;
    public int cropRatioH;
    /**
     * Captured once in the constructor from host.getActivity() and used for every intent, dialog
     * and finish call.
     */
    public FragmentActivity activity;
    public WebHostFragment host;
    /**
     * Disposed only by the "close" branch, and only when externalJump is true.
     */
    public Disposable subscription;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whatever
     * thread jsFun was called on.
     */
    public final Handler handler;
    /**
     * The page URL supplied at construction. isInternalUrl checks it on every jsFun call, and
     * checkUserStatus reopens it after login when the host reports an external jump.
     */
    public String url;
    /**
     * setToken sets this to true. The checkUserStatus callback and every "close" call set it back
     * to false. While it is true, "close" skips its exit handling once.
     */
    public boolean tokenSet = false;
    /**
     * Shared by several branches. Posted runnables read it when they run, not when they are
     * posted, so they use the last value any branch stored.
     */
    public String callbackName;
    /**
     * Chooses what "close" does: finish this activity after host.dealExternalJump(), or post bus
     * event 20004.
     */
    public boolean externalJump;
    public ShareCallback shareCallback;
    /**
     * Holds the most recent function name. It is stored before the host check, so rejected calls
     * also update it.
     */
    public String funcName;
    /**
     * h5LoginApp sets this to true. checkUserStatus reads it to pick event 60002 instead of 60001,
     * then clears it.
     */
    public boolean loggingIn;
    public LiveRoomCallback liveRoomCallback;
    public DetailCommentCallback detailCommentCallback;
    /**
     * When one is registered, the "share" branch passes the raw JSON argument to it and does not
     * build the share sheet itself.
     */
    public interface ShareCallback{
        void onShareData(String data);
    }
    public void setShareCallback(ShareCallback shareCallback){
        this.shareCallback = shareCallback;
    }
    /**
     * Receives the live-room calls from the page. jsFun always invokes it through the main-thread
     * handler, and only when one is registered.
     */
    public interface LiveRoomCallback {
        // 获取appliveroom数据 getAppLiveroomData
        void onLiveData(String data);

        /**
         * Receives the "allow" flag from switchAppLiveroomComment, which is false when the key is
         * missing.
         */
        void onCommentAllowed(boolean allow);
        // 获取appliveroom@用户数据
        void onAiteUser(UserInfo userInfo);
        // 获取引用评论的数据
        void onCommentCited(CharSequence text, String name, String commentId);
    }
    public void setLiveRoomCallback(LiveRoomCallback liveRoomCallback) {
        this.liveRoomCallback = liveRoomCallback;
    }

    /**
     * Receives the comment-bar state from switchAppDetailComment, always on the main thread.
     */
    public interface DetailCommentCallback {
        /**
         * Missing booleans in the JSON arrive as false, and missing strings arrive as empty
         * strings, because the caller uses optBoolean and optString.
         */
        void onDetailCommentSwitch(boolean allow, boolean textViewEdit, boolean hiddenComment, String placeholder, String commentData);

    }
    public void setDetailCommentCallback(DetailCommentCallback detailCommentCallback) {
        this.detailCommentCallback = detailCommentCallback;
    }

    /**
     * Removes every runnable posted to handler, including the delayed checkUserStatus and
     * openProgram launches, so they never run against a destroyed fragment.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers itself on the host's lifecycle so that onDestroy is called. The activity is read
     * from the host at this point and is not refreshed later.
     */
    public MyJSONObject(WebHostFragment host, String url, Disposable subscription, boolean externalJump) {
        this.host = host;
        this.subscription = subscription;
        this.url = url;
        this.externalJump = externalJump;
        // The handler must exist before addObserver, because onDestroy dereferences it.
        this.handler = new Handler(Looper.getMainLooper());
        host.getLifecycle().addObserver(this);
        this.activity = host.getActivity();
    }

    /**
     * Performs the album pick, with or without cropping, and reports the outcome to albumListener.
     */
    public final AlbumHelper albumPicker = new AlbumHelper();
    /**
     * Chooses both the picker mode and, in albumListener, which path is uploaded, so it must not
     * change between openAlbum and the result.
     */
    public boolean needCrop = true;

    /**
     * Uses whatever needCrop and crop ratio values the calling branch set just before. For
     * example, OpenAlbum makes it crop at 1:1.
     */
    public void openAlbum() {
        if (needCrop) {
            albumPicker.selectAndCrop(activity, cropRatioW, cropRatioH, albumListener);
        } else {
            albumPicker.select(activity, albumListener);
        }
    }

    /**
     * Uploads only the first selected item through host.upload. A null or empty result, or a
     * cancel, does nothing and sends nothing back to the page.
     */
    public final OnResultCallbackListener<LocalMedia> albumListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            if (result != null && result.size() > 0) {
                LocalMedia media = result.get(0);
                // With cropping, the cut path points to the cropped copy. Otherwise the real path
                // of the original file is used. needCrop is read at result time.
                File file = new File(needCrop ? media.getCutPath() : media.getRealPath());
                host.upload(file);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Starts MyH5WebViewActivity for the URL. isFriendly travels as the "external_link" extra, and
     * the title bar extra is always 0.
     */
    public final void openWebView(String webUrl, boolean isFriendly) {
        Intent intent = new Intent(activity, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", webUrl);
        intent.putExtra("external_link", isFriendly);
        intent.putExtra("title_bar", 0);

        activity.startActivity(intent);
    }

    // Reloads the user's permissions after login and routes the user accordingly
    public void checkUserStatus() {
        // Both credentials default to an empty string when nothing is stored. They are sent
        // together to fetch the user's permissions.
        String csrfCookie = (String) SharedPreferencesUtils.getParam("csrf_cookie", "");
        String token = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        LoginManager.getInstance().getUserPermissions(token, csrfCookie, new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo info) {
                // Cleared first, so a "close" arriving after this point takes its normal path
                // again.
                tokenSet = false;
                UserBlockResDto userBlockResDto = info.getUserBlockResDto();
                NickUserBlockResDto nickUserBlockResDto = info.getNickUserBlockResDto();
                // A non-zero block status on either the user or the nickname record sends the app
                // back to SplashActivity. NEW_TASK with CLEAR_TASK drops the existing back stack,
                // and the method returns without posting any login events.
                if ((userBlockResDto != null && userBlockResDto.getBlockStatus() != 0) || (nickUserBlockResDto != null && nickUserBlockResDto.getBlockStatus() != 0)) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                // Posts 60002 when the login began from h5LoginApp and 60001 otherwise, then
                // resets the flag so the next check defaults to 60001.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(loggingIn ? 60002 : 60001, ""));
                if (loggingIn) {
                    loggingIn = false;
                }
                // When "first_start" is stored as true, only the basic-home route runs. The
                // privacy report, the certification events and the external reopen below are all
                // skipped.
                if ((boolean) SharedPreferencesUtils.getParam("first_start", false)) {
                    SharedPreferencesUtils.setParam("start_basic", true);
                    Intent intent = new Intent(activity, BasicHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } else {
                    // The flag is cleared only when the report succeeds. After a failure it stays
                    // true, so the next check sends the report again.
                    if ((boolean) SharedPreferencesUtils.getParam("user_agrees_privacy_", false)) {
                        RetrofitManager.getInstance().getUserService().noticeReport("1,3,7", true)
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseSimpleResultEntity>() {
                                    @Override
                                    public void accept(BaseSimpleResultEntity baseEntity) throws Throwable {
                                        SharedPreferencesUtils.setParam("user_agrees_privacy_", false);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {
                                        Logger.errorFormat("MyJSONObject", "statementExecute fail", throwable.getMessage());
                                    }
                                });
                    }
                    String mark = info.getMark();
                    // The event type is derived in two steps. Suppose mark is "1", utype is "0",
                    // code and email are both unauthenticated, and the per-nid
                    // "first_not_authentication_" flag is unset (default true): the result is
                    // "first_certification". With mark "0" the result is always "".
                    String eventType = !TextUtils.equals("0", mark) ? "certification" : "";
                    boolean userState = TextUtils.equals("0", info.getUtype()) && !info.isCodeAuthenticated() && !info.isEmailAuthenticated();
                    eventType = ((boolean) SharedPreferencesUtils.getParam("first_not_authentication_" + info.getNid(), true) && userState && !TextUtils.equals("0", mark)) ? "first_certification" : eventType;
                    // Stored under a key that includes the current user id, so each account has
                    // its own flag.
                    SharedPreferencesUtils.setParam("NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().getUserId(), true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10002, ""));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10001, eventType));
                    // After an externally started login, the original page URL is opened again as
                    // a friendly link.
                    if (host.isExternalJump()) {
                        openWebView(MyJSONObject.this.url, true);
                    }
                    // A login that ran inside a MyH5WebViewActivity closes that activity once the
                    // routing is done.
                    if (activity instanceof MyH5WebViewActivity) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // If the permission request fails, the current activity is closed and no events
                // are posted.
                activity.finish();
            }

        });

    }

    /**
     * Compares only the host part against the two fixed hosts. Scheme, port and path are ignored,
     * so the same host over http or on another port still counts as internal. A null or empty
     * input returns false.
     */
    public static boolean isInternalUrl(String webViewUrl) {
        if (TextUtils.isEmpty(webViewUrl)) {
            return false;
        }

        try {
            URI uri = new URI(webViewUrl);
            URI siteUri = new URI("https://www.site.example/");
            URI loginUri = new URI("https://id.login.example");
            // URI.getHost() is null for relative or host-less strings, so equals(...) returns
            // false for them and they count as external.
            if (siteUri.getHost().equals(uri.getHost()) || loginUri.getHost().equals(uri.getHost())) {
                return true;
            }
        } catch (URISyntaxException e) {
            // A string that URI cannot parse is logged and treated as external.
            Logger.info("MyJSONObject", "Check external url failure, invalid url: " + webViewUrl);
            return false;
        }
        return false;
    }

    // Entry point for the calls made by the H5 page
    @JavascriptInterface
    public void jsFun(String funcName, String targetUrl, String param) {
        // Stored before the host check, so even rejected calls update this field.
        this.funcName = funcName;
        // The check uses this.url, the URL supplied at construction, not the URL the page is
        // currently on. Any call fails while that URL is not internal.
        if (!isInternalUrl(this.url)) {
            // Should not reach here
            Logger.info("MyJSONObject", "Should not reach here");
            return;
        }
        // The arguments of setToken carry the token, so they are not logged
        Logger.infoFormat("MyJSONObject", "json:" + funcName, "setToken".equals(funcName) ? "" : targetUrl);
        if ("setToken".equals(funcName)) {
            try {
                // The argument must be JSON with a "token" string. If it is missing, a
                // JSONException is thrown, nothing is stored and tokenSet stays unchanged.
                SharedPreferencesUtils.setParam("X-Authorization", new JSONObject(targetUrl).getString("token"));
                tokenSet = true;
                // Runs checkUserStatus on the main thread 200 ms later. onDestroy cancels it if
                // the fragment is destroyed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkUserStatus();
                    }
                }, 200);
            } catch (JSONException e) {
                Logger.errorFormat("MyJSONObject", "json:" + funcName, e.getMessage());
            }
        } else if ("getToken".equals(funcName)) {
            // Replies by calling window.cswAppCallbackToken with the stored token inside single
            // quotes. An empty string is sent when no token is stored.
            callbackName = "cswAppCallbackToken";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String appToken = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
                    host.executeJavaScript("javascript:window." + callbackName + "('" + appToken + "')");
                }
            });
        } else if ("appPermissionResources".equals(funcName)) {
            // Sends a fixed JSON array of four objects, for example
            // [{"difficulty_revealed":"display","h5LoginApp":"has"},{"download":"true"},...], to
            // window.appPermissionResources.
            callbackName = "appPermissionResources";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject_1 = new JSONObject();
                        jsonObject_1.put("difficulty_revealed", "display");
                        jsonObject_1.put("h5LoginApp", "has");
                        jsonArray.put(jsonObject_1);
                        JSONObject jsonObject_2 = new JSONObject();
                        jsonObject_2.put("download", "true");
                        jsonArray.put(jsonObject_2);
                        JSONObject jsonObject_3 = new JSONObject();
                        jsonObject_3.put("edit_revealed", "display");
                        jsonArray.put(jsonObject_3);
                        JSONObject jsonObject_4 = new JSONObject();
                        jsonObject_4.put("live_comment", "true");
                        jsonArray.put(jsonObject_4);
                        String jsonStr = jsonArray.toString();
                        host.executeJavaScript("javascript:window." + callbackName + "('" + jsonStr + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("getAppFeatureVersion".equals(funcName)) {
            try {
                // Reports a fixed map of feature versions, where liveComment is "2" and the rest
                // are "1", through window.getAppFeatureVersion.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("liveComment", "2");
                jsonObject.put("detailComment", "1");
                jsonObject.put("openVideo", "1");
                jsonObject.put("welink", "1");
                jsonObject.put("topicsApplyOrReco", "1");
                String json = jsonObject.toString();
                host.executeJavaScript("javascript:window.getAppFeatureVersion('" + json + "')");
            } catch (Exception e) {
                Logger.info("MyJSONObject", "getAppFeatureVersion, exception = " + e);
            }
        } else if ("antiScreenshot".equals(funcName)) {
            // The host flag is set before EmptyActivity is started. openScreenshot follows the
            // same order with false.
            host.setStopScreenshot(true);
            activity.startActivity(new Intent(activity, EmptyActivity.class));
        } else if ("openScreenshot".equals(funcName)) {
            host.setStopScreenshot(false);
            activity.startActivity(new Intent(activity, EmptyActivity.class));
        } else if ("setBarColor".equals(funcName) || "resumeBarColor".equals(funcName)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String colorString;
                    try {
                        colorString = new JSONObject(targetUrl).getString("color");
                    } catch (JSONException e) {
                        Logger.errorFormat("MyJSONObject", "json:" + funcName, e.getMessage());
                        return;
                    }
                    int color = 0;
                    try {
                        // The string is uppercased before parsing, so "#ff8800" becomes "#FF8800".
                        // A string that parseColor rejects throws, is caught, and leaves both bars
                        // unchanged.
                        color = Color.parseColor(colorString.toUpperCase());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The same colour is applied to the title bar and then to the status bar.
                    host.setTitleBarColor(color);
                    host.setStatusBarColor(color);
                }
            });
        } else if ("refreshFollowStatus".equals(funcName)) {
            // The raw JSON argument is passed unchanged as the event payload.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(60003, targetUrl));
        } else if ("closeAllH5".equals(funcName)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(60001, ""));
        } else if ("exit_login".equals(funcName)) {
            // Calls the logout service off the main thread and handles the reply on it. Only a
            // response code of "0" goes on to reload permissions with empty credentials through
            // ExitLoginCallback. Other codes and errors only log.
            RetrofitManager.getInstance().getMineService().logout("home").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        if ("0".equals(responseBody.getCode())) {
                            LoginManager.getInstance().getUserPermissions("", "", new ExitLoginCallback(this));
                        }
                    }, throwable -> Logger.errorFormat("MyJSONObject", "json:" + funcName, throwable.getMessage()));
        } else if ("exit_app".equals(funcName)) {
            // Posts event 10007 and then 60001, in that order.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10007, ""));
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(60001, ""));
        } else if ("optOutPrivacyPolicy".equals(funcName)) {
            // The dialog is created with false as its last argument. Exiting posts event 60001,
            // and agreeing does nothing.
            new PrivacyPolicyDialog(activity, new PrivacyPolicyDialog.PrivacyPolicyDialogListener() {
                @Override
                public void onExit() {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(60001, ""));
                }

                @Override
                public void onAgreed() {
                }
            }, false).show();
        } else if ("visitor_logout".equals(funcName)) {
            // Clears the session and all stored preferences locally, without any network call,
            // unlike logoutUserSuccess.
            SessionUtil.clearSession(activity);
            SharedPreferencesUtils.clear();
        } else if ("logoutUserSuccess".equals(funcName)) {
            logout();
        } else if ("authenticationSucceeded".equals(funcName)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10002, ""));
        } else if ("close".equals(funcName)) {
            // A close that arrives while tokenSet is true does nothing except reset the flag, so
            // only the first close after setToken is swallowed.
            if (!tokenSet) {
                if (externalJump) {
                    // The subscription is disposed before the host handles the external jump and
                    // the activity finishes.
                    subscription.dispose();
                    host.dealExternalJump();
                    activity.finish();
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(20004, ""));
                }
            }
            tokenSet = false;
        } else if ("share".equals(funcName)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With no callback registered, the share sheet is built here. "title" and
                    // "webUrl" are required, while the other fields fall back to "" through
                    // optString.
                    if(shareCallback==null) {
                        String link = null;
                        try {
                            JSONObject jsonObject = new JSONObject(targetUrl);

                            String title = jsonObject.getString("title");
                            link = jsonObject.getString("webUrl");

                            String summary = jsonObject.optString("summary");
                            String cateId = jsonObject.optString("cateId");
                            String infoId = jsonObject.optString("infoId");
                            String pageId = jsonObject.optString("pageId");
                            String sortId = jsonObject.optString("sortId");
                            String userId = jsonObject.optString("userId");
                            ShareUtil.ShareBuilder shareBuilder = ShareUtil.create(activity, title, link);
                            // Every share built here uses the same fixed logo image.
                            shareBuilder.setShareImgUrl("https://www.site.example/shareLogo.png");
                            shareBuilder.setShareSummary(summary);
                            shareBuilder.setShareCateId(cateId);
                            shareBuilder.setShareInfoId(infoId);
                            shareBuilder.setSharePageId(pageId);
                            shareBuilder.setShareSortId(sortId);
                            shareBuilder.setShareUserId(userId);
                            shareBuilder.show();
                        } catch (JSONException e) {
                            Logger.errorFormat("MyJSONObject", "json:" + funcName, e.getMessage());
                        }
                    }else{
                        shareCallback.onShareData(targetUrl);
                    }
                }
            });
        } else if ("OpenAlbum".equals(funcName)) {
            // Forces a square crop, regardless of any earlier onUploadLocalImage settings.
            needCrop = true;
            cropRatioW = 1;
            cropRatioH = 1;
            // If any permission is missing, a request is issued and the album is not opened. The
            // page has to call again once the permissions are granted.
            if (checkPermissions()) {
                openAlbum();
            }
        } else if ("onUploadLocalImage".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // "needCrop" is required, and a missing value ends the branch. The ratios are
                // optional and default to 0.
                needCrop = jsonObject.getBoolean("needCrop");
                cropRatioW = jsonObject.optInt("ratioW");
                cropRatioH = jsonObject.optInt("ratioH");
                if (checkPermissions()) {
                    openAlbum();
                }
            } catch (JSONException e) {
                Logger.errorFormat("MyJSONObject", "json:" + funcName, e.getMessage());
            }
        } else if ("openurl_closeprevious".equals(funcName)) {
            // Opens the URL and then finishes the current activity. openUrl below does the same
            // without finishing.
            openUrlFromJson(funcName, targetUrl, true);
        } else if ("openUrl".equals(funcName)) {
            openUrlFromJson(funcName, targetUrl, false);
        } else if ("openVideo".equals(funcName)) {
            try {
                // The argument needs a "uuid" string. If it is missing, the error is only logged.
                String uuid = new JSONObject(targetUrl).getString("uuid");
                VideoPlayH5Activity.launch(activity, uuid);
            } catch (JSONException throwable) {
                Logger.info("MyJSONObject", "funcName = " + funcName + ", throwable = " + throwable.getMessage());
            }

        } else if ("pushSearch".equals(funcName)) { // 跳转搜索
            try {
                String tag = new JSONObject(targetUrl).getString("tag");
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("search_tag", tag);
                activity.startActivity(intent);
            } catch (JSONException throwable) {
                Logger.info("MyJSONObject", "funcName = " + funcName + ", throwable = " + throwable.getMessage());
            }
        } else if ("pushSearchDomain".equals(funcName)) { // 跳转搜索
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                String tag = jsonObject.getString("tag");
                String search_domain = jsonObject.getString("domain");
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("search_tag", tag);
                intent.putExtra("search_domain", search_domain);
                activity.startActivity(intent);
            } catch (JSONException throwable) {
                Logger.info("MyJSONObject", "funcName = " + funcName + ", throwable = " + throwable.getMessage());
            }
        } else if ("questionUnveiled".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // Type 1 opens PuzzleUnveiledActivity and type 2 opens PuzzleRecommendActivity.
                // Any other value returns without starting anything.
                int type = jsonObject.getInt("type");
                String id = jsonObject.getString("puzzleId");
                Intent intent = null;
                if (type == 1) {
                    intent = new Intent(activity, PuzzleUnveiledActivity.class);
                } else if (type == 2) {
                    intent = new Intent(activity, PuzzleRecommendActivity.class);
                } else {
                    return;
                }
                intent.putExtra("article_content_id", id);
                // The sub id is attached only when it is present and non-empty.
                String puzzleSubId = jsonObject.optString("puzzleSubId");
                if (!TextUtils.isEmpty(puzzleSubId)) {
                    intent.putExtra("puzzle_sub_id", puzzleSubId);
                }
                activity.startActivity(intent);
            } catch (JSONException throwable) {
                Logger.info("MyJSONObject", "funcName = " + funcName + ", throwable = " + throwable.getMessage());
            }
        } else if ("questionUnveiledEdit".equals(funcName)) {
            // Without a registered "start_puzzle" launcher, the edit request is dropped silently.
            androidx.activity.result.ActivityResultLauncher<Intent> puzzleLauncher = host.getActivityResultLauncher("start_puzzle");
            if (puzzleLauncher == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                String id = jsonObject.getString("id");
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // The id is checked before the type. A blank id returns even when the type is
                // valid.
                int type = jsonObject.getInt("type");
                Intent intent = null;
                if (type == 1) {
                    intent = new Intent(activity, PuzzleUnveiledActivity.class);
                } else if (type == 2) {
                    intent = new Intent(activity, PuzzleRecommendActivity.class);
                } else {
                    return;
                }
                intent.putExtra("from_published", true);
                intent.putExtra("puzzle_content_id", id);
                String puzzleSubId = jsonObject.optString("puzzleSubId");
                if (!TextUtils.isEmpty(puzzleSubId)) {
                    intent.putExtra("puzzle_sub_id", puzzleSubId);
                }
                // Uses the fragment's result launcher instead of startActivity, so the host
                // receives the edit result.
                puzzleLauncher.launch(intent);
            } catch (JSONException throwable) {
                Logger.info("MyJSONObject", "funcName = " + funcName + ", throwable = " + throwable.getMessage());
            }
        } else if ("articleEdit".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                String columnType = jsonObject.getString("columnType");
                String contentId = jsonObject.getString("contentId");
                // "columnType" and "contentId" are required. "ownerType" defaults to 0.
                int ownerType = jsonObject.optInt("ownerType", 0);

                Intent intent = new Intent(activity, PostArticleActivity.class);
                intent.putExtra("column_type", columnType);
                intent.putExtra("content_id", contentId);
                intent.putExtra("owner_type", ownerType);
                intent.putExtra("from_posted", true);
                activity.startActivity(intent);
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
        else if ("questionSparksEdit".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // The mere presence of the key ends the branch, whatever its value.
                if(jsonObject.has("isSparksDelete")){
                    return;
                }
                // Without the "shine"/"add" column permission, the user sees a toast and nothing
                // is launched.
                if (!LoginManager.getInstance().getColumnPermissions("shine", "add")) {
                    Toast.makeText(activity, R.string.no_permission_to_add_sparks, Toast.LENGTH_SHORT).show();
                    return;
                }

                androidx.activity.result.ActivityResultLauncher<Intent> launcher = host.getActivityResultLauncher("start_sparks");

                // A missing contentId is sent as an empty string.
                String contentId = jsonObject.optString("contentId");
                Intent intent = new Intent(activity, SparkShineActivity.class);
                intent.putExtra("from_published", true);
                intent.putExtra("sparks_content_id", contentId);
                launcher.launch(intent);
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
        else if ("applyOrRecommendForTopic".equals(funcName)) {
            androidx.activity.result.ActivityResultLauncher<Intent> launcher = host.getActivityResultLauncher("start_topics");
            if (launcher == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                String type = jsonObject.getString("type");
                String title = jsonObject.optString("title");
                String topicsId = jsonObject.getString("topicsId");
                String contentId = jsonObject.optString("contentId");
                Intent intent = null;

                // The type arrives as a string. "1" means cooperation and "2" means
                // recommendation, and any other value returns.
                if ("1".equals(type)) {
                    intent = new Intent(activity, TopicsCooperationActivity.class);
                } else if ("2".equals(type)) {
                    intent = new Intent(activity, TopicsRecommendActivity.class);
                } else {
                    return;
                }
                // An edit of published content is detected by a non-empty contentId. For example,
                // "" gives false and "42" gives true.
                boolean isFromPublished = !TextUtils.isEmpty(contentId);
                intent.putExtra("title", title);
                intent.putExtra("topics_id", topicsId);
                intent.putExtra("content_id", contentId);
                intent.putExtra("from_published", isFromPublished);
                launcher.launch(intent);
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        } else if ("isFullScreen".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // The "full" flag is required. A missing or non-boolean value is only logged.
                boolean full = jsonObject.getBoolean("full");
                host.setFullScreen(full);
            } catch (JSONException throwable) {
                Logger.errorFormat("MyJSONObject", "json:" + funcName, throwable.getMessage());
            }
        } else if ("openProgram".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // Builds a VIEW intent for the "url" value and starts it 500 ms later on the main
                // thread.
                String appUrl = jsonObject.getString("url");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(appUrl);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            callbackName = "cswAppCallbackProgramErr";
                            if (param.length() > 0) {
                                callbackName = param;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    host.executeJavaScript("javascript:window." + callbackName + "('1')");
                                }
                            });
                        }
                    }
                }, 500);
            } catch (Exception e) {
                callbackName = "cswAppCallbackProgramErr";
                if (param.length() > 0) {
                    callbackName = param;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.executeJavaScript("javascript:window." + callbackName + "('1')");

                    }
                });
            }
        } else if ("h5LoginApp".equals(funcName)) {
            // The flag is set before login starts, so that checkUserStatus reports event 60002
            // afterwards.
            loggingIn = true;
            host.gotoLogin();
        } else if ("loginWithWelink".equals(funcName)) {
            callbackName = "loginWithWelinkH5";
            // The auth state is reset on every call. Login proceeds only when the package checked
            // by isAppInstalled is present. Otherwise the page receives no reply at all.
            AuthManager.getInstance().reset();
            if (ImageViewUtils.isAppInstalled(activity, "com.huawei.works")) {
                AuthManager.getInstance().login(new AuthCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failure returns an empty string to window.loginWithWelinkH5.
                                host.executeJavaScript("javascript:window." + callbackName + "('')");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        String authCode = (String) result;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A success returns the auth code, cast to a String, inside single
                                // quotes.
                                host.executeJavaScript("javascript:window." + callbackName + "('" + authCode + "')");
                            }
                        });
                    }
                });
            }
        } else if ("linkToColumn".equals(funcName)) {
            // Posts event 10008 and then 60001.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10008, ""));
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(60001, ""));
        } else if ("appCheckH5".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // Only logs the parsed argument and takes no further action.
                Logger.info("appCheckH5", jsonObject.toString());
            } catch (JSONException throwable) {
                Logger.info("appCheckH5", throwable.getMessage());
            }
        } else if ("download".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                Logger.info("download", jsonObject.toString());
                // Both "attachmentId" and "columnType" are required before host.downloadFile is
                // called.
                String attachmentId = jsonObject.getString("attachmentId");
                String columnType = jsonObject.getString("columnType");
                host.downloadFile(attachmentId, columnType);
                if (TextUtils.isEmpty(url)) {
                    Logger.info("MyJSONObject", "download, url is null");
                    return;
                }
            } catch (JSONException throwable) {
                Logger.info("download", throwable.getMessage());
            }
        } else if ("setOnLongClickListener".equals(funcName)) {
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // The flag is inverted. "intercept" true from the page passes false to the host,
                // and false passes true.
                boolean jsaFun = jsonObject.getBoolean("intercept");
                if (jsaFun) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            host.setLongClickListenerIntercept(false);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            host.setLongClickListenerIntercept(true);
                        }
                    });
                }
                Logger.info("setOnLongClickListener", jsonObject.toString());
            } catch (JSONException throwable) {
                Logger.info("setOnLongClickListener", throwable.getMessage());
            }
        } else if ("getAppLiveroomData".equals(funcName)) {
            // The callback is copied into a local, so the posted lambda keeps the instance that
            // passed the null check even if setLiveRoomCallback replaces it later.
            LiveRoomCallback callback = this.liveRoomCallback;
            if (callback != null) {
                handler.post(() -> callback.onLiveData(targetUrl));
            }
        } else if ("switchAppLiveroomComment".equals(funcName)) { // 切换AppLiveroom的评论状态
            Logger.info("MyJSONObject", "switchAppLiveroomComment | arguments = " + targetUrl);
            LiveRoomCallback callback = liveRoomCallback;
            if (callback == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // A missing "allow" key is treated as false.
                boolean allowComment = jsonObject.optBoolean("allow", false);
                handler.post(() -> callback.onCommentAllowed(allowComment));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("getAppLiveAiteData".equals(funcName)) { // 获取@用户
            LiveRoomCallback callback = liveRoomCallback;
            if (callback == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // The mentioned user is resolved from the "Name" field of "aiteItem". If no
                // UserInfo matches, the call is logged and nothing is delivered.
                String realName = jsonObject.getJSONObject("aiteItem").getString("Name");
                UserInfo userInfo = CommentTextUtils.findUserInfo(realName);
                if (userInfo == null) {
                    Logger.info("MyJSONObject", "getAppLiveAiteData, userInfo == null, arguments = " + targetUrl);
                    return;
                }

                handler.post(() -> callback.onAiteUser(userInfo));
            } catch (Exception e) {
                Logger.info("MyJSONObject", "getAppLiveAiteData, exception = " + e);
            }
        } else if ("getAppLiveCiteData".equals(funcName)) { // 获取被引用的评论
            LiveRoomCallback callback = liveRoomCallback;
            if (callback == null) {
                return;
            }

            try {
                // "Message", "Name" and "commentId" must all be present and non-empty. The name is
                // formatted before the empty check, and the first blank field ends the branch with
                // a log line.
                JSONObject citeItem = new JSONObject(targetUrl).getJSONObject("citeItem");
                CharSequence comment = citeItem.getString("Message");
                if (TextUtils.isEmpty(comment)) {
                    Logger.info("MyJSONObject", "getAppLiveCiteData, comment is empty, arguments = " + targetUrl);
                    return;
                }

                String citeName = CommentTextUtils.formatName(citeItem.getString("Name"));
                if (TextUtils.isEmpty(citeName)) {
                    Logger.info("MyJSONObject", "getAppLiveCiteData, name is empty, arguments = " + targetUrl);
                    return;
                }

                String commentId = citeItem.getString("commentId");
                if (TextUtils.isEmpty(commentId)) {
                    Logger.info("MyJSONObject", "getAppLiveCiteData, commentId is empty, arguments = " + targetUrl);
                    return;
                }

                handler.post(() -> callback.onCommentCited(comment, citeName, commentId));
            } catch (Exception e) {
                Logger.info("MyJSONObject", "getAppLiveCiteData, exception = " + e);
            }
        } else if ("switchAppDetailComment".equals(funcName)) { // 切换AppDetail评论评论状态
            Logger.info("MyJSONObject", "switchAppDetailComment | arguments = " + targetUrl);
            // A local copy of the callback is used, as in the live-room branches. With no callback
            // registered, the call is logged and dropped.
            DetailCommentCallback callback = detailCommentCallback;
            if (callback == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(targetUrl);
                // Every field is optional. Booleans default to false and strings to "".
                boolean allowComment = jsonObject.optBoolean("allow", false);
                boolean textViewEdit = jsonObject.optBoolean("textViewEdit", false);
                boolean hiddenComment = jsonObject.optBoolean("hiddenComment", false);
                String placeHolder = jsonObject.optString("placeholder");
                String commentData = jsonObject.optString("commentData");
                handler.post(() -> callback.onDetailCommentSwitch(allowComment,textViewEdit,hiddenComment,placeHolder,commentData));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Internal URLs open at once. Any other URL opens only after the user confirms it in a
     * ConfirmDialog that shows the URL. Both paths pass isFriendly false and finish the current
     * activity only when isfinish is true.
     */
    public final void openUrlFromJson(String funcName, String targetUrl, boolean isfinish) {
        try {
            // The argument must contain a "url" string. If it is missing, the error is logged and
            // no dialog is shown.
            String jumpUrl = new JSONObject(targetUrl).getString("url");
            if (isInternalUrl(jumpUrl)) {
                openWebView(jumpUrl, false);
                if (isfinish) {
                    activity.finish();
                }
            } else {
                ConfirmDialog privacyPolicyChangeDialog = new ConfirmDialog(activity, new ConfirmDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        openWebView(jumpUrl, false);
                        if (isfinish) {
                            activity.finish();
                        }

                    }
                }, jumpUrl);
                privacyPolicyChangeDialog.show();
            }
        } catch (JSONException throwable) {
            Logger.errorFormat("MyJSONObject", "json:" + funcName, throwable.getMessage());
        }
    }

    /**
     * Returns true only when camera, read-storage and write-storage are all granted. Otherwise it
     * shows the privacy dialog, starts the request and returns false at once, without waiting for
     * the user's answer.
     */
    public final Boolean checkPermissions() {
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        Boolean isPermissionAll = PermissionManager.hasPermissions(activity, permission);
        if (!isPermissionAll) {
            permissionRequested = true;
            PermissionManager.showPrivacyDialog(activity, null, PermissionManager.PrivacyType.CAMERA, PermissionManager.PrivacyType.STORAGE);
            PermissionManager.requestPermissions(activity, permission);
        }
        return isPermissionAll;
    }

    /**
     * Reloads permissions with empty credentials. Both outcomes clear the session, preferences and
     * login status, and both post event 10002.
     */
    public final void logout() {
        LoginManager.getInstance().getUserPermissions("", "", new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo info) {
                SessionUtil.clearSession(activity);
                // Preferences are cleared before the fetched user info is saved, so the saved info
                // survives. Swapping these two calls would erase it again.
                SharedPreferencesUtils.clear();
                SharedPreferencesUtils.saveUserInfo(info);
                LoginManager.getInstance().clearStatus();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10002, ""));
            }

            @Override
            public void onError(Throwable error) {
                SessionUtil.clearSession(activity);
                SharedPreferencesUtils.clear();
                LoginManager.getInstance().clearStatus();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(10002, ""));
            }

        });
    }
}

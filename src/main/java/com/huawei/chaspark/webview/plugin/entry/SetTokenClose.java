/*
 * Bridges three JavaScript calls from an H5 page (setToken, close and h5LoginApp) to native login
 * handling. setToken stores the token and raises tokenSetting, and 200 ms later
 * fetchUserPermissions runs on the handler to load the user. Its callback clears tokenSetting and
 * logs out blocked users. It then either starts the basic home screen, or records privacy signing,
 * posts login events, reloads the entry URL and carries out any deferred close. The static helpers
 * only let the anonymous callbacks reach instance state.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.NickUserBlockResDto;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.UserBlockResDto;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.ui.main.HomeDelegate;
import com.huawei.chaspark.util.PrivateSignRecorder;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.webview.plugin.MultiEntryJsFunction;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.ApiClientFactory;
import unnamed.ColumnService;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SetTokenClose extends MultiEntryJsFunction
{
    /**
     * Disposed only on a direct close in handleClose; it comes from the constructor, so whoever
     * created this object holds the same instance.
     */
    public CompositeDisposable disposable;
    // Set while a token from setToken is still being applied; a close request during that time is deferred.
    public boolean tokenSetting = false;
    /**
     * Set by h5LoginApp just before opening login; checkUserBlocked uses it once, posting event
     * 60002 and clearing it.
     */
    public boolean loginFromH5;
    /**
     * Fixed at construction: true makes close dispose, mark finish-on-back and close the host;
     * false makes close post event 20004 instead.
     */
    public boolean closeDirectly;
    /**
     * Set only through setRefreshPending and not cleared in this class, so every later unblocked
     * result posts 60002 (unless loginFromH5 already did) and, outside the first-start branch,
     * 90000.
     */
    public boolean refreshPending;
    /**
     * Set by a close that arrives while tokenSetting is true; the permission callback finishes the
     * activity and clears it, but only on the non-first-start path and when the activity is a
     * MyH5WebViewActivity.
     */
    public boolean closeRequested;
    
    public SetTokenClose(ActivityHost activityHost, String url, boolean closeDirectly, CompositeDisposable disposable) {
        super(activityHost, url);
        this.disposable = disposable;
        this.closeDirectly = closeDirectly;
    }
    
    /**
     * The static forwarders below give the anonymous callback in fetchUserPermissions access to
     * fields and methods; getJsHostOf and getJsHostView return the same host, and getEntryName
     * returns the url passed to the constructor.
     */
    public static boolean isCloseRequested(final SetTokenClose setTokenClose) {
        return setTokenClose.closeRequested;
    }
    
    public static boolean isRefreshPending(final SetTokenClose setTokenClose) {
        return setTokenClose.refreshPending;
    }
    
    public static void setCloseRequested(final SetTokenClose setTokenClose, final boolean closeRequested) {
        setTokenClose.closeRequested = closeRequested;
    }
    
    public static boolean checkUserBlockedFor(final SetTokenClose setTokenClose, final UserBlockResDto userBlockResDto, final NickUserBlockResDto nickUserBlockResDto) {
        return setTokenClose.checkUserBlocked(userBlockResDto, nickUserBlockResDto);
    }
    
    public static ActivityHost getJsHostOf(final SetTokenClose setTokenClose) {
        return setTokenClose.host;
    }
    
    public static ActivityHost getJsHostView(final SetTokenClose setTokenClose) {
        return setTokenClose.host;
    }
    
    public static String getEntryName(final SetTokenClose setTokenClose) {
        return setTokenClose.url;
    }
    
    public static void dispatchCallback(final SetTokenClose setTokenClose, final String url, final int titleBarStatus, final boolean isOutLink) {
        setTokenClose.openWebView(url, titleBarStatus, isOutLink);
    }
    
    @Override
    public List<String> getFunctionNames() {
        // handle dispatches on exactly these strings.
        return Arrays.asList("setToken", "close", "h5LoginApp");
    }
    
    @Override
    public void handle(final String windowFunctionName, final ActivityHost activityHost, final JSONObject jsonObject, final String callback) throws JSONException {
        // Exact string match; any other name falls through and does nothing.
        if ("setToken".equals(windowFunctionName)) {
            this.handleSetToken(activityHost, jsonObject);
        }
        else if ("close".equals(windowFunctionName)) {
            this.handleClose(activityHost, jsonObject);
        }
        else if ("h5LoginApp".equals(windowFunctionName)) {
            this.handleH5Login();
        }
    }
    
    /**
     * Returns true, and sends the user through HomeDelegate logout to the main screen, when either
     * block DTO is present with a nonzero status; null DTOs count as not blocked. Otherwise it
     * posts event 60002 at most once per call: for an H5-started login (also resetting
     * loginFromH5) or, failing that, when a refresh is pending.
     */
    public final boolean checkUserBlocked(final UserBlockResDto userBlockResDto, final NickUserBlockResDto nickUserBlockResDto) {
        final FragmentActivity activity = this.host.getActivity();
        if ((userBlockResDto != null && userBlockResDto.getBlockStatus() != 0) || (nickUserBlockResDto != null && nickUserBlockResDto.getBlockStatus() != 0)) {
            new HomeDelegate().logoutAndGoMain(activity);
            return true;
        }
        if (this.loginFromH5) {
            EventBus.getDefault().post(new BusEvent(60002, ""));
            this.loginFromH5 = false;
        }
        else if (this.refreshPending) {
            EventBus.getDefault().post(new BusEvent(60002, ""));
        }
        return false;
    }
    
    public final void handleClose(final ActivityHost activityHost, final JSONObject jsonObject) {
        final FragmentActivity activity = activityHost.getActivity();
        if (!this.tokenSetting) {
            if (this.closeDirectly) {
                // The order is: subscriptions disposed, host marked to finish on back, then the
                // host closed.
                this.disposable.dispose();
                this.host.markFinishOnBack();
                this.host.close();
            }
            else {
                EventBus.getDefault().post(new BusEvent(20004, ""));
            }
        }
        else {
            this.closeRequested = true;
        }
        // Cleared on every close call, deferred or not, so a second close during the same fetch is
        // not deferred again and acts at once.
        this.tokenSetting = false;
    }
    
    public final void handleH5Login() {
        // Flagged before login opens, so the next unblocked checkUserBlocked call posts 60002
        // once.
        this.loginFromH5 = true;
        this.host.gotoLogin();
    }
    
    public void setRefreshPending() {
        this.refreshPending = true;
    }
    
    /**
     * Throws JSONException before anything is stored when "token" is missing, leaving tokenSetting
     * unchanged. The CSRF value is emptied so the fetch starts without an old one, and
     * tokenSetting is raised before the 200 ms delay so a close in that window is deferred.
     */
    public final void handleSetToken(final ActivityHost activityHost, final JSONObject jsonObject) throws JSONException {
        SharedPreferencesUtils.setParam("X-Authorization", jsonObject.getString("token"));
        SharedPreferencesUtils.setParam("csrf_cookie", "");
        this.tokenSetting = true;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this.fetchUserPermissions();
            }
        }, 200L);
    }
    
    /**
     * Reads the token and CSRF value back from preferences instead of taking parameters, and
     * captures the activity now, before the asynchronous call returns.
     */
    public void fetchUserPermissions() {
        final String csrfCookie = (String)SharedPreferencesUtils.getParam("csrf_cookie", "");
        final String token = (String)SharedPreferencesUtils.getParam("X-Authorization", "");
        final FragmentActivity activity = this.host.getActivity();
        LoginManager.getInstance().getUserPermissions(token, csrfCookie, new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(final UserInfo userInfo) {
                // Cleared first, so a close arriving after this point acts immediately.
                com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this.tokenSetting = false;
                final UserBlockResDto userBlockResDto = userInfo.getUserBlockResDto();
                final NickUserBlockResDto nickUserBlockResDto = userInfo.getNickUserBlockResDto();
                if (checkUserBlockedFor(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this, userBlockResDto, nickUserBlockResDto)) {
                    return;
                }
                // On a first start the user goes to BasicHomeActivity, and everything below is
                // skipped, including the events, the reload and any deferred close.
                if ((Boolean)SharedPreferencesUtils.getParam("first_start", Boolean.FALSE)) {
                    SharedPreferencesUtils.setParam("start_basic", Boolean.TRUE);
                    final Intent intent = new Intent(activity, BasicHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
                else {
                    // The privacy query runs on the IO scheduler with its result on the main
                    // thread; records are cleared only when the code is "0", failures are only
                    // logged, and the rest of this callback does not wait for it.
                    PrivateSignRecorder.recordSignature(true);
                    ((ColumnService)ApiClientFactory.INSTANCE.create(ColumnService.class)).queryPrivacy("1,3,7", PrivateSignRecorder.currentPrivateInfo()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseSimpleResultEntity>() {
                        @Override
                        public void accept(final BaseSimpleResultEntity baseSimpleResultEntity) {
                            if (TextUtils.equals(baseSimpleResultEntity.getCode(), "0")) {
                                PrivateSignRecorder.clearRecords();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable t) {
                            Logger.errorFormat("JsFunction", "statementExecute fail", t.getMessage());
                        }
                    });
                    // certification ends as "" when mark is "0" and as "certification" otherwise.
                    // It becomes "first_certification" when the per-nid first_not_authentication_
                    // flag (default true) is set, utype is "0", neither code nor email is
                    // authenticated and mark is not "0". Example: mark "5", utype "0", both
                    // unauthenticated, flag unset gives "first_certification"; the same with mark
                    // "0" gives "".
                    final String mark = userInfo.getMark();
                    String defaultCertification = "";
                    if (!"0".equals(mark)) {
                        defaultCertification = "certification";
                    }
                    final boolean isUtypeZero = "0".equals(userInfo.getUtype());
                    int unauthenticated = 0;
                    if (isUtypeZero && !userInfo.isCodeAuthenticated() && !userInfo.isEmailAuthenticated()) {
                        unauthenticated = 1;
                    }
                    String certification = defaultCertification;
                    if ((Boolean)SharedPreferencesUtils.getParam("first_not_authentication_" + userInfo.getNid(), Boolean.TRUE) && unauthenticated != 0) {
                        if (!"0".equals(mark)) {
                            certification = "first_certification";
                        }
                        else {
                            certification = defaultCertification;
                        }
                    }
                    SharedPreferencesUtils.setParam("NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().getUserId(), Boolean.TRUE);
                    // 10002 is posted before 10001, which carries the certification and the host's
                    // token.
                    EventBus.getDefault().post(new BusEvent(10002, ""));
                    EventBus.getDefault().post(new BusEvent(10001, certification, getJsHostOf(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this).getToken()));
                    // Event 90000 follows only when setRefreshPending was called earlier.
                    if (isRefreshPending(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this)) {
                        EventBus.getDefault().post(new BusEvent(90000, ""));
                    }
                    // Reopens the entry URL with the title bar hidden and isOutLink true, only
                    // while the host is alive.
                    if (getJsHostView(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this).isAlive()) {
                        dispatchCallback(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this, getEntryName(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this), MyH5WebViewActivity.TITLE_BAR_GONE, true);
                    }
                    // The close deferred by handleClose is carried out here, after the reload, and
                    // only for MyH5WebViewActivity hosts; for any other activity closeRequested
                    // stays set.
                    if (isCloseRequested(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this) && activity instanceof MyH5WebViewActivity) {
                        setCloseRequested(com.huawei.chaspark.webview.plugin.entry.SetTokenClose.this, false);
                        activity.finish();
                    }
                }
            }
            
            @Override
            public void onError(final Throwable t) {
                // Any failure fetching permissions finishes the captured activity; tokenSetting
                // and closeRequested are left as they are.
                activity.finish();
            }
        });
    }
}

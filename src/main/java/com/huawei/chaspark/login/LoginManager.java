/*
 * Singleton that answers login and permission questions from the UserInfo stored through
 * SharedPreferencesUtils, and refreshes that stored data from the server. Permission checks scan
 * the stored permissions list for an exact column-type and resource pair. getUserPermissions
 * fetches the user on the io scheduler and handles it on the main thread: it sets the uid and
 * login flag, then chains the domain, nickname and column-list requests, each saving or caching
 * its own result. checkTitle refetches the user and logs out blocked accounts. Every query
 * re-reads the stored UserInfo, so a later save changes all subsequent answers.
 */
package com.huawei.chaspark.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.NickUserBlockResDto;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.SpecificPermissions;
import com.huawei.chaspark.beansecond.SubColumnDisplay;
import com.huawei.chaspark.beansecond.UserBlockResDto;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.ui.main.HomeDelegate;
import com.huawei.chaspark.ui.main.mine.model.MineUserCard;
import com.huawei.chaspark.util.ColumnListManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColumnCache;
import unnamed.AnalyticsTracker;
import unnamed.ApiClientFactory;
import unnamed.ChasparkApi;
import unnamed.ColumnService;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoginFlags;
import unnamed.Logger;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.UserSession;

public class LoginManager {
    private static final String TAG = "LoginManager";
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile LoginManager loginManager;
    /**
     * Held in memory only and never persisted; null until setUserCardInfo is called.
     */
    private MineUserCard userCardInfo;
    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            synchronized (LoginManager.class) {
                if (loginManager == null) {
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }
    /**
     * Uses the "list" resource, the same default the array overload applies to every column.
     */
    public boolean getColumnPermissions(String columnType) {
        return getColumnPermissions(columnType, "list");
    }
    /**
     * Requests the detailed variant by passing true.
     */
    public void getUserPermissions(String user, String csrfCookie, UserInfoCallback callback) {
        getUserPermissions(user, csrfCookie, true, callback);
    }
    /**
     * Returns false if either argument is empty, no user is stored, or the user has no
     * permissions; otherwise true only on an exact pair match.
     */
    public boolean getColumnPermissions(String columnType, String resources) {
        if (TextUtils.isEmpty(columnType)) {
            return false;
        }
        if (TextUtils.isEmpty(resources)) {
            return false;
        }
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        List<SpecificPermissions> permissions = userInfo.getPermissions();
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        return checkColumnPermissionInner(columnType, resources, permissions);
    }
    /**
     * Neither subscription result is kept, so the request cannot be cancelled and its handlers run
     * even if the caller is gone.
     */
    @SuppressLint("CheckResult")
    public void getUserPermissions(String user, String csrfCookie, boolean detailed, UserInfoCallback callback) {
        RetrofitManager.getInstance()
                .getSpecificPermissionsList(user, csrfCookie, detailed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void handle(BaseResultEntity baseResultEntity) {
                        UserInfo userInfo = (UserInfo) baseResultEntity.getData();
                        if (userInfo != null) {
                            UserSession.setUid(userInfo.getUid());
                            // A non-empty nid is what marks the user as logged in here; only then
                            // are the profile domains fetched.
                            if (!TextUtils.isEmpty(userInfo.getNid())) {
                                LoginFlags.setLoggedIn(true);
                                LoginManager.refreshProfileDomains(LoginManager.this);
                            } else {
                                // No nid: drop the stored token and clear cookies
                                String token = SharedPreferencesUtils.getString("X-Authorization", "");
                                SharedPreferencesUtils.setParam("X-Authorization", "");
                                LoginManager.getInstance().clearStatus();
                                // The event is posted only if a token was stored before the reset,
                                // so a user who never had a token triggers no event.
                                if (!TextUtils.isEmpty(token)) {
                                    EventBus.getDefault().post(new BusEvent(10002, ""));
                                }
                                LoginFlags.setLoggedIn(false);
                            }
                            // Tracking and saving happen on both branches, so a user without a nid
                            // is still stored.
                            AnalyticsTracker.traceSpecificPermissions(userInfo);
                            SharedPreferencesUtils.saveUserInfo(userInfo);
                            // The nickname request saves this same instance again when it
                            // completes, adding the accounts list.
                            LoginManager.refreshNicknames(LoginManager.this, userInfo);
                            // The column list, and with it callback.onUserInfo, runs only when
                            // both csrfCookie and callback are non-null; otherwise a successful
                            // fetch never reaches the callback.
                            if (csrfCookie != null && callback != null) {
                                LoginManager.refreshColumnList(LoginManager.this, userInfo, callback);
                                return;
                            }
                            return;
                        }
                        callback.onError(null);
                    }
                    @Override
                    public void accept(Object response) {
                        handle((BaseResultEntity) response);
                    }
                }, new Consumer() {
                    // Network or parse failures are logged and forwarded to the callback when one
                    // is given.
                    public void handle(Throwable error) {
                        Logger.errorFormat(TAG, "getAcademicRecommen fail", error.getMessage());
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                    @Override
                    public void accept(Object error) {
                        handle((Throwable) error);
                    }
                });
    }
    /**
     * Checks each column against the "list" resource; for example {"a","b"} with only the pair (a,
     * list) stored gives {true, false}.
     */
    public boolean[] getColumnPermissions(String[] column) {
        int i = 0;
        if (column == null || column.length <= 0) {
            // A null or empty input returns a one-element array holding false, not an empty array.
            return new boolean[]{false};
        }
        // Entries default to false, so the early returns below mean "no permission" for every
        // column.
        boolean[] results = new boolean[column.length];
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo == null) {
            return results;
        }
        List<SpecificPermissions> permissions = userInfo.getPermissions();
        if (permissions == null || permissions.isEmpty()) {
            return results;
        }
        while (i < column.length) {
            results[i] = checkColumnPermissionInner(column[i], "list", permissions);
            i++;
        }
        return results;
    }
    /**
     * Checks one column against several resources; for example column "a" with {"list","audit"}
     * and only (a, audit) stored gives {false, true}.
     */
    public boolean[] getColumnPermissions(String column, String[] resources) {
        if (resources.length == 0) {
            return new boolean[resources.length];
        }
        boolean[] results = new boolean[resources.length];
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo == null) {
            return results;
        }
        List<SpecificPermissions> permissions = userInfo.getPermissions();
        if (permissions == null || permissions.isEmpty()) {
            return results;
        }
        IntStream.range(0, resources.length).forEach(i -> results[i] = checkColumnPermissionInner(column, resources[i], permissions));
        return results;
    }
    /**
     * Comparison is case-sensitive equals on both fields and stops at the first match; column and
     * resources must be non-null.
     */
    private boolean checkColumnPermissionInner(String column, String resources, List<SpecificPermissions> list) {
        for (SpecificPermissions specificPermissions : list) {
            if (column.equals(specificPermissions.getColumnType()) && resources.equals(specificPermissions.getResources())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Static entry point used from the anonymous subscribers to reach the private instance method.
     */
    public static void refreshColumnList(LoginManager manager, UserInfo userInfo, UserInfoCallback userInfoCallback) {
        manager.getColumnList(userInfo, userInfoCallback);
    }
    private List<ColumnList> filterColumnList(List<ColumnList> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        // Keeps only items whose state is 1 and whose column type is not "gather".
        List<ColumnList> collect = list.stream().filter(item -> item.getState() == 1 && !item.getColumnType().equals("gather"))
                .collect(Collectors.toList());
        return collect;
    }
    @SuppressLint("CheckResult")
    private void getColumnList(UserInfo userInfo, UserInfoCallback userInfoCallback) {
        ((ColumnService) ApiClientFactory.INSTANCE.create(ColumnService.class)).getColumns("2", "8")
                .subscribeOn(Schedulers.io())
                .map(baseResultEntity -> {
                    // This runs on the io scheduler, so filtering and saving the tab list happen
                    // off the main thread; the data is replaced so the subscriber below sees only
                    // the filtered list.
                    if (baseResultEntity != null && baseResultEntity.getData() != null) {
                        List<ColumnList> filteredColumns = filterColumnList((List<ColumnList>) baseResultEntity.getData());
                        ColumnListManager.saveLawTabList(filteredColumns);
                        baseResultEntity.setData(filteredColumns);
                    }
                    return baseResultEntity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void handle(BaseResultEntity baseResultEntity) {
                        // Updates the tab list, then caches the filtered tabs that
                        // ColumnListManager derives from it.
                        if (baseResultEntity != null && baseResultEntity.getData() != null) {
                            ColumnListManager.updateTabList((List) baseResultEntity.getData(), false);
                            List<ColumnList> filteredTabs = ColumnListManager.getFilteredTabs();
                            ColumnCache.getInstance().setColumns(filteredTabs);
                        } else if (userInfoCallback != null) {
                            userInfoCallback.onError(null);
                        }
                        if (userInfoCallback != null) {
                            userInfoCallback.onUserInfo(userInfo);
                        }
                    }
                    @Override
                    public void accept(Object response) {
                        handle((BaseResultEntity) response);
                    }
                }, new Consumer() {
                    public void handle(Throwable error) {
                        // On failure only onError is called, not onUserInfo.
                        if (userInfoCallback != null) {
                            userInfoCallback.onError(error);
                        }
                        Logger.errorFormat(TAG, "getColumnList", error.getMessage());
                    }
                    @Override
                    public void accept(Object error) {
                        handle((Throwable) error);
                    }
                });
    }
    /**
     * Static entry point into the private nickname request.
     */
    public static void refreshNicknames(LoginManager manager, UserInfo userInfo) {
        manager.getNicknameAll(userInfo);
    }
    @SuppressLint("CheckResult")
    private void getNicknameAll(UserInfo userInfo) {
        ((ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class)).getAllNicknames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void handle(BaseResultEntity baseResultEntity) {
                        // The result replaces the accounts on the
                        // same UserInfo instance passed in. That instance is then saved again,
                        // overwriting the earlier save.
                        userInfo.setAccounts((List) baseResultEntity.getData());
                        SharedPreferencesUtils.saveUserInfo(userInfo);
                    }
                    @Override
                    public void accept(Object response) {
                        handle((BaseResultEntity) response);
                    }
                }, new Consumer() {
                    // Failures are only logged; the stored user keeps whatever accounts it had.
                    public void handle(Throwable error) {
                        Logger.errorFormat(TAG, "getNicknameAll", error.getMessage());
                    }
                    @Override
                    public void accept(Object error) {
                        handle((Throwable) error);
                    }
                });
    }
    public static void refreshProfileDomains(LoginManager manager) {
        manager.setProfileDomains();
    }
    @SuppressLint("CheckResult")
    private void setProfileDomains() {
        ((ColumnService) ApiClientFactory.INSTANCE.create(ColumnService.class)).getDomains()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // Joins domain names with commas under the key "domains"; for example names
                    // "a" and "b" give {"domains":"a,b"}, and a null or empty list gives
                    // {"domains":""}.
                    public void handle(BaseResultEntity baseResultEntity) throws JSONException {
                        List<Domain> data = (List<Domain>) baseResultEntity.getData();
                        StringBuilder sb = new StringBuilder();
                        JSONObject json = new JSONObject();
                        if (data != null && data.size() > 0) {
                            for (Domain domain : data) {
                                sb.append(domain.name);
                                sb.append(",");
                            }
                            // Removes the trailing comma left by the loop.
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                        }
                        // Written even when there are no domains, so the session's domains are
                        // overwritten with an empty string.
                        json.put("domains", sb.toString());
                        UserSession.setDomains(json);
                    }
                    @Override
                    public void accept(Object response) throws JSONException {
                        handle((BaseResultEntity) response);
                    }
                }, new Consumer() {
                    public void handle(Throwable error) {
                        Logger.errorFormat(TAG, "getDomains", error.getMessage());
                    }
                    @Override
                    public void accept(Object error) {
                        handle((Throwable) error);
                    }
                });
    }
    /**
     * True only for a stored user with a non-empty nid who either is userId or holds "audit" on
     * column; for example nid "u1" with userId "u2" and no audit permission gives false.
     */
    public boolean availableForReview(String userId, String column) {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return (userInfo == null || TextUtils.isEmpty(userInfo.getNid()) || !(userInfo.getNid().equals(userId) || getColumnPermissions(column, "audit"))) ? false : true;
    }
    /**
     * Uses the stored authorization and csrf values; onDone runs on every path except the
     * blocked-user logout, including when the request fails.
     */
    @SuppressLint("CheckResult")
    public void checkTitle(Activity activity, DoneCallback doneCallback) {
        String csrfCookie = (String) SharedPreferencesUtils.getParam("csrf_cookie", "");
        String authorization = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        RetrofitManager.getInstance().getSpecificPermissionsList(authorization, csrfCookie)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void handle(BaseResultEntity baseResultEntity) {
                        UserInfo userInfo = (UserInfo) baseResultEntity.getData();
                        if (userInfo != null) {
                            SharedPreferencesUtils.saveUserInfo(userInfo);
                            LoginManager.refreshNicknames(LoginManager.this, userInfo);
                            UserBlockResDto userBlockResDto = userInfo.getUserBlockResDto();
                            NickUserBlockResDto nickUserBlockResDto = userInfo.getNickUserBlockResDto();
                            // Either block status being non-zero counts as blocked, and the user
                            // is logged out instead of continuing.
                            if ((userBlockResDto != null && userBlockResDto.getBlockStatus() != 0) ||
                                    (nickUserBlockResDto != null && nickUserBlockResDto.getBlockStatus() != 0)) {
                                HomeDelegate homeDelegate = new HomeDelegate();
                                homeDelegate.logoutAndGoMain(activity);
                                return;
                            }
                            doneCallback.onDone();
                            return;
                        }
                        doneCallback.onDone();
                    }
                    @Override
                    public void accept(Object response) {
                        handle((BaseResultEntity) response);
                    }
                }, new Consumer() {
                    // Errors are treated like success so the caller's flow is never stalled.
                    public void handle(Throwable error) {
                        doneCallback.onDone();
                    }
                    @Override
                    public void accept(Object error) {
                        handle((Throwable) error);
                    }
                });
    }
    /**
     * Removes every WebView cookie; the removal result is ignored, and flush writes the cookie
     * store's current state to persistent storage.
     */
    public void clearStatus() {
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            public void handle(Boolean removed) {
            }
            @Override // android.webkit.ValueCallback
            public void onReceiveValue(Boolean removed) {
                handle(removed);
            }
        });
        CookieManager.getInstance().flush();
    }
    /**
     * Adds one entry per matching tab for each requested type, so a repeated type yields repeated
     * entries; returns an empty list when no topic tabs are stored.
     */
    public List<SubColumnDisplay> getColumnBySort(String[] columnTypes) {
        ArrayList result = new ArrayList();
        List<ColumnList> topicTabs = ColumnListManager.getTopicTabs();
        if (topicTabs == null) {
            return result;
        }
        for (String columnType : columnTypes) {
            Iterator<ColumnList> it = topicTabs.iterator();
            while (it.hasNext()) {
                ColumnList column = it.next();
                if (columnType.equals(column.getColumnType())) {
                    result.add(new SubColumnDisplay(columnType, column.getName().getDesc(), column.getSort(), column.getUpdateTime()));
                }
            }
        }
        // Sorting uses SubColumnDisplay's natural ordering and is skipped when there is nothing to
        // reorder.
        if (result.size() > 1) {
            Collections.sort(result);
        }
        return result;
    }
    /**
     * A missing or guest user is GUEST; one with any of the three authentication flags is
     * LOGGED_IN; anyone else is UNAUTHORIZED.
     */
    public LoginState getLoginState() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo == null) {
            return LoginState.GUEST;
        }
        if (userInfo.isGuest()) {
            return LoginState.GUEST;
        }
        if (userInfo.isWUser() || userInfo.isCodeAuthenticated() ||
                userInfo.isEmailAuthenticated()) {
            return LoginState.LOGGED_IN;
        }
        return LoginState.UNAUTHORIZED;
    }
    public MineUserCard getUserCardInfo() {
        return this.userCardInfo;
    }
    /**
     * Returns an empty string when no user is stored.
     */
    public String getUserId() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return userInfo != null ? userInfo.getNid() : "";
    }
    public UserInfo getUserInfo() {
        return SharedPreferencesUtils.getUserInfo();
    }
    /**
     * Only the nid is checked here, while isAuthorized uses the authentication flags, so the two
     * can disagree for the same user.
     */
    public boolean getUserIsLogin() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return (userInfo == null || TextUtils.isEmpty(userInfo.getNid())) ? false : true;
    }
    /**
     * True if any permission, for any column, has the "audit" resource.
     */
    public boolean getUserManagementPermissions() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        List<SpecificPermissions> permissions = userInfo.getPermissions();
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        for (SpecificPermissions specificPermissions : permissions) {
            if ("audit".equals(specificPermissions.getResources())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Only LOGGED_IN counts; GUEST and UNAUTHORIZED both give false.
     */
    public boolean isAuthorized() {
        return getLoginState() == LoginState.LOGGED_IN;
    }
    public boolean isMute() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return userInfo != null && userInfo.isMute();
    }
    public boolean isUserBlock() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return userInfo != null && userInfo.isUserBlock();
    }
    public boolean isW3Account() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        return userInfo != null && userInfo.isWUser();
    }
    public void setUserCardInfo(MineUserCard user) {
        this.userCardInfo = user;
    }
    /**
     * Result of getLoginState.
     */
    public enum LoginState {
        LOGGED_IN,
        GUEST,
        UNAUTHORIZED
    }
    /**
     * Called by checkTitle when the caller may continue.
     */
    public interface DoneCallback {
        void onDone();
    }
    /**
     * Receives the outcome of getUserPermissions and the column-list refresh it triggers.
     */
    public interface UserInfoCallback {
        void onError(Throwable error);
        void onUserInfo(UserInfo userInfo);
    }
}

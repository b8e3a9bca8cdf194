/*
 * Connects a live-room web page to the native comment input and a WuKongIM message connection.
 * initWithUrl takes the channel id from the page route, wires the widget and JavaScript bridge
 * callbacks, then calls requestRoomDetail, which stores activityId and requests WuKong parameters.
 * connectWuKongIm then opens the connection and passes each received message text to
 * handleSocketMessage. That method answers INFO and PING frames, subscribes to the activity
 * topics, and turns stream and comment-switch messages into LiveStateManager flags. Sending a
 * comment goes through the widget's send listener, a forbidden check and postComment. onDestroy
 * clears the handler timers, the subscriptions and the connection.
 */
package com.huawei.chaspark.webview;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.LiveComment;
import com.huawei.chaspark.bean.LiveRoom;
import com.huawei.chaspark.bean.LiveRoomDetail;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.UserForbidInfo;
import com.huawei.chaspark.beansecond.WuKongParam;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.event.WebSocketEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.ui.live.LiveStateManager;
import com.huawei.chaspark.util.ForbiddenInfoHelper;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.comment.Language;
import com.huawei.chaspark.widget.comment.LiveCommentWidget;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.interfaces.IConnectionStatus;
import com.xinbida.wukongim.interfaces.IGetIpAndPort;
import com.xinbida.wukongim.interfaces.IGetSocketIpAndPortListener;
import com.xinbida.wukongim.interfaces.INewMsgListener;
import com.xinbida.wukongim.msgmodel.WKTextContent;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.CommentPayload;
import unnamed.CommentSender;
import unnamed.CommentTextUtils;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.ContextUtils;
import unnamed.DensityUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.DnsResolver;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.GuideOverlay;
import unnamed.JsonParser;
import unnamed.KeyboardUtils;
import unnamed.LanguageManager;
import unnamed.LiveApi;
import unnamed.LiveRepository;
import unnamed.Logger;
import unnamed.OnSendListener;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

/**
 * Lifecycle observer for the hosting activity; its fields are written by bridge, network and
 * message callbacks and read when a comment is sent.
 */
public final class LiveCommentHelper implements DefaultLifecycleObserver {

    private static final String TAG = "LiveCommentHelper";

    public final FragmentActivity activity;
    public final ActivityHost host;
    public final LiveCommentWidget commentWidget;
    public final JavascriptInterface jsBridge;
    /**
     * Holds the active UI language; handleLiveData changes it, and every toast and guide string is
     * read through it.
     */
    public LanguageManager languageManager;
    public final Language language;

    /**
     * Posts to the main thread: the delayed live start and end timers and the comment-switch
     * updates coming from message callbacks. onDestroy removes all of its callbacks, so no pending
     * timer fires after destruction.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects the subscriptions from requestRoomDetail, requestWuKongParam and sendLiveComment so
     * that onDestroy can dispose them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public LiveRepository liveRepository = new LiveRepository();

    public LiveStateManager liveStateManager;
    /**
     * Only read in WebSocketMessage, which skips the send when it is null.
     */
    public LiveSocketConnection socketConnection;

    /**
     * Set from the host URL in initWithUrl; handleSocketMessage and WebSocketMessage only
     * subscribe or fetch room detail when it contains "/live/".
     */
    public String pageUrl;
    /**
     * Numeric id from the page route; it is "" when the route does not match and stays null when
     * the host URL is empty, and requestRoomDetail refuses to run in both cases.
     */
    public String channelId;
    /**
     * Empty until requestRoomDetail succeeds; its emptiness decides whether a handshake requests
     * room detail again or sends the SUB commands.
     */
    public String activityId;

    /**
     * Set by checkForbiddenThenSend; handleLiveData keeps the input box hidden while it is true.
     */
    public boolean forbidden;
    /**
     * Last room data parsed from the page, even when null; sendLiveComment needs it with a token,
     * and handleStreamPushingMessage reads its endTime.
     */
    public LiveRoom liveRoom;

    /**
     * Must match the whole route, so it has to start with "/live/" and then at least one digit.
     * "/live/42" gives "42", while "/live/abc" and "/zh/live/5" do not match.
     */
    public final Pattern liveUrlPattern = Pattern.compile("/live/([\\d]+)(.+)?");

    /**
     * Registering as a lifecycle observer ties EventBus registration to onCreate and all teardown
     * to onDestroy. initWithUrl must still be called separately to start the flow.
     */
    public LiveCommentHelper(ActivityHost host, LiveCommentWidget commentWidget, JavascriptInterface jsBridge) {
        this.host = host;
        this.activity = host.getActivity();
        this.commentWidget = commentWidget;
        this.jsBridge = jsBridge;

        languageManager = new LanguageManager(activity);
        language = languageManager.getLanguage();
        liveStateManager = new LiveStateManager(activity);

        activity.getLifecycle().addObserver(this);
    }

    /**
     * 将地址中的域名解析为 IP，并拆出端口
     */
    public static void resolveWuKongAddress(BaseResultEntity entity) {
        // Runs in doOnNext on the io scheduler from requestWuKongParam, so the DNS lookup stays
        // off the main thread. An address "name:5100" becomes the first resolved IP plus port
        // "5100". With no address or no DNS result the IP stays unset, and the IP provider in
        // connectWuKongIm then supplies nothing.
        if (!TextUtils.isEmpty(((WuKongParam) entity.getData()).getAddress())) {
            String[] hostAndPort = ((WuKongParam) entity.getData()).getAddress().split(":");
            List<String> addresses = DnsResolver.resolve(hostAndPort[0]);
            if (!addresses.isEmpty()) {
                ((WuKongParam) entity.getData()).setIp(addresses.get(0));
                ((WuKongParam) entity.getData()).setPort(hostAndPort[1]);
            }
        }
    }

    /**
     * 更新会议入口状态
     *
     * @param allowApply 是否允许申请会议
     * @param meetingType 会议类型
     */
    public final void updateMeetingEntry(boolean allowApply, int meetingType) {
        // The header becomes clickable only when applying is allowed and the type is 2, or the
        // type is 1 for a W3 account. For example, allowApply true with type 1 for any other
        // account falls to resetHeaders. A click runs requestConnectMeeting() in the page.
        if (allowApply && (meetingType == 2 || (meetingType == 1 && LoginManager.getInstance().isW3Account()))) {
            commentWidget.setHeaderClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.runScript("requestConnectMeeting()");
                }
            });
        } else {
            commentWidget.resetHeaders();
        }
    }

    /**
     * 处理连麦会议配置
     *
     * @param type 消息类型
     * @param data 消息数据
     */
    public final void handleConnectMeetingConfig(String type, String data) {
        // The data is parsed before the type is checked, so malformed JSON is logged whatever the
        // type. Missing fields default to false and 0, which leads to resetHeaders. The update is
        // posted to the widget so it runs on the widget's thread.
        try {
            JSONObject object = new JSONObject(data);

            if ("connectMeetingConfig".equals(type)) {
                boolean allowApply = object.optBoolean("allowApplyMeeting", false);
                int meetingType = object.optInt("meetingType", 0);

                commentWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        updateMeetingEntry(allowApply, meetingType);
                    }
                });
            }
        } catch (JSONException e) {
            Logger.errorFormat(TAG, "connectMeetingConfig error, ", e.toString());
        }
    }

    public final void handleSocketMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Handshake: answer with the CONNECT frame, then subscribe to the activity topics on live
        // pages.
        if (msg.startsWith("INFO ")) {  // 接收到初始消息后发送 CONNECT 指令
            /*  帧结构:  {方法名} [主题] [题干] [消息体]\r\n
                    "\r\n" : 标识一帧结束
             */
            String info = "CONNECT{\"lang\":\"node\",\"version\":\"0.6.8\",\"verbose\":false,\"pedantic\":false} \r\n";  // {方法名} CONNECT
            sendWuKongText(info);

            // When activityId is not known yet, requestRoomDetail fetches it; the SUB commands are
            // only sent on a later INFO frame or a code-300 event.
            if (pageUrl != null && pageUrl.contains("/live/")) {
                if (TextUtils.isEmpty(activityId)) {
                    requestRoomDetail();
                } else {
                    sendWuKongText(buildSubscribeCommands(activityId));
                }
            }
        } else if (msg.startsWith("PING\r\n")) {  // 心跳，回复 PONG
            sendWuKongText("PONG \r\n");
        } else if (msg.startsWith("MSG")) {  // 接收到推流状态信息
            handleStreamPushingMessage(msg);
        }
        // Runs for every non-empty message, whatever its prefix, so comment-switch JSON is
        // detected inside INFO, PING and MSG frames as well.
        handleCommentsConfigMessage(msg);
    }

    /**
     * Returns null for an empty URL or when neither marker is present; "multi=zh" is checked
     * first, so a URL with both markers gives ZH. Used as the share-language fallback.
     */
    public final Language parseLanguageFromUrl(String url) {
        Language lang = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("multi=zh")) {
                lang = Language.ZH;
            } else if (url.contains("multi=en")) {
                lang = Language.EN;
            }
        }
        return lang;
    }

    /**
     * Unlike parseLanguageFromUrl, any non-empty URL without "multi=en" gives ZH; null comes back
     * only for an empty URL.
     */
    public final Language resolveLanguageFromUrl(String url) {
        Language lang = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("multi=en")) {
                lang = Language.EN;
            } else {
                lang = Language.ZH;
            }
        }
        return lang;
    }

    /**
     * Returns the room only for result code "0"; a null entity or any other code gives null, which
     * callers treat as "nothing to apply".
     */
    public final LiveRoom parseLiveRoom(BaseResultEntity entity) {
        if (entity == null) {
            return null;
        }

        if (!"0".equals(entity.getCode())){
            return null;
        }

        return (LiveRoom) entity.getData();
    }

    /**
     * reset clears the previous flags before exactly one branch sets a new one, with ended checked
     * before not-started and then playback. The remaining case schedules a timer for the end time.
     */
    public final void applyLiveRoomState(LiveRoom data) {
        liveStateManager.reset();

        if (data.isLiveEnded()) {
            liveStateManager.setPaused(true);
        } else if (data.isLiveNotStarted()) {
            liveStateManager.setResumed(true);
            scheduleLiveStart(data);
        } else if (data.isLivePlayback()) {
            liveStateManager.setStopped(true);
        } else {
            scheduleLiveEnd(data);
        }

        boolean showChat = data.showChat;
        // The started flag receives the inverse of showChat, matching handleCommentsConfigMessage,
        // where Open false also gives setStarted(true).
        liveStateManager.setStarted(!showChat);

        // 更新会议入口状态
        updateMeetingEntry(data.allowApplyMeeting, data.meetingType);
    }

    public final void setupInputFilter() {
        commentWidget.setInputFilter(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left after removing the replaced range: 255 minus what stays of dest. With
                // 250 characters kept and 10 being typed, kept is 5, which is less than 10, so the
                // toast shows.
                int kept = 255 - (dest.length() - (dend - dstart));
                if (kept <= 0) {
                    showLengthExceeded(false);
                    return null;
                }
                if (kept >= end - start) {
                    // Returning null from an InputFilter accepts the source as typed; every branch
                    // here does so, and the 255 limit is enforced at send time by
                    // interceptLongComment.
                    return null;
                }
                int keepEnd = start + kept;
                // Does not split a surrogate pair at the limit; if nothing would remain, only the
                // toast is shown.
                if (Character.isHighSurrogate(source.charAt(keepEnd - 1))) {
                    --keepEnd;
                    if (keepEnd == start) {
                        showLengthExceeded(false);
                        return null;
                    }
                }
                // 只提示超长，不截取输入
                showLengthExceeded(false);
                return null;
            }
        });
    }

    /**
     * Listeners must be installed before requestRoomDetail in initWithUrl so that bridge callbacks
     * and state changes are handled from the start.
     */
    public final void setupListeners() {
        setupShareListener();
        setupJsListener();
        setupLiveStateListener();
        setupLoginState();
        setupInputFilter();

        commentWidget.setOnSendListener(new OnSendListener() {
            @Override
            public void onSend(CommentSender sender, CommentPayload payload) {
                // Re-arms the once-per-session length toast for the next message.
                lengthToastShown = false;
                commentWidget.restoreNormal();

                KeyboardUtils.hideKeyboard(commentWidget);

                // Produces the same text that interceptLongComment measured, so the length check
                // and the posted text agree.
                String comment = CommentTextUtils.buildCommentText(payload.content, payload.quoteTag);
                checkForbiddenThenSend(sender, payload.user, comment);
            }
        });
    }

    public final void setupLoginState() {
        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        // Chooses the widget mode from the login state: unauthorized, guest, or any other state
        // shown as normal.
        if (loginState == LoginManager.LoginState.UNAUTHORIZED) {
            // 未认证
            commentWidget.setUncertifiedState();
        } else if (loginState == LoginManager.LoginState.GUEST) {
            // 游客
            commentWidget.setGuestState();
        } else {
            commentWidget.setNormalState();
        }

        commentWidget.setOnStartInputListener(this::showCommentDisabledToast);
        commentWidget.setCertifyClickListener(this::onCertifyClick);
        commentWidget.setLoginClickListener(this::onLoginClick);

        // interceptLongComment returns true only for text over 255 characters and shows a forced
        // toast in that case.
        commentWidget.setSendCommentInterceptor(this::interceptLongComment);
    }

    public final void setupJsListener() {
        jsBridge.setLiveRoomListener(new JavascriptInterface.LiveRoomListener() {
            @Override
            public void onMessage(CharSequence comment, String contentId, String userId) {
                // A muted user gets no quote box, and later its user info is ignored and requests
                // to show the box are dropped; hiding still applies.
                if (LoginManager.getInstance().isMute()) {
                    return;
                }

                Logger.info(TAG, "onQuoteComment(), comment = " + comment);
                // The quoted text passes through normalizing, cleaning and styling before it
                // reaches the widget.
                CharSequence content = CommentTextUtils.normalizeQuote(comment);
                content = CommentTextUtils.cleanQuote(content);
                content = CommentTextUtils.styleQuote(activity, content);
                commentWidget.showQuote(content, contentId, userId);
            }

            @Override
            public void onStateChanged(boolean visible) {
                Logger.info(TAG, "onInputBoxVisibleChanged(), visible = " + visible);

                if (LoginManager.getInstance().isMute() && visible) {
                    return;
                }

                if (visible) {
                    commentWidget.setVisibility(View.VISIBLE);
                } else {
                    commentWidget.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUserInfo(UserInfo info) {
                if (LoginManager.getInstance().isMute()) {
                    return;
                }

                if (commentWidget.getVisibility() != View.VISIBLE) {
                    commentWidget.setVisibility(View.VISIBLE);
                }

                commentWidget.updateUserInfo(info);
            }

            @Override
            public void onUrl(String url) {
                // The page delivers room JSON through this callback, and that JSON becomes
                // liveRoom.
                handleLiveData(url);
            }

            @Override
            public void onEvent(String type, String data) {
                handleConnectMeetingConfig(type, data);
            }
        });
    }

    public final void setupLiveStateListener() {
        liveStateManager.setListener(this::onLiveStateChanged);
    }

    public final void setupShareListener() {
        // title and webUrl are required: getString throws JSONException when either is missing,
        // which is logged and nothing is shared. Every other field falls back to "" or 0.
        jsBridge.setShareCallback(json -> {
            try {
                JSONObject object = new JSONObject(json);
                String contentId = object.optString("contentId");
                String title = object.getString("title");
                String webUrl = object.getString("webUrl");
                String imgUrl = object.optString("imgUrl");
                if (TextUtils.isEmpty(imgUrl)) {
                    // An empty image URL is replaced by the default share logo under the
                    // environment's base URL.
                    imgUrl = EnvManager.getBaseUrl() + "defaultShareLogo.jpg";
                }
                String summary = object.optString("summary");
                String cateId = object.optString("cateId");
                String infoId = object.optString("infoId");
                String pageId = object.optString("pageId");
                String sortId = object.optString("sortId");
                String userId = object.optString("userId");
                String columnType = object.optString("columnType");
                int isAuthor = object.optInt("isAuthor");

                Language lang = languageManager.getLanguage();
                // With no language chosen yet, the share URL's marker decides, and the result may
                // still be null.
                if (lang == null || lang == Language.UNSET) {
                    lang = parseLanguageFromUrl(webUrl);
                }

                ShareUtil.create(activity, title, webUrl)
                        .setContentId(contentId)
                        .setLanguage(lang)
                        .setShareImgUrl(imgUrl)
                        .setShareSummary(summary)
                        .setShareCateId(cateId)
                        .setShareInfoId(infoId)
                        .setSharePageId(pageId)
                        .setShareSortId(sortId)
                        .setShareUserId(userId)
                        .setColumnType(columnType)
                        .setIsAuthor(isAuthor)
                        .show();
            } catch (JSONException e) {
                Logger.error(TAG, "onShare, exception = " + e.getMessage());
            }
        });
    }

    public final void requestWuKongParam(String baseUrl, String contentId) {
        LiveApi webAPIService = RetrofitManager.getMyRetrofit().create(LiveApi.class);

        // doOnNext is placed before observeOn, so DNS resolution happens on the io thread while
        // connectWuKongIm runs on the main thread.
        io.reactivex.rxjava3.disposables.Disposable disposable = webAPIService.getWuKongParam(contentId)
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> resolveWuKongAddress(result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity>() {
            // A null result only logs, so no connection is attempted.
            public void onResult(BaseResultEntity entity) {
                if (entity != null) {
                    connectWuKongIm(entity);

                    Logger.info(TAG, "entity==" + entity.getData());
                } else {
                    Logger.error(TAG, "initWuKongIM | success(), entity = null");
                }
            }
            @Override
            public void accept(BaseResultEntity baseResultEntity) {
                onResult(baseResultEntity);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable throwable) {
                Logger.error(TAG, "initWuKongIM | error(), throwable = " + throwable);
            }
            @Override
            public void accept(Throwable throwable) {
                onError(throwable);
            }
        });
        disposables.add(disposable);
    }

    /**
     * Shows the disabled-comment toast when comments are disabled and always returns false.
     */
    public final boolean showCommentDisabledToast() {
        if (commentWidget.isCommentDisabled()) {
            Toast toast = Toast.makeText(activity, languageManager.getString(R.string.home_comment_disabled), Toast.LENGTH_SHORT);
            toast.show();
        }
        return false;
    }

    public final void onCertifyClick(View view) {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // Acts only for a logged-in user with stored info; a disabled account gets the auth error
        // toast, anyone else gets the auth dialog.
        if (LoginManager.getInstance().getUserIsLogin() && userInfo != null) {
            if (userInfo.isDisabled()) {
                ToastUtils.showShortToast(activity, languageManager.getString(R.string.auth_error));
            } else {
                Utils.showDefaultAuthDialog(activity);
            }
        }
    }

    /**
     * EventBus subscriber; it is active between the register call in onCreate and the unregister
     * call in onDestroy.
     */
    @Subscribe
    public void WebSocketMessage(WebSocketEvent webSocketEvent) {
        // Code 300 is checked first, so on a live page a comment_switch event carrying code 300
        // takes this branch and the switch is ignored.
        if (webSocketEvent.getCode() == 300 && pageUrl != null && pageUrl.contains("/live/")) {
            if (TextUtils.isEmpty(activityId)) {
                requestRoomDetail();
            } else {
                if (socketConnection != null) {
                    socketConnection.send(buildSubscribeCommands(activityId));
                }
            }

            Logger.info(TAG, "WebSocketMessage | code == 300");
        } else if ("comment_switch".equals(webSocketEvent.getType())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Code 0 gives setStarted(true) and any other code gives false; the change is
                    // applied on the main thread.
                    boolean switchValue = webSocketEvent.getCode() == 0;
                    liveStateManager.setStarted(switchValue);

                    Logger.info(TAG, "直播评论开关状态改变：" + switchValue);
                }
            });
        }
    }

    public final void onLoginClick(View view) {
        // Opens the login page in the in-app web view and flags that login was started from H5.
        Intent intent = new Intent(activity, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", EnvManager.getLoginUrl());
        intent.putExtra("start_login_from_h5", true);
        activity.startActivity(intent);
    }

    public final boolean interceptLongComment(CommentPayload payload) {
        // A null content is never intercepted; otherwise the full text including the quote tag is
        // measured, so 256 characters or more block the send.
        if (payload.content == null) {
            return false;
        }
        String text = CommentTextUtils.buildCommentText(payload.content, payload.quoteTag);
        if (text == null || text.length() <= 255) {
            return false;
        }

        // Forced, so the toast appears even if the input filter already showed it during typing.
        showLengthExceeded(true);
        return true;
    }

    public final void onLiveStateChanged(int state) {
        // States 1, 2, 3 and 5 each choose their own tip; 4 and every other value fall to the
        // fifth tip.
        if (state == 1) {
            commentWidget.showFirstTip();
        } else if (state == 2) {
            commentWidget.showSecondTip();
        } else if (state == 3) {
            commentWidget.showThirdTip();
        } else if (state == 5) {
            commentWidget.showFourthTip();
        } else {
            commentWidget.showFifthTip();
        }
    }

    public final void onLiveEndedTimer() {
        // The live end time has passed, so the server state is queried again instead of assuming
        // the live has ended.
        refreshLiveState();
    }

    public final void onLiveStartedTimer() {
        // The start time has passed, so the not-started flag is cleared.
        liveStateManager.setResumed(false);
    }

    public final void onSendResult(CommentSender sender, LiveComment comment, BaseResultEntity entity) {
        if (entity != null) {
            String code = entity.getCode();
            // Only code "0" clears the sender's input; on failure the text stays so the user can
            // retry.
            if ("0".equals(entity.getCode())) {
                sender.clear();

                Logger.info(TAG, "发表评论成功");
            } else {
                Logger.error(TAG, "发表评论失败, " + entity.getMessage());

                String text;
                if ("10005".equals(code)) {
                    text = languageManager.getString(R.string.home_comment_reject);
                } else if ("20003".equals(code)) {   // 账号被禁言
                    text = languageManager.getString(R.string.home_been_banned);
                } else if ("20004".equals(code)) {   // 评论已关闭
                    text = languageManager.getString(R.string.home_comment_closed);
                } else if ("10012".equals(code)) {   // 黑名单
                    // The blocked and anonymous messages are formatted with the commenter's name
                    // from the posted comment.
                    text = languageManager.getFormattedString(R.string.comment_failed_blocked, comment.name);
                } else if ("10510".equals(code)) {   // 匿名不能评论
                    text = languageManager.getFormattedString(R.string.home_live_anonymous_forbid_toast, comment.name);
                } else {
                    text = languageManager.getString(R.string.home_comment_failed);
                }

                Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            Logger.error(TAG, "发表评论失败, entity == null");

            String text = languageManager.getString(R.string.home_comment_failed);
            Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public final void onSendError(Throwable throwable) {
        Logger.error(TAG, "发表评论出错, throwable = " + throwable);

        String text = languageManager.getString(R.string.home_comment_failed);
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The isRegistered guard is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void handleLiveData(String data) {
        try {
            // The parsed room is stored before any check, so a later send sees null or an
            // unallowed room and stops.
            LiveRoom liveRoom = JsonParser.fromJson(data, LiveRoom.class);

            Logger.info(TAG, "onLiveDataChanged(), data = " + liveRoom);

            this.liveRoom = liveRoom;
            // The widget is shown only for an allowed room with a token; the input box stays
            // hidden for muted or forbidden users.
            if (liveRoom != null && liveRoom.allow && !TextUtils.isEmpty(liveRoom.token)) {
                languageManager.setLanguage(liveRoom.isEnglish() ? Language.EN : Language.ZH);
                commentWidget.setLanguage(liveRoom.isEnglish() ? Language.EN : Language.ZH);
                commentWidget.setVisibility(View.VISIBLE);
                commentWidget.setInputBoxVisible(!LoginManager.getInstance().isMute() && !forbidden);

                // The one-time guide is offered only while the state manager reports idle.
                if (liveStateManager.isIdle()) {
                    showLiveCommentGuide();
                }
            } else {
                // With no usable room, the language comes from the host URL, defaulting to ZH for
                // any non-empty URL.
                Language lang = resolveLanguageFromUrl(host.getUrl());
                if (lang != null) {
                    languageManager.setLanguage(lang);
                }

                commentWidget.setVisibility(View.GONE);
            }

            // Any language other than ZH, including UNSET or null, switches the locale to US.
            ContextUtils.updateLocale(activity, languageManager.getLanguage() == Language.ZH ? Locale.SIMPLIFIED_CHINESE : Locale.US);

            if (liveRoom != null) {
                // The state is applied for every parsed room, even when comments stay hidden.
                applyLiveRoomState(liveRoom);
            }

        } catch (Exception e) {
            Logger.error(TAG, "onLiveDataChanged | e = " + e);
        }
    }

    public final void handleCommentsConfigMessage(String msg) {
        // A cheap text test before parsing; the JSON starts at the first brace, so frame headers
        // before it are skipped.
        if ((msg.contains("type") || msg.contains("Type")) && msg.contains("{")) {
            /*数据结构
                "type":"comments_config_update",
                "Type":"comments_config_update",
                "Open":true */
            try {
                JSONObject object = new JSONObject(msg.substring(msg.indexOf("{")));
                String type = "";
                boolean isOpen;

                if (msg.contains("type")) {
                    type = object.getString("type");
                }

                // 含 "Type" 时以它为准
                if (msg.contains("Type")) {
                    // When both keys appear, "Type" wins because it is read second.
                    type = object.getString("Type");
                }

                if ("comments_config_update".equals(type)) {
                    // A matching type without "Open" throws, and the exception is logged below.
                    isOpen = object.getBoolean("Open");

                    boolean finalIsOpen = isOpen;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Inverted: {"Type":"comments_config_update","Open":false} gives
                            // setStarted(true).
                            boolean switchValue = !finalIsOpen;
                            liveStateManager.setStarted(switchValue);

                            Logger.info(TAG, "直播评论开关状态改变：" + switchValue);
                        }
                    });
                }
            } catch (Exception e) {
                Logger.error(TAG, "onMessage | else, e = " + e);
            }
        }
    }

    /**
     * 解析推流状态信息：{"live":true/false}
     *
     * @param msg 服务端发送的推流状态信息
     */
    public final void handleStreamPushingMessage(String msg) {
        int index = msg.indexOf("{");
        // An index of 0 also returns: a MSG frame carries its method name before the JSON, so a
        // brace at position 0 or no brace means there is no payload.
        if (index <= 0) {  // {方法名} MSG
            return;
        }

        try {
            JSONObject object = new JSONObject(msg.substring(index));
            if (object.has("live")) {
                boolean inBackground = object.getBoolean("live");
                Logger.info(TAG, "onStreamPushing | 直播推流状态改变：" + inBackground);
                if (inBackground) {
                    liveStateManager.setInBackground(true);
                } else {
                    liveStateManager.setInBackground(false);

                    if (liveRoom != null) {
                        // endTime is in seconds and is multiplied by 1000 to compare with the
                        // clock; once it has passed, the ended flag is set.
                        if (liveRoom.endTime * 1000L <= System.currentTimeMillis()) {
                            liveStateManager.setPaused(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "onMessage | MSG, e = " + e);
        }
    }

    public final void refreshLiveState() {
        // Only the ended and not-started results reset the flags; any other state leaves the
        // current flags as they are, though the meeting entry is still updated.
        liveRepository.getRoomDetail(channelId, new Consumer<BaseResultEntity>() {
            public void onResult(BaseResultEntity entity) {
                LiveRoom data = parseLiveRoom(entity);

                if (data == null) {
                    return;
                }

                if (data.isLiveEnded()) {
                    liveStateManager.reset();
                    liveStateManager.setPaused(true);
                } else if (data.isLiveNotStarted()) {
                    liveStateManager.reset();
                    liveStateManager.setResumed(true);
                }

                // 更新会议入口状态
                updateMeetingEntry(data.allowApplyMeeting, data.meetingType);
            }
            @Override
            public void accept(BaseResultEntity baseResultEntity) {
                onResult(baseResultEntity);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable throwable) {
                Logger.error(TAG, "refreshLiveState | onFailure(), throwable = " + throwable);
            }
            @Override
            public void accept(Throwable throwable) {
                onError(throwable);
            }
        });
    }

    public final void scheduleLiveEnd(LiveRoom data) {
        long currentTime = System.currentTimeMillis();
        // Seconds to milliseconds; an endTime 90 seconds ahead gives a 90,000 ms delay, while a
        // past or current end time schedules nothing.
        long liveEndTime = data.endTime * 1000L;
        if (currentTime < liveEndTime) {
            mainHandler.postDelayed(this::onLiveEndedTimer, liveEndTime - currentTime);
        }
    }

    public final void scheduleLiveStart(LiveRoom data) {
        long currentTime = System.currentTimeMillis();
        // Same conversion for the start time; no timer is set once the start has passed.
        long liveStartTime = data.startTime * 1000L;
        if (currentTime < liveStartTime) {
            mainHandler.postDelayed(this::onLiveStartedTimer, liveStartTime - currentTime);
        }
    }

    public final void checkForbiddenThenSend(CommentSender sender, UserInfo userInfo, String content) {
        // load() runs the check; only onAllowed posts the comment. A forbidden result hides the
        // input and keeps it hidden through handleLiveData.
        new ForbiddenInfoHelper(activity) {
            @Override
            public void onForbidden(UserForbidInfo info) {
                ToastUtils.showToastRes(SparkApplication.getAppContext(), R.string.fail_to_post);
                commentWidget.setInputBoxVisible(false);
                forbidden = true;
            }

            @Override
            public void onAllowed() {
                forbidden = false;
                sendLiveComment(sender, userInfo, content);
            }
        }.load();
    }

    public final void requestRoomDetail() {
        // Both a null and an empty channel id stop here, so no request is made for an unmatched
        // route.
        if (TextUtils.isEmpty(channelId)) {
            Logger.error(TAG, "requestRoomDetail | mChannelId is empty, mUrl = " + pageUrl);
            return;
        }

        io.reactivex.rxjava3.disposables.Disposable disposable = liveRepository.getRoomDetail(channelId, new Consumer<BaseResultEntity>() {
            public void onResult(BaseResultEntity entity) {
                LiveRoom liveRoom = parseLiveRoom(entity);
                if (liveRoom == null) {
                    Logger.error(TAG, "requestRoomDetail | liveRoom == null");
                    return;
                }

                LiveRoomDetail detail = liveRoom.liveRoomDetail;
                // Without detail, activityId stays empty and no WuKong connection is requested.
                if (detail == null) {
                    Logger.error(TAG, "requestRoomDetail | liveRoomDetail == null");
                    return;
                }

                activityId = detail.getActivityId();

                String baseUrl = "https://" + detail.getDomain();
                // The connection parameters are requested with the room's contentId.
                requestWuKongParam(baseUrl, liveRoom.contentId);

                // 更新会议入口状态
                updateMeetingEntry(liveRoom.allowApplyMeeting, liveRoom.meetingType);
            }
            @Override
            public void accept(BaseResultEntity baseResultEntity) {
                onResult(baseResultEntity);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable throwable) {
                Logger.error(TAG, "requestRoomDetail | onFailure(), throwable = " + throwable);
            }
            @Override
            public void accept(Throwable throwable) {
                onError(throwable);
            }
        });
        disposables.add(disposable);
    }

    public final void sendLiveComment(CommentSender sender, UserInfo userInfo, String content) {
        // Both checks end the send silently, with no toast.
        if (liveRoom == null) {
            Logger.info(TAG, "发表评论, mLiveRoomData为null");
            return;
        }

        if (TextUtils.isEmpty(liveRoom.token)) {
            Logger.info(TAG, "发表评论, mLiveRoomData.token为空");
            return;
        }

        // The room supplies activity, content and token, and the user info supplies nid and name.
        LiveComment comment = new LiveComment();
        comment.actId = liveRoom.actId;
        comment.contentId = liveRoom.contentId;
        comment.token = liveRoom.token;
        comment.message = content;
        comment.nid = userInfo.getNid();
        comment.name = userInfo.getName();

        io.reactivex.rxjava3.disposables.Disposable disposable = sendCommentRx(sender, comment);
        disposables.add(disposable);
    }

    public final io.reactivex.rxjava3.disposables.Disposable sendCommentRx(CommentSender sender, LiveComment comment) {
        // The result callbacks route to onSendResult and onSendError; the caller keeps the
        // returned subscription.
        return liveRepository.postComment(comment,
                baseResultEntity -> onSendResult(sender, comment, (BaseResultEntity) baseResultEntity),
                throwable -> onSendError((Throwable) throwable)
        );
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Restores the system-derived locale that handleLiveData may have overridden.
        ContextUtils.updateLocale(activity, ContextUtils.isChineseLocale() ? Locale.SIMPLIFIED_CHINESE : Locale.US);

        EventBus.getDefault().unregister(this);
        disposables.dispose();
        mainHandler.removeCallbacksAndMessages(null);

        // Uses the same "key" that connectWuKongIm registered the listener with.
        WKIM.getInstance().getMsgManager().removeNewMsgListener("key");
        WKIM.getInstance().getConnectionManager().disconnect(true);
    }

    /**
     * Limits the typing-time length toast to once per message; onSend resets it.
     */
    public boolean lengthToastShown;

    public final void showLengthExceeded(boolean force) {
        // force, used at send time, bypasses the once-only limit.
        if (force || !lengthToastShown) {
            lengthToastShown = true;

            Toast toast = Toast.makeText(activity, languageManager.getString(R.string.home_length_exceed_255), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public final void showLiveCommentGuide() {
        // Shown once: the flag is stored right after the overlay opens, and only logged-in users
        // see it.
        Boolean guideShown = (Boolean) SharedPreferencesUtils.getParam("show_live_comment_guide_page", Boolean.FALSE);
        if (guideShown) {
            return;
        }
        if (LoginManager.getInstance().getLoginState() != LoginManager.LoginState.LOGGED_IN) {
            return;
        }
        View root = (View) commentWidget.getParent();

        int[] location = new int[2];
        root.getLocationOnScreen(location);

        int right = root.getWidth();
        // location[1] is the parent's top on screen, so bottom is a screen y coordinate.
        int bottom = location[1] + root.getHeight();

        // 高亮底部输入区域
        Rect highlightRect = new Rect();
        // The highlight is a 56dp strip at the bottom of the parent, starting 24dp from the left.
        highlightRect.left = DensityUtils.dp2px(activity, 24.0F);
        highlightRect.top = bottom - DensityUtils.dp2px(activity, 56.0F);
        highlightRect.right = right;
        highlightRect.bottom = bottom;

        GuideOverlay guideOverlay = new GuideOverlay(activity);
        guideOverlay.getConfig().setTips(languageManager.getString(R.string.home_comment_guide_tips))
                .setButtonText(languageManager.getString(R.string.common_btn_ok))
                .setHighlightRect(highlightRect)
                .setTipOffset(-DensityUtils.dp2px(activity, 8.0F))
                .setMaskColor(R.color.guide_mask_bg_color)
                .setCornerRadius(0)
                .setHighlightShape(1);
        guideOverlay.show();

        SharedPreferencesUtils.setParam("show_live_comment_guide_page", Boolean.TRUE);
    }

    public void initWithUrl() {
        pageUrl = host.getUrl();
        // With an empty URL the channel id stays null and requestRoomDetail logs and returns.
        if (!TextUtils.isEmpty(pageUrl)) {
            // Only the route is matched (the page's "#/live/..." route, else the path), so query
            // parameters and the host do not affect channel detection. "/live/123/x" gives "123".
            String pageInfo = HttpUrl.get(pageUrl).encodedFragment() != null ? HttpUrl.get(pageUrl).encodedFragment() : HttpUrl.get(pageUrl).encodedPath();

            Matcher matcher = liveUrlPattern.matcher(pageInfo);
            if (matcher.matches() && matcher.groupCount() >= 1) {
                channelId = matcher.group(1);
            } else {
                channelId = "";
            }
        }

        // Listeners are installed before the request so that its results find them ready.
        setupListeners();
        requestRoomDetail();
    }

    public final void connectWuKongIm(BaseResultEntity entity) {
        // The uid and token from the parameters identify this client to WuKongIM.
        WKIM.getInstance().init(activity.getBaseContext(),  ((WuKongParam) entity.getData()).getUid(), ((WuKongParam) entity.getData()).getWuKongToken());

        WKIM.getInstance().getConnectionManager().addOnGetIpAndPortListener(new IGetIpAndPort() {
            @Override
            public void getIP(IGetSocketIpAndPortListener iGetSocketIpAndPortListener) {
                Logger.info(TAG, "配置悟空的ip:" +  ((WuKongParam) entity.getData()).getIp());
                // Supplies the resolved IP and the parsed port only when an IP was set by
                // resolveWuKongAddress.
                if (!TextUtils.isEmpty(((WuKongParam) entity.getData()).getIp())){
                    iGetSocketIpAndPortListener.onGetSocketIpAndPort(((WuKongParam) entity.getData()).getIp(), Integer.parseInt(((WuKongParam) entity.getData()).getPort()));
                }

            }

        });


        WKIM.getInstance().getConnectionManager().connection();

        // Status values are only logged; none of them changes this helper's state.
        WKIM.getInstance().getConnectionManager().addOnConnectionStatusListener("key", new IConnectionStatus() {
            @Override
            public void onStatus(int status, String reason) {
                if (status == 1) {
                    Logger.info(TAG,"悟空连接成功");
                } else if (status == 0) {
                    Logger.error(TAG,"悟空连接失败");

                } else if (status == 4) {
                    Logger.info(TAG,"悟空连接中");
                } else if (status == 3) {
                    Logger.info(TAG,"悟空同步消息中");
                } else if (status == 5) {
                    Logger.info(TAG,"悟空===无网络");
                } else if (status == 2) {
                    Logger.info(TAG,"悟空===被踢下线 需退出应用回到登录页面");
                }
            }
        });

        // Each message's content goes to handleSocketMessage, which drives the frame handshake;
        // "key" is the id that onDestroy removes.
        WKIM.getInstance().getMsgManager().addOnNewMsgListener("key", new INewMsgListener() {
            @Override
            public void newMsg(List<WKMsg> list) {
                Logger.info(TAG,"悟空--收到消息===" + list);
                for (WKMsg msg : list) {
                    Logger.info(TAG,"悟空--收到消息msg==" + msg.content);
                    handleSocketMessage(msg.content);
                }
            }
        });
    }

    public final String buildSubscribeCommands(String activityId) {
        // For activityId "77" this returns "SUB bugu.activity.comments.77 1 \r\nSUB
        // bugu.activity.live.77 2 \r\n", two frames in one string.
        String topic1 = "bugu.activity.comments." + activityId;
        String topic2 = "bugu.activity.live." + activityId;
        return "SUB " + topic1 + " 1 \r\n" + "SUB " + topic2 + " 2 \r\n";
    }

    public void sendWuKongText(String content) {
        // Wraps a raw frame in a text message and sends it to the channel named by channelId, with
        // channel type 1.
        WKTextContent textContent = new WKTextContent(content);
        WKIM.getInstance().getMsgManager().send(textContent, new WKChannel(channelId, (byte) 1));
    }

}

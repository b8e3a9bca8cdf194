/*
 * Static helpers used across the app: unit conversion and screen metrics read from the application
 * context's resources, keyboard and view-measure helpers, lenient number parsing, string helpers,
 * and launching MyH5WebViewActivity pages whose URLs come from urlFormats plus
 * EnvManager.getBaseUrl(). An authentication flow runs through several of these methods.
 * showDefaultAuthDialog and showAuthDialog reach showIdentityAwareAuth, which either opens the
 * account authentication page directly or first shows a bottom sheet. That sheet's confirm button
 * switches to the user's real-name account over the network and then opens the page. A double-tap
 * helper keeps a per-view tap count in a view tag, and a delayed reset clears it.
 */
package com.huawei.chaspark.utilsecond;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.AccountService;
import unnamed.ApiClientFactory;
import unnamed.ConfirmDialog;
import unnamed.ContextUtils;
import unnamed.Logger;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import com.google.common.base.Joiner;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.core.text.HtmlCompat;

public class Utils {

    /**
     * Maps a content type key to a page route. The first %s takes the base URL and the second the
     * item id, and buildUrl fills both. Several subject keys share one route.
     */
    public static final Map<String, String> urlFormats = new HashMap<String, String>() {{
        put("circles", "%s#/circles/posts/%s");
        put("talkVideo", "%s#/coffeeHours/media/%s");
        put("hotspots", "%s#/hotspots/%s");
        put("thesis", "%s#/research/paper/%s");
        put("puzzle", "%s#/questions/%s");
        put("talkActivity", "%s#/coffeeHours/activities/%s");
        put("stwForumActivity", "%s#/stw/activities/%s");
        put("stwForumVideo", "%s#/stw/media/%s");
        put("stwBriefingMinutes", "%s#/stw/minutes/%s");
        put("sparkAward", "%s#/questions/sparks/%s");
        put("rankings", "%s#/questions/rankings/%s");
        put("racesQuestion", "%s#/races/competitions/%s");
        put("gatherActivity", "%s#/scientific/activities/%s");
        put("topics", "%s#/topics/%s");
        put("live", "%s#/live/%s");
        /*--------------------专题开始---------------------*/
        put("subjectMeeting", "%s#/s/%s");
        put("subjectArticles", "%s#/s/%s");
        put("subjectUniversal", "%s#/s/%s");
        put("subjectVideoTheme", "%s#/s/%s");
        /*--------------------专题结束---------------------*/
        put("shine", "%s#/questions/shine/%s");
    }};

    /**
     * This route has a third placeholder for a sub parameter after the id, so it needs three
     * format arguments.
     */
    public static final Map<String, String> subUrlFormats = new HashMap<String, String>() {{
        put("puzzleSub", "%s#/questions/%s?sub=%s");
    }};

    public Utils() {
    }

    public static Utils getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holds one eagerly created Utils that getInstance returns; the public constructor still
     * allows other instances.
     */
    public abstract static class InstanceHolder {
        public static final Utils instance = new Utils();

        public static Utils getInstance() {
            return instance;
        }

    }

    /**
     * @param dp dp
     * @return px
     */
    public static int dpToPxRounded(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28. Negative results are
        // truncated toward zero instead.
        return (int) (dp * density + 0.5f);
    }

    public static float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public static float spToPx(float sp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Unlike the dp helpers, applyDimension with SP also applies the user's font scale from
        // the display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static Context getAppContext() {
        return SparkApplication.getAppContext();
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static String getString(int id) {
        // Resolves the string through ContextUtils.wrap of the application context, not through
        // getResources().
        return ContextUtils.wrap(getAppContext()).getString(id);
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token hides the keyboard whichever view has focus.
            // HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboard(Activity activity, AppCompatEditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The edit text should already have focus, since the input method manager shows the
            // keyboard for the focused view.
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Text fields take long presses (selection and paste menu) only while the soft keyboard is up
     * over the given content view, that is while the user is typing; the keyboard counts as up when
     * it covers more than a quarter of the window.
     */
    public static boolean isLongClickAllowed(View contentView) {
        if (contentView == null) {
            return false;
        }
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = contentView.getRootView().getHeight();
        // Example: a 2000px root whose visible frame ends at 1200 has 800px hidden, which is more
        // than 500, so long clicks are allowed. If the frame ends at 1900, only 100px is hidden
        // and they are not.
        return windowHeight - visible.bottom > windowHeight / 4;
    }

    /**
     * Measures the view with no size limits and returns its natural height when isVerticalScreen
     * is true, else its natural width; a null view gives 0.
     */
    public static int measureViewSize(View view, boolean isVerticalScreen) {
        if (view == null) {
            return 0;
        }
        if (isVerticalScreen) {
            // makeMeasureSpec(0, UNSPECIFIED) and the bare UNSPECIFIED constant both give an
            // unconstrained spec. Measuring overwrites the view's measured size until its next
            // layout pass.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredHeight();
        } else {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredWidth();
        }
    }

    public static int parseIntOrDefault(String input, int def) {
        return Utils.parseIntWithTag(input, def, Utils.class.getSimpleName());
    }

    /**
     * Returns def for any input Integer.parseInt rejects, including null, empty, non-digit and
     * out-of-range text such as "3000000000", and logs it under the given tag.
     */
    public static int parseIntWithTag(String input, int def, String tag) {
        int res = def;
        try {
            res = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            Logger.info(tag, input + " is not a number");
        }
        return res;
    }

    /**
     * Same contract as parseIntWithTag, over the long range.
     */
    public static long parseLongWithTag(String input, long def, String tag) {
        long res = def;
        try {
            res = Long.parseLong(input);
        } catch (NumberFormatException e) {
            Logger.info(tag, input + " is not a number");
        }
        return res;
    }

    /**
     * The extras webview_url, title and title_bar are the keys MyH5WebViewActivity is launched
     * with; the title bar setting travels as an int.
     */
    public static void openH5WebView(Context context, String h5WebViewUrl, String title, int showTitleBar) {
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", h5WebViewUrl);
        intent.putExtra("title", title);
        intent.putExtra("title_bar", showTitleBar);
        context.startActivity(intent);
    }

    /**
     * url校验通过则直接跳转，否则先弹出确认框，确认后再跳转
     *
     * @param context      Context
     * @param h5WebViewUrl url
     * @param title        标题
     * @param showTitleBar 是否显示标题
     */
    public static void openH5WebViewGuarded(Context context,
                                            final String h5WebViewUrl, final String title, final int showTitleBar) {
        if (JavascriptInterface.isValid(h5WebViewUrl)) {
            Utils.openH5WebView(context, h5WebViewUrl, title, showTitleBar);
        } else {
            // Only onSubmit opens the page. The listener captures the arguments, so the same URL,
            // title and bar setting are used after confirmation, and the URL is also handed to the
            // dialog.
            ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    Utils.openH5WebView(context, h5WebViewUrl, title, showTitleBar);
                }
            }, h5WebViewUrl);

            dialog.show();
        }
    }

    /**
     * 除去mention的markdown语法
     *
     * @param html 原字符串
     * @return 格式化后的字符串
     */
    public static String stripMentionMarkup(final String html) {
        Spanned spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT);
        // The HTML is first reduced to plain text. Each mention of the form [@name 123] then
        // becomes "@name ", and all line breaks are removed. For example, "[@Ann 42] hi" gives
        // "@Ann  hi" with two spaces. \S+ stops at whitespace, so a name containing spaces is left
        // as is.
        return Pattern.compile("\\[(@\\S+) (\\d+)\\]", Pattern.MULTILINE).matcher(spanned.toString()).replaceAll("$1 ").replace("\n", "");
    }

    /**
     * 将条件参数用,分隔，格式为key=value
     *
     * @return 拼接后的字符串
     */
    public static String joinParams(Map<String, String> params) {
        // Entries follow the map's iteration order, so a HashMap gives no fixed order: {a=1, b=2}
        // may yield "a=1,b=2". An empty map yields "", and Guava's Joiner throws on a null key or
        // value.
        return Joiner.on(",").withKeyValueSeparator("=").join(params);
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" when there is none; ("",
     * null, "x") gives "x" and ("", null) gives "".
     */
    public static String firstNonEmpty(String... params) {
        if (params == null || params.length == 0) {
            return "";
        }

        for (String param : params) {
            if (!TextUtils.isEmpty(param)) {
                return param;
            }
        }
        return "";
    }

    public static final String buildUrl(String key, String param) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String format = urlFormats.get(key);
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        // Example: key "topics" with param "42" gives the base URL followed by "#/topics/42". An
        // empty or unknown key gives "" instead of a URL without a route.
        return String.format(format, EnvManager.getBaseUrl(), param);
    }

    /**
     * 开通认证
     */
    public static void showDefaultAuthDialog(Context context) {
        Utils.showAuthDialog(context, "", "");
    }

    public static void showAuthDialog(Context context, String nid, String url) {
        Utils.showIdentityAwareAuth(context, nid, url, null);
    }

    public static void showIdentityAwareAuth(final Context context, final String nid, final String url,
                                             final DialogInterface.OnDismissListener dismissListener) {
        // The user type is read from SharedPreferencesUtils here, while openAccountAuth reads the
        // logged-in user from LoginManager.
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // Only anonymous users are asked to switch identity first; every other type goes straight
        // to the authentication page.
        if (userInfo.getType() == UserInfo.TYPE_ANONYMITY) {
            BottomSheetDialog bottomSheetDialog = createSwitchIdentityDialog(context, nid, view -> {
                switchIdentity(userInfo, context, nid, url, dismissListener, view);
            });
            bottomSheetDialog.show();
        } else {
            openAccountAuth(context, nid, url, dismissListener);
        }
    }

    /**
     * 提示用户是否切换身份，确认后执行传入的点击回调
     */
    public static BottomSheetDialog createSwitchIdentityDialog(Context context,
                                                               final String nid, final View.OnClickListener confirmDialog) {
        // Both buttons dismiss the sheet, and confirm then runs the caller's listener with the
        // tapped view. Cancel and a tap outside only close it.
        BottomSheetDialog switchIdentityDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        switchIdentityDialog.setContentView(R.layout.dialog_switch_identity);
        switchIdentityDialog.setCanceledOnTouchOutside(true);
        View.OnClickListener cancel = view -> {
            dismissDialog(switchIdentityDialog, view);
        };
        switchIdentityDialog.findViewById(R.id.cancel).setOnClickListener(cancel);
        switchIdentityDialog.findViewById(R.id.confirm).setOnClickListener(view -> {
            dismissAndClick(switchIdentityDialog, confirmDialog, view);
        });
        return switchIdentityDialog;
    }

    public static void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissAndClick(BottomSheetDialog dialog, View.OnClickListener confirmDialog, View view) {
        // Dismissing before calling the listener means anything the listener opens appears after
        // the sheet is gone.
        dialog.dismiss();
        confirmDialog.onClick(view);
    }

    /**
     * 切换到类型为1的账号身份，成功后打开认证页面
     */
    public static void switchIdentity(UserInfo userInfo, Context context, String nid, String url, DialogInterface.OnDismissListener dismissListener, View view) {
        UserInfo targetAccount = null;
        // The first real-name account in the list is chosen. If there is none, the method returns
        // without a request or any message to the user.
        for (UserInfo info : userInfo.getAccounts()) {
            if (info.getType() == UserInfo.TYPE_REAL_NAME) {
                targetAccount = info;
                break;
            }
        }
        if (targetAccount == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("nid", targetAccount.getNid());
        AccountService api = (AccountService) ApiClientFactory.INSTANCE.create(AccountService.class);
        // The switch request runs on the io scheduler and both callbacks run on the main thread,
        // which the UI work in onVerifySuccess and handleError needs.
        api.switchAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    onVerifySuccess(context, nid, url, dismissListener, (BaseResultEntity) entity);
                }, throwable -> {
                    handleError(context, (Throwable) throwable);
                });
    }

    public static void onVerifySuccess(Context context,
                                       String nid, String url, DialogInterface.OnDismissListener dismissListener, BaseResultEntity data) {
        // Posts BusEvent 10002 on the default EventBus before the authentication page opens.
        EventBus.getDefault().post(new BusEvent(10002, ""));
        openAccountAuth(context, nid, url, dismissListener);
    }

    public static void openAccountAuth(Context context, String subject, String location, DialogInterface.OnDismissListener dismissListener) {
        // The URL is the base URL + "#/" + the logged-in user's nid + "/account/authent", and the
        // page opens with its title bar hidden. With no logged-in user, nothing opens.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            Intent intent = new Intent(context, MyH5WebViewActivity.class);
            final String nid = userInfo.getNid();
            String buildUrl = String.format("%s#/%s/account/authent", EnvManager.getBaseUrl(), nid);
            intent.putExtra("webview_url", buildUrl);
            intent.putExtra("title_bar", MyH5WebViewActivity.TITLE_BAR_GONE);
            context.startActivity(intent);
        }
    }

    public static void handleError(Context context, Throwable throwable) {
        ToastUtils.showErrorToast(context);
    }

    /**
     * 对字符串进行截断，超过长度时加上省略号，如果字符串为空返回空字符串
     *
     * @param content   待处理的字符串
     * @param maxLength 字符串最大长度
     * @return 截断后的字符串
     */
    public static String truncateWithEllipsis(String content, int maxLength) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        if (content.length() <= maxLength) {
            return content;
        }

        // maxLength must not be negative, or substring throws. Example: "abcdef" with 4 gives
        // "abcd…", five characters, because the ellipsis is added after the cut.
        return content.substring(0, maxLength) + "…";
    }

    /**
     * 为View设置双击监听，View必须设置了id，点击次数暂存在以该id为key的tag中
     */
    public static void setDoubleClickListener(final View view, final DoubleTapListener listener) {
        final int viewId = view.getId();
        // A view with id 0 is rejected because the id doubles as the tag key that holds the tap
        // count.
        if (viewId == 0) {
            throw new IllegalArgumentException("The argument view should be identified by id");
        }

        view.setOnClickListener((View v) -> {
            handleDoubleTap(viewId, listener, v);
        });
    }

    /**
     * 实现双击功能，两次点击间隔在800毫秒以内才认为是双击
     *
     * @param viewId   用于暂时存取点击次数
     * @param listener 双击事件监听器
     * @param view     View对象
     */
    public static void handleDoubleTap(int viewId, DoubleTapListener listener, View view) {
        // 从tag中取出上次点击的次数
        Integer tapCount = (Integer) view.getTag(viewId);
        if (tapCount == null) {
            tapCount = 0;
        }
        // Example: a tap at 0 ms stores 1 and schedules a reset for 800 ms. A second tap at 500 ms
        // reaches 2, calls onTap and stores 0. A second tap after 800 ms finds the count reset and
        // starts over at 1.
        tapCount++;

        // 实现双击功能
        if (tapCount == 2) {
            listener.onTap(view);
            // reset
            view.setTag(viewId, 0);
        } else {
            // new Handler() binds to the calling thread's looper, which is the main thread for
            // view click callbacks.
            view.setTag(viewId, tapCount);
            // 0.8秒后清除点击次数
            new Handler().postDelayed(() -> resetTapCount(view, viewId), 800);
        }
    }

    /**
     * Run by the delayed reset; it stores 0 even if the listener already fired.
     */
    public static void resetTapCount(final View view, final int viewId) {
        // 超时后清除tag里的点击次数
        view.setTag(viewId, 0);
    }

    /**
     * Receives the view that was tapped twice.
     */
    public interface DoubleTapListener {
        void onTap(View view);
    }
}

/*
 * Lifecycle-bound helper for puzzle pages. It reads the logged-in user's flags once at
 * construction and drives a main-thread Handler for a delayed finish and a delayed draft-save
 * refresh. It also provides toast, agreement-link and scrolling utilities. Because it registers
 * itself as a lifecycle observer, onDestroy removes every pending message and posted task and
 * disposes the current save subscription. startPolling schedules a single MSG_REFRESH 5 seconds
 * out, and handling it replaces any earlier save subscription with a new one.
 */
package com.huawei.chaspark.ui.puzzle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.widget.basewidget.ClickOnceSpan;

import io.reactivex.rxjava3.disposables.Disposable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.PuzzleViewModel;

public class PuzzleHelper implements DefaultLifecycleObserver {
    private static final int MSG_FINISH = 1;
    private static final int MSG_REFRESH = 2;
    private static final int MSG_STOP_REFRESH = 3;
    public final Activity activity;
    public final PuzzleViewModel viewModel;
    public final Handler handler;
    public final UserInfo userInfo;
    /**
     * These three flags are computed once in the constructor, so a later login change is not
     * reflected. All three are false when no user is logged in.
     */
    public final boolean isWUser;
    public final boolean isSpecialType;
    public final boolean isProcessing;
    public Disposable disposable;

    public PuzzleHelper(FragmentActivity activity, PuzzleViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        // The callback runs on the main thread, so finish() and the save call are made there.
        this.handler = new Handler(Looper.getMainLooper(), new MessageCallback());
        this.userInfo = LoginManager.getInstance().getUserInfo();
        if (this.userInfo == null) {
            this.isWUser = false;
            this.isSpecialType = false;
            this.isProcessing = false;
        } else {
            this.isWUser = userInfo.isWUser();
            // A user counts as special only when getType() returns 1, and as processing only when
            // getProcessType() is "1" or "-1".
            this.isSpecialType = userInfo.getType() == 1;
            String processType = userInfo.getProcessType();
            this.isProcessing = "1".equals(processType) || "-1".equals(processType);
        }
        // Lets onDestroy clear pending messages without the activity calling it.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * 开始轮询提交状态
     */
    public void startPolling() {
        if (viewModel.needsPolling()) {
            // Clearing MSG_REFRESH first keeps at most one refresh pending. A save already in
            // flight is disposed at once; when needsPolling is false, nothing changes.
            handler.removeMessages(MSG_REFRESH);
            // 启动新的轮询
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 5000L);
            disposeSubscription();
        }
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        handler.removeMessages(MSG_REFRESH);
        disposeSubscription();
    }

    /**
     * 在指定延迟后停止轮询
     *
     * @param delayMs 延迟毫秒数
     */
    public void stopPollingDelayed(long delayMs) {
        // A MSG_REFRESH that is already pending is not removed now. Example: a refresh due at 5000
        // ms still runs if stopPollingDelayed(10000) is called at 0 ms.
        handler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, delayMs);
        disposeSubscription();
    }

    public final void disposeSubscription() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * 检查结果是否有效，失败时提示消息
     *
     * @param result 要验证的结果
     * @return result非null且code为"0"或"100021"且data非null时返回true
     */
    public boolean isResultValid(BaseResultEntity<?> result) {
        if (result == null) {
            return false;
        }
        // Code "100021" is accepted like "0". A toast appears only for other codes; an accepted
        // code with null data returns false without a message.
        if (!"0".equals(result.getCode()) && !"100021".equals(result.getCode())) {
            String msg = result.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
            return false;
        }
        return result.getData() != null;
    }

    /**
     * 在指定延迟后关闭页面
     *
     * @param delayMs 延迟毫秒数
     */
    public void scheduleStop(long delayMs) {
        // The finish is skipped if the activity is already finishing or destroyed, and onDestroy
        // drops a pending one.
        handler.sendEmptyMessageDelayed(MSG_FINISH, delayMs);
    }

    /**
     * 从用户信息构建ContactInfo对象
     */
    public ContactInfo buildContactInfo() {
        ContactInfo contactInfo = new ContactInfo();
        // Values are copied from the user captured at construction, not read again from login.
        contactInfo.person = userInfo.getName();
        contactInfo.email = userInfo.getEmail();
        return contactInfo;
    }

    /**
     * 用户是否为W用户
     */
    public boolean isWUser() {
        return isWUser;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Passing null removes every message and every Runnable, including those posted through
        // postDelayed.
        this.handler.removeCallbacksAndMessages(null);
        disposeSubscription();
    }

    /**
     * 将编辑器光标滚动到可见区域
     */
    public void scrollToEditor(NestedScrollView scrollView, RichEditor editor,
                               int cursorTop, int cursorBottom) {
        // cursorTop and cursorBottom are relative to the editor's top. Example: the scroll view
        // has top 100 and height 500 (bottom 600), the editor's top is 80, and the cursor spans
        // 600..640. That gives window positions 680..720, so it scrolls by 120. A cursorTop of 10
        // gives 90, which is above 100, so it scrolls by -10.
        int[] loc = new int[2];

        // 获取ScrollView位置
        scrollView.getLocationInWindow(loc);
        int scrollViewTop = loc[1];
        int scrollViewBottom = scrollViewTop + scrollView.getHeight();

        // 获取编辑器在窗口中的位置
        editor.getLocationInWindow(loc);
        int editorTop = loc[1];

        // 计算光标位置
        int cursorScreenTop = editorTop + cursorTop;
        int cursorScreenBottom = editorTop + cursorBottom;

        // 垂直滚动
        if (cursorScreenTop < scrollViewTop) {
            scrollView.scrollBy(0, cursorScreenTop - scrollViewTop);
        } else if (cursorScreenBottom > scrollViewBottom) {
            scrollView.scrollBy(0, cursorScreenBottom - scrollViewBottom);
        }
    }

    public final void refreshSubscription() {
        // The previous subscription is disposed first so that only one save is ever tracked; the
        // Disposable returned by saveDraft(false) is kept for later disposal.
        disposeSubscription();
        disposable = viewModel.saveDraft(false);
    }

    /**
     * 延迟执行任务
     */
    public void postDelayed(Runnable runnable, long delayMs) {
        // A null runnable is ignored instead of being posted.
        if (runnable != null) {
            handler.postDelayed(runnable, delayMs);
        }
    }

    /**
     * 设置窗口背景为白色
     */
    public void setWhiteBackground() {
        Window window = activity.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * 设置协议文本（可点击链接）
     */
    public void bindAgreementText(TextView textView, ClickOnceSpan clickSpan) {
        if (textView == null || clickSpan == null) {
            return;
        }
        Context context = textView.getContext();
        String prefix = context.getString(R.string.publish_read_and_accept);
        String linkText = context.getString(R.string.publish_puzzle_security_and_regulation);
        // The clickable span covers only the link text that follows the prefix. Example: a
        // 5-character prefix and an 8-character link give a span of [5, 13).
        int start = prefix.length();
        int end = start + linkText.length();
        SpannableString value = new SpannableString(prefix + linkText);
        value.setSpan(clickSpan.getClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(value);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the whole view also
        // gets clickSpan as its click listener.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(clickSpan);
    }

    /**
     * 是否为非W用户
     */
    public boolean isNotWUser() {
        return !isWUser;
    }

    /**
     * 显示资源中的Toast消息
     */
    public void showToastRes(int resId) {
        showToast(activity.getString(resId));
    }

    /**
     * 显示Toast消息
     */
    public void showToast(String message) {
        // Empty or null messages are dropped silently.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示成功提交消息
     */
    public void showSubmitSuccess() {
        showToastRes(R.string.feedback_submit_success);
    }

    public final class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Every message, known or not, is reported as handled by returning true.
            switch (msg.what) {
                case PuzzleHelper.MSG_FINISH:
                    // 关闭页面
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                    break;
                case PuzzleHelper.MSG_REFRESH:
                    // 刷新状态
                    refreshSubscription();
                    break;
                case PuzzleHelper.MSG_STOP_REFRESH:
                    // 停止刷新
                    handler.removeMessages(PuzzleHelper.MSG_REFRESH);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}

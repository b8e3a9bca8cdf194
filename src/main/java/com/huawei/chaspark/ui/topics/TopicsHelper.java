/*
 * Schedules delayed actions for a topic-posting screen on a Handler and handles them in
 * MessageCallback by message code: 1 opens a web page and finishes, 2 finishes, 3 cancels pending
 * work and calls saveDraft3(false), 4 drops a queued 3, and 5 runs a scroll task. Several
 * scheduling methods also dispose the shared disposable. The constructor registers the helper as
 * an observer of the activity's lifecycle, and onDestroy clears every queued message and the
 * subscription. The helper also shows toasts, validates email, builds a contact from the logged-in
 * user and makes a clickable rules link.
 */
package com.huawei.chaspark.ui.topics;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.topics.bean.TopicsContact;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.regex.Pattern;

import unnamed.ScrollToEditorTask;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Subclasses supply buildWebUrl, which message 1 uses to pick the page it opens.
 */
abstract class TopicsHelper implements DefaultLifecycleObserver {
    public static final Pattern emailPattern = Pattern.compile(
            "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"
    );
    public final FragmentActivity activity;
    public final BaseTopicsViewModel presenter;
    /**
     * Computed once in the constructor, so a login or logout after that is not reflected.
     */
    public final boolean isNonZeroUserType;
    public final Handler handler;
    public final UserInfo userInfo;
    /**
     * Set from outside this code; disposeSubscription disposes it and then nulls it.
     */
    public io.reactivex.rxjava3.disposables.Disposable disposable;

    public TopicsHelper(FragmentActivity activity, BaseTopicsViewModel presenter) {
        this.activity = activity;
        this.presenter = presenter;
        handler = new Handler(new MessageCallback());

        // This registration is what makes onDestroy run, so delayed finishes and activity starts
        // are dropped once the activity is gone.
        this.activity.getLifecycle().addObserver(this);

        userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {
            isNonZeroUserType = false;
        } else {
            // A null utype gives true, because only the exact string "0" counts as zero.
            isNonZeroUserType = !"0".equals(userInfo.getUtype());
        }
    }

    /**
     * Setting the field to null makes repeated calls no-ops.
     */
    private void disposeSubscription() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    public void showSubjectClosedToast() {
        Toast.makeText(activity, R.string.home_topics_subject_closed, Toast.LENGTH_SHORT).show();
    }

    public void showSubmitSuccessToast() {
        Toast.makeText(activity, R.string.home_topics_submit_success, Toast.LENGTH_SHORT).show();
    }

    public void showSubmitFailureToast() {
        Toast.makeText(activity, R.string.home_topics_submit_failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts only while the presenter reports saving. Removing message 3 first keeps one pending
     * reset, so calls at 0 s and 3 s run resetState once, at 8 s.
     */
    public void scheduleDelayedCheck() {
        if (presenter.isSaving()) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 5000L);
            disposeSubscription();
        }
    }

    public void cancelPendingMessages() {
        handler.removeMessages(3);
        disposeSubscription();
    }

    /**
     * Unlike scheduleDelayedCheck, this does not check isSaving or remove a pending 3 right away.
     */
    public void scheduleDelayedClear(long delayMillis) {
        handler.sendEmptyMessageDelayed(4, delayMillis);
        disposeSubscription();
    }

    public boolean isValidEmail(String email) {
        // The 200-character cap is checked before the regex runs.
        if (TextUtils.isEmpty(email) || email.length() > 200) {
            return false;
        } else {
            return emailPattern.matcher(email).matches();
        }
    }

    public void scheduleDelayedFinish() {
        // Message 2 finishes the activity with result type 2 after one second.
        handler.sendEmptyMessageDelayed(2, 1000L);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // A null token removes every message and every runnable from postDelayedRunnable.
        handler.removeCallbacksAndMessages(null);
        disposeSubscription();
    }

    public void finishAsDraftSaved() {
        Intent data = new Intent();
        // Type 1 lets the activity that started this one tell a saved draft from a submission,
        // which uses 2.
        data.putExtra("extra_finish_type", 1);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void finishAsSubmitted() {
        Intent data = new Intent();
        data.putExtra("extra_finish_type", 2);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private static FragmentActivity getActivity(TopicsHelper topicsHelper) {
        return topicsHelper.activity;
    }

    public abstract String buildWebUrl(String topicId);

    private static Handler getHandler(TopicsHelper topicsHelper) {
        return topicsHelper.handler;
    }

    /**
     * Reads from the user info captured at construction, not a fresh lookup.
     */
    public TopicsContact buildContact() {
        TopicsContact contact = new TopicsContact();
        contact.name = userInfo.getName();
        contact.email = userInfo.getEmail();
        return contact;
    }

    public void scheduleOpenWebView(String topicId) {
        // The topic id rides in msg.obj, and case 1 casts it back to String.
        Message message = handler.obtainMessage(1, topicId);
        handler.sendMessageDelayed(message, 1000L);
    }

    public boolean hasNonZeroUserType() {
        return isNonZeroUserType;
    }

    public void scheduleScrollAndEdit(NestedScrollView scrollView, RichEditor editor, int width, int height) {
        Message message = handler.obtainMessage(5);
        message.obj = new ScrollToEditorTask(scrollView, editor, width, height);
        // Case 5 takes the task from obj and runs it on the handler's thread 100 ms later.
        handler.sendMessageDelayed(message, 100L);
    }


    /**
     * Runs when message 3 fires, so its cancel also removes any 3 queued again after it.
     */
    private final void resetState() {
        cancelPendingMessages();
        presenter.saveDraft3(false);
    }

    public void resetAndDismiss() {
        cancelPendingMessages();
        presenter.publish();
    }

    public void postDelayedRunnable(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Same result as finishAsDraftSaved but leaves the activity open.
     */
    public void setDraftSavedResult() {
        Intent data = new Intent();
        data.putExtra("extra_finish_type", 1);
        activity.setResult(Activity.RESULT_OK, data);
    }

    public final class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Returns true for every code, including unknown ones, so the Handler's own
            // handleMessage is never called.
            int what = msg.what;
            switch (what) {
                case 1:
                    String topicId = (String) msg.obj;
                    String webUrl = TopicsHelper.this.buildWebUrl(topicId);
                    // The web page is started first, and then the activity finishes with result
                    // type 2.
                    Intent intent = new Intent(TopicsHelper.getActivity(TopicsHelper.this), MyH5WebViewActivity.class);
                    intent.putExtra("webview_url", webUrl);
                    intent.putExtra("title", "");
                    intent.putExtra("title_bar", -1);
                    TopicsHelper.getActivity(TopicsHelper.this).startActivity(intent);
                    TopicsHelper.this.finishAsSubmitted();
                    break;
                case 2:
                    TopicsHelper.this.finishAsSubmitted();
                    break;
                case 3:
                    TopicsHelper.this.resetState();
                    break;
                case 4:
                    // Cancels a queued reset; with scheduleDelayedClear(delayMillis) a 3 due later than delayMillis ms
                    // from now never runs.
                    TopicsHelper.getHandler(TopicsHelper.this).removeMessages(3);
                    break;
                case 5:
                    Object task = msg.obj;
                    ((ScrollToEditorTask) task).run();
                    break;
                default:

            }

            return true;
        }
    }

    public void setupRegulationLink(TextView textView, com.huawei.chaspark.widget.basewidget.ClickOnceSpan clickOnceSpan) {
        // If either argument is null, the text view is left as it is.
        if (textView != null && clickOnceSpan != null) {
            android.content.Context context = textView.getContext();
            String fullText = context.getString(com.huawei.chaspark.R.string.home_topics_regulation_read);
            String keyword = context.getString(com.huawei.chaspark.R.string.home_topics_regulation_title);
            // The full text holds the keyword, so the span covers the rules' title.
            int start = fullText.indexOf(keyword);
            // With fullText "Read the Rules" and keyword "Rules", start is 9 and end is 14.
            int end = start + keyword.length();
            android.text.SpannableString spannable = new android.text.SpannableString(fullText);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            spannable.setSpan(clickOnceSpan.getClickableSpan(), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
            // LinkMovementMethod is what routes taps to the ClickableSpan.
            textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            textView.setOnClickListener(clickOnceSpan);
        }
    }
}

/*
 * Shows a bottom sheet for writing a comment, posts it and reports the outcome once. send trims
 * the text, cuts it to MAX_LENGTH and posts a JSON body through ChasparkApi.postComment; the reply
 * goes to onSent or onFailed. Every close of the sheet runs onDismissed. The reported flag lets
 * only the first of report and reportError reach the callback, in whatever order the dismiss and
 * the reply arrive.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.widget.comment.Language;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Bottom sheet where the signed-in user writes a comment on one piece of content and sends it.
 * The callback hears once: onComplete(true) after the server took the comment, onComplete(false)
 * when the sheet is closed without one, onError when sending failed (code -1 when the server
 * was not reached).
 */
public final class CommentDialog {
    private static final String TAG = "CommentDialog";
    /**
     * Longest comment sent; longer text is cut to its first 1000 characters, so 1200 characters
     * send 1000.
     */
    private static final int MAX_LENGTH = 1000;

    private final Activity activity;
    private final String contentId;
    private final Language language;
    private final String columnType;
    private final BottomSheetDialog dialog;
    private final AppCompatEditText inputView;
    private final AppCompatTextView sendView;
    /**
     * When this is null, the outcome is dropped without notice.
     */
    private Callback callback;
    /**
     * The post in flight, disposed if the sheet closes first.
     */
    private Disposable disposable;
    /**
     * Set by the first outcome; any later outcome is ignored.
     */
    private boolean reported;

    public interface Callback {
        void onComplete(boolean success);

        void onError(int code, CommentData data, String message);
    }

    /**
     * What was sent: the content it is about and the text.
     */
    public static final class CommentData {
        public final String contentId;
        public final String columnType;
        public final String content;
        public final String lang;

        public CommentData(String contentId, String columnType, String content, String lang) {
            this.contentId = contentId;
            this.columnType = columnType;
            this.content = content;
            this.lang = lang;
        }
    }

    public CommentDialog(Activity activity, String contentId, Language language, String columnType) {
        this.activity = activity;
        this.contentId = contentId;
        this.language = language;
        this.columnType = columnType;
        dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View root = activity.getLayoutInflater().inflate(R.layout.comment_dialog_layout, null);
        dialog.setContentView(root);
        inputView = root.findViewById(R.id.et_comment);
        sendView = root.findViewById(R.id.tv_send);
        AppCompatImageView closeView = root.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> dialog.dismiss());
        sendView.setOnClickListener(v -> send());
        // Any dismissal, by the close button or otherwise, runs onDismissed.
        dialog.setOnDismissListener(d -> onDismissed());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        // The sheet is not shown for a finishing or destroyed activity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * ZH and EN map to fixed codes; any other language, including null, uses
     * ContextUtils.getLanguage.
     */
    private String langCode() {
        if (language == Language.ZH) {
            return ContextUtils.CHINESE;
        }
        if (language == Language.EN) {
            return ContextUtils.ENGLISH;
        }
        return ContextUtils.getLanguage();
    }

    private void send() {
        String content = inputView.getText() == null ? "" : inputView.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and keeps the sheet open.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.length() > MAX_LENGTH) {
            content = content.substring(0, MAX_LENGTH);
        }
        CommentData data = new CommentData(contentId, columnType, content, langCode());
        // Disabled while the post is in flight so a second tap cannot send it twice; both reply
        // paths enable it again.
        sendView.setEnabled(false);
        // The whole CommentData becomes the JSON body: content id, column type, text and language
        // code.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonParser.toJson(data));
        // A new service is created for each send, and the column type is passed along with the
        // body.
        disposable = ApiClientFactory.INSTANCE.create(ChasparkApi.class)
                .postComment(columnType, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSent(data, result), error -> onFailed(data, error));
    }

    private void onSent(CommentData data, BaseResultEntity result) {
        sendView.setEnabled(true);
        if (result != null && "0".equals(result.getCode())) {
            // Report before dismissing: the dismiss then runs onDismissed, whose report(false) is
            // ignored because reported is already set.
            report(true);
            dialog.dismiss();
            return;
        }
        // A null reply maps to -1; otherwise the code text is parsed with -1 as the fallback, so
        // "500" gives 500.
        int code = result == null ? -1 : (int) FloatUtils.parseLong(result.getCode(), -1L);
        reportError(code, data, result == null ? null : result.getMessage());
    }

    private void onFailed(CommentData data, Throwable error) {
        sendView.setEnabled(true);
        Logger.errorThrowable(TAG, error);
        // Logs the throwable and passes its message on to the callback.
        reportError(-1, data, error.getMessage());
    }

    private void onDismissed() {
        // Disposing stops a pending reply from reaching onSent or onFailed after the sheet has
        // closed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Closing without a successful send reports false, unless an outcome was already reported.
        report(false);
    }

    private void report(boolean success) {
        if (reported) {
            return;
        }
        reported = true;
        if (callback != null) {
            callback.onComplete(success);
        }
    }

    private void reportError(int code, CommentData data, String message) {
        if (reported) {
            return;
        }
        reported = true;
        if (callback != null) {
            callback.onError(code, data, message);
        }
        // Closes the sheet after an error; onDismissed then finds reported set and reports nothing
        // more.
        dialog.dismiss();
    }
}

/*
 * Opens the comment dialog for a media item, but only for a logged-in user; when logged out and
 * given a non-null context, it sends the user to login and returns without calling onFinished. For
 * a logged-in user the context is resolved to its Activity, and the dialog appears only when that
 * is a live ComponentActivity and mediaType is non-empty. The Configuration returned by
 * LocaleUtils.getConfiguration is held and reapplied by both dialog callbacks before onFinished
 * runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.activity.ComponentActivity;

import com.huawei.chaspark.base.DetailOpenDelegate;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.widget.comment.Language;
import kotlin.jvm.functions.Function0;

/**
 * 评论弹窗统一入口：
 * - 未登录时跳转登录页
 * - 从 Context 解析 Activity，按语言切换配置，弹窗结束后恢复原配置
 */
public final class CommentDialogLauncher {

    public static final CommentDialogLauncher instance =
            new CommentDialogLauncher();

    public static final void showCommentDialog(
            Context context,
            String mediaType,
            Language language,
            String mediaId,
            Function0 onFinished
    ) {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.getUserIsLogin()) {
            // A null context while logged out does nothing at all.
            if (context != null) {
                DetailOpenDelegate delegate =
                        new DetailOpenDelegate(context);
                delegate.gotoLogin();
            }

        } else {
            Activity activity;

            if (context != null) {
                activity = ContextUtils.findActivity(context);
            } else {
                activity = null;
            }

            // Any failed check returns silently, with no dialog and no onFinished call. For
            // example, an empty mediaType or a finishing activity skips the dialog.
            if (activity instanceof ComponentActivity
                    && mediaType != null
                    && mediaType.length() != 0
                    && !((ComponentActivity) activity).isDestroyed()
                    && !((ComponentActivity) activity).isFinishing()) {
                // The returned Configuration is captured here, before the dialog is built, and
                // both callbacks below pass it back to applyConfiguration.
                Configuration originalConfig =
                        LocaleUtils.getConfiguration(
                                activity,
                                language
                        );

                CommentDialog dialog =
                        new CommentDialog(
                                activity,
                                mediaType,
                                language,
                                mediaId
                        );

                dialog.setCallback(
                        new CommentDialog.Callback() {
                            @Override
                            public void onComplete(boolean success) {
                                // The configuration is restored before onFinished runs, so the
                                // callback sees the restored configuration. onError ends the same
                                // way, so success and error are handled identically.
                                LocaleUtils.applyConfiguration(
                                        activity,
                                        originalConfig
                                );
                                Function0 callback = onFinished;
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }

                            @Override
                            public void onError(
                                    int code,
                                    CommentDialog.CommentData data,
                                    String message
                            ) {
                                LocaleUtils.applyConfiguration(
                                        activity,
                                        originalConfig
                                );
                                Function0 callback = onFinished;
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }
                        }
                );

                dialog.showDialog();
            }
        }
    }
}

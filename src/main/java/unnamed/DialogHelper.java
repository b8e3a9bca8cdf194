/*
 * Shows confirmation and message dialogs, and message dialogs go on the top activity of the
 * activity stack. An atomic flag allows at most one message dialog at a time. showMessageDialog
 * claims the flag, each early exit after the claim releases it, and the dismiss listener of the
 * shown AlertDialog releases it when the dialog closes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.huawei.chaspark.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class to show dialog.
 */
public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();
    public static final AtomicBoolean sIsDialogShowing = new AtomicBoolean(false);

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Asks with message; Cancel closes, Confirm closes and passes the button to onConfirm.
     */
    public void showDialog(Context context, String message, View.OnClickListener onConfirm) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context, message, 0, context.getString(R.string.common_btn_confirm));
        dialog.setClickListener(onConfirm);
        dialog.show();
    }

    /**
     * Show message in resumed activity by AlertDialog.
     */
    public static final void showMessageDialog(String channel, String data) {
        // Data on any other channel, or null or empty data, is ignored without touching the flag.
        if (!"Chaspark.Msg".equals(channel) || data == null || data.length() == 0) {
            return;
        }
        // compareAndSet claims the flag only if no message dialog is up, so a message that arrives
        // meanwhile is dropped, not queued.
        if (!sIsDialogShowing.compareAndSet(false, true)) {
            return;
        }
        Activity resumeActivity = ActivityStack.getInstance().getTopActivity();
        if (resumeActivity == null) {
            sIsDialogShowing.set(false);
            return;
        }
        if (resumeActivity.isFinishing() || resumeActivity.isDestroyed()) {
            sIsDialogShowing.set(false);
            return;
        }
        // The AlertDialog is built and shown on the activity's UI thread. runOnUiThread runs it at
        // once if the caller is already on that thread.
        resumeActivity.runOnUiThread(() -> {
            showAlertDialog(resumeActivity, data);
        });
    }

    public static final void showAlertDialog(Activity resumeActivity, String data) {
        new AlertDialog.Builder(resumeActivity).setMessage(data).setPositiveButton(resumeActivity.getString(R.string.common_btn_confirm), null).setOnDismissListener((dialog) -> {
            onDialogDismissed(dialog);
        }).show();
    }

    public static final void onDialogDismissed(DialogInterface dialog) {
        sIsDialogShowing.set(false);
    }
}

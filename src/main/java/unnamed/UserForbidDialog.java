/*
 * Builds a plain-text message from the ban info and shows it in an alert dialog with only an OK
 * button.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.UserForbidInfo;

import java.text.DateFormat;
import java.util.Date;

/**
 * Tells a user under a speaking ban why and until when they can't post. Type 3 is permanent, so
 * no end time is shown for it.
 */
public class UserForbidDialog {
    private final Context context;
    private final UserForbidInfo info;

    public UserForbidDialog(Context context, UserForbidInfo info) {
        this.context = context;
        this.info = info;
    }

    public void show() {
        StringBuilder message = new StringBuilder();
        if (info != null) {
            // The reason line is added only when a reason is present.
            if (!TextUtils.isEmpty(info.forbidReason)) {
                message.append(context.getString(R.string.user_forbid_reason, info.forbidReason));
            }
            // forbidEndTime is read as seconds since the epoch and multiplied by 1000 for Date; a
            // value of 0 or less adds no end line.
            if (info.forbidType != 3 && info.forbidEndTime > 0) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                // Formatted with the default date and time styles of the device locale.
                String end = DateFormat.getDateTimeInstance().format(new Date(info.forbidEndTime * 1000L));
                message.append(context.getString(R.string.user_forbid_until, end));
            }
        }
        // With null info, or with no reason and no end time, the dialog shows the title and an
        // empty message.
        new AlertDialog.Builder(context)
                .setTitle(R.string.user_forbid_title)
                .setMessage(message)
                .setPositiveButton(R.string.common_btn_ok, null)
                .show();
    }
}

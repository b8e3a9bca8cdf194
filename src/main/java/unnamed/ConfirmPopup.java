/*
 * Wraps a BottomSheetDialog built fully in the constructor: it fills the title, cancel and confirm
 * views of a shared layout. The confirm listener can be set at any time before the tap, because it
 * is read when the button is pressed. show() only shows the prebuilt sheet.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

/**
 * Bottom sheet that asks to confirm an action: the message as its title, a cancel button and a
 * red confirm button. Confirming runs the listener and closes the sheet.
 */
public class ConfirmPopup {

    private final BottomSheetDialog dialog;

    /**
     * Read when confirm is tapped; if still null, confirm only closes the sheet.
     */
    private View.OnClickListener onConfirmClickListener;

    public ConfirmPopup(Context context, String message) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        // The same layout gives the title, cancel and ok views by id; their texts are replaced
        // here.
        dialog.setContentView(R.layout.dialog_app_choice);
        AppCompatTextView titleView = (AppCompatTextView) dialog.findViewById(R.id.tv_title);
        titleView.setText(message);
        titleView.setGravity(Gravity.CENTER);
        AppCompatTextView cancelView = (AppCompatTextView) dialog.findViewById(R.id.tv_cancel);
        cancelView.setText(context.getString(R.string.auth_cancel));
        // Cancel closes without a callback.
        cancelView.setOnClickListener(v -> dialog.dismiss());
        AppCompatTextView okView = (AppCompatTextView) dialog.findViewById(R.id.tv_ok);
        okView.setText(context.getString(R.string.confirm_popup_ok));
        okView.setTextColor(context.getColor(R.color.red_errortips));
        // Unlike ConfirmDialog, the listener runs before the sheet is dismissed.
        okView.setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
            dialog.dismiss();
        });
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    public void show() {
        dialog.show();
    }
}

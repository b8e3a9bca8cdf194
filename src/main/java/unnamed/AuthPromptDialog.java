/*
 * Shows the identity-authentication prompt from dialog_auth_prompt. Cancel only dismisses the
 * dialog; confirm dismisses it and then calls the listener set through setOnConfirmListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;

/**
 * Asks the user to complete the platform identity authentication. Confirm closes the dialog and
 * runs the confirm listener; cancel only closes it.
 */
public class AuthPromptDialog extends Dialog {
    /**
     * Null until set; confirm then only closes the dialog.
     */
    private View.OnClickListener onConfirmListener;

    public AuthPromptDialog(Context context) {
        super(context);
        // The four text views must be present in dialog_auth_prompt; their texts are set here
        // rather than taken from the layout.
        setContentView(R.layout.dialog_auth_prompt);
        TextView titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        titleView.setText(R.string.home_auth_prompt_title);
        contentView.setText(R.string.home_auth_prompt_content);
        cancelView.setText(R.string.home_auth_prompt_cancel);
        confirmView.setText(R.string.home_auth_prompt_confirm);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            // The dialog is dismissed first, then the listener runs with the confirm view as its
            // argument.
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
        });
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }
}

/*
 * Bottom-anchored, full-width dialog showing a fixed prompt above the URL it was given. Cancel
 * only dismisses. Confirm dismisses and then calls the optional listener. The layout is built in
 * onCreate. show() then stretches the window across the display and anchors it to the bottom.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseDialog;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

/**
 * Asks before opening a link that is not trusted: shows the link, Cancel closes, Confirm closes
 * and calls the listener.
 */
public class ConfirmDialog extends BaseDialog {
    /**
     * May be null; confirming then only closes the dialog.
     */
    private final OnSubmitListener listener;
    private final String url;

    public ConfirmDialog(Context context, OnSubmitListener listener, String url) {
        super(context, R.style.BaseDialogStyle);
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_dialog, null);
        TextView titleView = view.findViewById(R.id.tv_title);
        ButtonGroup buttonGroup = view.findViewById(R.id.button_group);
        // The prompt and the URL are on separate lines, so the full link is shown.
        titleView.setText(getContext().getString(R.string.link_confirm_title) + "\n" + url);
        buttonGroup.setLeftButtonText(R.string.common_btn_cancel);
        buttonGroup.setRightButtonText(R.string.common_btn_confirm);
        // Cancel closes without notifying the listener.
        buttonGroup.setLeftButtonClickListener(v -> dismissDialog());
        buttonGroup.setRightButtonClickListener(v -> {
            // Dismissing comes first, so the listener runs after the dialog is closed.
            dismissDialog();
            if (listener != null) {
                listener.onSubmit();
            }
        });
        setContentView(view);
        // An outside tap does not close it; only the two buttons do.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() on every showing: full display width, anchored to the bottom.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = getContext().getResources().getDisplayMetrics().widthPixels;
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
    }

    /**
     * Called only from the confirm button.
     */
    public interface OnSubmitListener {
        void onSubmit();
    }
}

/*
 * Builds a bottom-anchored confirmation dialog with a title and two buttons, and rebuilds it
 * whenever it is shown after being dismissed. The outer class holds the title, right-button text,
 * optional color and click listener; the inner dialog reads these outer fields when its onCreate
 * runs. show() creates the dialog lazily, and dismissDialog() drops it, so the next show() builds
 * a fresh dialog from the current field values. Either button dismisses the dialog. Only the right
 * button then forwards the click to the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseDialog;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

public final class ConfirmDialog2 {
    public final Context context;
    /**
     * Stays null until the first show() and becomes null again after dismissDialog(). Field
     * changes made while a dialog exists only reach the screen after that dialog has been dropped
     * and rebuilt.
     */
    public ConfirmDialogImpl dialog;
    public View.OnClickListener clickListener;
    /**
     * A value of 0 keeps the button group's own default color.
     */
    public int rightButtonTextColorId;
    public String title;
    public String rightButtonText;

    public ConfirmDialog2(Context context, String title, int rightButtonTextColorId, String rightButtonText) {
        this.context = context;
        this.title = title;
        this.rightButtonTextColorId = rightButtonTextColorId;
        this.rightButtonText = rightButtonText;
    }

    public final void dismissDialog() {
        ConfirmDialogImpl mSimpleDialog = dialog;
        if (mSimpleDialog != null) {
            if (mSimpleDialog.isShowing()) {
                dialog.dismiss();
            }
            // Dropping the instance means the next show() constructs a new dialog, which runs
            // onCreate again and picks up any changed title or button settings.
            dialog = null;
        }
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void show() {
        if (dialog == null) {
            dialog = new ConfirmDialogImpl(context);
        }
        // Showing an already visible dialog is skipped, so repeated calls do not stack windows.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The inner (non-static) dialog whose onCreate builds its views from the outer instance's
     * fields and whose show() stretches the window to the screen width at the bottom.
     */
    public final class ConfirmDialogImpl extends BaseDialog {
        public ConfirmDialogImpl(Context context) {
            this(context, R.style.BaseDialogStyle);
        }

        public ConfirmDialogImpl(Context context, int themeRes) {
            super(context, themeRes);
            ContextUtils.prepareContext(context);
        }

        private int getScreenWidth() {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            Logger.info("ConfirmDialog", "ConfirmDialog  getScreenWidth");
            // Width in physical pixels of the default display, used as the window width.
            return metrics.widthPixels;
        }

        private void onLeftButtonClick(View view) {
            dismissDialog();
        }

        private void onRightButtonClick(View view) {
            // The dialog is dismissed before the listener runs, so the listener sees the outer
            // dialog field already null and may safely call show() again.
            dismissDialog();
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View.OnClickListener tmp;
            android.content.Context tmpContext = getContext();
            LayoutInflater tmpInflater = LayoutInflater.from(tmpContext);
            View tmpView = tmpInflater.inflate(R.layout.confirm_dialog, null);
            TextView tmpTextView = (AppCompatTextView) tmpView.findViewById(R.id.tv_title);
            ButtonGroup tmpButtonGroup = (ButtonGroup) tmpView.findViewById(R.id.button_group);
            // Only a non-zero resource id overrides the button group's color.
            if (rightButtonTextColorId != 0) {
                tmpButtonGroup.setRightButtonTextColorId(rightButtonTextColorId);
            }
            tmpButtonGroup.setRightButtonText(rightButtonText);
            tmpTextView.setText(title);

            tmp = view -> onLeftButtonClick(view);
            tmpButtonGroup.setLeftButtonClickListener(tmp);
            tmp = view -> onRightButtonClick(view);
            tmpButtonGroup.setRightButtonClickListener(tmp);
            setContentView(tmpView);
            // Touching outside does not close the dialog, so only the two buttons end it.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void show() {
            // The window attributes are rewritten on every show, so the width follows the display
            // width at that moment.
            super.show();
            Window win = getWindow();
            WindowManager.LayoutParams attrs = win.getAttributes();
            Logger.info("ConfirmDialog", "ConfirmDialog  show");
            attrs.width = getScreenWidth();
            attrs.gravity = Gravity.BOTTOM;
            win.setAttributes(attrs);
        }
    }
}

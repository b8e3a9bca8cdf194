/*
 * Shows a bottom-sheet dialog with a date picker and keeps the confirmed time in milliseconds.
 * show builds the dialog lazily on its first call, then snapshots the current time into a
 * PendingTime before displaying it. OK copies the picker value into time and calls the confirm
 * listener. Hide, close, cancel and a swipe to the hidden state all dismiss the sheet and write
 * the snapshot back into the picker, so edits made without OK are dropped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.DateSelectView;

public final class DateChooserSheet {
    public View.OnClickListener confirmListener;
    public final LayoutInflater inflater;
    public final Context context;
    public BottomSheetDialog dialog;
    public BottomSheetBehavior<View> behavior;
    public DateSelectView dateView;
    /**
     * Confirmed time in milliseconds; only setTime and onOkClick change it, and createSheet seeds
     * the picker from it.
     */
    public long time;
    /**
     * Snapshot taken by show when the sheet opens; null when no snapshot is pending.
     */
    public PendingTime pending;

    public DateChooserSheet(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final void createSheet() {
        View rootView = inflater.inflate(R.layout.post_choose_publish_date_layout, null);
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);

        // The content view is inflated without a parent, so its parent, the sheet container
        // holding the behavior, exists only after setContentView.
        behavior = BottomSheetBehavior.from((View) rootView.getParent());

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onSlide(View bottomSheet, float slideOffset) {}

            @Override public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissSheet();
                    restorePending();
                }
            }
        });

        dateView = rootView.findViewById(R.id.date_select_view);
        dateView.setTime(time);

        rootView.findViewById(R.id.iv_hide).setOnClickListener(this::onHideClick);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        rootView.findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }

    public final void dismissSheet() {
        dialog.dismiss();
        // Resetting to collapsed means a later show does not reopen in the hidden state that a
        // swipe left behind.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public long getTime() {
        return time;
    }

    public final void onHideClick(View view) {
        dismissSheet();
        restorePending();
    }

    public final void onCloseClick(View view) {
        dismissSheet();
        restorePending();
    }

    public final void onCancelClick(View view) {
        dismissSheet();
        restorePending();
    }

    public final void onOkClick(View view) {
        dismissSheet();
        // The picker value is copied only on OK, so the listener can read the new value through
        // getTime.
        time = dateView.getTimeInMillis();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    // Puts back the time that was shown when the sheet was opened.
    public final void restorePending() {
        // Does nothing when no snapshot exists, for example when an earlier dismissal has already
        // restored and cleared it.
        if (pending != null) {
            dateView.setTime(pending.time);
            pending = null;
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTime(long time) {
        this.time = time;
        // Before the first show, dateView is still null; createSheet applies the stored time to
        // the picker later.
        if (dateView != null) {
            dateView.setTime(time);
        }
    }

    public void show() {
        if (dialog == null) {
            createSheet();
        }
        // An already visible dialog is left alone, so the snapshot taken when it first opened is
        // kept.
        if (!dialog.isShowing()) {
            pending = new PendingTime();
            pending.time = time;
            dialog.show();
        }
    }

    public final class PendingTime {
        public long time;
    }
}

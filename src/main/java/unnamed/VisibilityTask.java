/*
 * Shows a bottom-sheet dialog for choosing who can see a post and reports the choice to a
 * CreatorListener. The dialog is built lazily on the first show and reused after that.
 * selectedOption is the shared state: 0 and 1 are the two radio rows, and any other value checks
 * the switch and unchecks both rows. Clicking a row only changes the selection; OK hides the sheet
 * and then reports the option with its label, while every other button just hides it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

public final class VisibilityTask {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Null until the first show; hide and updateIcons assume buildDialog has already run.
     */
    public BottomSheetDialog dialog;
    public BottomSheetBehavior<View> behavior;
    public ImageView option1Icon;
    public ImageView option2Icon;
    public ImageView switchIcon;
    public View moreOptionsView;

    /**
     * Also seeds the selection, so mode 2 starts with the switch checked and the more-options row
     * visible.
     */
    public final int mode;
    public int selectedOption;
    public CreatorListener listener;

    public VisibilityTask(Context context, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.selectedOption = mode; // 根据模式设置初始选中项
    }

    public void show() {
        // Building only once keeps a single set of views and listeners, and later shows keep the
        // current selection.
        if (dialog == null) {
            buildDialog();
        }
        dialog.show();
    }

    public final void buildDialog() {
        // Inflated without a parent; setContentView supplies one, and the behavior lookup below
        // relies on it.
        View view = inflater.inflate(R.layout.post_choice_item_dialog_layout, null);

        option1Icon = view.findViewById(R.id.iv_option1);
        option2Icon = view.findViewById(R.id.iv_option2);
        switchIcon = view.findViewById(R.id.iv_switch);
        moreOptionsView = view.findViewById(R.id.ll_more_options);
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Must follow setContentView, since only then does the view sit inside the sheet container
        // that carries the behavior.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet away runs hide, which also resets it to collapsed so the next
                // show does not open already hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) hide();
            }
        });
        view.findViewById(R.id.iv_hide).setOnClickListener(v -> onHideClick(v));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> onOkClick(v));
        view.findViewById(R.id.ll_option1).setOnClickListener(v -> onOption1Click(v));
        view.findViewById(R.id.ll_option2).setOnClickListener(v -> onOption2Click(v));

        // 根据模式决定是否显示更多选项
        moreOptionsView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

        // Paints the initial selection, or one stored earlier, now that the image views exist.
        updateIcons();
    }

    /**
     * Requires a built dialog; called before the first show it throws NullPointerException.
     */
    public final void hide() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isShowing() {
        Dialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }

    public final void onHideClick(View v) {
        hide();
    }

    public final void onCloseClick(View v) {
        hide();
    }

    public final void onCancelClick(View v) {
        hide();
    }

    /**
     * The listener hears only from OK, so closing or cancelling never reports, but selectedOption
     * still keeps the pending choice for the next show.
     */
    public final void onOkClick(View v) {
        hide();
        if (listener != null) {
            String optionText;
            // Any value other than 0 or 1, for example mode 2, is reported with the more-options
            // label.
            if (selectedOption == 0) {
                optionText = context.getString(R.string.publish_all_users);
            } else if (selectedOption == 1) {
                optionText = context.getString(R.string.publish_only_huawei_employees);
            } else {
                optionText = context.getString(R.string.publish_more_options);
            }
            listener.onOptionSelected(selectedOption, optionText);
        }
    }

    public final void onOption1Click(View v) {
        selectAllUsers();
    }

    public final void onOption2Click(View v) {
        selectInternalUsers();
    }

    /**
     * The option rows can only set 0 or 1; other values come only from mode or setSelectedOption.
     */
    public final void selectAllUsers() {
        selectedOption = 0;
        updateIcons();
    }

    public final void selectInternalUsers() {
        selectedOption = 1;
        updateIcons();
    }

    public void setListener(CreatorListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early when the value is unchanged; before the dialog exists it only stores the
     * value, which buildDialog paints later.
     */
    public void setSelectedOption(int selectedOption) {
        if (this.selectedOption == selectedOption) {
            return;
        }
        this.selectedOption = selectedOption;
        if (dialog != null) {
            updateIcons();
        }
    }

    /**
     * Example: 1 marks the second row selected, the first unselected and the switch unchecked; 2
     * unchecks both rows and shows the switch checked and disabled.
     */
    public final void updateIcons() {
        if (selectedOption == 0) {
            option1Icon.setImageResource(R.drawable.ic_radio_button_selected);
            option2Icon.setImageResource(R.drawable.ic_radio_button_unselected);
            switchIcon.setImageResource(R.drawable.ic_switch_unchecked);
        } else if (selectedOption == 1) {
            option1Icon.setImageResource(R.drawable.ic_radio_button_unselected);
            option2Icon.setImageResource(R.drawable.ic_radio_button_selected);
            switchIcon.setImageResource(R.drawable.ic_switch_unchecked);
        } else {
            option1Icon.setImageResource(R.drawable.ic_radio_button_unselected);
            option2Icon.setImageResource(R.drawable.ic_radio_button_unselected);
            switchIcon.setImageResource(R.drawable.ic_switch_checked_disabled);
        }
    }
}

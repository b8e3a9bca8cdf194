/*
 * Shows contact details (name, college, faculties, email, phone) as an editable bottom-sheet form,
 * set up through ContactEditBuilder. Text watchers write each edit straight into the builder's
 * ContactInfo and then recompute whether the form is complete, which enables or disables both
 * buttons. Confirm checks the email format and, when required, the college. If both pass, it
 * dismisses the sheet and hands that same ContactInfo to the listener. The view is built lazily on
 * the first show(). The college is picked through SearchCollegeDialog rather than typed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import java.util.regex.Pattern;

public final class ContactEditDialog {

    public final Pattern EMAIL_PATTERN = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");

    public final ContactEditBuilder builder;

    public final LayoutInflater inflater;

    public final Context context;

    public BottomSheetDialog dialog;

    public EditText nameField;

    public TextView collegeText;

    public TextView facultiesText;

    public EditText emailField;

    public EditText phoneField;

    public ButtonGroup buttonGroup;

    public BottomSheetBehavior behavior;

    public static ContactEditBuilder newBuilder(Context context) {
        return new ContactEditBuilder(context);
    }

    public ContactEditDialog(ContactEditBuilder builder) {
        this.builder = builder;
        this.context = builder.context;
        this.inflater = LayoutInflater.from(builder.context);
    }

    /**
     * Name and email must be non-empty, and college is needed only when collegeRequired is set;
     * phone and faculties never count.
     */
    public final boolean isInfoComplete() {
        if (TextUtils.isEmpty(builder.info.person)) {
            return false;
        }
        if (TextUtils.isEmpty(builder.info.email)) {
            return false;
        }
        if (builder.collegeRequired && TextUtils.isEmpty(builder.info.college)) {
            return false;
        }
        return true;
    }

    public final boolean validateInput() {
        // Rules are checked in order and stop at the first one that fails: the email format first,
        // then the required college, each showing its own toast.
        boolean email = EMAIL_PATTERN.matcher(builder.info.email).matches();
        if (!email) {
            Toast.makeText(context, R.string.publish_enter_valid_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (builder.collegeRequired && TextUtils.isEmpty(builder.info.college)) {
            Toast.makeText(context, R.string.home_topics_enter_correct_format_college, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * bindViews must run first, because it creates the dialog and the field references that the
     * watcher and button setup below use. The final updateButtonState sets the starting enabled
     * state from the prefilled info.
     */
    public final void createDialogView() {
        View layout = inflater.inflate(R.layout.puzzle_edit_contact_info_dialog_layout, null);
        bindViews(layout);

        BottomSheetTitleLayout title = layout.findViewById(R.id.title_layout);
        title.setTitle(builder.title);
        title.setOnCloseClickListener(this::onCloseClick);

        addTextWatchers();
        // When college is hidden, the faculties row is hidden with it, and no picker is attached.
        if (builder.collegeVisible) {
            layout.findViewById(R.id.fl_college).setOnClickListener(this::onCollegeClick);
        } else {
            layout.findViewById(R.id.college_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.faculties_layout).setVisibility(View.GONE);

        }
        buttonGroup.setLeftButtonClickListener(this::onCancelClick);
        buttonGroup.setRightButtonClickListener(this::onConfirmClick);

        updateButtonState();
    }

    public final void dismissDialog() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The listener receives builder.info itself, the same object the text watchers have been
     * changing, and not a copy.
     */
    public final void submit() {
        if (!validateInput()) {
            return;
        }
        dismissDialog();
        if (builder.listener != null) {
            builder.listener.onSubmit(builder.info);
        }
    }

    public final void bindViews(View layout) {
        // Giving the content a minimum height equal to the screen height makes the sheet fill the
        // display when expanded.
        layout.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels);
        nameField = layout.findViewById(R.id.et_name);
        collegeText = layout.findViewById(R.id.tv_college);
        facultiesText = layout.findViewById(R.id.et_faculties);
        emailField = layout.findViewById(R.id.et_email);
        phoneField = layout.findViewById(R.id.et_phone);
        buttonGroup = layout.findViewById(R.id.button_group);

        ContactInfo info = builder.info;
        // These setText calls run before addTextWatchers, so prefilling does not write back into
        // info or update the buttons.
        nameField.setText(info.person);
        collegeText.setText(info.college);
        facultiesText.setText(info.faculties);
        emailField.setText(info.email);
        phoneField.setText(info.details);

        dialog = new BottomSheetDialog(this.context, R.style.BottomSheetDialog);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);

        // The layout's parent is the sheet container that setContentView has just created, so this
        // lookup only works after setContentView.
        behavior = BottomSheetBehavior.from((View) layout.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A swipe that fully hides the sheet closes the dialog through the same path as
                // the close and cancel buttons.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissDialog();
                }

            }
        });
        // The sheet opens fully expanded, and skipping the collapsed state makes a downward drag
        // go straight to hidden.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    public final void addTextWatchers() {
        // A read-only name is disabled and greyed, but its watcher is still attached below.
        if (builder.nameReadOnly) {
            nameField.setEnabled(false);
            nameField.setTextColor(context.getColor(R.color.me_info_grey));
        } else {
            nameField.setTextColor(Color.BLACK);
        }
        nameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is stored as an empty string, so isInfoComplete treats it as
                // missing.
                builder.info.person = s == null ? "" : s.toString();
                updateButtonState();
            }
        });

        emailField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                builder.info.email = s == null ? "" : s.toString();
                updateButtonState();
            }
        });

        phoneField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                builder.info.details = s == null ? "" : s.toString();
                updateButtonState();
            }
        });

        facultiesText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Stored text is capped at 200 characters; a 250-character paste keeps only the
                // first 200 in info, while the field still shows all 250.
                String originalString = s.toString();
                if (!TextUtils.isEmpty(originalString) && originalString.length() > 200) {
                    originalString = originalString.substring(0, 200);
                }
                builder.info.faculties = originalString;
                updateButtonState();
            }
        });

        if (builder.collegeRequired) {
            collegeText.setHint(R.string.home_topics_enter_college_organization_required);
        } else {
            collegeText.setHint(R.string.home_topics_enter_college_organization);

        }
    }

    public final void onCloseClick(View view) {
        dismissDialog();
    }

    public final void onCollegeClick(View view) {
        showCollegeInput();
    }

    public final void onCancelClick(View view) {
        dismissDialog();
    }

    public final void onConfirmClick(View view) {
        submit();
    }

    /**
     * The first call builds the view, and later calls reuse it; the isShowing check stops a second
     * show of a visible sheet.
     */
    public void show() {
        if (dialog == null) {
            createDialogView();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public final void showCollegeInput() {
        // A null college is passed to the search dialog as an empty string.
        String defaultString = builder.info.college == null ? "" : builder.info.college;
        int hint;
        if (builder.collegeRequired) {
            hint = R.string.home_topics_enter_college_organization_required;
        } else {
            hint = R.string.home_topics_enter_college_organization;
        }
        SearchCollegeDialog.newBuilder(context)
                .setTitle(R.string.contact_college_organization)
                .setHint(hint)
                .setText(defaultString)
                .setListener(new SearchCollegeDialog.OnCollegeSelectedListener() {
                    @Override
                    public void onCollegeSelected(String name, String code) {
                        // Only the selected name is kept; the code argument is not used.
                        builder.info.college = name;
                        collegeText.setText(name);
                        updateButtonState();
                    }
                })
                .show();
    }

    /**
     * The left and right buttons are both enabled only when isInfoComplete is true.
     */
    public final void updateButtonState() {
        boolean complete = isInfoComplete();
        buttonGroup.setLeftButtonEnabled(complete);
        buttonGroup.setRightButtonEnabled(complete);
    }

    public interface ContactInfoListener {

        void onSubmit(ContactInfo info);
    }

    /**
     * Holds the settings and the ContactInfo that the dialog reads and edits, so a builder should
     * back only one dialog at a time.
     */
    public final static class ContactEditBuilder {

        public final ContactInfo info = new ContactInfo();

        public final Context context;

        public ContactInfoListener listener;

        public boolean collegeRequired;

        public boolean nameReadOnly;

        public boolean collegeVisible;

        public String title;

        public ContactEditBuilder(Context context) {
            this.context = context;
        }

        public ContactEditBuilder setNameReadOnly(boolean nameReadOnly) {
            this.nameReadOnly = nameReadOnly;
            return this;
        }

        public ContactEditBuilder setCollegeRequired(boolean collegeRequired) {
            this.collegeRequired = collegeRequired;
            return this;
        }

        public ContactEditBuilder setInfo(ContactInfo info) {
            // The given info goes through apply on the builder's own ContactInfo, so the reference
            // passed in is not stored.
            this.info.apply(info);
            return this;
        }

        public ContactEditBuilder setListener(ContactInfoListener listener) {
            this.listener = listener;
            return this;
        }

        public ContactEditBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void show() {
            // Every call builds a new dialog, which in turn creates its own view on show.
            ContactEditDialog dialog = new ContactEditDialog(this);
            dialog.show();
        }

        public ContactEditBuilder setCollegeVisible(boolean isShow) {
            this.collegeVisible = isShow;
            return this;
        }

    }

}

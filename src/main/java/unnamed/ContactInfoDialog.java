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

/**
 * Bottom sheet where a puzzle page takes a contact: the referred expert (referral mode, with college
 * and faculties), the recommender's own contact (name from the account), or the unveiler's contact.
 */
public final class ContactInfoDialog {
    public static final Pattern EMAIL_PATTERN = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");

    public final Builder builder;
    public final Context context;
    public BottomSheetDialog dialog;
    public BottomSheetBehavior behavior;
    public EditText nameField;
    public TextView collegeText;
    public TextView facultiesText;
    public EditText emailField;
    public EditText phoneField;
    public ButtonGroup buttonGroup;

    public ContactInfoDialog(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public boolean isCollegeVisible() {
        return builder.referralMode || builder.collegeRequired;
    }

    public boolean isNameReadOnly() {
        return builder.recommender && !builder.editable;
    }

    /**
     * Name and email are always required; college and phone only when the builder asks for them.
     */
    public boolean isInfoComplete() {
        ContactInfo info = builder.info;
        if (TextUtils.isEmpty(info.person) || TextUtils.isEmpty(info.email)) {
            return false;
        }
        if (builder.collegeRequired && TextUtils.isEmpty(info.college)) {
            return false;
        }
        return !builder.phoneRequired || !TextUtils.isEmpty(info.details);
    }

    public boolean validateInput() {
        if (!EMAIL_PATTERN.matcher(builder.info.email).matches()) {
            Toast.makeText(context, R.string.publish_enter_valid_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (builder.collegeRequired && TextUtils.isEmpty(builder.info.college)) {
            Toast.makeText(context, R.string.home_topics_enter_correct_format_college, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void show() {
        if (dialog == null) {
            createDialogView();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void createDialogView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.puzzle_edit_contact_info_dialog_layout, null);
        bindViews(layout);

        BottomSheetTitleLayout title = layout.findViewById(R.id.title_layout);
        title.setTitle(builder.title);
        title.setOnCloseClickListener(v -> dismiss());

        addTextWatchers();
        if (isCollegeVisible()) {
            layout.findViewById(R.id.fl_college).setOnClickListener(v -> showCollegeInput());
        } else {
            layout.findViewById(R.id.college_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.faculties_layout).setVisibility(View.GONE);
        }
        buttonGroup.setLeftButtonClickListener(v -> dismiss());
        buttonGroup.setRightButtonClickListener(v -> submit());
        updateButtonState();
    }

    public void bindViews(View layout) {
        layout.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels);
        nameField = layout.findViewById(R.id.et_name);
        collegeText = layout.findViewById(R.id.tv_college);
        facultiesText = layout.findViewById(R.id.et_faculties);
        emailField = layout.findViewById(R.id.et_email);
        phoneField = layout.findViewById(R.id.et_phone);
        buttonGroup = layout.findViewById(R.id.button_group);

        ContactInfo info = builder.info;
        nameField.setText(info.person);
        collegeText.setText(info.college);
        facultiesText.setText(info.faculties);
        emailField.setText(info.email);
        phoneField.setText(info.details);

        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);

        behavior = BottomSheetBehavior.from((View) layout.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    public void addTextWatchers() {
        if (isNameReadOnly()) {
            nameField.setEnabled(false);
            nameField.setTextColor(context.getColor(R.color.me_info_grey));
        } else {
            nameField.setTextColor(Color.BLACK);
        }
        nameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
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
                String text = s == null ? "" : s.toString();
                builder.info.faculties = text.length() > 200 ? text.substring(0, 200) : text;
                updateButtonState();
            }
        });
        collegeText.setHint(builder.collegeRequired ? R.string.home_topics_enter_college_organization_required
                : R.string.home_topics_enter_college_organization);
    }

    public void showCollegeInput() {
        String current = builder.info.college == null ? "" : builder.info.college;
        int hint = builder.collegeRequired ? R.string.home_topics_enter_college_organization_required
                : R.string.home_topics_enter_college_organization;
        SearchCollegeDialog.newBuilder(context)
                .setTitle(R.string.contact_college_organization)
                .setHint(hint)
                .setText2(current)
                .setListener(new SearchCollegeDialog.OnCollegeSelectedListener() {
                    @Override
                    public void onCollegeSelected(String name, String code) {
                        builder.info.college = name;
                        builder.info.collegeId = code == null ? "" : code;
                        collegeText.setText(name);
                        updateButtonState();
                    }
                })
                .show();
    }

    public void updateButtonState() {
        buttonGroup.setRightButtonEnabled(isInfoComplete());
    }

    public void submit() {
        if (!validateInput()) {
            return;
        }
        dismiss();
        if (builder.listener != null) {
            builder.listener.onConfirm(new ContactInfo(builder.info));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm(ContactInfo info);
    }

    public static final class Builder {
        public final Context context;
        public final ContactInfo info = new ContactInfo();
        public String title;
        public boolean referralMode;
        public boolean recommender;
        public boolean phoneRequired;
        public boolean collegeRequired;
        public boolean editable;
        public OnConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContactInfo(ContactInfo contactInfo) {
            if (contactInfo != null) {
                this.info.apply(contactInfo);
            }
            return this;
        }

        public Builder setReferralMode(boolean referralMode) {
            this.referralMode = referralMode;
            return this;
        }

        public Builder setRecommender(boolean recommender) {
            this.recommender = recommender;
            return this;
        }

        public Builder setPhoneRequired(boolean phoneRequired) {
            this.phoneRequired = phoneRequired;
            return this;
        }

        public Builder setCollegeRequired(boolean collegeRequired) {
            this.collegeRequired = collegeRequired;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ContactInfoDialog show() {
            ContactInfoDialog dialog = new ContactInfoDialog(this);
            dialog.show();
            return dialog;
        }
    }
}

/*
 * Shows a full-height bottom-sheet form asking for a name and an email, then passes both to a
 * callback once the email passes validation. Callers configure a Builder and call its show, which
 * creates a fresh DialogBuilder; the dialog and its views are built lazily on the first show and
 * reused after that. createDialog relies on setupViews having already created the
 * BottomSheetDialog and set the content view, because the sheet behaviour is looked up on the
 * content view's parent. Close, cancel and swiping the sheet hidden all go through hideDialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import java.util.regex.Pattern;

public final class DialogBuilder {

    private final LayoutInflater layoutInflater;
    private final Context context;

    private final Builder builder;
    private EditText nameInput;
    private ButtonGroup buttonGroup;

    BottomSheetDialog dialog;
    private EditText emailInput;
    private BottomSheetBehavior behavior;
    private final Pattern emailPattern = Pattern
            .compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");

    private DialogBuilder(final Builder builder) {
        this.context = builder.context;
        this.builder = builder;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * An empty email is accepted unless the builder marked it required; a non-empty one must fit
     * the pattern.
     */
    private boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email)) {
            if (builder.emailRequired) {
                return false;
            } else {
                return true;
            }
        } else return emailPattern.matcher(email).matches();
    }

    private void createDialog() {
        final View contentView = layoutInflater.inflate(R.layout.topics_edit_user_info_dialog, null);
        this.setupViews(contentView);

        // The parent exists only after setupViews has called setContentView, so this lookup must
        // come after it.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A swipe that hides the sheet also dismisses the dialog, so the dialog does not
                // stay open with no visible sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    hideDialog();
                }
            }
        });
        // Because the sheet opens expanded and skips the collapsed state, a downward drag goes
        // straight to hidden.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);


        // Title
        BottomSheetTitleLayout titleLayout = contentView.findViewById(R.id.title_layout);
        titleLayout.setTitle(builder.title);
        titleLayout.setOnCloseClickListener(this::onCloseClick);

        // cancel submit
        buttonGroup = contentView.findViewById(R.id.button_group);
        buttonGroup.setLeftButtonClickListener(this::onCancelClick);
        buttonGroup.setRightButtonClickListener(this::onSubmitClick);
    }

    private void onCloseClick(View v) {
        hideDialog();
    }

    private void onCancelClick(View v) {
        hideDialog();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Resets the sheet to collapsed after dismissing; the dialog object is kept, so a later show
     * reuses it.
     */
    private void hideDialog() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void submit() {
        String fullName = nameInput.getText().toString();
        String email = emailInput.getText().toString();

        // An invalid email keeps the dialog open and shows a toast; the listener, if one is set,
        // gets the raw field text only after the dialog is hidden.
        if (isEmailValid(email)) {
            hideDialog();
            if (builder.listener != null)
                builder.listener.onReferralInput(fullName, email);
        } else {
            Toast.makeText(context, R.string.publish_enter_valid_email, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupViews(View contentView) {
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Setting the content's minimum height to the screen height makes the sheet fill the
        // display.
        contentView.setMinimumHeight(screenHeight);

        nameInput = contentView.findViewById(R.id.et_name);
        emailInput = contentView.findViewById(R.id.et_email);

        nameInput.setText(builder.name);
        if (builder.nameDisabled) {
            nameInput.setEnabled(false);
            nameInput.setTextColor(context.getColor(R.color.me_info_grey));
        } else {
            nameInput.setTextColor(Color.BLACK);
        }
        emailInput.setText(builder.email);

        // Each required flag selects the hint text shown in its empty field.
        if (builder.nameRequired){
            nameInput.setHint(R.string.publish_please_enter_required);
        } else {
            nameInput.setHint(R.string.publish_pls_enter);
        }
        if (builder.emailRequired){
            emailInput.setHint(R.string.publish_please_enter_required);
        } else {
            emailInput.setHint(R.string.publish_pls_enter);
        }


        // Resize mode lets the on-screen keyboard shrink the window while the form is up, so the
        // fields stay visible; the dismiss listener switches the window back to pan mode.
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog) {
           @Override
           protected void onCreate(Bundle savedInstanceState) {

               super.onCreate(savedInstanceState);
               final Window window = getWindow();
               if (window != null) {
                   window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
               }
           }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
    }


    /**
     * Entry point: configure the returned Builder, then call its show.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        private ReferralInputCallback listener;
        private boolean emailRequired;
        private String name = "";
        private String email = "";
        private String title = "";
        private boolean nameRequired;
        private boolean nameDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setListener(ReferralInputCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null name or email is stored as an empty string, so setText and validation always
         * receive text.
         */
        public Builder setName(String name, boolean required) {
            this.name = name == null ? "" : name;
            this.nameRequired = required;
            return this;
        }

        public Builder setEmail(String email, boolean required) {
            this.email = email == null ? "" : email;
            this.emailRequired = required;
            return this;
        }

        /**
         * Each call builds a new DialogBuilder, so repeated calls create separate dialogs.
         */
        public void show() {
            new DialogBuilder(this).show();
        }
    }

    /**
     * Creates the dialog only once per instance and does not show it again while it is already
     * visible.
     */
    public void show() {
        if (dialog == null) createDialog();
        if (!dialog.isShowing()) dialog.show();
    }
}

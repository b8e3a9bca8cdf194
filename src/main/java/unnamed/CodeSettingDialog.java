/*
 * Edits an invite code in a bottom sheet. The constructor copies the code, fills the inputs from
 * the copy and wires the buttons. confirm writes the inputs back to the copy, notifies the
 * listener and closes. The caller reads the result through getEditedCode; cancel just dismisses,
 * so the passed code is never touched.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.MineInviteCode;

/**
 * Bottom sheet for the settings of an invite code: its period in minutes, how many people it may
 * invite, the role it grants ("1" VIP 1, else VIP 2) and how long that role lasts ("1" 30 days,
 * else long-term). Edits go to a copy of the code; the copy is returned by getEditedCode once the
 * user confirms. A number that is empty or not positive keeps the code's old value.
 */
public class CodeSettingDialog extends BottomSheetDialog {

    /**
     * A detached copy, so edits never reach the code that was passed in.
     */
    private final MineInviteCode editedCode;

    private final EditText periodInput;

    private final EditText limitInput;

    private final RadioButton roleVip1;

    private final RadioButton roleVip2;

    private final RadioButton validity30;

    private final RadioButton validityLong;

    private View.OnClickListener onConfirmListener;

    public CodeSettingDialog(Context context, MineInviteCode code) {
        super(context, R.style.BottomSheetDialog);
        editedCode = copyOf(code);
        setContentView(R.layout.dialog_code_setting);
        periodInput = (EditText) findViewById(R.id.et_code_period);
        limitInput = (EditText) findViewById(R.id.et_invite_limit);
        roleVip1 = (RadioButton) findViewById(R.id.rb_role_vip1);
        roleVip2 = (RadioButton) findViewById(R.id.rb_role_vip2);
        validity30 = (RadioButton) findViewById(R.id.rb_validity_30);
        validityLong = (RadioButton) findViewById(R.id.rb_validity_long);
        roleVip1.setText(R.string.code_role_vip1);
        roleVip2.setText(R.string.code_role_vip2);
        validity30.setText(R.string.code_role_validity_period_30);
        validityLong.setText(R.string.code_role_validity_period_long_term);

        periodInput.setText(editedCode.getCodePeriod());
        limitInput.setText(editedCode.getInviteNumberLimit());
        // Any value other than "1", including null, checks VIP 2, so exactly one button of each
        // pair starts checked.
        boolean vip1 = "1".equals(editedCode.getRolePermission());
        roleVip1.setChecked(vip1);
        roleVip2.setChecked(!vip1);
        boolean days30 = "1".equals(editedCode.getRolePermissionType());
        validity30.setChecked(days30);
        validityLong.setChecked(!days30);
        // Clicking one button clears its partner, keeping each pair mutually exclusive.
        roleVip1.setOnClickListener(v -> roleVip2.setChecked(false));
        roleVip2.setOnClickListener(v -> roleVip1.setChecked(false));
        validity30.setOnClickListener(v -> validityLong.setChecked(false));
        validityLong.setOnClickListener(v -> validity30.setChecked(false));

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(this::confirm);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    public MineInviteCode getEditedCode() {
        return editedCode;
    }

    private void confirm(View view) {
        // Example: "  12 " gives "12" and is saved, while "0", "-3", "abc" or a blank give null
        // and the old value stays.
        String period = positiveNumber(periodInput.getText().toString());
        if (period != null) {
            editedCode.setCodePeriod(period);
        }
        String limit = positiveNumber(limitInput.getText().toString());
        if (limit != null) {
            editedCode.setInviteNumberLimit(limit);
        }
        // The choices are always saved as "1" or "2", so a code that held any other value is
        // normalized on confirm.
        editedCode.setRolePermission(roleVip1.isChecked() ? "1" : "2");
        editedCode.setRolePermissionType(validity30.isChecked() ? "1" : "2");
        // The listener runs before dismiss and after every field is written, so it can read a
        // complete getEditedCode.
        if (onConfirmListener != null) {
            onConfirmListener.onClick(view);
        }
        dismiss();
    }

    private static String positiveNumber(String text) {
        String value = text.trim();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Reformatting the parsed number drops leading zeros and a plus sign, so "007" is
            // stored as "7". Values beyond int range fail to parse and are ignored.
            return Integer.parseInt(value) > 0 ? String.valueOf(Integer.parseInt(value)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static MineInviteCode copyOf(MineInviteCode code) {
        // Copies the code by writing it to a Parcel and reading it back. Rewinding to position 0
        // is needed before reading, and the parcel is recycled even if either step throws.
        Parcel parcel = Parcel.obtain();
        try {
            code.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return MineInviteCode.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}

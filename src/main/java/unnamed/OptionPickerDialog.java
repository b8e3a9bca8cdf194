/*
 * Builds a bottom sheet whose content is a vertical column of centred text rows, one for each
 * entry of the education-level string array, all made in the constructor. Each row's click handler
 * captures its array index, passes it to whatever listener is set at tap time, then dismisses the
 * sheet. The listener may therefore be set after construction, as long as it is set before a tap.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

/**
 * A bottom sheet listing the education levels; tapping one reports its index and closes the
 * sheet.
 */
public final class OptionPickerDialog extends BottomSheetDialog {
    /**
     * Null until set and read only at click time, so a tap with no listener just closes the sheet.
     */
    private OnOptionSelectedListener listener;

    public OptionPickerDialog(Context context) {
        super(context);
        String[] options = context.getResources().getStringArray(R.array.education_level);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(context, 16.0F);
        for (int i = 0; i < options.length; i++) {
            // A per-iteration copy, so each click lambda reports its own row, with index 0 being
            // the first array entry.
            final int index = i;
            TextView optionView = new AppCompatTextView(context);
            optionView.setText(options[i]);
            optionView.setGravity(Gravity.CENTER);
            optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            optionView.setPadding(padding, padding, padding, padding);
            optionView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOptionSelected(index);
                }
                // Runs whether or not a listener exists, so every tap closes the sheet after the
                // index is reported.
                dismiss();
            });
            content.addView(optionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }
}

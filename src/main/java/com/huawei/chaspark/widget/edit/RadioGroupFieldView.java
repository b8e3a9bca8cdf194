/*
 * Form row with a label on the left and, on the right, either a two-button RadioGroup or a plain
 * option text; setRadioGroupEnabled shows one and hides the other. The constructor builds all
 * children and places them with super.addView, because the overridden addView drops any child
 * added from outside, including from XML. A check in the group is mapped by button id to the first
 * or second callback of OnRadioButtonCheckedListener. setFrozen greys out the texts and disables
 * both buttons.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.Freezable;

/**
 * 单选框列表
 */
public final class RadioGroupFieldView extends FrameLayout implements Freezable {

    public final float density;
    public final TextView labelView;
    public final RadioGroup radioGroup;
    public final RadioButton radioButtonOne;
    public final RadioButton radioButtonTwo;
    public final TextView optionView;
    /**
     * Colors that setFrozen switches between. The disabled option color is the same value as
     * disabledColor.
     */
    public final int enabledLabelColor;
    public final int disabledColor;
    public final int optionColor;
    public final int disabledOptionColor;

    /**
     * While null, check changes are ignored.
     */
    public OnRadioButtonCheckedListener listener;
    /**
     * 是否冻结状态
     */
    public boolean frozen;

    public RadioGroupFieldView(Context context) {
        this(context, null);
    }

    public RadioGroupFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioGroupFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        enabledLabelColor = Color.BLACK;
        disabledColor = context.getColor(R.color.column_timeviews);
        optionColor = context.getColor(R.color.me_info_60black);
        disabledOptionColor = disabledColor;
        labelView = new AppCompatTextView(context);
        radioGroup = new RadioGroup(context);
        radioButtonOne = new AppCompatRadioButton(context);
        radioButtonTwo = new AppCompatRadioButton(context);
        optionView = new AppCompatTextView(context);
        labelView.setTextColor(enabledLabelColor);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        super.addView(labelView, -1, labelParams);
        setupRadioGroup(context);
        LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The group fills the row's height at the right edge. The label and the option text are
        // centered vertically instead.
        groupParams.gravity = Gravity.RIGHT;
        super.addView(radioGroup, -1, groupParams);
        optionView.setTextColor(optionColor);
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Stays hidden until setRadioGroupEnabled(false) swaps it in for the group.
        optionView.setVisibility(View.GONE);
        LayoutParams optionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        super.addView(optionView, -1, optionParams);
        if (attrs != null) {
            // Indices 0 to 3 of the styleable are read as the label, the option text, the first
            // radio text and the second radio text. An absent attribute leaves that text as it is.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioGroupFieldView);
            String labelText = ta.getString(0);
            if (labelText != null) {
                labelView.setText(labelText);
            }
            String optionText = ta.getString(1);
            if (optionText != null) {
                optionView.setText(optionText);
            }
            String radioText1 = ta.getString(2);
            if (radioText1 != null) {
                radioButtonOne.setText(radioText1);
            }
            String radioText2 = ta.getString(3);
            if (radioText2 != null) {
                radioButtonTwo.setText(radioText2);
            }
            ta.recycle();
        }
    }

    /**
     * Rounds to the nearest pixel for positive sizes. For example, at density 3, 12dp gives 36 +
     * 0.5 = 36.5, which becomes 36.
     */
    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    private void setupRadioGroup(Context context) {
        styleRadioButton(context, radioButtonOne);
        styleRadioButton(context, radioButtonTwo);
        // RadioGroup tracks the checked button by id. Fixed ids let onRadioChecked tell the two
        // buttons apart.
        radioButtonOne.setId(android.R.id.text1);
        radioButtonTwo.setId(android.R.id.text2);
        // The button is checked before the listener is attached at the end of this method, so this
        // initial check reports nothing.
        radioButtonOne.setChecked(true);
        radioGroup.addView(radioButtonOne);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dpToPx(12);
        radioGroup.addView(radioButtonTwo, lp);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(group, checkedId));
    }

    /**
     * ViewGroup's other addView overloads route to this one, so children from XML or from callers
     * are silently dropped. This class adds its own children through super.addView instead.
     */
    @Override
    public void addView(@NonNull View child, int index, @NonNull ViewGroup.LayoutParams params) {
    }

    /**
     * Removes the default button drawable and background and draws the selector as the start
     * compound drawable. Its 20dp bounds are set explicitly because setCompoundDrawablesRelative
     * uses the bounds as given.
     */
    public final void styleRadioButton(Context context, RadioButton radioButton) {
        radioButton.setBackground(null);
        radioButton.setButtonDrawable(null);
        Drawable icon = context.getDrawable(R.drawable.radio_button_selector);
        icon.setBounds(0, 0, dpToPx(20), dpToPx(20));
        radioButton.setCompoundDrawablesRelative(icon, null, null, null);
        radioButton.setCompoundDrawablePadding(dpToPx(4));
        radioButton.setTextColor(optionColor);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Any other id, such as -1 when the group has no checked button, calls neither callback.
     */
    public final void onRadioChecked(RadioGroup group, int checkedId) {
        if (listener == null) {
            return;
        }
        if (checkedId == android.R.id.text1) {
            listener.onFirstOptionChecked();
        } else if (checkedId == android.R.id.text2) {
            listener.onSecondOptionChecked();
        }
    }

    /**
     * 获取单选组布局view
     */
    @SuppressWarnings("unused")
    @NonNull
    public View getRadioGroupView() {
        return radioGroup;
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Does nothing when the state is unchanged. Only the two buttons are disabled; the
        // RadioGroup itself keeps its enabled state.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            if (frozen) {
                labelView.setTextColor(disabledColor);
                optionView.setTextColor(disabledOptionColor);
                radioButtonOne.setTextColor(disabledOptionColor);
                radioButtonTwo.setTextColor(disabledOptionColor);
                radioButtonOne.setEnabled(false);
                radioButtonTwo.setEnabled(false);
            } else {
                labelView.setTextColor(enabledLabelColor);
                optionView.setTextColor(optionColor);
                radioButtonOne.setTextColor(optionColor);
                radioButtonTwo.setTextColor(optionColor);
                radioButtonOne.setEnabled(true);
                radioButtonTwo.setEnabled(true);
            }
        }
    }

    public void setOnRadioButtonCheckedListener(@Nullable OnRadioButtonCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Checking a button from code goes through the group's change listener just as a tap does, so
     * the matching callback runs when a listener is set.
     */
    public void setRadioButtonOneChecked(boolean checked) {
        radioButtonOne.setChecked(checked);
    }

    public void setRadioButtonTwoChecked(boolean checked) {
        radioButtonTwo.setChecked(checked);
    }

    /**
     * Despite its name, this changes visibility, not enabled state. true shows the group and hides
     * the option text, and false does the reverse. Only the group's current visibility is
     * compared, so nothing happens when it already matches.
     */
    public void setRadioGroupEnabled(boolean enabled) {
        boolean isRadioGroupVisible = radioGroup.getVisibility() == View.VISIBLE;
        boolean shouldShowRadioGroup = enabled;
        if (isRadioGroupVisible != shouldShowRadioGroup) {
            if (shouldShowRadioGroup) {
                radioGroup.setVisibility(View.VISIBLE);
                optionView.setVisibility(View.GONE);
            } else {
                radioGroup.setVisibility(View.GONE);
                optionView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLabelText(@StringRes int labelTextRes) {
        labelView.setText(labelTextRes);
    }

    public void setOptionText(@StringRes int optionTextRes) {
        optionView.setText(optionTextRes);
    }

    public void setLabelText(@Nullable CharSequence labelText) {
        labelView.setText(labelText);
    }

    public void setOptionText(@Nullable CharSequence optionText) {
        optionView.setText(optionText);
    }

    public void setRadioTextOne(String ynText) {
        radioButtonOne.setText(ynText);
    }


    public interface OnRadioButtonCheckedListener {
        void onFirstOptionChecked();

        void onSecondOptionChecked();
    }
}

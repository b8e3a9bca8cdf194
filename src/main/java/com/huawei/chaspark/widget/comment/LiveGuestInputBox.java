/*
 * Bar for a viewer who is not signed in: a full-width 40dp label that prompts login and forwards
 * taps to the caller's listener. The label has no text until updateLanguage runs, which sets the
 * language first and then reads the localized prompt.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import unnamed.LanguageManager;

import com.huawei.chaspark.R;

public final class LiveGuestInputBox extends InputBoxBaseLayout {
    public final LanguageManager localizer;
    public final TextView label;

    public LiveGuestInputBox(Context context) {
        super(context);
        localizer = new LanguageManager(context);
        label = new AppCompatTextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER);
        label.setBackground(new ColorDrawable(context.getColor(R.color.a2u_e1_99)));
        // MATCH_PARENT width lets the label fill whatever the base layout's horizontal padding
        // leaves.
        addView(label, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40)));
    }

    public void updateLanguage(Language language) {
        localizer.setLanguage(language);

        label.setText(localizer.getString(R.string.post_login_need));
    }

    public void setActionClickListener(View.OnClickListener clickListener) {
        // Only the label is clickable; taps on the bar's padding do nothing.
        label.setOnClickListener(clickListener);
    }
}

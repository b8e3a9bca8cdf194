/*
 * Shows a name above an email, with an edit icon at the right edge, and builds all of it in code.
 * The constructor creates every child and attaches it through super.addView, because the
 * overridden addView ignores anything else, including children declared in XML. Callers fill the
 * text through setName and setEmail. Each setter calls updateVisibility, which hides empty lines,
 * the divider and the edit icon as the text requires.
 */
package com.huawei.chaspark.ui.topics.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;

public final class UserInfoField extends FrameLayout {
    public final TextView nameView;
    public final TextView emailView;
    public final View divider;
    public final ImageView editButton;
    public final LinearLayoutCompat container;
    /**
     * Chains to the three-argument constructor, which builds the children.
     */
    public UserInfoField(Context context) {
        this(context, null);
    }

    public UserInfoField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nameView = new AppCompatTextView(context);
        emailView = new AppCompatTextView(context);
        divider = new View(context);
        editButton = new AppCompatImageView(context);
        // The name is 16sp, black and fake-bold, kept to one line with a trailing ellipsis.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        nameView.setTextColor(Color.BLACK);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.getPaint().setFakeBoldText(true);

        emailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // Context.getColor(int) needs API level 23 or higher.
        emailView.setTextColor(context.getColor(R.color.me_info_grey));
        emailView.setMaxLines(1);
        emailView.setEllipsize(TextUtils.TruncateAt.END);

        editButton.setImageResource(R.drawable.ic_public_edit);

        container = new LinearLayoutCompat(context);
        container.setOrientation(LinearLayoutCompat.VERTICAL);
        // The 18dp right padding keeps the text clear of the edit icon, which sits on top of the
        // full-width container in the FrameLayout.
        container.setPadding(0, 0, DensityUtils.dpToPx(context, 18f), 0);

        container.addView(nameView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The divider is an 8dp spacer between name and email, with no background set here.
        container.addView(divider, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 8f)));
        container.addView(emailView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The container fills the width and is centred vertically.
            params.gravity = Gravity.CENTER_VERTICAL;
            super.addView(container, -1, params);
        }

        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The edit icon is pinned to the right edge, on top of the container.
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            super.addView(editButton, -1, params);
        }
    }

    /**
     * Discards every child passed in from outside, so only the children built in the constructor
     * are ever shown.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

    }

    /**
     * Handles three cases. If both texts are empty, the container, icon and divider are hidden. If
     * both are present, all are shown. If only one is present, the container and icon show but the
     * divider hides; for example, a name with an empty email shows just the name and the icon.
     */
    public final void updateVisibility() {
        CharSequence name = nameView.getText(), email = emailView.getText();
        boolean nameEmpty = TextUtils.isEmpty(name), emailEmpty = TextUtils.isEmpty(email);
        nameView.setVisibility(nameEmpty ? View.GONE : View.VISIBLE);
        emailView.setVisibility(emailEmpty ? View.GONE : View.VISIBLE);
        if (nameEmpty && emailEmpty) {
            container.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (!nameEmpty && !emailEmpty) {
            container.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
    }

    public void setEmail(String email) {
        emailView.setText(email);
        updateVisibility();
    }

    public void setName(String name) {
        nameView.setText(name);
        updateVisibility();
    }

    /**
     * Only the edit icon responds to this listener.
     */
    public void setOnEditClickListener(OnClickListener onEditClickListener) {
        editButton.setOnClickListener(onEditClickListener);
    }

}

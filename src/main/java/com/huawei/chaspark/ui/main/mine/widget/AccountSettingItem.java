/*
 * Builds a rounded white settings row with a left label and a right value text, both inflated from
 * a binding layout. The label's text and color come from XML attributes read by raw index into the
 * styleable array. The right text is filled in later by setters: setRightTextOrDefault swaps an
 * empty value for a grey placeholder, and setRightTextWidth resizes the value column.
 */
package com.huawei.chaspark.ui.main.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.chaspark.R;

import unnamed.AccountSettingItemBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class AccountSettingItem extends ConstraintLayout {
  public AccountSettingItemBinding binding;
  public OnClickListener onClickRightListener;
  
  public AccountSettingItem(Context context) {
    this(context, null, 0, 6, null);
  }
  
  public AccountSettingItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }
  
  public AccountSettingItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRef,
      DefaultConstructorMarker maybe) {
    // Bit 2 of the mask drops attrs and bit 4 drops defStyleAttr; the one-argument constructor
    // passes 6 to clear both, the two-argument one passes 4.
    this(context, (defStyleRef & 2) != 0 ? null : attrs, (defStyleRef & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public AccountSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    binding = AccountSettingItemBinding.inflate(LayoutInflater.from(context), this);
    
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountSettingItemView);
      try {
        // Index 1 of the AccountSettingItemView array supplies the label; a missing value becomes
        // an empty string.
        String leftText = ta.getString(1);
        String text = (leftText != null) ? leftText : "";
        Intrinsics.checkNotNull(text);
        TextView textView = binding != null ? binding.leftText : null;
        if (textView != null) {
          textView.setText(text);
        }
        
        // 从 XML 读取标题文本颜色属性，若未设置则使用默认值
        int textColor = ta.getColor(
            0,
            context.getColor(R.color.ps_color_66)
        );
        // 设置到 TextView
        if (binding != null) {
          TextView t = binding.leftText;
          if (t != null) {
            t.setTextColor(textColor);
            Unit unit = Unit.INSTANCE;
          }
        }
      } finally {
        // Recycling in finally frees the TypedArray whether or not applying the attributes
        // succeeded.
        ta.recycle();
      }
    }
    
    setBackgroundResource(R.drawable.bg_corner_30_color_white);
  }
  
  public final void setLeftText(String text) {
    TextView textView = binding != null ? binding.leftText : null;
    if (textView != null) {
      textView.setText(text);
    }
  }
  
  public final void setOnClickRightListener(OnClickListener listener) {
    this.onClickRightListener = listener;
  }
  
  public final void setRightText(String text) {
    TextView textView = binding != null ? binding.rightText : null;
    if (textView != null) {
      textView.setText(text);
    }
  }
  
  public final void setRightTextOrDefault(String text) {
    // Color and text both follow one empty test: null or "" shows the account_info_not_set string
    // in light grey, and any other value is shown as given in black.
    int color = (text == null || text.length() == 0)
        ? getContext().getColor(R.color.ps_color_light_grey)
        : getContext().getColor(R.color.black);
        
    if (binding != null) {
      TextView t = binding.rightText;
      if (t != null) {
        t.setTextColor(color);
      }
    }
    
    TextView textView = binding != null ? binding.rightText : null;
    if (textView != null) {
      String displayText = (text == null || text.length() == 0)
          ? getContext().getString(R.string.account_info_not_set)
          : text;
      textView.setText(displayText);
    }
  }
  
  /**
   * The width is in pixels or a LayoutParams constant such as MATCH_PARENT, and is written into
   * the right text's existing layout params.
   */
  public final void setRightTextWidth(int width) {
    ViewGroup.LayoutParams lp = null;
    if (binding != null) {
      View view = binding.rightText;
      if (view != null) {
        lp = view.getLayoutParams();
      }
    }
    
    if (lp != null) {
      lp.width = width;
    }
    
    View rt = binding != null ? binding.rightText : null;
    if (rt != null) {
      // Changing the width field alone does not relayout the view; passing the params back through
      // setLayoutParams makes it request a new layout.
      rt.setLayoutParams(lp);
    }
  }
}

/*
 * Builds a rounded white card row from an inflated layout, taking an optional icon and title from
 * XML attributes and offering setters for the trailing text and its color. Clicks on the layout's
 * click area go to whichever right-click listener is stored at that moment, so the listener may be
 * set after construction.
 */
package com.huawei.chaspark.ui.main.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.chaspark.R;

import unnamed.AccountContainerBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountContainer extends ConstraintLayout {
  public AccountContainerBinding binding;
  public OnClickListener onClickRightListener;
  
  public AccountContainer(Context context) {
    // The trailing 6 is a default mask: bit 2 replaces attrs with null and bit 4 replaces
    // defStyleAttr with 0, so both fall back to defaults.
    this(context, null, 0, 6, null);
  }
  
  public AccountContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }
  
  public AccountContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with this view as parent puts the layout's views directly inside the card, and
    // they must exist before the attributes below are applied to them.
    binding = AccountContainerBinding.inflate(LayoutInflater.from(context), this);
    
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountContainerView);
      try {
        // A resource id of 0 means the icon attribute is absent, so the layout's own image is
        // kept.
        int srcResId = ta.getResourceId(R.styleable.AccountContainerView_acv_src, 0);
        if (srcResId != 0 && binding != null) {
          ImageView imageView = binding.iconImage;
          if (imageView != null) {
            imageView.setImageResource(srcResId);
          }
        }
        
        // A missing title attribute yields null, which becomes an empty string so the title view
        // is always set.
        String title = ta.getString(R.styleable.AccountContainerView_acv_title);
        String shownTitle = (title != null) ? title : "";
        Intrinsics.checkNotNull(shownTitle);
        TextView textView = binding != null ? binding.titleText : null;
        if (textView != null) {
          textView.setText(shownTitle);
        }
      } finally {
        // Recycling in finally releases the TypedArray even if applying an attribute throws.
        ta.recycle();
      }
    }
    
    View clickArea = binding != null ? binding.clickArea : null;
    if (clickArea != null) {
      // The lambda goes through dispatchRightClick, which reads the listener field on each click
      // instead of capturing it now.
      clickArea.setOnClickListener(v -> dispatchRightClick(this, v));
    }
    
    setBackgroundResource(R.drawable.bg_corner_30_color_white);
  }
  
  public AccountContainer(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRef, DefaultConstructorMarker maybe) {
    // Mask example: the two-argument constructor passes 4, so attrs is kept and only defStyleAttr
    // becomes 0.
    this(context, (defStyleRef & 2) != 0 ? null : attrs, (defStyleRef & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public static final void dispatchRightClick(AccountContainer this$0, View v) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    OnClickListener listener = this$0.onClickRightListener;
    if (listener != null) {
      listener.onClick(v);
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
  
  public final void setRightTextColor(int color) {
    if (binding != null) {
      TextView textView = binding.rightText;
      if (textView != null) {
        textView.setTextColor(color);
      }
    }
  }
}

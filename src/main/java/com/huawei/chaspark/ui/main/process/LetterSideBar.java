/*
 * Shows a vertical column of single-character TextViews and reports which one the finger is over
 * while pressing or dragging along it. setLetters copies the list and rebuilds the child views.
 * Touch events map the Y position to a list index, highlight the matching child found by its text,
 * and send the listener a preview call and a selection call. selectedLetter is shared between the
 * touch steps: it suppresses repeat callbacks while the finger stays on one letter, and it is
 * highlighted again on release.
 */
package com.huawei.chaspark.ui.main.process;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class LetterSideBar extends LinearLayout {
  /**
   * Backing list for the child views; its order is the top-to-bottom order of the column.
   */
  public final List<Character> letters;
  public float textSize;
  public int normalColor;
  public int selectedColor;
  
  public OnLetterSelectedListener onLetterSelectedListener;
  public boolean touching;
  public Character selectedLetter;
  
  public LetterSideBar(Context context) {
    this(context, null, 0, 6, null);
  }
  
  public LetterSideBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }
  
  public LetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    this.letters = new ArrayList<>();
    this.textSize = 12.0f;
    // Packed ARGB ints used for unselected and selected letter text.
    this.normalColor = -7829368;
    this.selectedColor = -16776961;
    
    this.setOrientation(LinearLayout.VERTICAL);
    this.setGravity(Gravity.CENTER_HORIZONTAL);
  }
  
  public LetterSideBar(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleAttr2, DefaultConstructorMarker maybe) {
    // Mask bits: 2 drops attrs and 4 zeroes defStyleAttr; the one-argument constructor passes 6
    // for both.
    this(context, (defStyleAttr2 & 2) != 0 ? null : attrs, (defStyleAttr2 & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public final void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.onLetterSelectedListener = listener;
  }
  
  public final void setLetters(List<Character> letterList) {
    Intrinsics.checkNotNullParameter(letterList, "letterList");
    this.letters.clear();
    this.letters.addAll(letterList);
    this.buildLetterViews();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        this.touching = true;
        // Clearing the selection on each new press lets a tap on the letter already chosen fire
        // the callbacks again.
        this.selectedLetter = null;
        this.clearHighlights();
        this.handleTouch(event);
        // Returning true claims the gesture so later MOVE and UP events keep arriving here.
        return true;
      }
      case MotionEvent.ACTION_MOVE: {
        if (this.touching) {
          this.handleTouch(event);
        }
        return true;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        this.touching = false;
        // On release or cancel the last selected letter stays highlighted; with null nothing
        // matches and all highlights are simply cleared.
        this.highlightLetter(this.selectedLetter);
        return true;
      }
    }
    return super.onTouchEvent(event);
  }
  
  /* 根据触摸位置高亮并回调 */
  public final void handleTouch(MotionEvent event) {
    int height = getHeight();
    // Y is scaled to an index by its share of the view height: with height 520 and 26 letters, y
    // 260 gives 13.
    int pos = (int) (event.getY() / height * letters.size());
    // Coercion keeps drags above or below the view on the first or last letter. It is skipped for
    // an empty list, where the range would be 0..-1, and the bounds check below then returns.
    pos = letters.isEmpty() ? pos : RangesKt.coerceIn(pos, 0, letters.size() - 1);
    if (pos < 0 || pos >= letters.size()) {
      return;
    }
    
    Character letter = letters.get(pos);
    char c = letter;
    // Callbacks fire only when the letter under the finger changes, preview first and then
    // selected.
    if (selectedLetter == null || !(selectedLetter == c)) {
      selectedLetter = letter;
      highlightLetter(letter);
      if (onLetterSelectedListener != null) {
        onLetterSelectedListener.onLetterPreview(c);
      }
      if (onLetterSelectedListener != null) {
        onLetterSelectedListener.onLetterSelected(c);
      }
    }
  }
  
  /* 高亮指定字母的 TextView */
  public final void highlightLetter(Character letter) {
    clearHighlights();
    
    TextView view = findLetterView(letter);
    if (view != null) {
      view.setTextColor(selectedColor);
    }
    if (view != null) {
      view.setBackgroundColor(Color.YELLOW);
    }
  }
  
  /* 清除所有 TextView 的高亮状态 */
  public final void clearHighlights() {
    int childCount = this.getChildCount();
    int i = 0;
    while (i < childCount) {
      View child = this.getChildAt(i);
      if (child instanceof TextView) {
        ((TextView) child).setTextColor(normalColor);
        child.setBackgroundColor(Color.TRANSPARENT);
      }
      i++;
    }
  }
  
  /* 根据字符在视图中查找对应的 TextView */
  public final TextView findLetterView(Character letter) {
    int childCount = getChildCount();
    int i = 0;
    while (i < childCount) {
      View child = getChildAt(i);
      if (child instanceof TextView) {
        TextView textView = (TextView) child;
        // Matching is by text, so with duplicate letters the first child in order is returned.
        if (textView.getText().toString().equals(String.valueOf(letter))) {
          return textView;
        }
      }
      i++;
    }
    return null;
  }
  
  /* 构建字母视图 */
  public final void buildLetterViews() {
    removeAllViews();
    for (char letter : letters) {
      TextView textView = new TextView(getContext());
      textView.setText(String.valueOf(letter));
      textView.setTextSize(textSize);
      textView.setTextColor(normalColor);
      textView.setGravity(Gravity.CENTER);
      // textSize is applied in scaled pixels, while the vertical padding of 4 is in raw pixels.
      textView.setPadding(0, 4, 0, 4);
      LayoutParams params = new LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      );
      textView.setLayoutParams(params);
      addView(textView);
    }
  }

  public interface OnLetterSelectedListener {
    void onLetterSelected(char letter);
    void onLetterPreview(char letter);
  }
}

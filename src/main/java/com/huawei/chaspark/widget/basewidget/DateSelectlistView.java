/*
 * Shows one wheel with four fixed time-span options and remembers the last chosen label as a
 * string. A wheel selection stores the option at that position. setselectstr moves the wheel to a
 * matching option. The option order in buildOptions fixes each option's position on the wheel.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;

public class DateSelectlistView extends LinearLayoutCompat {
  public final WheelPicker picker;
  public List options = null;
  /**
   * The empty string stays until a wheel selection or a non-empty setselectstr call changes it.
   */
  public String selectedStr = "";

  public DateSelectlistView(Context context) {
    this(context, null);
  }

  public DateSelectlistView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DateSelectlistView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Options are built before the picker because the picker is created with this list.
    options = buildOptions(context);
    picker = new WheelPicker(context, options);

    addView(picker, createPickerParams());

    picker.setOnItemSelectedListener(this::onOptionSelected);
  }

  private LayoutParams createPickerParams() {
    LayoutParams p = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      p.weight = 1;
      return p;
  }

  public final List buildOptions(Context context) {
    List list = new ArrayList();
    list.add(context.getString(R.string.code_date_30m));
    list.add(context.getString(R.string.code_date_1h));
    list.add(context.getString(R.string.code_date_4h));
    list.add(context.getString(R.string.code_date_24h));
    return list;
  }

  public final void onOptionSelected(WheelPicker picker, Object item, int position) {
    selectedStr = (String) options.get(position);
  }

  public  String getselectstr() {
    return selectedStr;
  }

  public void setselectstr(String selected) {
    // An empty argument moves the wheel to position 1 and leaves the stored label unchanged.
    int index  = 1;
    if (selected.length() > 0) {
      // The wheel position is found by matching the whole label text against the options.
      index = options.indexOf(selected);
      selectedStr = selected;
    }
    picker.setSelectedItemPosition(index);
  }
}

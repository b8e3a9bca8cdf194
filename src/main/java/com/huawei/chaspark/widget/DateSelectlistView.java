/*
 * One wheel picker offers four period labels (month, day, week, hour) from string resources and
 * remembers the label last chosen. setselectstr moves the picker to a given label, and
 * getselectstr returns the stored label.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;

public class DateSelectlistView extends LinearLayoutCompat {

    public final WheelPickerCode picker;
    /**
     * The order here defines the picker positions.
     */
    public  List<String> items = null;
    /**
     * Empty until the user picks an item or setselectstr gets a non-empty string.
     */
    public  String selected="";

    public DateSelectlistView(Context context) {
        this(context, null);
    }

    public DateSelectlistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DateSelectlistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = buildItems(context);
        picker = new WheelPickerCode(context, items);
        addView(picker, createWeightParams());

        // Stores the label at the chosen position.
        picker.setOnItemSelectedListener((picker1, data, position) -> {
           selected = items.get(position);
        });

    }



    public final LayoutParams createWeightParams() {
        LayoutParams params;
        params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        return params;
    }

    public final List<String> buildItems(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.Month));
        list.add(context.getString(R.string.Day));
        list.add(context.getString(R.string.Week));
        list.add(context.getString(R.string.Hour));
        return list;
    }

    public String getselectstr() {
        return selected;
    }

    /**
     * An empty string selects position 1, the day label, without changing selected. A string not
     * in the list gives index −1, which is passed to the picker unchanged while selected still
     * takes the string. The argument must not be null because length() is called on it.
     */
    public void setselectstr(String str) {
        int index = 1;
        if (str.length()>0) {
           index =  items.indexOf(str);
           selected = str;
        }
        picker.setSelectedItemPosition(index);
    }
}

/*
 * Builds a three-wheel date picker, for year, month and day, that cannot go past today's date. The
 * lists run from 1970 up to the current year; the last year stops at the current month, and the
 * current month stops at today. One shared calendar holds the selected date. Each wheel's
 * selection listener writes into it and then rebuilds and reselects the wheels below it, so a
 * change always runs year, then month, then day. A second calendar is used only to work out month
 * lengths without disturbing the selection.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ContextUtils;

public final class DateSelectView extends LinearLayoutCompat {

    /**
     * Month labels indexed by Calendar month (0 to 11), filled from string resources before any
     * month list is built.
     */
    public final String[] monthNames = new String[12];
    /**
     * Scratch calendar for counting days in a month, so the selected date in calendar is never
     * touched.
     */
    public final Calendar tempCalendar;
    public final Calendar calendar;

    /**
     * The moment of construction; it sets the upper bound of each list, and the bound never moves
     * while the view lives.
     */
    public final int initYear;
    public final int initMonth;
    public final int initDay;

    /**
     * These lists are shared with the pickers' data and are changed in place by the update
     * methods, so picker positions map straight to list indexes.
     */
    public final List yearItems;
    public final List monthItems;
    public final List dayItems;
    public WheelPicker yearPicker;
    public WheelPicker monthPicker;
    public WheelPicker dayPicker;

    public DateSelectView(Context context) {
        this(context, null);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        monthNames[0] = context.getString(R.string.publish_date_month_jan);
        monthNames[1] = context.getString(R.string.publish_date_month_feb);
        monthNames[2] = context.getString(R.string.publish_date_month_mar);
        monthNames[3] = context.getString(R.string.publish_date_month_apr);
        monthNames[4] = context.getString(R.string.publish_date_month_may);
        monthNames[5] = context.getString(R.string.publish_date_month_jun);
        monthNames[6] = context.getString(R.string.publish_date_month_jul);
        monthNames[7] = context.getString(R.string.publish_date_month_aug);
        monthNames[8] = context.getString(R.string.publish_date_month_sep);
        monthNames[9] = context.getString(R.string.publish_date_month_oct);
        monthNames[10] = context.getString(R.string.publish_date_month_nov);
        monthNames[11] = context.getString(R.string.publish_date_month_dec);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        tempCalendar = Calendar.getInstance();
        initYear = calendar.get(Calendar.YEAR);
        initMonth = calendar.get(Calendar.MONTH);
        initDay = calendar.get(Calendar.DATE);
        yearItems = buildYearItems(initYear);
        monthItems = buildMonthItems(initMonth);
        dayItems = buildDayItems(initDay);
        yearPicker = new WheelPicker(context, yearItems);
        monthPicker = new WheelPicker(context, monthItems);
        dayPicker = new WheelPicker(context, dayItems);
        yearPicker.setCyclic(false);
        monthPicker.setCyclic(false);
        dayPicker.setCyclic(false);
        addView(yearPicker, createPickerParams());
        addView(monthPicker, createPickerParams());
        addView(dayPicker, createPickerParams());
        setupSelectionListeners();
        // Sets the calendar again from a fresh timestamp; the wheels are positioned only when that
        // value differs from the one the calendar already holds.
        setTime(System.currentTimeMillis());
    }

    /**
     * Equal weight with zero width splits the row evenly among the three wheels.
     */
    public final LayoutParams createPickerParams() {
        LayoutParams p = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.weight = 1;
        return p;
    }

    private void setupSelectionListeners() {
        yearPicker.setOnItemSelectedListener(this::onYearSelected);
        monthPicker.setOnItemSelectedListener(this::onMonthSelected);
        dayPicker.setOnItemSelectedListener(this::onDaySelected);
    }

    public final void onYearSelected(WheelPicker picker, Object item, int position) {
        int year = ((DateItem) yearItems.get(position)).value;
        // Only years after 1970 change the calendar.
        if (year > 1970) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.set(Calendar.YEAR, year);
            // Month is fixed first because it can clamp the month; adjustDay then reads the
            // clamped month back from the calendar.
            adjustMonth(year, month);
            adjustDay(year, calendar.get(Calendar.MONTH), day);
        }
    }

    public final void onMonthSelected(WheelPicker picker, Object item, int position) {
        int month = ((DateItem) monthItems.get(position)).value;
        if (month >= 0 && month <= 11) {
            int year = calendar.get(Calendar.YEAR);
            // The day is read before MONTH is set, so adjustDay can clamp the old day to the new
            // month's length.
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.MONTH, month);
            adjustDay(year, month, dayOfMonth);
        }
    }

    public final void onDaySelected(WheelPicker picker, Object item, int position) {
        int day = ((DateItem) dayItems.get(position)).value;
        if (day > 0 && day <= 31) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
    }

    /**
     * In the current year a later month is pulled back to the current one. Example with today in
     * May (initMonth 4): October 2020 (month 9) moved to the current year gives expectMonth 4. The
     * list is rebuilt as months 0 to 4, and index 4 is selected.
     */
    public final void adjustMonth(int year, int month) {
        int expectMonth;
        if (year >= initYear) {
            expectMonth = month > initMonth ? initMonth : month;
        } else {
            expectMonth = month;
        }
        if (updateMonthItems(year) && expectMonth != month) {
            int index = findMonthIndex(expectMonth);
            if (index >= 0) {
                monthPicker.setSelectedItemPosition(index);
            }
        }
        // The day is set to 1 before the month so a lenient calendar cannot roll over. For
        // example, 31 January moved to February would otherwise become early March; adjustDay sets
        // the real day afterwards.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, expectMonth);
    }

    public final void adjustDay(int year, int month, int day) {
        int expectDay;
        // In the current year and month, the day is set to today's day, not kept at the earlier
        // choice.
        if (year == initYear && month == initMonth) {
            expectDay = initDay;
        } else {
            tempCalendar.set(Calendar.YEAR, year);
            tempCalendar.set(Calendar.MONTH, month);
            // Day 1 is set so a leftover large day in the scratch calendar cannot push it into the
            // next month before the maximum is read.
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            int maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            expectDay = Math.min(day, maxDay);
        }
        // The wheel is moved only when its list was rebuilt and the day had to change; otherwise
        // it already shows the right item.
        if (updateDayItems(year, month) && day != expectDay) {
            int index = findDayIndex(expectDay);
            if (index >= 0) {
                dayPicker.setSelectedItemPosition(index);
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, expectDay);
    }

    public final List buildYearItems(int currentYear) {
        List list = new ArrayList();
        // Chinese locales get a suffix character after each number; the stored value is the plain
        // number either way.
        if (ContextUtils.isChineseLocale()) {
            for (int year = 1970; year <= currentYear; ++year) {
                list.add(new DateItem(String.valueOf(year) + "年", year));
            }
        } else {
            for (int year = 1970; year <= currentYear; ++year) {
                list.add(new DateItem(String.valueOf(year), year));
            }
        }
        return list;
    }

    public final List buildMonthItems(int currentMonth) {
        // Months past 11 are capped, so the list never holds more than 12 entries.
        int copyMonth = currentMonth > 11 ? 11 : currentMonth;
        List list = new ArrayList();
        for (int i = 0; i <= copyMonth; ++i) {
            list.add(new DateItem(monthNames[i], i));
        }
        return list;
    }

    public final List buildDayItems(int currentDay) {
        List list = new ArrayList();
        if (ContextUtils.isChineseLocale()) {
            for (int day = 1; day <= currentDay; ++day) {
                list.add(new DateItem(String.valueOf(day) + "日", day));
            }
        } else {
            for (int day = 1; day <= currentDay; ++day) {
                list.add(new DateItem(String.valueOf(day), day));
            }
        }
        return list;
    }

    /**
     * Linear search by stored value; returns -1 when the value is not in the list, and callers
     * then leave the wheel as it is.
     */
    public final int findYearIndex(int year) {
        int size = yearItems.size();
        for (int i = 0; i < size; ++i) {
            DateItem item = (DateItem) yearItems.get(i);
            if (item.value == year) {
                return i;
            }
        }
        return -1;
    }

    public final int findMonthIndex(int month) {
        int size = monthItems.size();
        for (int i = 0; i < size; ++i) {
            DateItem item = (DateItem) monthItems.get(i);
            if (item.value == month) {
                return i;
            }
        }
        return -1;
    }

    public final int findDayIndex(int day) {
        int size = dayItems.size();
        for (int i = 0; i < size; ++i) {
            DateItem item = (DateItem) dayItems.get(i);
            if (item.value == day) {
                return i;
            }
        }
        return -1;
    }

    public final boolean updateMonthItems(int expectYear) {
        boolean updated = false;
        // The list's last index is its highest month, because months are always built from 0
        // upward.
        final int oldMaxMonth = monthItems.size() - 1;
        int expectMonth = 11;
        // Past years get all 12 months (max index 11); the current or a later year stops at the
        // current month. Returns true only when the list was rebuilt.
        if (updated = oldMaxMonth != (expectMonth = expectYear < initYear ? 11 : initMonth)) {
            List newItems = buildMonthItems(expectMonth);
            monthItems.clear();
            monthItems.addAll(newItems);
            monthPicker.setData(newItems);
        }
        return updated;
    }

    public final boolean updateDayItems(int expectYear, int expectMonth) {
        boolean updated;
        int expectDay;
        // The expected count is today's day for the current month and the month's length
        // otherwise. For example, February 2023 has 28, so a 31-item list is rebuilt to 28 items.
        if (expectYear == initYear && expectMonth == initMonth) {
            expectDay = initDay;
        } else {
            tempCalendar.set(Calendar.YEAR, expectYear);
            tempCalendar.set(Calendar.MONTH, expectMonth);
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            expectDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (updated = dayItems.size() != expectDay) {
            List newItems = buildDayItems(expectDay);
            dayItems.clear();
            dayItems.addAll(newItems);
            dayPicker.setData(newItems);
        }
        return updated;
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public void setTime(long millis) {
        // Zero or negative times are ignored.
        if (millis <= 0) {
            return;
        }
        if (calendar.getTimeInMillis() != millis) {
            calendar.setTimeInMillis(millis);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // The lists are resized for the new year and month before searching for indexes, so a
            // valid day such as 31 can be found.
            updateMonthItems(year);
            updateDayItems(year, month);
            int index = findYearIndex(year);
            if (index >= 0) {
                yearPicker.setSelectedItemPosition(index);
            }
            index = findMonthIndex(month);
            if (index >= 0) {
                monthPicker.setSelectedItemPosition(index);
            }
            index = findDayIndex(day);
            if (index >= 0) {
                dayPicker.setSelectedItemPosition(index);
            }
        }
    }

    /**
     * Pairs a display label with the number it stands for; toString returns the label.
     */
    public static final class DateItem {
        public final String text;
        public final int value;

        public DateItem(String name, int time) {
            text = name;
            value = time;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}

/*
 * Three wheel pickers choose a year, month and day from January 1970 up to the date at
 * construction, and each choice is written into calendar, which getTimeInMillis returns. Choosing
 * a year or month rebuilds the later pickers' lists through updateMonths and updateDays: in the
 * current year the months stop at the current month, in the current month the days stop at today,
 * and other months list all their days. clampMonth and clampDay then move the selection into the
 * new range. The item lists are cleared and refilled in place because the selection listeners read
 * them by picker position.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.WheelPicker;

import unnamed.ContextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DateSelectView extends LinearLayoutCompat {
    /**
     * The selected date; its time of day stays as setTime or the constructor left it.
     */
    public final Calendar calendar; // 日历
    /**
     * Scratch calendar for month-length lookups, so calendar itself is not changed.
     */
    public final Calendar tempCalendar;
    public final WheelPicker yearPicker;
    public final WheelPicker monthPicker;
    public final WheelPicker dayPicker;
    /**
     * Each list keeps the same order as its picker, so a picker position indexes straight into it.
     */
    public final List<PickerItem> yearItems;
    public final List<PickerItem> monthItems;
    public final List<PickerItem> dayItems;
    /**
     * Taken once at construction and used as the upper limit of every range; the month is
     * zero-based.
     */
    public final int currentYear; // 当前的年
    public final int currentMonth; // 当前的月
    public final int currentDay; // 当前的日
    /**
     * Index 0 is January, matching Calendar.MONTH.
     */
    public final String[] monthNames = new String[12]; // 月

    public DateSelectView(Context context) {
        this(context, null);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        monthNames[0] = context.getString(R.string.January);
        monthNames[1] = context.getString(R.string.February);
        monthNames[2] = context.getString(R.string.March);
        monthNames[3] = context.getString(R.string.April);
        monthNames[4] = context.getString(R.string.May);
        monthNames[5] = context.getString(R.string.June);
        monthNames[6] = context.getString(R.string.July);
        monthNames[7] = context.getString(R.string.August);
        monthNames[8] = context.getString(R.string.September);
        monthNames[9] = context.getString(R.string.October);
        monthNames[10] = context.getString(R.string.November);
        monthNames[11] = context.getString(R.string.December);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        tempCalendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The starting lists cover today's year, the months up to today's and the days up to
        // today's.
        yearItems = buildYearItems(currentYear);
        monthItems = buildMonthItems(currentMonth);
        dayItems = buildDayItems(currentDay);

        yearPicker = new WheelPicker(context, yearItems);
        monthPicker = new WheelPicker(context, monthItems);
        dayPicker = new WheelPicker(context, dayItems);

        yearPicker.setCyclic(false);
        monthPicker.setCyclic(false);
        dayPicker.setCyclic(false);

        addView(yearPicker, createWeightParams());
        addView(monthPicker, createWeightParams());
        addView(dayPicker, createWeightParams());

        yearPicker.setOnItemSelectedListener((picker1, data, position) -> {
            int year = yearItems.get(position).value;
            // Only years after 1970 are applied, so choosing 1970, the first item, leaves calendar
            // unchanged.
            if (year > 1970) {
                int oldMonth = calendar.get(Calendar.MONTH);
                int oldDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The year is set first so that the clamps below work out the month range and
                // month length for the new year.
                calendar.set(Calendar.YEAR, year);

                clampMonth(year, oldMonth);
                // Uses the month after clampMonth has moved it.
                clampDay(year, calendar.get(Calendar.MONTH), oldDay);
            }
        });

        monthPicker.setOnItemSelectedListener((picker1, data, position) -> {
            int month = monthItems.get(position).value;
            if (month >= 0 && month <= 11) {
                int oldYear = calendar.get(Calendar.YEAR);
                int oldDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.MONTH, month);

                clampDay(oldYear, month, oldDay);
            }
        });
        // The day list holds only valid days for the shown month, so the day is written directly.
        dayPicker.setOnItemSelectedListener((picker12, data, position) -> {
            int day = dayItems.get(position).value;
            if (day > 0 && day <= 31) {
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        });

        setTime(System.currentTimeMillis());
    }

    /**
     * In today's year and month the day always becomes today's day; otherwise it is capped at the
     * month length. Example: February 2023 with an old day of 31 gives a maximum of 28, so the day
     * becomes 28.
     */
    public final void clampDay(int year, int month, int oldDay) {
        int clamped;

        if (year == currentYear && month == currentMonth) {
            clamped = currentDay;
        } else {
            tempCalendar.set(Calendar.YEAR, year);
            tempCalendar.set(Calendar.MONTH, month);
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            int tmpDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            clamped = oldDay <= tmpDay ? oldDay : tmpDay;
        }

        // The picker is moved only when the list was rebuilt and the day changed; calendar is
        // updated in either case.
        if (updateDays(year, month)) {
            if (oldDay != clamped) {
                int index = indexOfDay(clamped);
                if (index >= 0) {
                    dayPicker.setSelectedItemPosition(index);
                }
            }
        }

        calendar.set(Calendar.DAY_OF_MONTH, clamped);
    }

    /**
     * A past year keeps the old month, and the current year caps it at the current month.
     */
    public final void clampMonth(int year, int oldMonth) {
        int clamped = year < currentYear ? oldMonth : Math.min(oldMonth, currentMonth);
        if (updateMonths(year)) {
            if (clamped != oldMonth) {
                int index = indexOfMonth(clamped);
                if (index >= 0) {
                    monthPicker.setSelectedItemPosition(index);
                }
            }
        }

        // The day is set to 1 before the month so that a day such as the 31st, carried into a
        // 30-day month, cannot roll into the next month; clampDay then sets the real day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, clamped);
    }

    /**
     * Zero width with weight 1, so the three pickers share the width equally.
     */
    public final LayoutParams createWeightParams() {
        LayoutParams params;
        params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        return params;
    }

    /**
     * Years run upward from 1970, so a year's index is year − 1970; when ContextUtils.isChinese()
     * is true the labels get the 年 suffix.
     */
    public final List<PickerItem> buildYearItems(int currentYear) {
        List<PickerItem> list = new ArrayList<>();
        if (ContextUtils.isChinese()) {
            for (int i = 1970; i <= currentYear; i++) {
                list.add(new PickerItem(i + "年", i));
            }
        } else {
            for (int i = 1970; i <= currentYear; i++) {
                list.add(new PickerItem(i + "", i));
            }
        }
        return list;
    }

    public final List<PickerItem> buildMonthItems(int currentMonth) {
        // Capped at 11 to stay inside monthNames; the list holds months 0 to currentMonth.
        currentMonth = currentMonth > 11 ? 11 : currentMonth;
        List<PickerItem> items = new ArrayList<>();
        for (int i = 0; i <= currentMonth; i++) {
            items.add(new PickerItem(monthNames[i], i));
        }
        return items;
    }

    /**
     * Days 1 to currentDay, with the 日 suffix in the Chinese case.
     */
    public final List<PickerItem> buildDayItems(int currentDay) {
        List<PickerItem> list = new ArrayList<>();
        if (ContextUtils.isChinese()) {
            for (int i = 1; i <= currentDay; i++) {
                list.add(new PickerItem(i + "日", i));
            }
        } else {
            for (int i = 1; i <= currentDay; i++) {
                list.add(new PickerItem(i + "", i));
            }
        }


        return list;
    }

    /**
     * Linear search by value; returns −1 when the day is not listed.
     */
    public final int indexOfDay(int day) {
        int size = dayItems.size();
        for (int i = 0; i < size; i++) {
            PickerItem item = dayItems.get(i);
            if (item.value == day) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfMonth(int month) {
        int size = monthItems.size();
        for (int i = 0; i < size; i++) {
            PickerItem item = monthItems.get(i);
            if (item.value == month) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfYear(int year) {
        int size = yearItems.size();
        for (int i = 0; i < size; i++) {
            PickerItem item = yearItems.get(i);
            if (item.value == year) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the day list only when its length differs from the number of days allowed and
     * reports whether it did. Example: a 31-day list and a switch to April (30 days) triggers a
     * rebuild. Because the list starts at day 1, its length equals its last day.
     */
    public final boolean updateDays(int year, int month) {
        int size = dayItems.size();
        int actual;
        if (year == currentYear && month == currentMonth) {
            actual = currentDay;
        } else {
            tempCalendar.set(Calendar.YEAR, year);
            tempCalendar.set(Calendar.MONTH, month);
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            actual = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        boolean trigger = size != actual;
        if (trigger) {
            List<PickerItem> days = buildDayItems(actual);
            // Refilled in place because the listeners and indexOfDay read dayItems.
            dayItems.clear();
            dayItems.addAll(days);
            dayPicker.setData(days);
        }
        return trigger;
    }

    public final boolean updateMonths(int year) {
        // The list starts at month 0, so size − 1 is the last month listed.
        int size = monthItems.size() - 1; // 索引
        int maxMonth = year < currentYear ? 11 : currentMonth;
        boolean trigger = size != maxMonth;
        if (trigger) {
            monthItems.clear();
            List<PickerItem> month = buildMonthItems(maxMonth);
            monthItems.addAll(month);
            monthPicker.setData(month);
        }
        return trigger;

    }

    /**
     * 获取当前选中的时间
     */
    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /**
     * 设置当前时间
     *
     * @param time 新时间
     */
    public void setTime(long time) {
        // Ignores non-positive times and the time already held. The lists are rebuilt for the
        // target date before positions are looked up; a date outside the offered range has no
        // index, so that picker stays put while calendar still holds the given time.
        if (time > 0 && calendar.getTimeInMillis() != time) {
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            updateMonths(year);
            updateDays(year, month);
            int yearIndex = indexOfYear(year);
            if (yearIndex >= 0) {
                yearPicker.setSelectedItemPosition(yearIndex);
            }
            int monthIndex = indexOfMonth(month);
            if (monthIndex >= 0) {
                monthPicker.setSelectedItemPosition(monthIndex);
            }
            int dayIndex = indexOfDay(day);
            if (dayIndex >= 0) {
                dayPicker.setSelectedItemPosition(dayIndex);
            }
        }
    }

    /**
     * The picker shows label through toString; value is a year, a zero-based month or a day.
     */
    public static final class PickerItem {

        public PickerItem(String label, int value) {
            this.label = label;
            this.value = value;
        }

        public final String label;
        public final int value;

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }
}

/*
 * Builds the dialog once in the constructor. show() clamps the start moment into [begin, end] and
 * shows only the wheels for the chosen mode. The Calendar selected is the state all wheels share:
 * any wheel change rebuilds it from all five wheel values and clamps it, and refresh() then
 * recomputes every wheel's range from the top down, so no wheel offers a value outside begin and
 * end. Confirm hands result() to the callback. The mode and loop setters are read by show() and
 * refresh(), so they belong before show().
 */
package com.by.yuquan.app.base.date;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.by.yuquan.app.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom dialog of wheels for picking a moment between a first and a last one: year and month,
 * the day too when asked, or only hour and minute. Confirm hands the picked moment (local time)
 * to the callback; cancel just closes.
 */
public class CustomDatePicker {
    private final Callback callback;
    private final long begin;
    private final long end;
    private final Dialog dialog;
    private final NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    /**
     * Starts at the current time, but every show() sets it again, so its value before that does
     * not matter.
     */
    private final Calendar selected = Calendar.getInstance();
    private boolean canShowDay = true;
    private boolean onlyPreciseTime;
    /**
     * Whether the wheels wrap from their last value back to their first; applied each time a range
     * is set.
     */
    private boolean scrollLoop = true;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public CustomDatePicker(Context context, Callback callback, long begin, long end) {
        this.callback = callback;
        this.begin = begin;
        this.end = end;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_date_picker_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Each format is kept as the wheel's tag and turned into its labels in range(), e.g.
        // "%02d月" labels month 3 as "03月".
        yearPicker = wheel(R.id.date_year, "%d年");
        monthPicker = wheel(R.id.date_month, "%02d月");
        dayPicker = wheel(R.id.date_day, "%02d日");
        hourPicker = wheel(R.id.date_hour, "%02d时");
        minutePicker = wheel(R.id.date_minute, "%02d分");
        dialog.findViewById(R.id.date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CustomDatePicker.this.callback.onTimeSelected(result());
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanShowDay(boolean canShowDay) {
        this.canShowDay = canShowDay;
    }

    public void setOnlyShowPreciseTime() {
        onlyPreciseTime = true;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * With the animation the dialog slides up from the bottom; without it, it just appears.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
    }

    /**
     * Opens on the given date ("yyyy-MM-dd HH:mm", "yyyy-MM-dd" or "yyyy-MM"); on the last
     * moment when it is none of them.
     */
    public void show(String date) {
        String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            java.util.Date parsed = date == null ? null : format.parse(date, position);
            // Non-lenient parsing plus the check that the whole string was consumed stop a pattern
            // from matching only a prefix, e.g. "2023-05" fails the first two patterns and parses
            // with "yyyy-MM" as midnight on 1 May; null skips all three.
            if (parsed != null && position.getIndex() == date.length()) {
                show(parsed.getTime());
                return;
            }
        }
        show(end);
    }

    public void show(long timestamp) {
        // Clamped into [begin, end], so a start outside the range opens on the nearer end.
        selected.setTimeInMillis(Math.max(begin, Math.min(end, timestamp)));
        yearPicker.setVisibility(onlyPreciseTime ? View.GONE : View.VISIBLE);
        monthPicker.setVisibility(onlyPreciseTime ? View.GONE : View.VISIBLE);
        // The day wheel needs both date mode and canShowDay; the hour and minute wheels appear
        // only in time-only mode.
        dayPicker.setVisibility(!onlyPreciseTime && canShowDay ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(onlyPreciseTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(onlyPreciseTime ? View.VISIBLE : View.GONE);
        refresh();
        dialog.show();
    }

    public void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private NumberPicker wheel(int id, final String format) {
        NumberPicker picker = dialog.findViewById(id);
        // Blocks focus on the wheel's inner text field, so values can only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(format);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day goes to 1 before year and month change, so the calendar cannot roll into
                // the next month; e.g. from 31 January, picking month 2 gives 1 February, and then
                // the day becomes min(31, 28) = 28 in a non-leap year.
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(Calendar.YEAR, yearPicker.getValue());
                selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
                selected.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // Hidden wheels still hold the values refresh() gave them, so hour and minute keep
                // the selection's own values when only the date is shown.
                selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                selected.set(Calendar.MINUTE, minutePicker.getValue());
                // Changing a higher wheel can push the moment out of range, e.g. with begin at 15
                // March 2020 and a selection in January 2024, turning the year to 2020 gives
                // January 2020, which is replaced by begin itself.
                if (selected.getTimeInMillis() < begin) {
                    selected.setTimeInMillis(begin);
                } else if (selected.getTimeInMillis() > end) {
                    selected.setTimeInMillis(end);
                }
                // Each wheel's range depends on the wheels above it, so the ranges are rebuilt
                // after every change.
                refresh();
            }
        });
        return picker;
    }

    /**
     * Sets each wheel's range from the first and last moments and the wheels above it, and its
     * value from the selection.
     */
    private void refresh() {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(begin);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(end);
        // Each flag is true when the selection shares all higher fields with begin (or end); only
        // then does the next wheel down start (or stop) at that bound's value instead of its
        // natural limit.
        boolean firstYear = selected.get(Calendar.YEAR) == first.get(Calendar.YEAR);
        boolean lastYear = selected.get(Calendar.YEAR) == last.get(Calendar.YEAR);
        boolean firstMonth = firstYear && selected.get(Calendar.MONTH) == first.get(Calendar.MONTH);
        boolean lastMonth = lastYear && selected.get(Calendar.MONTH) == last.get(Calendar.MONTH);
        boolean firstDay = firstMonth && selected.get(Calendar.DAY_OF_MONTH) == first.get(Calendar.DAY_OF_MONTH);
        boolean lastDay = lastMonth && selected.get(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH);
        boolean firstHour = firstDay && selected.get(Calendar.HOUR_OF_DAY) == first.get(Calendar.HOUR_OF_DAY);
        boolean lastHour = lastDay && selected.get(Calendar.HOUR_OF_DAY) == last.get(Calendar.HOUR_OF_DAY);
        range(yearPicker, first.get(Calendar.YEAR), last.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        range(monthPicker, firstYear ? first.get(Calendar.MONTH) + 1 : 1, lastYear ? last.get(Calendar.MONTH) + 1 : 12,
                selected.get(Calendar.MONTH) + 1);
        // E.g. with begin at 15 March 2020 10:30 and the selection on 15 March 2020, days run 15
        // to 31 and hours 10 to 23, and minutes run 30 to 59 only at hour 10.
        range(dayPicker, firstMonth ? first.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? last.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
        range(hourPicker, firstDay ? first.get(Calendar.HOUR_OF_DAY) : 0, lastDay ? last.get(Calendar.HOUR_OF_DAY) : 23,
                selected.get(Calendar.HOUR_OF_DAY));
        range(minutePicker, firstHour ? first.get(Calendar.MINUTE) : 0, lastHour ? last.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    private void range(NumberPicker picker, int min, int max, int value) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.CHINA, (String) picker.getTag(), min + i);
        }
        // The old labels are cleared before min and max change, so the wheel never has to index an
        // old label array under the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
    }

    /**
     * The picked moment: midnight of the picked day, or of the month's first day without days,
     * or the picked hour and minute of the shown day.
     */
    private long result() {
        // A copy, so zeroing fields here leaves the shown selection unchanged.
        Calendar picked = (Calendar) selected.clone();
        if (!onlyPreciseTime) {
            if (!canShowDay) {
                picked.set(Calendar.DAY_OF_MONTH, 1);
            }
            picked.set(Calendar.HOUR_OF_DAY, 0);
            picked.set(Calendar.MINUTE, 0);
        }
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        // Zeroing can move the moment before begin; e.g. with begin at 10 May 14:00 and 10 May
        // picked, the result is midnight, which is clamped up to begin.
        return Math.max(begin, Math.min(end, picked.getTimeInMillis()));
    }
}

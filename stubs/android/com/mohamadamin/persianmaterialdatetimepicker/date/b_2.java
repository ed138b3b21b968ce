/*
 * Stand-in for the Persian date picker library's date dialog (not served): a year, a month and a
 * day picker that hand the chosen date to the listener, month 0-based.
 */
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.PickerDialog;

public class b_2 extends PickerDialog {
    // date set listener
    public interface d_2 {
        void a(b_2 view, int year, int monthOfYear, int dayOfMonth);
    }

    private d_2 listener;
    private int year, month, day;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    // newInstance
    public static b_2 b(d_2 listener, int year, int monthOfYear, int dayOfMonth) {
        b_2 dialog = new b_2();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    @Override
    protected View pickers() {
        LinearLayout layout = new LinearLayout(getActivity());
        yearPicker = picker(layout, 1300, 1500, year);
        monthPicker = picker(layout, 1, 12, month + 1);
        dayPicker = picker(layout, 1, month < 6 ? 31 : 30, day);
        // the first six Persian months have 31 days, the others 30
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                // Month 12 allows day 30 here in every year, whereas the library takes month
                // lengths from its Persian calendar, so Esfand has 29 days outside leap years.
                dayPicker.setMaxValue(newValue <= 6 ? 31 : 30);
            }
        });
        return layout;
    }

    @Override
    protected void chosen() {
        listener.a(this, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
    }
}

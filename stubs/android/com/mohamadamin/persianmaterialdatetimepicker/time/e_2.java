/*
 * Stand-in for the Persian time picker library's time dialog (not served): hands the chosen hour
 * (0 to 23) and minute to the listener.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.view.View;

import com.mohamadamin.persianmaterialdatetimepicker.PickerDialog;

public class e_2 extends PickerDialog {
    // time set listener
    public interface h {
        void a(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private h listener;
    private int hour, minute;
    private RadialPickerLayout layout;

    // newInstance; the stand-in always shows a 24-hour clock, as the app asks for
    public static e_2 b(h listener, int hourOfDay, int minute, boolean is24HourMode) {
        e_2 dialog = new e_2();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        return dialog;
    }

    @Override
    protected View pickers() {
        layout = new RadialPickerLayout(getActivity(), hour, minute);
        return layout;
    }

    @Override
    protected void chosen() {
        listener.a(layout, layout.hours.getValue(), layout.minutes.getValue());
    }
}

/*
 * Stand-in for the Persian time picker library's clock view (not served): an hour picker and a
 * minute picker side by side.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends LinearLayout {
    final NumberPicker hours;
    final NumberPicker minutes;

    RadialPickerLayout(Context context, int hour, int minute) {
        super(context);
        hours = add(23, hour);
        minutes = add(59, minute);
    }

    private NumberPicker add(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker);
        return picker;
    }
}

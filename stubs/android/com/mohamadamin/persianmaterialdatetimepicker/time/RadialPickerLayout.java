/*
 * Stand-in for the Persian time picker library's clock view (not served): an hour picker and a
 * minute picker side by side.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.PickerDialog;

public class RadialPickerLayout extends LinearLayout {
    final NumberPicker hours;
    final NumberPicker minutes;

    RadialPickerLayout(Context context, int hour, int minute) {
        super(context);
        hours = PickerDialog.picker(this, 0, 23, hour);
        minutes = PickerDialog.picker(this, 0, 59, minute);
    }
}

/*
 * Stand-in for the Persian date picker library's date dialog (not served): a plain dialog with a
 * year, a month and a day picker that hands the chosen date to the listener, month 0-based.
 */
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class b_2 extends DialogFragment {
    // date set listener
    public interface d_2 {
        void a(b_2 view, int year, int monthOfYear, int dayOfMonth);
    }

    private d_2 listener;
    private int year, month, day;
    private boolean dark;
    private DialogInterface.OnCancelListener cancelListener;

    // newInstance
    public static b_2 b(d_2 listener, int year, int monthOfYear, int dayOfMonth) {
        b_2 dialog = new b_2();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    // setThemeDark
    public void a(boolean dark) {
        this.dark = dark;
    }

    // setOnCancelListener
    public void a(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        final NumberPicker yearPicker = picker(layout, 1300, 1500, year);
        final NumberPicker monthPicker = picker(layout, 1, 12, month + 1);
        final NumberPicker dayPicker = picker(layout, 1, 31, day);
        // the first six Persian months have 31 days, the others 30
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                dayPicker.setMaxValue(newValue <= 6 ? 31 : 30);
            }
        });
        dayPicker.setMaxValue(month < 6 ? 31 : 30);
        return new AlertDialog.Builder(getActivity(), dark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(b_2.this, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                    }
                })
                .create();
    }

    static NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}

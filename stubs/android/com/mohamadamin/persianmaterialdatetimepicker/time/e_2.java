/*
 * Stand-in for the Persian time picker library's time dialog (not served): a plain dialog that
 * hands the chosen hour (0 to 23) and minute to the listener.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class e_2 extends DialogFragment {
    // time set listener
    public interface h {
        void a(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private h listener;
    private int hour, minute;
    private boolean dark;
    private DialogInterface.OnCancelListener cancelListener;

    // newInstance; the stand-in always shows a 24-hour clock, as the app asks for
    public static e_2 b(h listener, int hourOfDay, int minute, boolean is24HourMode) {
        e_2 dialog = new e_2();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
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
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity(), hour, minute);
        return new AlertDialog.Builder(getActivity(), dark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(layout, layout.hours.getValue(), layout.minutes.getValue());
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}

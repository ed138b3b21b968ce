/*
 * Stand-in for the Persian date and time picker library (not served): what its date and time
 * dialogs share, a plain dialog around their number pickers whose OK button hands the chosen
 * values to the listener.
 */
package com.mohamadamin.persianmaterialdatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

public abstract class PickerDialog extends DialogFragment {
    private boolean dark;
    private DialogInterface.OnCancelListener cancelListener;

    // setThemeDark
    public void a(boolean dark) {
        // Here the flag only chooses the platform's dark or light alert dialog theme, whereas the
        // library's setThemeDark recolors its own calendar and clock views.
        this.dark = dark;
    }

    // setOnCancelListener
    public void a(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    protected abstract View pickers();

    protected abstract void chosen();

    public static NumberPicker picker(ViewGroup parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        parent.addView(picker);
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), dark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setView(pickers())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen();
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

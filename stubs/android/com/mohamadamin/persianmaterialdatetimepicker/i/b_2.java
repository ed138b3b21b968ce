/*
 * Stand-in for the Persian date picker library's calendar (not served): a GregorianCalendar that
 * also gives its date in the Persian calendar, through the platform's ICU Persian calendar.
 */
package com.mohamadamin.persianmaterialdatetimepicker.i;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.GregorianCalendar;

public class b_2 extends GregorianCalendar {

    private Calendar persian() {
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTimeInMillis(getTimeInMillis());
        return persian;
    }

    // Persian year
    public int i() {
        return persian().get(Calendar.YEAR);
    }

    // Persian month, 0-based
    public int e() {
        return persian().get(Calendar.MONTH);
    }

    // Persian day of the month
    public int c() {
        return persian().get(Calendar.DAY_OF_MONTH);
    }
}

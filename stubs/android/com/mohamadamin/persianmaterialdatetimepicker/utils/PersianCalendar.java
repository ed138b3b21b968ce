/*
 * Stand-in for the Persian date picker library's calendar (not served): a GregorianCalendar that
 * also gives its date in the Persian calendar, through the platform's ICU Persian calendar.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private Calendar persian() {
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTimeInMillis(getTimeInMillis());
        return persian;
    }

    public int getPersianYear() {
        return persian().get(Calendar.YEAR);
    }

    // 0-based
    public int getPersianMonth() {
        return persian().get(Calendar.MONTH);
    }

    public int getPersianDay() {
        return persian().get(Calendar.DAY_OF_MONTH);
    }
}

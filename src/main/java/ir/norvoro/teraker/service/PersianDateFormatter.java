/*
 * Turns a java.util.Date into a Persian year, month and day and formats it as year/MM/dd. It uses
 * cumulative month tables and a fixed Nowruz day-of-year of 79, or 80 in leap years before 1996.
 * Both static methods create a throwaway outer instance because PersianDateParts is an inner
 * class. Its constructor also writes monthName and dayName on that instance, while the returned
 * string uses only the numbers.
 */
package ir.norvoro.teraker.service;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersianDateFormatter {

    public String monthName;
    public String dayName;

    /**
     * Non-static so setFromDate can write monthName and dayName on the enclosing instance; the
     * constructor does all the work.
     */
    private class PersianDateParts {

        int year, month, day;

        public PersianDateParts(Date jDate) {
            setFromDate(jDate);
        }

        private void setFromDate(Date jDate) {

            int fm, fyear, fd, fDoyGr, IsL, wdG, nowruz, modu;
            // Days before each Gregorian month in common (jmd) and leap (jm) years, indexed by
            // month - 1; here a leap year is any year divisible by 4.
            int[] jmd = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int[] jm = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

            // The deprecated Date getters read in the default time zone; getMonth is 0-based, and
            // getDay gives 0 for Sunday.
            fyear = jDate.getYear() + 1900;
            fm = jDate.getMonth() + 1;
            fd = jDate.getDate();
            wdG = jDate.getDay();


            IsL = (fyear % 4 == 0) ? 1 : 0;
            fDoyGr = (IsL == 1) ? jm[fm - 1] : jmd[fm - 1];
            fDoyGr = fDoyGr + fd;
            // day of the Gregorian year before Farvardin 1
            nowruz = (IsL == 1 && fyear < 1996) ? 80 : 79;

            // Example: 21 March 2023 gives 59 + 21 = 80 > 79, so day 1, month 1, year 2023 - 621 =
            // 1402.
            if (fDoyGr > nowruz) {
                day = fDoyGr - nowruz;
                if (day <= 186) {
                    // the first six months have 31 days
                    if (day % 31 != 0) {
                        // Exact multiples of 31 go to the else branch: day 31 must give month 1
                        // day 31, whereas 31/31 + 1 would give month 2 day 0.
                        month = day / 31 + 1;
                        day = day % 31;
                    } else {
                        month = day / 31;
                        day = 31;
                    }
                } else {
                    // Day 187 becomes 1, giving month 7 day 1; the same multiple-of-30 split
                    // follows.
                    day = day - 186;
                    if (day % 30 != 0) {
                        month = day / 30 + 7;
                        day = day % 30;
                    } else {
                        month = day / 30 + 6;
                        day = 30;
                    }
                }
                year = fyear - 621;
            } else {
                // day number counted from Dey 1
                modu = (fyear > 1996 && fyear % 4 == 1) ? 11 : 10;
                // Example: 1 January 2023 gives 1 + 10 = 11, so month 10, day 11, in Persian year
                // 2023 - 622 = 1401.
                day = fDoyGr + modu;
                if (day % 30 != 0) {
                    month = day / 30 + 10;
                    day = day % 30;
                } else {
                    month = day / 30 + 9;
                    day = 30;
                }
                year = fyear - 622;
            }
            switch (month) {
                case 1:
                    monthName = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                    break;
                case 2:
                    monthName = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                    break;
                case 3:
                    monthName = "\u062e\u0631\u062f\u0627\u062f";
                    break;
                case 4:
                    monthName = "\u062a\u064a\u0631";
                    break;
                case 5:
                    monthName = "\u0645\u0631\u062f\u0627\u062f";
                    break;
                case 6:
                    monthName = "\u0634\u0647\u0631\u064a\u0648\u0631";
                    break;
                case 7:
                    monthName = "\u0645\u0647\u0631";
                    break;
                case 8:
                    monthName = "\u0622\u0628\u0627\u0646";
                    break;
                case 9:
                    monthName = "\u0622\u0630\u0631";
                    break;
                case 10:
                    monthName = "\u062f\u064a";
                    break;
                case 11:
                    monthName = "\u0628\u0647\u0645\u0646";
                    break;
                case 12:
                    monthName = "\u0627\u0633\u0641\u0646\u062f";
                    break;
            }

            // wdG follows Date.getDay, from 0 for Sunday to 6 for Saturday.
            switch (wdG) {
                case 0:
                    dayName = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                    break;
                case 1:
                    dayName = "\u062f\u0648\u0634\u0646\u0628\u0647";
                    break;
                case 2:
                    dayName = "\u0633\u0647 \u0634\u0646\u0628\u0647";
                    break;
                case 3:
                    dayName = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                    break;
                case 4:
                    dayName = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
                    break;
                case 5:
                    dayName = "\u062c\u0645\u0639\u0647";
                    break;
                case 6:
                    dayName = "\u0634\u0646\u0628\u0647";
                    break;
            }


        }
    }

    /**
     * Calendar.add on DAY_OF_YEAR carries into month and year, so 30 days after 10 December lands
     * in January, and negative days move back. The year is unpadded, while month and day are
     * padded to two digits with a fixed locale rather than the device default.
     */
    public static String formatDateAfterDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        Locale locale = new Locale("en_US");
        PersianDateFormatter PD = new PersianDateFormatter();
        // The outer instance exists only because the inner PersianDateParts needs one.
        PersianDateParts pdp = PD.new PersianDateParts(calendar.getTime());
        String gDate = pdp.year + "/" + String.format(locale, "%02d", pdp.month) + "/" + String.format(locale, "%02d", pdp.day);
        return gDate;

    }

    /**
     * Gives the same result as formatDateAfterDays(date, 0).
     */
    public static String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Locale locale = new Locale("en_US");
        PersianDateFormatter PD = new PersianDateFormatter();

        PersianDateParts pdp = PD.new PersianDateParts(calendar.getTime());
        String gDate = pdp.year + "/" + String.format(locale, "%02d", pdp.month) + "/" + String.format(locale, "%02d", pdp.day);
        return gDate;

    }
}

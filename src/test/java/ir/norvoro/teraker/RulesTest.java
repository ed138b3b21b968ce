/*
 * Plain JUnit checks of the date and input rules, run without Robolectric. Persian dates go to
 * Gregorian through PersianDate, Gregorian dates go to Persian through PersianDateFormatter, and
 * AppUtils is checked for device codes, mobile numbers and digit conversion. The expected values
 * sit around the Persian new year and the ends of months.
 */
package ir.norvoro.teraker;

import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PersianDate;
import ir.norvoro.teraker.service.PersianDateFormatter;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// the date conversions and checks that the jobs rest on
public class RulesTest {

    /**
     * setDate takes a Persian date, and toString gives the Gregorian date as yyyy-MM-dd, as the
     * expected values show.
     */
    private static String gregorian(int year, int month, int day) {
        PersianDate date = new PersianDate();
        date.setDate(year, month, day);
        return date.toString();
    }

    private static String persian(int year, int month, int day) {
        // GregorianCalendar months start at 0, hence month - 1, so persian(2026, 3, 21) builds 21
        // March 2026.
        return PersianDateFormatter.formatDate(new GregorianCalendar(year, month - 1, day).getTime());
    }

    @Test
    public void persianDatesBecomeGregorian() {
        assertEquals("2026-12-15", gregorian(1405, 9, 24));
        // 1403 ends on its 30th day of the last month, 1403/12/30, which is the day before
        // 1404/01/01.
        assertEquals("2025-03-20", gregorian(1403, 12, 30));
        assertEquals("2025-03-21", gregorian(1404, 1, 1));
        assertEquals("2026-09-23", gregorian(1405, 7, 1));
        assertEquals("2026-01-01", gregorian(1404, 10, 11));
    }

    @Test
    public void gregorianDatesBecomePersianOnBothSidesOfNowruz() {
        assertEquals("1404/12/29", persian(2026, 3, 20));
        assertEquals("1405/01/01", persian(2026, 3, 21));
        assertEquals("1403/12/30", persian(2025, 3, 20));
        assertEquals("1405/06/31", persian(2026, 9, 22));
        assertEquals("1405/07/01", persian(2026, 9, 23));
        assertEquals("1405/09/24", persian(2026, 12, 15));
        // An offset of -1 steps back one day: 1 January 2026, which is 1404/10/11, gives
        // 1404/10/10.
        assertEquals("1404/10/10", PersianDateFormatter.formatDateAfterDays(new GregorianCalendar(2026, 0, 1).getTime(), -1));
    }

    @Test
    public void deviceCodesAndMobileNumbersAreChecked() {
        // In these cases 10 and 15 ASCII digits pass, 12 digits fail, and Persian digits fail.
        assertTrue(AppUtils.isValidNationalId("1234567890"));
        assertTrue(AppUtils.isValidNationalId("123456789012345"));
        assertFalse(AppUtils.isValidNationalId("123456789012"));
        assertFalse(AppUtils.isValidNationalId("۱۲۳۴۵۶۷۸۹۰"));
        // In these cases only 11 ASCII digits starting with 09 pass. A missing leading zero, a +98
        // prefix or a letter fails.
        assertTrue(AppUtils.isValidMobileNumber("09121234567"));
        assertFalse(AppUtils.isValidMobileNumber("9121234567"));
        assertFalse(AppUtils.isValidMobileNumber("+989121234567"));
        assertFalse(AppUtils.isValidMobileNumber("0912123456a"));
    }

    @Test
    public void digitsConvertBothWays() {
        assertEquals("۱۴۰۵/۰۹/۲۴ ۰۸:۱۰", AppUtils.toPersianDigits("1405/09/24 08:10"));
        assertEquals("1405/09/24 08:10", AppUtils.toEnglishDigits("۱۴۰۵/۰۹/۲۴ ۰۸:۱۰"));
    }
}

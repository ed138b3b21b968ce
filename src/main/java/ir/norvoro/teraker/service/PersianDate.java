/*
 * Converts a Persian calendar date to a Gregorian one through a Julian Day Number. setDate calls
 * persianToJulianDay, which first runs computeLeapTable to fill gregorianYear and nowruzDay.
 * setFromJulianDay then overwrites the gregorian fields, and setDate copies them into year, month
 * and day. After setDate, the getters and toString (yyyy-MM-dd, zero-padded) report the Gregorian
 * date.
 */
package ir.norvoro.teraker.service;

public class PersianDate {
    private int year;
    private int month;
    private int day;
    private int nowruzDay;
    private int leapPhase;
    private int gregorianYear;
    private int gregorianMonth;
    private int gregorianDay;

    // iParam == 0 means the date is in the Gregorian calendar, otherwise in the Julian calendar
    private int gregorianToJulianDay(int year, int month, int day, int iParam) {
        // Integer division truncates toward zero: January gives (1-14)/12 = -1, while March gives
        // (3-14)/12 = 0, so only January and February shift the year terms.
        int century = (month - 14) / 12;
        int julianDay = (((year + 4800) + century) * 1461) / 4 + (((month - 2) - (century * 12)) * 367) / 12 - ((((year + 4900) + century) / 100) * 3) / 4 + day - 32075;
        return iParam == 0 ? julianDay - ((((year + 100100) + (month - 8) / 6) / 100) * 3) / 4 + 752 : julianDay;
    }

    private int persianToJulianDay(int year, int month, int day) {
        computeLeapTable(year);
        // Day offset inside the Persian year: months 1-6 add 31 each, and later months subtract
        // (month/7)*(month-7) to count as 30; month 7 gives 6*31 = 186, and month 8 gives 7*31 - 1
        // = 216 = 186 + 30.
        return ((gregorianToJulianDay(this.gregorianYear, 3, this.nowruzDay, 1) + (month - 1) * 31) - ((month / 7) * (month - 7))) + day - 1;
    }

    public int getYear() {
        return this.year;
    }

    @Override
    public String toString(){
        String date = String.format("%04d-%02d-%02d", getYear(), getMonth(), getDay());
        return date;
    }

    // iParam == 0 converts to the Gregorian calendar, otherwise to the Julian calendar
    private void setFromJulianDay(int i, int iParam) {
        int l = (i * 4) + 139361631;
        if(iParam == 0)
            l = (l + (((((i * 4) + 183187720) / 146097) * 3) / 4) * 4) - 3908;
        int n = (((l % 1461) / 4) * 5) + 308;
        // Only the gregorian fields are written; year, month and day change when setDate copies
        // them.
        this.gregorianDay = ((n % 153) / 5) + 1;
        this.gregorianMonth = (((n / 153) % 12) + 1);
        this.gregorianYear = (l / 1461) - 100100 + ((8 - this.gregorianMonth) / 6);
    }

    public int getMonth() {
        return this.month;
    }

    private void computeLeapTable(int year) {
        int startYear = -61;
        int startPersianYear = 0;
        this.nowruzDay = 0;
        this.leapPhase = 0;
        // Break years of the leap rule; the loop stops at the first mark above year, so only years
        // below 3178 reach the branch that sets nowruzDay and leapPhase, and otherwise both stay
        // 0.
        int[] marks = new int[]{-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};
        this.gregorianYear = year + 621;
        int leapBase = startYear;
        int leapGap = -14;
        for (int i = 1; i <= 19; i++) {
            startPersianYear = marks[i];
            int jp = startPersianYear - leapBase;
            if (year >= startPersianYear) {
                // Counts leaps over a whole span between marks: 8 per complete 33-year cycle plus
                // one per 4 remaining years.
                leapGap += ((jp / 33) * 8) + (((jp % 33) / 4) );
                leapBase = startPersianYear;
            } else {
                year -= leapBase;
                leapGap += ((year / 33) * 8) + (((year % 33) + 3) / 4);
                if (jp % 33 == 4 && jp - year == 4) {
                    leapGap++;
                }
                int gregorianLeapDays = (this.gregorianYear / 4) - (((this.gregorianYear / 100) + 1) * 3 / 4) - 150;
                // Nowruz as a day of March in gregorianYear: leap days counted so far, less the
                // Gregorian leap-day correction.
                this.nowruzDay = (leapGap + 20) - gregorianLeapDays;
                if (jp - year < 6) {
                    year = year - jp + ((jp + 4) / 33) * 33;
                }
                this.leapPhase = (year + 1) % 33 - 1;
                this.leapPhase %= 4;
                // Java's % keeps the sign, so when (year+1) is a multiple of 33 the phase comes
                // out as -1 and is mapped to 4.
                if (this.leapPhase == -1) {
                    this.leapPhase = 4;
                    return;
                }
                return;
            }
        }
    }

    public void setDate(int year, int month, int day) {
        int julanDay = persianToJulianDay(year,month,day);
        setFromJulianDay(julanDay,0);
        this.year = gregorianYear;
        this.month = gregorianMonth;
        this.day = gregorianDay;
    }

    public int getDay() {
        return this.day;
    }

}

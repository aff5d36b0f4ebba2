/*
 * Stores and compares days as single ints in yyyymmdd form, built by toDate from Calendar fields.
 */
package util;

import java.util.Calendar;

/**
 * Remembers the date of the first launch, so a date window can apply to new installs only.
 */
public class DateGate {

    public static void check(AppSettings settings) {
        // Overwrites any stored date, so callers gate it with AppSettings.shouldCheck().
        Calendar now = Calendar.getInstance();
        settings.setFirstLaunchDate(toDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * True when the first launch happened on the given day (month counted from 0, as Calendar does).
     */
    public static boolean isOpen(AppSettings settings, int year, int month, int day) {
        return settings.getFirstLaunchDate() == toDate(year, month, day);
    }

    private static int toDate(int year, int month, int day) {
        // Calendar months start at 0, hence the +1: month 0, day 5 of year Y gives Y*10000 + 105.
        return year * 10000 + (month + 1) * 100 + day;
    }
}

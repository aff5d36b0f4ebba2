/*
 * Checks DateGate against AppSettings in the shoudian preferences. Before check runs, shouldCheck
 * is true and no date opens the gate. check stores today and clears shouldCheck, and after that
 * isOpen is true only for today's year, month and day.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateGateTest {
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication(), "shoudian");

    @Test
    public void dateGateStoresTheFirstLaunchDayAndOpensOnlyOnIt() {
        assertTrue(settings.shouldCheck());
        assertFalse(DateGate.isOpen(settings, 2025, 11, 16));
        DateGate.check(settings);
        assertFalse(settings.shouldCheck());
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        assertTrue(DateGate.isOpen(settings, year, month, day));
        assertFalse(DateGate.isOpen(settings, year - 1, month, day));
        // Months are zero-based, as Calendar.MONTH gives them; (month + 1) % 12 wraps December,
        // 11, to January, 0.
        assertFalse(DateGate.isOpen(settings, year, (month + 1) % 12, day));
        // day % 28 + 1 always differs from day: 5 gives 6, 28 gives 1 and 31 gives 4.
        assertFalse(DateGate.isOpen(settings, year, month, day % 28 + 1));
    }
}

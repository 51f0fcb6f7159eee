/*
 * Checks DateUtils under fixed defaults: setUp saves the JVM's default locale and time zone and
 * pins them to US and UTC, and tearDown puts the saved ones back, so the expected strings hold on
 * any host and later tests keep their own defaults.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtilsTest {

    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /** The broadcast headers split this text on its one space into month and day. */
    @Test
    public void monthDayIsMonthSpaceDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.DECEMBER, 6, 9, 5);
        // The expected "DEC" and "6" rest on the pinned US locale and UTC zone.
        String[] split = DateUtils.formatMonthDay(cal.getTime()).split(" ");
        assertEquals("DEC", split[0]);
        assertEquals("6", split[1]);
    }

    /** Server dates come in UTC and show in the device's zone. */
    @Test
    public void serverDateShowsInTheDeviceZone() {
        // Only this test moves the zone. A winter time of 09:05 UTC reads 04:05 AM in New York,
        // five hours behind, and tearDown restores the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals("04:05 AM", DateUtils.format("2026-12-16T09:05:00.000", "hh:mm a"));
        // Unparseable input gives null here, not an exception.
        assertNull(DateUtils.format("not a date", "hh:mm a"));
    }
}

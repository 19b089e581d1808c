/*
 * Checks the two text formatters at their edge values: durations given in milliseconds and sizes
 * given in bytes.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaHelperTest {

    @Test
    public void formatDurationShowsHoursOnlyFromOneHour() {
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s; 3599999 ms truncates to 3599 s, one second under
        // an hour, so no hour field appears.
        assertEquals("01:02:05", MediaHelper.formatDuration(3725000));
        assertEquals("59:59", MediaHelper.formatDuration(3599999));
        assertEquals("00:00", MediaHelper.formatDuration(0));
    }

    @Test
    public void formatFileSizeUsesPowersOf1024() {
        assertEquals("0", MediaHelper.formatFileSize(0));
        assertEquals("0", MediaHelper.formatFileSize(-5));
        assertEquals("1,023 B", MediaHelper.formatFileSize(1023));
        assertEquals("1 KB", MediaHelper.formatFileSize(1024));
        assertEquals("1.4 MB", MediaHelper.formatFileSize(1500000));
        assertEquals("2 GB", MediaHelper.formatFileSize(2L * 1024 * 1024 * 1024));
    }
}

/*
 * Measures elapsed wall-clock time using one static start stamp that every caller shares.
 * startTimer must run before getTime, or unboxing the null startTime throws a
 * NullPointerException. getTime subtracts the stamp from the current time and formats the
 * difference as minutes, seconds and milliseconds.
 */
package be.cyvarix.app2bizz.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Simple timer measuring the elapsed time between {@link #startTimer()} and {@link #getTime()}.
 */
public class PerformanceCalculator {
    private static Long startTime, endTime, diffTime;

    public static void startTimer() {
        startTime = new Date().getTime();
    }

    public static String getTime() {
        endTime = new Date().getTime();
        diffTime = endTime - startTime;

        // Reading the difference as a UTC date keeps time-zone offsets out, but hours are dropped,
        // so 3,661,500 ms gives "1min 1s 500ms".
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(diffTime);
        return cal.get(Calendar.MINUTE) + "min " + cal.get(Calendar.SECOND) + "s "
                + cal.get(Calendar.MILLISECOND) + "ms";
    }
}

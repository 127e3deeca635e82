/*
 * Turns raw numbers into display text: millisecond timestamps into dates, byte counts into sizes
 * with a unit, and millisecond duration strings into clock-style times.
 */
package app.ads.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatUtils {
    /**
     * Pads values below 10 with a leading zero, e.g. 7 gives "07" and 42 gives "42".
     */
    private static String twoDigits(int n) {
        StringBuilder sb;
        if (n < 10) {
            sb = new StringBuilder();
            sb.append("0");
            sb.append(n);
        } else {
            sb = new StringBuilder();
            sb.append(n);
            sb.append("");
        }
        return sb.toString();
    }

    public static String formatDate(long millis) {
        // Day first, 24-hour time, US locale; Calendar.getInstance applies the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return sdf.format(cal.getTime());
    }

    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Counts below one unit print as whole bytes, e.g. 512 gives "512 B".
        if (bytes < unit) {
            return bytes + " B";
        }
        // Floor of the logarithm in base unit picks the prefix, e.g. 5,000,000 bytes in binary
        // units gives exponent 2 and 5,000,000 / 1,048,576 shows as "4.8 MB".
        int exponent = (int) (Math.log(bytes) / Math.log(unit));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exponent), (si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1));
    }

    public static String formatDuration(String duration) {
        if (duration == null) {
            return "";
        }
        // The input is milliseconds as text; a non-numeric value makes parseLong throw
        // NumberFormatException.
        long totalSeconds = (long) Math.floor(Long.parseLong(duration.trim()) / 1000);
        // Past a minute the result is MM:SS, with an HH: prefix past an hour, e.g. "3725000" gives
        // 3725 seconds, 62 minutes and "01:02:05", while "90000" gives "01:30".
        if (totalSeconds > 59) {
            long totalMinutes = (long) Math.floor(totalSeconds / 60);
            StringBuilder sb = new StringBuilder();
            sb.append(totalMinutes > 59 ? new StringBuilder(twoDigits((int) ((long) Math.floor(totalMinutes / 60)))).append(":").toString() : "");
            long minutes = totalMinutes % 60;
            sb.append(twoDigits((int) minutes));
            sb.append(":");
            sb.append(twoDigits((int) (totalSeconds % 60)));
            return sb.toString();
        }
        // Under a minute the seconds get an "s" suffix, e.g. "45000" gives "45s".
        return twoDigits((int) totalSeconds) + "s";
    }
}

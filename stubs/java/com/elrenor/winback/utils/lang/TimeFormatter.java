// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. TimeFormatter: a time as a date and clock text, a duration in hours, minutes and
// seconds.
package com.elrenor.winback.utils.lang;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String formatTime(long iMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(iMillis));
    }

    public static String formatDuration(long iMillis) {
        final long seconds = iMillis / 1000;
        return String.format(Locale.US, "%dh %02dm %02ds", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

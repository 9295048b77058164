package com.telmetix.ayg.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /** Date and time of an epoch-millisecond time, e.g. "2019-05-01 10:20:30". */
    public static String toDate(long millis) {
        return Utils.formatUTC(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Date only, e.g. "2019.05.01", for a validity range "start-end". */
    public static String toDate2(long millis) {
        return Utils.formatUTC(millis, "yyyy.MM.dd");
    }

    /** A countdown of seconds split into two-digit days, hours, minutes and seconds. */
    public static List<String> getDates(long seconds) {
        List<String> dates = new ArrayList<>();
        dates.add(String.format(Locale.CHINA, "%02d", seconds / 86400));
        dates.add(String.format(Locale.CHINA, "%02d", seconds % 86400 / 3600));
        dates.add(String.format(Locale.CHINA, "%02d", seconds % 3600 / 60));
        dates.add(String.format(Locale.CHINA, "%02d", seconds % 60));
        return dates;
    }
}

package com.dordetra.catchtoy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Now, in seconds since 1970.
     */
    public static long getCureentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Now as yyMMddHHmmss, e.g. "180101120000".
     */
    public static String getDateTo_YYMMDDHHMMSS() {
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date());
    }

    /**
     * seconds (a unix time in seconds, as the servers send it) as yyyy-MM-dd HH:mm:ss.
     */
    public static String getTimeMillisToString(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * seconds (a unix time in seconds) as yyyyMMddHHmmss.
     */
    public static String getTimeMillisToStringNoLine(String seconds) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(Long.parseLong(seconds) * 1000));
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A date such as "2018-3-5" in seconds since 1970, or 0 when it does not parse.
     */
    public static long dateToStampByYYMMDDHHMMSS(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

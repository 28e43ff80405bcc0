/*
 * Formats the current time with a new SimpleDateFormat on each call, using the default locale and
 * time zone. It gives hour and minute, the full date and time, the date only, or zero-padded month
 * and day followed by the Chinese characters for month and day.
 */
package cn.evlevo.ble.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getCurrTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date());
    }

    public static String getCurrFullTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    public static String getCurrFullDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }


    public static String getCurrDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        return formatter.format(new Date());
    }
}

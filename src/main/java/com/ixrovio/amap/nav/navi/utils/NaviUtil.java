package com.ixrovio.amap.nav.navi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NaviUtil {

    /** The last four digits of a phone number; a shorter or null number is returned as it is. */
    public static String afterPhone(String phone) {
        if (phone == null || phone.length() <= 4) {
            return phone;
        }
        return phone.substring(phone.length() - 4);
    }

    /** A time as "HH:mm". */
    public static String getTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }
}

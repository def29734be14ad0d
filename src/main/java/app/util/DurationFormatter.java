/*
 * Turns a count of seconds into duration strings, and converts an amount in minutes, hours or days
 * into seconds. Each format method splits the input the same way: whole days, then the hours left
 * within the day, the minutes left within the hour and the seconds left within the minute. It then
 * joins the parts under its own padding and omission rules, and input of zero or below returns an
 * empty string.
 */
package app.util;

public class DurationFormatter {

    // 格式化为：hh:mm:ss（天:时:分:秒）
    public static String formatHms(long second) {
        if (second <= 0) {
            return "";
        }
        // For 90061 this gives day 1 (86400 seconds), hour 1 from the 3661 left, minute 1 and s 1.
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long s = second % 60;

        StringBuilder sb = new StringBuilder();
        // Day and hour drop out when zero, while minute and second always print, and each part is
        // padded to two digits below 10: 59 gives 00:59, 90061 gives 01:01:01:01, and 86405 gives
        // 01:00:05 since its zero hour is dropped.
        sb.append(day < 1 ? "" : (day < 10 ? "0" + day + ":" : day + ":"));
        sb.append(hour < 1 ? "" : (hour < 10 ? "0" + hour + ":" : hour + ":"));
        sb.append(minute < 1 ? "00:" : (minute < 10 ? "0" + minute + ":" : minute + ":"));
        sb.append(s < 1 ? "00" : (s < 10 ? "0" + s : s + ""));

        return sb.toString();
    }

    // 格式化为：dd天hh时mm分ss秒
    public static String formatDhmsCn(long second) {
        if (second <= 0) {
            return "";
        }
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long s = second % 60;

        StringBuilder sb = new StringBuilder();
        // Same rules as formatHms, with unit characters instead of colons, so 3600 gives
        // 01时00分00秒.
        sb.append(day < 1 ? "" : (day < 10 ? "0" + day + "天" : day + "天"));
        sb.append(hour < 1 ? "" : (hour < 10 ? "0" + hour + "时" : hour + "时"));
        sb.append(minute < 1 ? "00分" : (minute < 10 ? "0" + minute + "分" : minute + "分"));
        sb.append(s < 1 ? "00秒" : (s < 10 ? "0" + s + "秒" : s + "秒"));

        return sb.toString();
    }

    // 格式化为：d天h时m分s秒，为零的部分省略
    public static String formatDhmsCnCompact(long second) {
        if (second <= 0) {
            return "";
        }
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long s = second % 60;

        StringBuilder sb = new StringBuilder();
        // No padding here, and every zero part is dropped: 3600 gives 1时 and 90061 gives 1天1时1分1秒.
        sb.append(day < 1 ? "" : (day + "天"));
        sb.append(hour < 1 ? "" : (hour + "时"));
        sb.append(minute < 1 ? "" : (minute + "分"));
        sb.append(s < 1 ? "" : (s + "秒"));

        return sb.toString();
    }

    // 格式化为：dd天hh时mm分ss秒，分钟为零时省略
    public static String formatDhmsCnPadMinute(long second) {
        if (second <= 0) {
            return "";
        }
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long s = second % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(day < 1 ? "" : (day < 10 ? "0" + day + "天" : day + "天"));
        sb.append(hour < 1 ? "" : (hour < 10 ? "0" + hour + "时" : hour + "时"));
        // Minute drops out when zero while seconds always print, so 3605 gives 01时05秒.
        sb.append(minute < 1 ? "" : (minute < 10 ? "0" + minute + "分" : minute + "分"));
        sb.append(s < 1 ? "00秒" : (s < 10 ? "0" + s + "秒" : s + "秒"));

        return sb.toString();
    }

    // 格式化为：dd天hh时mm分ss秒，各部分均补零
    public static String formatDhmsCnPadAll(long second) {
        if (second <= 0) {
            return "";
        }
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long s = second % 60;

        StringBuilder sb = new StringBuilder();
        // Every part always prints, so 59 gives 00天00时00分59秒; a day count above 99 prints all its
        // digits.
        sb.append(day < 1 ? "00天" : (day < 10 ? "0" + day + "天" : day + "天"));
        sb.append(hour < 1 ? "00时" : (hour < 10 ? "0" + hour + "时" : hour + "时"));
        sb.append(minute < 1 ? "00分" : (minute < 10 ? "0" + minute + "分" : minute + "分"));
        sb.append(s < 1 ? "00秒" : (s < 10 ? "0" + s + "秒" : s + "秒"));

        return sb.toString();
    }

    // 格式化为：dd天hh时mm分ss秒
    public static String formatDhmsCnSkipHour(long second) {
        if (second <= 0) {
            return "";
        }
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long s = second % 60;

        StringBuilder sb = new StringBuilder();
        // These steps match formatDhmsCn, so both methods return the same string for any input.
        sb.append(day < 1 ? "" : (day < 10 ? "0" + day + "天" : day + "天"));
        sb.append(hour < 1 ? "" : (hour < 10 ? "0" + hour + "时" : hour + "时"));
        sb.append(minute < 1 ? "00分" : (minute < 10 ? "0" + minute + "分" : minute + "分"));
        sb.append(s < 1 ? "00秒" : (s < 10 ? "0" + s + "秒" : s + "秒"));

        return sb.toString();
    }

    /**
     * Value 3 with unit 2 gives 10800, and with unit 0 or any other unlisted code it counts as
     * days, giving 259200. A null argument throws NullPointerException on unboxing.
     */
    public static Long unitToSeconds(Long value, Integer unit) {
        // unit: 1-min, 2-hour, other-day
        if (unit == 1) {
            return value * 60;
        } else if (unit == 2) {
            return value * 60 * 60;
        } else {
            return value * 60 * 60 * 24;
        }
    }
}

/*
 * Formats strings for display: thousands separators on plain numbers, masking of a phone number,
 * name or ID card, and readable file sizes. All masking goes through mask, which keeps head
 * characters at the start and tail characters at the end and replaces the rest with stars.
 */
package com.pelverio.app.fenqiyi.utils;

import java.util.Locale;

/**
 * 字符串格式化与脱敏
 */
public class StringUtils {
    /**
     * "200000" -> "200,000"; decimals are kept; anything that is not a number is returned as is.
     */
    public static String formatNumber(String num) {
        if (num == null || !num.matches("-?\\d+(\\.\\d+)?")) {
            return num;
        }
        int dot = num.indexOf('.');
        String integer = dot < 0 ? num : num.substring(0, dot);
        // The lookahead puts a comma after each digit that is followed by a multiple of three
        // digits up to the end, so "1234567" becomes "1,234,567"; the fraction is then added back
        // unchanged.
        return integer.replaceAll("(\\d)(?=(\\d{3})+$)", "$1,") + (dot < 0 ? "" : num.substring(dot));
    }

    /**
     * "13812345678" -> "138****5678"; shorter input is returned as is.
     */
    public static String changPhoneNumber(String phone) {
        return phone == null || phone.length() < 11 ? phone : mask(phone, 3, 4);
    }

    /**
     * "张三丰" -> "张**"
     */
    public static String changName(String name) {
        return mask(name, 1, 0);
    }

    /**
     * First 4 and last 4 characters shown: "1101**********1234".
     */
    public static String changIdcard(String idCard) {
        return mask(idCard, 4, 4);
    }

    private static String mask(String s, int head, int tail) {
        // Strings no longer than head plus tail come back unmasked, so an ID card string of 8
        // characters or fewer is shown in full.
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /**
     * 100 -> "100 B", 524288 -> "512.00 KB", 1572864 -> "1.50 MB".
     */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, so a terabyte or more
        // shows as thousands of GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Plain bytes print the exact long value. Larger units use two decimals with a US locale,
        // so the decimal separator is a dot.
        return i == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[i]);
    }
}

/*
 * Static helpers for strings: stripping whitespace, drawing a random number from 1 to 20, and
 * turning an amount in fen, hundredths of a yuan, into a two-decimal yuan string. fenToYuan does
 * this through float division and DecimalFormat, while fenToYuans shifts the decimal point within
 * the digit string after removeZero strips its leading zeros.
 */
package com.dordetra.catchtoy.utils;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Returns an empty string for null; otherwise every whitespace character is removed, so "a b"
     * followed by a newline becomes "ab".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    /**
     * 取1-20之间的一个随机数字
     */
    public static int getRadomBetween01_20(){
        int max = 20;
        int min = 1;
        Random random = new Random();
        // nextInt(20) gives 0 to 19, which the modulo by 20 leaves unchanged, so adding 1 yields 1
        // to 20; a draw of 7 returns 8.
        return random.nextInt(max) % (max - min + 1) + min;
    }
    public static String fenToYuan(Object obj) {
        String value;
        if (obj == null) {
            return "0.00";
        }
        try {
            value = obj.toString();
            // Divides by 100 and formats to two decimals: "1234" gives "12.34" and "5" gives
            // "0.05"; text that does not parse as a number returns "0.00".
            float yuan = Float.parseFloat(value) / 100;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            value = fnum.format(yuan);
        } catch (Exception e) {
            e.printStackTrace();
            value = "0.00";
        }
        return value;
    }
    public static String fenToYuans(Object obj) {
        String value;
        if (obj == null) {
            return "0.00";
        }
        value = obj.toString();
        StringBuilder sb = new StringBuilder();
        if (value == null || value.trim().length() < 1 || value.equalsIgnoreCase("null")) {
            sb.append("0.00");
        } else {
            value = removeZero(value);
            if (value == null || value.trim().length() < 1 || value.equalsIgnoreCase("null")) {
                sb.append("0.00");
            } else {
                // Inserts the point two digits from the end and pads short values: "5" gives
                // "0.05", "0050" is first cut to "50" and gives "0.50", and "12345" gives
                // "123.45".
                int len = value.length();
                int tmp = value.indexOf("-");
                if (tmp >= 0) {
                    if (len == 2) {
                        sb.append("-0.0").append(value.substring(1));
                    } else if (len == 3) {
                        sb.append("-0.").append(value.substring(1));
                    } else {
                        sb.append(value.substring(0, len - 2)).append(".")
                                .append(value.substring(len - 2));
                    }
                } else {
                    if (len == 1) {
                        sb.append("0.0").append(value);
                    } else if (len == 2) {
                        sb.append("0.").append(value);
                    } else {
                        sb.append(value.substring(0, len - 2)).append(".")
                                .append(value.substring(len - 2));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the string from its first character that is not '0', so "0050" gives "50"; null,
     * blank, "null" or all zeros give an empty string.
     */
    public static String removeZero(String str) {
        String result = "";
        if (str == null || str.trim().length() < 1
                || str.trim().equalsIgnoreCase("null")) {
            return result;
        }
        try {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) != '0') {
                    result = str.substring(i);
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}

/*
 * Builds a string of random decimal digits with leading zeros kept; a length of 0 or less gives an
 * empty string.
 */
package com.dordetra.catchtoy.utils;

import java.util.Random;

public class RandomUtil {
    /**
     * A string of length random digits.
     */
    public static String generateNum(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}

/*
 * Builds request signatures: a parameter map becomes a sorted key=value string, which is hashed
 * with MD5 into 32 lowercase hex characters.
 */
package com.dordetra.catchtoy.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {
    /**
     * The request sign: every entry but "sign", sorted by key, joined as key=value with '&', then
     * the MD5 of its UTF-8 bytes in lowercase hex.
     */
    public static String getSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, e.g. {b=2, sign=x, a=1} gives
        // a=1&b=2. A null key throws, and a null value is written as null.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            // The '&' goes before every entry but the first, so there is no leading or trailing
            // separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives 0..255, so a byte of -1 prints as ff, and %02x pads to
                // two digits, e.g. 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

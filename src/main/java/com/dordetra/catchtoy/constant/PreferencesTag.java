/*
 * String keys kept as constants, so every writer and reader uses one spelling.
 */
package com.dordetra.catchtoy.constant;

public class PreferencesTag {
    public static final String music = "music";
    public static final String effect = "effect";
    public static final String WXCODE = "wxcode";
}

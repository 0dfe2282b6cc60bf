/*
 * Holds six theme rows, decoded once when the class loads.
 */
package com.obdavex.config;

import com.obdavex.StringDecoder;

/**
 * The app's themes, chosen by index on the theme page: each row holds the theme's name, its
 * primary colour, its secondary colour and a subtitle.
 */
public class ThemePresets {

    /**
     * Rows are Object[], so the colour ints are boxed as Integer and readers must cast; each
     * colour is a packed ARGB int whose top byte 0xFF makes it opaque.
     */
    public static final Object[][] presets = {
            {StringDecoder.decrypt(""), 0xFF2196F3, 0xFF64B5F6, StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), 0xFFE53935, 0xFFEF9A9A, StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), 0xFF43A047, 0xFFA5D6A7, StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), 0xFF8E24AA, 0xFFCE93D8, StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), 0xFFFB8C00, 0xFFFFCC80, StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), 0xFF00897B, 0xFF80CBC4, StringDecoder.decrypt("")},
    };
}

package com.obdavex.theme;

import com.obdavex.config.ThemePresets;

public class ThemeUtil {

    /** The theme table: the colours of theme i are COLORS[i][1] and COLORS[i][2]. */
    public static final Object[][] COLORS = ThemePresets.presets;
}

/*
 * Holds one lazily created DlnaConfig with an enabled flag that setEnabled changes.
 */
package com.obdavex.Widget.control;

public class DlnaConfig {

    private boolean enabled;

    private static DlnaConfig instance;

    public static DlnaConfig getInstance() {

        // The object is created on the first call, and every later call returns it.
        if (instance == null) {
            instance = new DlnaConfig();
        }

        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

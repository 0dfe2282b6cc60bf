// Plain stand-in for the dex loader's activity hook (com.cydador.dexparser, not in the sources):
// it loads and hooks nothing, so the screen runs as its own code has it.
package com.cydador.dexparser.hook;

import android.app.Activity;

public class ActivityHook {

    public static void attach(Activity activity) {
    }
}

/*
 * Resolves a dimension resource by a decoded name, type and package through getIdentifier. It
 * returns its pixel value, or 0 when the identifier lookup gives 0, meaning not found.
 */
package com.obdavex.Utils;

import android.content.Context;
import android.content.res.Resources;

public class DimenUtil {

    public static float getDimensionByName(Context context) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(com.obdavex.StringDecoder.decrypt(""), com.obdavex.StringDecoder.decrypt(""), com.obdavex.StringDecoder.decrypt(""));
        if (resId > 0) return res.getDimension(resId);
        return 0;
    }
}

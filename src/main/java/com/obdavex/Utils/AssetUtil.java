/*
 * Reads a whole asset file into a String with one read and the platform default charset, sized by
 * available(). An IOException is printed and null is returned.
 */
package com.obdavex.Utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    public static String readAssetText(Context context, String fileName) {
        String text = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            text = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }
}

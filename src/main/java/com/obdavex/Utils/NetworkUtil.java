/*
 * Two connectivity checks. The first reports a mobile connection only when the video player is not
 * allowed to play on mobile networks. The second reports whether the system's active network is
 * available.
 */
package com.obdavex.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class NetworkUtil {

    public static boolean isMobileNetwork(Context context) {
        return PlayerUtils.getNetworkType(context) == PlayerUtils.NETWORK_MOBILE && !VideoViewManager.instance().playOnMobileNetwork();
    }

    /**
     * A null context or the absence of an active network both give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(com.obdavex.StringDecoder.decrypt(""));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if(networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }
}

/*
 * Thin wrapper over the IBXSdk singleton: setupSdk registers the Application and turns on debug
 * and log output. launch does not take an Application; it passes IBXSdk.getApplication() to init
 * along with the user details, then starts from the given activity.
 */
package com.kc.openset.adapter;

import android.app.Activity;
import android.app.Application;

import com.aiyingli.ibxmodule.IBXSdk;

public class IbxSdkHelper {
    public void setupSdk(Application application) {
        IBXSdk.getInstance().initApplication(application);
        IBXSdk.getInstance().setDebug(true);
        IBXSdk.getInstance().showLog(true);
    }

    public void launch(Activity activity, String userId, String agencyCode, String virtualMoneyName) {
        IBXSdk.getInstance().init(IBXSdk.getApplication(), userId, agencyCode, virtualMoneyName).start(activity);
    }
}

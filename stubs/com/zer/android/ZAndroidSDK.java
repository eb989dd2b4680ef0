package com.zer.android;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad network's SDK, which cannot be had here: it only lets the app's calls run,
 * and sets nothing up.
 */
public class ZAndroidSDK {

    public static void initApplication(Application application, String appId) {
    }

    public static void init(Activity activity) {
    }
}

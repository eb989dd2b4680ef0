package com.os11.music.player.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the app's ad helper on the ad network, which cannot be had here: no ad ever
 * loads. A banner reports onError, so its slot hides; a full-screen ad shows nothing.
 */
public class Ads {

    public interface OnAdsListener {
        void onError();

        void onAdLoaded();

        void onAdOpened();
    }

    /**
     * Banner into layout: none is served, so the listener hears onError.
     */
    public static void b(Activity activity, RelativeLayout layout, OnAdsListener listener) {
        listener.onError();
    }

    /**
     * Full-screen ad: none is shown.
     */
    public static void f(Activity activity) {
    }
}

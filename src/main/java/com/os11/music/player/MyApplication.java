/*
 * Application entry point that, once per process start, sets up the shared song database singleton
 * with the application context and then initializes an SDK with this package's name.
 */
package com.os11.music.player;

import android.app.Application;

import com.os11.music.player.database.SongDBManager;
import com.zer.android.ZAndroidSDK;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SongDBManager.INSTANCE.init(getApplicationContext());
        ZAndroidSDK.initApplication(this, getApplicationContext().getPackageName());
    }
}

package com.os11.music.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;

public class Permission {
    /**
     *
     * @param permissions all permission to check
     * @param mContext context used for the checks
     * @return 0 if all permission is granted, else a negative value
     */
    public static int checkPermission(String[] permissions, Context mContext) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // permission is granted. Example: 3 permissions with 2 denied gives -2. An empty array
        // gives 0.
        int permissionStatus = 0;
        for (String p : permissions)
            permissionStatus = permissionStatus + ContextCompat.checkSelfPermission(mContext, p);

        return permissionStatus;
    }


    /**
     * Matches on the full class name. On newer Android, getRunningServices only reports the
     * caller's own services.
     */
    public static  boolean checkServiceRunning(Class<?> service, Context context) {

        boolean serviceRunning = false;
        ActivityManager manager = ((ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE));

        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(runningService.service.getClassName())) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }
}

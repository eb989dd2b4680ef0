/*
 * Drives a full launch under Robolectric. It inserts three music rows into the emulated MediaStore
 * and registers each file's duration with ShadowMediaPlayer. It then starts whatever activity the
 * package's launch intent names and grants a permission request if one was made. Finally it builds
 * the main screen from the intent the launcher started and prints the tab titles and each song
 * row. It asserts nothing; the printed text is its result, and the inherited setup gives it an
 * empty database first.
 */
package com.os11.music.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.os11.music.player.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as a fresh install on a device with three songs, and prints the main screen.
 * Not part of the test run: README gives its command.
 */
public class StartApp extends AppFixture {

    @Test
    public void start() throws Exception {
        // Durations are in milliseconds; for example, 185000 is 3 minutes 5 seconds. The first two
        // songs share album 1.
        addToDevice("Morning", "Ann Lee", "Blue Sky", 1, 185000);
        addToDevice("Evening", "Ann Lee", "Blue Sky", 1, 240000);
        addToDevice("Harbour", "Bo Chen", "Calm Sea", 2, 201000);

        // The launcher is found through the package's launch intent rather than by class name, so
        // the test follows whichever activity is declared as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // A null request means the launcher asked for nothing and went straight on.
        if (request != null) {
            System.out.println("The app asks for " + String.join(", ", request.requestedPermissions) + ": allowed");
            // The grant must come before the callback, because the splash screen re-checks the
            // grant state instead of reading grantResults.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }

        // Builds the main screen from the intent the launcher started, after any song loading the
        // launcher did.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        // Titles come from each tab's custom view, joined with " | ".
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(text(tabs.getTabAt(i).getCustomView(), R.id.tv_tab_title));
        }
        System.out.println("Tabs: " + titles);
        RecyclerView songs = main.findViewById(R.id.recycler_list_song);
        System.out.println("Songs:");
        // getChildCount counts only the rows that have been laid out.
        for (int i = 0; i < songs.getChildCount(); i++) {
            View row = songs.getChildAt(i);
            System.out.println("  " + text(row, R.id.text_view_song_title) + " - " + text(row, R.id.text_view_song_artist)
                    + " (" + text(row, R.id.tv_song_time) + ")");
        }
    }

    /**
     * Inserts one row into the emulated provider, then queries the inserted row's DATA path. That
     * path is registered with the player shadow, together with the duration.
     */
    private void addToDevice(String title, String artist, String album, long albumId, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        android.database.Cursor row = context.getContentResolver().query(
                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        row.moveToFirst();
        // Registers the duration for exactly the path the provider assigned.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.getString(0)), new ShadowMediaPlayer.MediaInfo(duration, 0));
        row.close();
    }
}

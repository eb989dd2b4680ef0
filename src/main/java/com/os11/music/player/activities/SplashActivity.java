/*
 * Runs the launch flow in sequence. onCreate checks the storage permission and either loads songs
 * at once or asks the system. The answer comes back through onRequestPermissionsResult, which
 * either loads songs or skips straight on. loadSongs builds Song objects from MediaStore rows,
 * writes them to SongDBManager in one call, then calls openMain. Every branch ends in openMain,
 * which starts the main screen and closes this one.
 */
package com.os11.music.player.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.utils.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: asks for the storage permission, reads the device's music into the database,
 * then opens the main screen. Refused, it opens the main screen all the same.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * The same one-element array goes to both Permission.checkPermission and requestPermissions,
     * so the check and the request always cover the same permission.
     */
    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result of 0 is taken as granted. Any other value leads to a system request under
        // request code 0.
        if (Permission.checkPermission(PERMISSIONS, this) == 0) {
            loadSongs();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-checks the grant state itself and ignores requestCode and grantResults, so the
        // outcome depends only on what is granted now.
        if (Permission.checkPermission(PERMISSIONS, this) == 0) {
            loadSongs();
        } else {
            openMain();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void loadSongs() {
        List<Song> songs = new ArrayList<>();
        // All columns are fetched, in the provider's default order. Only rows with a non-zero
        // IS_MUSIC are kept. A null cursor skips the loop and leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // DURATION is read as an int of milliseconds. Every song starts with like set to
                // 0.
                songs.add(new Song(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)),
                        cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)), 0));
            }
            cursor.close();
        }
        // Runs on the calling thread before openMain, so the rows are stored before the main
        // screen starts. An empty list is still passed.
        SongDBManager.INSTANCE.addSongToDatabase(songs);
        openMain();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen from the back stack, so back from the main screen does not
        // return here.
        finish();
    }
}

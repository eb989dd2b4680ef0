/*
 * Checks the splash screen's two outcomes for the storage read permission. With the permission
 * granted, a song inserted into the shadow media store is copied into the app's database, and the
 * splash starts the main screen and finishes. With it refused, the main screen started by the
 * splash shows its header for having no songs.
 */
package com.os11.music.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SplashActivityTest extends AppFixture {

    @Test
    public void allowedItStoresTheDevicesMusicAndOpensTheMainScreen() {
        // A row in the shadow media store carrying the fields the assertions read back; IS_MUSIC 1
        // marks it as music.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Morning");
        values.put(MediaStore.Audio.Media.ARTIST, "Ann");
        values.put(MediaStore.Audio.Media.ALBUM, "Blue");
        values.put(MediaStore.Audio.Media.ALBUM_ID, 7);
        values.put(MediaStore.Audio.Media.DURATION, 200000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "morning.mp3");
        // RELATIVE_PATH together with DISPLAY_NAME forms the file path, which the test expects to
        // contain "/Music/morning".
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Granted before setup, so the splash imports at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        List<Song> songs = SongDBManager.INSTANCE.getSongList();
        assertEquals(1, songs.size());
        assertEquals("Morning", songs.get(0).getTitle());
        assertEquals("Ann", songs.get(0).getArtist());
        assertEquals("Blue", songs.get(0).getAlbum());
        // The album id comes back as text: 7 becomes "7".
        assertEquals("7", songs.get(0).getAlbumID());
        assertEquals(200000, songs.get(0).getTime());
        assertTrue(songs.get(0).getData().contains("/Music/morning"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedItOpensTheMainScreenWithItsNoSongHeader() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no grant, the splash first asks for the storage read permission.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // The refusal is delivered by hand, since nothing answers the request in the test.
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the main screen from the splash's own intent carries any extras it set, so the
        // no-song header can follow from them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_no_header).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_header).getVisibility());
    }
}

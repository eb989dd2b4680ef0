package com.os11.music.player;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Starts every test from an empty database: SongDBManager keeps its helper in a static enum that
 * outlives one Robolectric test, and its file lies at a fixed path on the machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    protected Context context;

    @Before
    public void emptyDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field helper = SongDBManager.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(SongDBManager.INSTANCE)).close();
        helper.set(SongDBManager.INSTANCE, null);
        for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
            new File(SongDBManager.DB_PATH + "MusicSong.db" + suffix).delete();
        }
        SongDBManager.init(context);
    }

    /** A song of 3 minutes whose file the player knows. */
    protected static Song song(long id, String title, String artist, String album, String albumId) {
        String data = "/music/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data), new ShadowMediaPlayer.MediaInfo(180000, 0));
        return new Song(id, title, artist, data, 180000, albumId, album, 0);
    }

    protected static void store(Song... songs) {
        SongDBManager.INSTANCE.addSongToDatabase(Arrays.asList(songs));
    }
}

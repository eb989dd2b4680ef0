package com.os11.music.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.os11.music.player.activities.MainActivity;
import com.os11.music.player.activities.PlayMusicActivity;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.services.MusicService;
import com.os11.music.player.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    /** The main screen over three songs (two artists, two albums), with the service it starts. */
    protected static MainActivity openMain() {
        store(song(1, "First Light", "Ann", "Blue", "1"), song(2, "Second Wind", "Bob", "Calm", "2"),
                song(3, "Third Rail", "Bob", "Calm", "2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        startedService();
        return main;
    }

    protected static RecyclerView showTab(MainActivity main, int tab, int list) {
        ((ViewPager) main.findViewById(R.id.viewPaper)).setCurrentItem(tab);
        idle();
        return main.findViewById(list);
    }

    protected static void tap(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        idle();
    }

    /** Taps a row of a screen's song list: the song plays, the player screen opens, and next on
     * the main screen plays the list's next song, so the list is the queue. */
    protected static void assertTapPlaysFromTheList(Activity screen, RecyclerView songs, int row, long tapped, long next, MainActivity main) {
        tap(songs, row);
        assertEquals(tapped, playingSongId());
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals("the queue is the list", next, playingSongId());
    }

    /** Builds the screen that from last started, checking that it is of that class. */
    protected static <T extends Activity> T openedScreen(Activity from, Class<T> screen) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, open).setup().get();
        idle();
        return opened;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service that the app last asked to start, as the system would. */
    protected static MusicService startedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get();
    }

    protected static long playingSongId() {
        return PreferencesUtils.getLongPreference("SONG_ID", RuntimeEnvironment.getApplication(), -1);
    }

    protected static boolean isPlaying() {
        return PreferencesUtils.getBooleanPreference("BOOLEAN_PLAYING", RuntimeEnvironment.getApplication(), false);
    }

    protected static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

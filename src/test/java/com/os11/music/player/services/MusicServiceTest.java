/*
 * Drives the music service by broadcasts alone, as the screens do. Setup stores four songs (two by
 * Ann in album Blue, two by Bob in Calm), makes the shadow media player throw on calls made in an
 * invalid state, and starts the service. Helpers send an action with at most one extra and then
 * idle, ask for progress and read the reply broadcast, and start a song by id. The tests cover
 * playing, an unreadable file, pause and resume, wrapping, seeking, shuffle, repeat and the
 * notification's buttons.
 */
package com.os11.music.player.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.entities.Song;
import com.os11.music.player.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MusicServiceTest extends AppFixture {
    private MusicService service;

    @Before
    public void startService() {
        // Ids 1 to 4 in this order form the list that next and previous walk through.
        store(song(1, "One", "Ann", "Blue", "1"), song(2, "Two", "Ann", "Blue", "1"),
                song(3, "Three", "Bob", "Calm", "2"), song(4, "Four", "Bob", "Calm", "2"));
        // The player throws on a call in the wrong state, as a device's does.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Created and started with flags 0 and start id 1, so its receivers are registered before
        // any test sends.
        service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
    }

    /**
     * Only a Long, Integer or Boolean becomes an extra; any other value, null included, sends the
     * bare action.
     */
    private void send(String action, String key, Object value) {
        Intent intent = new Intent(action);
        if (value instanceof Long) intent.putExtra(key, (Long) value);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        context.sendBroadcast(intent);
        idle();
    }

    private void send(String action) {
        send(action, null, null);
    }

    /**
     * Returns -1 when the reply lacks the position extra.
     */
    private int progress() {
        send("ACTION_REQUEST_PROGRESS");
        return lastBroadcast("ACTION_SEND_PROGRESS").getIntExtra("SONG_CURRENT_VALUE", -1);
    }

    private void play(long songId) {
        send("ACTION_SEND_SONG_LIST", "SONG_ID", songId);
    }

    @Test
    public void playsTheChosenSongFromTheWholeListAndTellsTheScreens() {
        play(3);

        assertEquals(3, playingSongId());
        assertTrue(isPlaying());
        Intent header = lastBroadcast("ACTION_CHANGE_HEADER");
        assertEquals("Three", header.getStringExtra("SONG_TITLE"));
        assertEquals("Bob", header.getStringExtra("SONG_ARTIST"));
        // The header broadcast carries the title, the artist and the duration, 180000 ms for
        // Three.
        assertEquals(180000, header.getIntExtra("SONG_DURATION", 0));
        assertEquals(3, lastBroadcast("ACTION_SELECTED_SONG").getLongExtra("SONG_ID", 0));
        // Next from song 3 goes to 4, so the list is the whole store in order.
        send("ACTION_NEXT");
        assertEquals(4, playingSongId());
    }

    @Test
    public void aSongWhoseFileCannotBeReadIsNotPlayedAndNextGoesOn() {
        // Setting the data source to this path throws IOException, so song 5 can never be
        // prepared.
        store(new Song(5, "Gone", "Ann", "/music/gone.mp3", 180000, "1", "Blue", 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/gone.mp3"), new IOException("no such file"));
        play(5);
        assertFalse(isPlaying());
        // Resume on a song that never loaded must not start playback; next then wraps past the
        // last song, 5, to song 1.
        send("ACTION_RESUME");
        send("ACTION_NEXT");
        assertEquals(1, playingSongId());
        assertTrue(isPlaying());
    }

    @Test
    public void pauseAndResumeGoOnWhereItPaused() {
        play(1);
        // Twenty seconds of looper time move the shadow player's position to about 20000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        send("ACTION_PAUSE");
        assertFalse(isPlaying());
        assertFalse(lastBroadcast("ACTION_CHANGE_PLAY_PAUSE").getBooleanExtra("BOOLEAN_PLAYING", true));
        int paused = PreferencesUtils.getIntPreference("SONG_CURRENT_VALUE", context, 0);
        // Pause saves the position under "SONG_CURRENT_VALUE"; the 100 ms delta allows for timer
        // steps.
        assertEquals(20000, paused, 100);

        // Five more seconds while paused must not move the position, so resume goes on from the
        // saved value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        send("ACTION_RESUME");
        assertTrue(isPlaying());
        assertEquals(1, playingSongId());
        assertEquals(paused, progress(), 100);
        assertEquals(1, lastBroadcast("ACTION_SELECTED_SONG").getLongExtra("SONG_ID", 0));

        // ACTION_PAUSE_PLAY toggles the state each time it is sent.
        send("ACTION_PAUSE_PLAY");
        assertFalse(isPlaying());
        send("ACTION_PAUSE_PLAY");
        assertTrue(isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // From 4, next wraps to 1, previous wraps back to 4, then previous goes to 3.
        play(4);
        send("ACTION_NEXT");
        assertEquals(1, playingSongId());
        send("ACTION_PREV");
        assertEquals(4, playingSongId());
        send("ACTION_PREV");
        assertEquals(3, playingSongId());
    }

    @Test
    public void seeksAndAnswersProgressEverySecond() {
        play(2);
        // Seeks to 60000 ms; after one second of play the position is 61000, and the same value is
        // saved in preferences.
        send("ACTION_SEEK_PROGRESS", "SONG_SEEK_VALUE", 60000);
        assertEquals(60000, progress(), 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(61000, progress(), 100);
        assertEquals(61000, PreferencesUtils.getIntPreference("SONG_CURRENT_VALUE", context, 0), 100);
    }

    @Test
    public void shuffleOnMixesTheListAndOffRestoresItsOrder() {
        play(1);
        // With shuffle on, the playing song stays first in the mixed order.
        send("ACTION_CHANGE_SHUFFLE", "BOOLEAN_SHUFFLE", true);
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_SHUFFLE", context, false));
        List<Long> order = new ArrayList<>();
        // Four nexts over four songs visit each song once and come back to song 1, as the distinct
        // count and the check after the loop show.
        for (int i = 0; i < 4; i++) {
            order.add(playingSongId());
            send("ACTION_NEXT");
        }
        assertEquals(1L, (long) order.get(0));
        assertEquals(4, order.stream().distinct().count());
        assertEquals(1, playingSongId());

        // Turning shuffle off restores list order from the current song: 1, then 2, then 3.
        send("ACTION_CHANGE_SHUFFLE", "BOOLEAN_SHUFFLE", false);
        assertFalse(PreferencesUtils.getBooleanPreference("BOOLEAN_SHUFFLE", context, true));
        send("ACTION_NEXT");
        assertEquals(2, playingSongId());
        send("ACTION_NEXT");
        assertEquals(3, playingSongId());

        send("ACTION_SEND_SONG_ARTIST", "INTEGER_ARTIST_POS", 0);
        send("ACTION_CHANGE_SHUFFLE", "BOOLEAN_SHUFFLE", true);
        // Switching to the artist at position 1 while shuffle is on leaves song 3 playing.
        send("ACTION_SEND_SONG_ARTIST", "INTEGER_ARTIST_POS", 1);
        assertEquals(3, playingSongId());
        send("ACTION_CHANGE_SHUFFLE", "BOOLEAN_SHUFFLE", false);
        // Shuffle off keeps the artist's two-song list, so next goes 3, 4, 3 instead of on to song
        // 1.
        send("ACTION_NEXT");
        assertEquals("off keeps the list now playing", 4, playingSongId());
        send("ACTION_NEXT");
        assertEquals(3, playingSongId());
    }

    @Test
    public void onCompletionRepeatPlaysTheSameSongElseTheNext() {
        play(2);
        send("ACTION_CHANGE_REPEAT", "BOOLEAN_REPEAT", true);
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_REPEAT", context, false));
        // 181 seconds pass the end of the 180000 ms song so completion fires; with repeat on, song
        // 2 restarts, so progress is under 5000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(2, playingSongId());
        assertTrue(isPlaying());
        assertTrue(progress() < 5000);

        send("ACTION_CHANGE_REPEAT", "BOOLEAN_REPEAT", false);
        // With repeat off, completion moves on to song 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(3, playingSongId());
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsSendTheirActions() {
        play(1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Applies the notification's RemoteViews to a real view so its texts and click handlers
        // can be read.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("One", ((TextView) view.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Ann", ((TextView) view.findViewById(R.id.tv_song_artist)).getText().toString());

        // Each button's pending intent sends the same action a screen would; idle lets the service
        // handle it.
        view.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals(2, playingSongId());
        view.findViewById(R.id.img_prev).performClick();
        idle();
        assertEquals(1, playingSongId());
        view.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertFalse(isPlaying());
        // The play/pause button goes through ACTION_PAUSE_PLAY, so such a broadcast must have been
        // sent.
        assertNotEquals(null, lastBroadcast("ACTION_PAUSE_PLAY"));
    }
}

/*
 * Drives the full-screen player as a user reaches it. Setup taps the first song on the main
 * screen's songs tab and builds this screen from the intent that tap started. The tests check the
 * song shown and that the seek, volume, play/pause, next, previous, repeat and shuffle controls
 * reach the player and the preferences. They also check that the like toggle edits the favourites
 * playlist, and that a destroyed screen stops asking for progress and stops listening for volume
 * changes.
 */
package com.os11.music.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlayMusicActivityTest extends AppFixture {
    /**
     * The controller is kept so a test can drive the lifecycle through to destroy; player is its
     * activity.
     */
    private ActivityController<PlayMusicActivity> screen;
    private PlayMusicActivity player;

    /** From the songs tab, as a user gets there: the tap plays the song and opens this screen. */
    @Before
    public void openFromTheSongsTab() {
        MainActivity main = openMain();
        tap((RecyclerView) main.findViewById(R.id.recycler_list_song), 0);
        // Using the intent the main screen started keeps the extras it passes, instead of a
        // hand-built intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(PlayMusicActivity.class, open).setup();
        player = screen.get();
        idle();
    }

    /**
     * Idles after the click so the broadcasts the control sends are handled before the next
     * assertion.
     */
    private void click(int id) {
        player.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTheSongAndItsControlsReachThePlayer() {
        View screen = player.getWindow().getDecorView();
        assertEquals("First Light", text(screen, R.id.tv_song_name));
        assertEquals("Ann | Blue", text(screen, R.id.tv_song_artist_album));
        assertEquals("3:00", text(screen, R.id.tv_total_time_song));
        assertNotNull("the cover falls back to the app's art", ((ImageView) player.findViewById(R.id.img_song_image)).getDrawable());

        SeekBar seek = player.findViewById(R.id.seekbar_song);
        // The seek bar's maximum is the song length in milliseconds: 180000 for 3:00.
        assertEquals(180000, seek.getMax());
        // Calls the listener directly with fromUser true, as a drag would; 90000 ms shows as
        // "1:30" once the one-second progress refresh has run.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 90000, true);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1:30", text(screen, R.id.tv_current_time_song));

        SeekBar volume = player.findViewById(R.id.seekbar_volume);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        // Volume bar progress maps directly to the music stream volume: 3 gives 3.
        assertEquals(3, ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        click(R.id.img_play_pause);
        assertFalse(isPlaying());
        click(R.id.img_play_pause);
        assertTrue(isPlaying());
        click(R.id.img_next);
        assertEquals(2, playingSongId());
        assertEquals("Second Wind", text(screen, R.id.tv_song_name));
        click(R.id.img_prev);
        assertEquals(1, playingSongId());

        click(R.id.toggle_repeat);
        click(R.id.toggle_shuffle);
        // Repeat and shuffle are stored in preferences under "BOOLEAN_REPEAT" and
        // "BOOLEAN_SHUFFLE".
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_REPEAT", player, false));
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_SHUFFLE", player, false));

        click(R.id.img_btn_back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theLikeToggleAddsTheSongToFavouritesAndUnlikingRemovesIt() {
        ToggleButton like = player.findViewById(R.id.toggle_like);
        like.performClick();
        assertTrue(SongDBManager.INSTANCE.checkLikeSong(1));

        // A fresh main screen reads the favourites from the database and shows them as the first
        // playlist, 1 song of 3:00.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView playlists = showTab(main, 1, R.id.recycler_playlist);
        assertEquals("Favourite songs", text(playlists.getChildAt(0), R.id.tv_playlist_name));
        assertEquals("1 songs / 3:00", text(playlists.getChildAt(0), R.id.tv_total_song));
        assertEquals("First Light", SongDBManager.INSTANCE.getPlaylistById("").getSongList().get(0).getTitle());

        // The toast count is taken before next, so a toast shown while the toggle resets for the
        // new song would raise it.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.img_next);
        // The toggle now shows song 2, which is not liked, while song 1 stays liked in the
        // database.
        assertFalse(like.isChecked());
        assertEquals("a song change shows no favourites toast", toasts, ShadowToast.shownToastCount());
        assertTrue("moving on leaves the liked song liked", SongDBManager.INSTANCE.checkLikeSong(1));

        click(R.id.img_prev);
        assertTrue(like.isChecked());
        // Unliking from the screen takes song 1 out of favourites, leaving that playlist empty.
        like.performClick();
        assertFalse(SongDBManager.INSTANCE.checkLikeSong(1));
        assertTrue(SongDBManager.INSTANCE.getPlaylistById("").getSongList().isEmpty());
    }

    @Test
    public void aClosedPlayerScreenNeitherAsksForProgressNorListensToThePlayer() {
        // Runs the lifecycle through to destroy, then clears the broadcasts so only those sent
        // after closing are checked.
        screen.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Three seconds of looper time would cover several one-second progress requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // This screen's requests carry the package; those of the main screen behind it don't.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(sent.getAction().equals("ACTION_REQUEST_PROGRESS") && sent.getPackage() != null);
        }
        // No receiver may be left registered for the system's volume-change broadcast.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.media.VOLUME_CHANGED_ACTION")));
    }
}

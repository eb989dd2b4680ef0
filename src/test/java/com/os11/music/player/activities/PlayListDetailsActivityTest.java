/*
 * Exercises the playlist details screen and the add-songs screen it opens, under Robolectric.
 * Helpers open the details screen with a playlist id and name as intent extras, open the add
 * screen from its add button, join song titles into one string, and report which rows on screen
 * keep a tick after a scroll. The tests check that ticks follow their songs when rows are
 * recycled, that the add screen offers only songs not yet in the playlist and that Done appends
 * the ticked ones in the order they were ticked, and that remove mode deletes each ticked song
 * together with its copies.
 */
package com.os11.music.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.PlayList;
import com.os11.music.player.entities.Song;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayListDetailsActivityTest extends AppFixture {

    /**
     * Builds and sets up the activity with the "PLAYLIST_ID" and "PLAYLIST_NAME" extras, then
     * idles so work posted during setup has run before any assertion reads a view.
     */
    private static ActivityController<PlayListDetailsActivity> open(String id, String name) {
        Intent intent = new Intent().putExtra("PLAYLIST_ID", id).putExtra("PLAYLIST_NAME", name);
        ActivityController<PlayListDetailsActivity> details = Robolectric.buildActivity(PlayListDetailsActivity.class, intent).setup();
        idle();
        return details;
    }

    private static String titles(List<Song> songs) {
        StringBuilder titles = new StringBuilder();
        // Every title ends with ';', so an empty list gives "" and the order stays visible, e.g.
        // "Second Wind;Third Rail;".
        for (Song song : songs) titles.append(song.getTitle()).append(';');
        return titles.toString();
    }

    private static AddPlayListActivity openAdd(PlayListDetailsActivity details) {
        details.findViewById(R.id.tv_add).performClick();
        return openedScreen(details, AddPlayListActivity.class);
    }

    /** Scrolls the list to a row, binding rows again in recycled holders, and names the rows on
     * screen whose toggle shows a tick. */
    private static String ticksAfterScrollingTo(RecyclerView list, int row, int toggle) {
        list.scrollToPosition(row);
        idle();
        StringBuilder ticked = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i);
            // Positions come from getChildAdapterPosition, so a recycled holder is reported by the
            // row it now shows, not by its child index.
            if (((ToggleButton) shown.findViewById(toggle)).isChecked()) ticked.append(list.getChildAdapterPosition(shown)).append(';');
        }
        return ticked.toString();
    }

    @Test
    public void addSongsKeepsEachTickWithItsSongWhenTheListScrolls() {
        // Thirty songs are more than the screen shows at once, so scrolling to row 29 and back
        // forces holders to be rebound with other songs.
        for (long id = 1; id <= 30; id++) store(song(id, "Song " + id, "Ann", "Blue", "1"));
        AddPlayListActivity add = openAdd(open("p1", "Road").get());
        RecyclerView offered = add.findViewById(R.id.recycler_add_playlist);

        tap(offered, 0);
        // Expects "" because row 0 is off screen after the scroll to 29 and no other row was
        // ticked; a tick carried over into a recycled holder would show up here.
        assertEquals("a recycled row shows its own song's tick", "", ticksAfterScrollingTo(offered, 29, R.id.check_song));
        assertEquals("0;", ticksAfterScrollingTo(offered, 0, R.id.check_song));

        // The selection is cleared first, so the next check covers a tick set after a reset.
        add.findViewById(R.id.tv_clear).performClick();
        idle();
        tap(offered, 1);
        ticksAfterScrollingTo(offered, 29, R.id.check_song);
        assertEquals("a tick after Clear stays", "1;", ticksAfterScrollingTo(offered, 0, R.id.check_song));
        // The count line reads "1 songs selected" for a single tick; the text has no singular
        // form.
        assertEquals("1 songs selected", text(add.getWindow().getDecorView(), R.id.tv_total_song));
    }

    @Test
    public void removeModeKeepsEachTickWithItsSongWhenTheListScrolls() {
        List<Song> songs = new ArrayList<>();
        for (long id = 1; id <= 30; id++) songs.add(song(id, "Song " + id, "Ann", "Blue", "1"));
        // Stored straight through the database manager so remove mode starts with 30 rows.
        SongDBManager.INSTANCE.addPlayList(new PlayList("p1", "Road", songs));
        PlayListDetailsActivity details = open("p1", "Road").get();
        RecyclerView list = details.findViewById(R.id.recycler_playlist_details);
        details.findViewById(R.id.tv_remove).performClick();
        idle();

        tap(list, 0);
        // The result is ignored; this scroll only recycles row 0's holder before the scroll back.
        ticksAfterScrollingTo(list, 29, R.id.toggle_delete);
        assertEquals("a song marked for removal still shows its tick", "0;", ticksAfterScrollingTo(list, 0, R.id.toggle_delete));
    }

    @Test
    public void addSongsOffersTheMissingOnesAndDoneAppendsTheTickedInTickOrder() {
        openMain();
        // The playlist starts with song 2 alone, so the add screen should offer just the other two
        // songs.
        SongDBManager.INSTANCE.addPlayList(new PlayList("p1", "Road", Arrays.asList(SongDBManager.INSTANCE.getSongById(2))));
        ActivityController<PlayListDetailsActivity> details = open("p1", "Road");

        AddPlayListActivity add = openAdd(details.get());
        View screen = add.getWindow().getDecorView();
        RecyclerView offered = add.findViewById(R.id.recycler_add_playlist);
        assertEquals("songs already in the playlist are left out", 2, offered.getChildCount());
        assertEquals("First Light", text(offered.getChildAt(0), R.id.text_view_song_title));
        assertEquals("Third Rail", text(offered.getChildAt(1), R.id.text_view_song_title));
        // Row 1 is ticked before row 0, so Done can show that tick order, not row order, decides
        // the result: Second Wind, then Third Rail (row 1), then First Light (row 0).
        tap(offered, 1);
        tap(offered, 0);
        assertEquals("2 songs selected", text(screen, R.id.tv_total_song));

        add.findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals("No song selected", text(screen, R.id.tv_total_song));
        assertFalse(((ToggleButton) offered.getChildAt(0).findViewById(R.id.check_song)).isChecked());
        assertFalse(((ToggleButton) offered.getChildAt(1).findViewById(R.id.check_song)).isChecked());

        tap(offered, 1);
        tap(offered, 0);
        add.findViewById(R.id.tv_done).performClick();
        assertTrue(add.isFinishing());
        assertEquals("Second Wind;Third Rail;First Light;", titles(SongDBManager.INSTANCE.getPlaylistById("p1").getSongList()));

        // Pausing and resuming the details screen lets it reload the playlist once the add screen
        // has finished.
        details.pause().resume();
        idle();
        View list = details.get().getWindow().getDecorView();
        assertEquals("3 songs / ", text(list, R.id.tv_total_song));
        // Three songs of 3:00 each add up to "9:00 mins".
        assertEquals("9:00 mins", text(list, R.id.tv_total_time));
        RecyclerView songs = details.get().findViewById(R.id.recycler_playlist_details);
        assertEquals("First Light", text(songs.getChildAt(2), R.id.tv_artist_song_name));
        // With every song already in the playlist, the add screen offers no rows.
        assertEquals(0, ((RecyclerView) openAdd(details.get()).findViewById(R.id.recycler_add_playlist)).getChildCount());
    }

    @Test
    public void aTapPlaysFromThePlaylistAndRemoveModeDeletesTheTickedSongs() {
        MainActivity main = openMain();
        Song first = SongDBManager.INSTANCE.getSongById(1);
        // Song 1 appears twice, so a single tick on one copy can show that every copy is removed.
        SongDBManager.INSTANCE.addPlayList(new PlayList("p1", "Road", Arrays.asList(first, SongDBManager.INSTANCE.getSongById(3), first)));
        PlayListDetailsActivity details = open("p1", "Road").get();
        RecyclerView songs = details.findViewById(R.id.recycler_playlist_details);

        assertTapPlaysFromTheList(details, songs, 1, 3, 1, main);

        details.findViewById(R.id.tv_remove).performClick();
        idle();
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_done).getVisibility());
        assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.toggle_delete).getVisibility());
        // Row 2 is the second copy of song 1; after Done only Third Rail is left, so both copies
        // went.
        tap(songs, 2);
        details.findViewById(R.id.tv_done).performClick();
        idle();
        assertEquals("a ticked song goes with its copies", "Third Rail;", titles(SongDBManager.INSTANCE.getPlaylistById("p1").getSongList()));
        assertEquals("1 songs / ", text(details.getWindow().getDecorView(), R.id.tv_total_song));
        assertEquals(1, songs.getAdapter().getItemCount());

        // After Done, a single tap on remove has to enter remove mode again, showing Done and the
        // delete toggles.
        details.findViewById(R.id.tv_remove).performClick();
        idle();
        assertEquals("one tap enters remove mode again", View.VISIBLE, details.findViewById(R.id.tv_done).getVisibility());
        assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.toggle_delete).getVisibility());
    }
}

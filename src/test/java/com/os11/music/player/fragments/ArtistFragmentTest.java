/*
 * Follows the artists tab: each artist row shows a song count, a tap opens that artist's details
 * with the same count and the artist's songs, and a tap on a song there plays from that list.
 */
package com.os11.music.player.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.activities.DetailsArtistActivity;
import com.os11.music.player.activities.MainActivity;

import org.junit.Test;

public class ArtistFragmentTest extends AppFixture {

    @Test
    public void aTapOnAnArtistOpensTheirSongsAndATapTherePlaysThemFromThatSong() {
        MainActivity main = openMain();
        RecyclerView artists = showTab(main, 2, R.id.recycler_artist);
        assertEquals(2, artists.getChildCount());
        assertEquals("Ann", text(artists.getChildAt(0), R.id.tv_song_name));
        // The count uses "songs" even for a single song.
        assertEquals("1 songs", text(artists.getChildAt(0), R.id.tv_song_artist));
        assertEquals("Bob", text(artists.getChildAt(1), R.id.tv_song_name));
        assertEquals("2 songs", text(artists.getChildAt(1), R.id.tv_song_artist));

        // Row 1 is Bob, whose two songs come in the order Second Wind, Third Rail.
        tap(artists, 1);
        DetailsArtistActivity details = openedScreen(main, DetailsArtistActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Bob", text(screen, R.id.tv_artist_name_details));
        assertEquals("2 songs", text(screen, R.id.tv_artist_details_count));
        RecyclerView songs = details.findViewById(R.id.recycler_artist_details);
        assertEquals("Second Wind", text(songs.getChildAt(0), R.id.tv_artist_song_name));
        assertEquals("Third Rail", text(songs.getChildAt(1), R.id.tv_artist_song_name));

        assertTapPlaysFromTheList(details, songs, 1, 3, 2, main);
    }
}

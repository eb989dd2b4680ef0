/*
 * Follows the albums tab from the main screen: groups by letter, a nested list of albums under
 * each letter, a tap opening the album's details, and a tap there playing from that album's list.
 */
package com.os11.music.player.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.activities.AlbumDetailsActivity;
import com.os11.music.player.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AlbumFragmentTest extends AppFixture {

    @Test
    @Config(qualifiers = "h2000dp")
    public void albumsStandUnderTheirLetterAndATapOpensTheAlbumWhoseTapPlaysIt() {
        MainActivity main = openMain();
        RecyclerView letters = showTab(main, 3, R.id.recycler_album);
        // The seeded albums give two letters, B and C, with Calm under C.
        assertEquals(2, letters.getChildCount());
        assertEquals("B", text(letters.getChildAt(0), R.id.tv_letter_album));
        assertEquals("C", text(letters.getChildAt(1), R.id.tv_letter_album));
        // Each letter row holds its own RecyclerView of albums.
        RecyclerView calm = letters.getChildAt(1).findViewById(R.id.recycler_album_letter);
        assertEquals("Calm", text(calm.getChildAt(0), R.id.tv_song_name));
        assertEquals("Bob", text(calm.getChildAt(0), R.id.tv_song_artist));

        tap(calm, 0);
        AlbumDetailsActivity details = openedScreen(main, AlbumDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Calm", text(screen, R.id.tv_album_name));
        assertEquals("Bob", text(screen, R.id.tv_album_artist));
        RecyclerView songs = details.findViewById(R.id.recycler_album_details);
        // Calm holds two songs, with Third Rail second.
        assertEquals(2, songs.getChildCount());
        assertEquals("Third Rail", text(songs.getChildAt(1), R.id.tv_artist_song_name));

        assertTapPlaysFromTheList(details, songs, 1, 3, 2, main);
    }
}

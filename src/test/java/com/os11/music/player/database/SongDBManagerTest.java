/*
 * Checks that albums are grouped by the first letter of their name, with the letters and the
 * albums in each group in alphabetical order. A helper flattens the groups into one string such as
 * "B: Blue Bright;" so each assertion compares the whole grouping at once.
 */
package com.os11.music.player.database;

import static org.junit.Assert.assertEquals;

import com.os11.music.player.AppFixture;
import com.os11.music.player.entities.Album;
import com.os11.music.player.entities.AlbumLetter;

import org.junit.Test;

import java.util.List;

public class SongDBManagerTest extends AppFixture {

    private static String letterGroups() {
        StringBuilder groups = new StringBuilder();
        for (AlbumLetter letter : SongDBManager.INSTANCE.getListAlbumLetter()) {
            groups.append(letter.getLetter()).append(':');
            for (Album album : letter.getAlbums()) {
                groups.append(' ').append(album.getAlbumName());
            }
            groups.append(';');
        }
        return groups.toString();
    }

    @Test
    public void everyAlbumStandsUnderItsFirstLetter() {
        // An empty store yields no groups at all.
        assertEquals("", letterGroups());
        store(song(1, "a", "Ann", "Bright", "1"));
        assertEquals("one album", "B: Bright;", letterGroups());
        store(song(2, "b", "Ann", "Blue", "2"));
        assertEquals("one letter", "B: Blue Bright;", letterGroups());
        // Songs 3 and 5 share the album Calm with the same album id, so Calm is listed only once.
        store(song(3, "c", "Bob", "Calm", "3"), song(4, "d", "Bob", "Amber", "4"), song(5, "e", "Bob", "Calm", "3"));
        assertEquals("several letters", "A: Amber;B: Blue Bright;C: Calm;", letterGroups());
    }
}

/*
 * Holds a letter and its list of albums, set by the constructor and exposed through getters.
 */
package com.os11.music.player.entities;

import java.util.List;

public class AlbumLetter {
    String letter;
    List<Album> albums;

    public AlbumLetter(String letter, List<Album> albums) {
        this.letter = letter;
        this.albums = albums;
    }

    public String getLetter() {
        return letter;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}

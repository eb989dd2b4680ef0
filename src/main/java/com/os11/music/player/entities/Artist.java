/*
 * Holds an artist's name together with a list of songs; both can be replaced through setters, and
 * getSongArtist returns the stored list reference itself, so changes made through it reach this
 * object.
 */
package com.os11.music.player.entities;

import java.util.List;

public class Artist {
    private String artistName;
    private List<Song> songArtist;

    public Artist(String artistName, List<Song> songArtist) {
        this.artistName = artistName;
        this.songArtist = songArtist;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public List<Song> getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(List<Song> songArtist) {
        this.songArtist = songArtist;
    }
}

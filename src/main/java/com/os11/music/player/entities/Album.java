/*
 * Holds an album's id, name and artist. All three are set once in the constructor and only read
 * afterwards through getters.
 */
package com.os11.music.player.entities;

public class Album {
    private String albumId;
    private String albumName;
    private String albumArtist;

    public Album(String albumId, String albumName, String albumArtist) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumArtist = albumArtist;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }
}

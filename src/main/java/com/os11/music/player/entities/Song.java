/*
 * Holds one song's fields, all set once by the constructor and exposed through getters only.
 * equals and hashCode both use id alone, so they agree. Two records with the same id but different
 * title or like value count as the same song in sets and list lookups.
 */
package com.os11.music.player.entities;

/**
 * One song as the database stores it. Two songs are equal when their ids are.
 */
public class Song {
    private long id;
    private String title;
    private String artist;
    /**
     * The file path, filled from the MediaStore DATA column on the splash screen.
     */
    private String data;
    private int time;
    /**
     * Kept as a String, as read from the ALBUM_ID column.
     */
    private String albumID;
    private String album;
    private int like;

    public Song(long id, String title, String artist, String data, int time, String albumID, String album, int like) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.data = data;
        this.time = time;
        this.albumID = albumID;
        this.album = album;
        this.like = like;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getData() {
        return data;
    }

    /**
     * Duration in milliseconds.
     */
    public int getTime() {
        return time;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * 1 when liked, else 0.
     */
    public int getLiked() {
        return like;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        return o instanceof Song && ((Song) o).id == id;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit id into an int; for example, id 2 hashes to 2.
        return Long.hashCode(id);
    }
}

/*
 * Describes a playlist by id, name and song list, all fixed at construction, and sums the songs'
 * times on demand.
 */
package com.os11.music.player.entities;

import java.util.List;

public class PlayList {

    private String id;
    private String playListName;
    private List<Song> songList;

    public PlayList(String id, String playListName, List<Song> songList) {
        this.id = id;
        this.playListName = playListName;
        this.songList = songList;
    }

    public String getId() {
        return id;
    }

    public String getPlayListName() {
        return playListName;
    }

    public List<Song> getSongList() {
        return songList;
    }

    /**
     * Adds up Song.getTime() over every song in songList; an empty list gives 0, and the sum is an
     * int, so a very large total would overflow.
     */
    public int getTotalTime(){
        int time = 0;
        for (Song song: this.songList) {
           time += song.getTime();
        }
        return time;
    }
}

/*
 * Helpers that find where a song sits in a list by comparing ids, and that guess whether the
 * device shows an on-screen navigation bar. The two search methods differ when no song matches.
 */
package com.os11.music.player.utils;

import android.content.Context;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.os11.music.player.entities.Song;

import java.util.List;

public class Utils {
   /**
    * Returns the position of the first song whose id equals the given song's id; with no match it
    * returns the list size, e.g. 3 for a three-song list, and 0 for an empty list.
    */
   public static int getIndexToList(List<Song> list, Song song) {
        int index = 0;
        for (Song s : list) {
            if (song.getId() == s.getId()) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Reports a navigation bar only when the device has neither a permanent menu key nor a back
     * key.
     */
    public static boolean checkExistNavigationBar(Context context) {

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (hasMenuKey || hasBackKey) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The index starts at -1 and is raised once more before the break, so a match on the first
     * song yields 0; a miss returns -1.
     */
    public static int getSongIndex(long currentPositionID, List<Song> songList) {

        int index = -1;
        boolean flag = false;

        for (Song sg : songList) {
            if (sg.getId() == currentPositionID) {
                flag = true;
                Log.e("songID", sg.getId() + "");
                index++;
                break;
            }
            index++;
        }
        if (!flag)
            return -1;
        else
            return index;
    }
}

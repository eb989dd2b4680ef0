/*
 * Single-instance SQLite store for the player's song library, the liked flag on each song, and
 * user playlists. init must run first: it records the context, builds the DatabaseHelper on the
 * first call only, and creates the tables. Song rows are inserted in bulk and skipped when already
 * present. Albums, artists and letter groups are derived in memory from full scans of the song
 * table rather than from SQL grouping. Playlists are stored one per row, with their songs
 * serialized to JSON by Gson. An extra favorites playlist with an empty id is built on the fly
 * from liked songs and never stored.
 */
package com.os11.music.player.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.os11.music.player.R;
import com.os11.music.player.entities.Album;
import com.os11.music.player.entities.AlbumLetter;
import com.os11.music.player.entities.Artist;
import com.os11.music.player.entities.PlayList;
import com.os11.music.player.entities.Song;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum SongDBManager {
    INSTANCE;
    // database file
    private static final String DB_NAME = "MusicSong.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates the song table.
     */
    public static final int DB_VERSION = 1;

    // create table song
    private static final String TABLE_NAME = "SONG_TABLE";
    private static final String SONG_ID = "SONG_ID";
    private static final String SONG_TITLE = "SONG_TITLE";
    private static final String SONG_ARTIST = "SONG_ARTIST";
    private static final String SONG_TIME = "SONG_TIME";
    private static final String SONG_DATA = "SONG_DATA";
    private static final String ALBUM_ID = "ALBUM_ID";
    private static final String ALBUM_NAME = "ALBUM_NAME";
    /**
     * Holds 1 for a liked song and 0 otherwise. addSongToDatabase never sets it, so new rows hold
     * NULL, which Cursor.getInt reads back as 0.
     */
    private static final String LIKE = "LIKE";

    // create table playlist
    private static final String TABLE_PLAY_LIST = "PLAY_LIST_TABLE";
    private static final String LIST_ID = "LIST_ID";
    private static final String LIST_NAME = "LIST_NAME";
    /**
     * Holds the playlist's songs as a Gson JSON array of Song objects.
     */
    private static final String LIST_SONG = "LIST_SONG";

    /**
     * Created in onCreate, but no method here reads or writes it.
     */
    private static final String TABLE_ALBUM = "ALBUM_TABLE";

    private DatabaseHelper databaseHelper;

    /**
     * Static context, replaced on every init call; getPlaylistById and getPlayList use it to look
     * up the favorites title string.
     */
    private static Context mContext;

    /**
     * Absolute directory built in init; DatabaseHelper joins it with DB_NAME, so init must set it
     * before the helper is created.
     */
    public static String DB_PATH = "";

    /**
     * Call before any instance method, because databaseHelper stays null until the first call.
     * Later calls only replace mContext. IO and SQL failures are printed and not rethrown, so the
     * helper stays assigned even when opening fails.
     */
    public static void init(Context context) {
        mContext = context;

        if (INSTANCE.databaseHelper == null) {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";

            File dir = new File(DB_PATH);
            // Makes sure the directory exists before SQLite is given a full file path inside it.
            if (!dir.exists())
                dir.mkdirs();

            INSTANCE.databaseHelper = new DatabaseHelper(context);
            try {
                // Opening the helper once here triggers onCreate on a fresh file, so all three
                // tables exist before openDataBase runs.
                INSTANCE.databaseHelper.createDataBase();
                INSTANCE.databaseHelper.openDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * create table db
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Separate read-write connection opened by openDataBase; within this class it is only used
         * again in close().
         */
        private SQLiteDatabase sqLiteDatabase;

        public DatabaseHelper(Context context) {
            // Passing a full path instead of a bare name places the file at DB_PATH.
            super(context, DB_PATH + DB_NAME, null, DB_VERSION);
        }

        public void createDataBase() throws IOException {
            // Declared to throw IOException but does only this open, which creates or upgrades the
            // file through onCreate or onUpgrade.
            getReadableDatabase();

        }

        public void openDataBase() throws SQLException {
            // Closes the helper's own connection and any earlier one before opening a fresh
            // connection on the same file.
            close();
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // IF NOT EXISTS lets onUpgrade call this again after dropping only the song table,
                // leaving the other two tables as they were.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                        + SONG_ID + " INTEGER PRIMARY KEY, "
                        + SONG_TITLE + " TEXT, "
                        + SONG_ARTIST + " TEXT, "
                        + SONG_TIME + " INTEGER, "
                        + SONG_DATA + " TEXT, "
                        + ALBUM_ID + " TEXT, "
                        + ALBUM_NAME + " TEXT, "
                        + LIKE + " INTEGER)"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ALBUM + "("
                        + ALBUM_ID + " TEXT PRIMARY KEY, "
                        + ALBUM_NAME + " TEXT)"
                );
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAY_LIST + "("
                        + LIST_ID + " TEXT PRIMARY KEY, "
                        + LIST_NAME + " TEXT, "
                        + LIST_SONG + " TEXT)"
                );
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops only the song table; album and playlist rows survive, and onCreate recreates
            // the song table empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }

        @Override
        public synchronized void close() {
            // Closes the extra connection from openDataBase as well as the helper's own.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            super.close();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addSongToDatabase(List<Song> songList) {
        // All inserts share one transaction, so they are committed together at
        // setTransactionSuccessful and endTransaction.
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        for (Song song : songList) {
            // Each check rescans the entire song table through getSongList, so the cost grows with
            // table size times list size. Existence is judged by Song.equals, not by the primary
            // key.
            if (!checkSongExists(song)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(SONG_ID, song.getId());
                contentValues.put(SONG_TITLE, song.getTitle());
                contentValues.put(SONG_ARTIST, song.getArtist());
                contentValues.put(SONG_TIME, song.getTime());
                contentValues.put(SONG_DATA, song.getData());
                contentValues.put(ALBUM_ID, song.getAlbumID());
                contentValues.put(ALBUM_NAME, song.getAlbum());

                // insert returns -1 rather than throwing on a constraint error, so a clashing
                // SONG_ID leaves that song out without ending the loop.
                sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
            }
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<Song> getSongList() {
        List<Song> songList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null, null);
        // An empty table skips the loop and returns an empty list; rows come back in the table's
        // natural order.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                long song_id = cursor.getLong(cursor.getColumnIndex(SONG_ID));
                String title = cursor.getString(cursor.getColumnIndex(SONG_TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(SONG_ARTIST));
                int time = cursor.getInt(cursor.getColumnIndex(SONG_TIME));
                String data = cursor.getString(cursor.getColumnIndex(SONG_DATA));
                String album_id = cursor.getString(cursor.getColumnIndex(ALBUM_ID));
                String album_name = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
                int like = cursor.getInt(cursor.getColumnIndex(LIKE));

                Song song = new Song(song_id, title, artist, data, time, album_id, album_name, like);
                songList.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return songList;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<Song> getLikeSongList() {
        List<Song> songList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null, null);
        // Filters in Java after reading every row, rather than with a WHERE clause. Only rows
        // whose LIKE is exactly 1 are kept, so NULL and 0 are both treated as not liked.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                int like = cursor.getInt(cursor.getColumnIndex(LIKE));
                if (like == 1) {
                    long song_id = cursor.getLong(cursor.getColumnIndex(SONG_ID));
                    String title = cursor.getString(cursor.getColumnIndex(SONG_TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(SONG_ARTIST));
                    int time = cursor.getInt(cursor.getColumnIndex(SONG_TIME));
                    String data = cursor.getString(cursor.getColumnIndex(SONG_DATA));
                    String album_id = cursor.getString(cursor.getColumnIndex(ALBUM_ID));
                    String album_name = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));

                    Song song = new Song(song_id, title, artist, data, time, album_id, album_name, like);
                    songList.add(song);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return songList;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Song getSongById(long id) {
        // Loads the whole table and scans it linearly; returns null when no song has this id.
        List<Song> songList = getSongList();
        Log.e("listSizeeee", songList.size() + "");

        Song song = null;
        for (Song song1 : songList) {
            if (id == song1.getId()) {
                song = song1;
                break;
            }
        }
        return song;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int getIndexSongById(long id) {
        List<Song> songList = getSongList();
        int i = 0;
        for (Song song : songList) {
            if (id == song.getId()) break;
            i++;
        }
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<Artist> getSongArtist() {
        List<Song> songList = getSongList();

        Log.e("ArtistSize", songList.size() + "");

        List<Artist> artistList = new ArrayList<>();
        while (songList.size() > 0) {
            List<Song> artistSongList = new ArrayList<>();
            String name_artist = songList.get(0).getArtist();
            for (int i = 0; i < songList.size(); i++) {

                String artist = songList.get(i).getArtist();
                if (name_artist.equals(artist)) {
                    artistSongList.add(songList.get(i));
                    songList.remove(i);
                    // Steps back after remove so the element shifted into slot i is checked next.
                    i--;
                }
            }
            Artist artist1 = new Artist(name_artist, artistSongList);
            artistList.add(artist1);
        }
        return artistList;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<Album> getAlbumList() {
        List<Album> albumList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String album_name = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
                if (!checkAlbumName(album_name, albumList)) {
                    String album_id = cursor.getString(cursor.getColumnIndex(ALBUM_ID));
                    String artist = cursor.getString(cursor.getColumnIndex(SONG_ARTIST));
                    Album album = new Album(album_id, album_name, artist);
                    albumList.add(album);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Returns only the sign of String.compareTo, so order is plain case-sensitive code-point
        // order: "Zed" sorts before "abc".
        Collections.sort(albumList, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                return (o1.getAlbumName().compareTo(o2.getAlbumName()) > 0 ? 1 : (o1.getAlbumName().compareTo(o2.getAlbumName()) == 0 ? 0 : -1));
            }
        });
        Log.e("albumListSizebbbb", albumList.size() + "");

        return albumList;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<AlbumLetter> getListAlbumLetter() {

        List<Album> albumList = getAlbumList();
        int j = 1;

        List<AlbumLetter> albumLetterList = new ArrayList<>();

        // Each group takes albums from posn up to, but not including, index j; the end of the
        // list closes the last group.
        while (j <= albumList.size()) {

            int posn = j - 1;
            String s = albumList.get(posn).getAlbumName().substring(0, 1);
            while (j <= albumList.size()) {
                // The size check comes first so get(j) is never called past the end of the list.
                if (j == albumList.size() || !s.equals(albumList.get(j).getAlbumName().substring(0, 1))) {
                    Log.e("POSN", j + "");
                    List<Album> albumListLetter = new ArrayList<>();
                    // Copies the sublist view into a new list so the group does not depend on
                    // albumList.
                    albumListLetter.addAll(albumList.subList(posn, j));
                    // Moving j past the boundary makes the next group start at the album that
                    // broke the run, posn = j - 1.
                    j++;
                    AlbumLetter albumLetter = new AlbumLetter(s, albumListLetter);
                    albumLetterList.add(albumLetter);
                    break;
                } else {
                    Log.e("POSN", j + "");
                    j++;
                }

            }

        }
        Log.e("albumLetterListSize", albumLetterList.size() + "");

        return albumLetterList;
    }

    public List<Song> getListSongByAlbum(String album_name) {
        List<Song> listSong = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String name = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
                // Matches on the exact album name, not the album id. A null album_name argument
                // throws here on the first row.
                if (album_name.equals(name)) {
                    long song_id = cursor.getLong(cursor.getColumnIndex(SONG_ID));
                    String title = cursor.getString(cursor.getColumnIndex(SONG_TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(SONG_ARTIST));
                    int time = cursor.getInt(cursor.getColumnIndex(SONG_TIME));
                    String data = cursor.getString(cursor.getColumnIndex(SONG_DATA));
                    String album_id = cursor.getString(cursor.getColumnIndex(ALBUM_ID));
                    String album_name1 = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
                    int like = cursor.getInt(cursor.getColumnIndex(LIKE));

                    Song song = new Song(song_id, title, artist, data, time, album_id, album_name1, like);
                    listSong.add(song);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listSong;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Album getAlbumById(String id) {
        List<Album> albumList = getAlbumList();
        Album album = null;
        for (Album a : albumList) {
            // An id that only appears on a later row of a deduplicated album name is not found.
            // Returns null on no match.
            if (a.getAlbumId().equals(id)) {
                album = a;
                break;
            }
        }
        return album;
    }

    /**
     * Writes LIKE as 1 or 0 on the row whose SONG_ID equals id; an unknown id changes nothing.
     * When the table is empty, no update runs at all.
     */
    public void updateLikeSong(long id, boolean isLike) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContentValues contentValues = new ContentValues();
                if (isLike)
                    contentValues.put(LIKE, 1);
                else contentValues.put(LIKE, 0);

                sqLiteDatabase.update(TABLE_NAME, contentValues, SONG_ID + "='" + id + "'", null);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * True only when a row with this id has LIKE equal to 1; a missing row, 0 or NULL all give
     * false.
     */
    public boolean checkLikeSong(long id) {
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                long song_id = cursor.getLong(cursor.getColumnIndex(SONG_ID));
                if (id == song_id){
                    int like = cursor.getInt(cursor.getColumnIndex(LIKE));
                    if (like == 1){
                        result = true;
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Case-sensitive exact name match; an empty list returns false straight away.
     */
    public boolean checkAlbumName(String album_name, List<Album> albumList) {
        if (albumList.size() != 0) {
            boolean result = false;
            for (int i = 0; i < albumList.size(); i++) {
                if (albumList.get(i).getAlbumName().equals(album_name)) {
                    result = true;
                    break;
                }
            }
            return result;
        } else return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkSongExists(Song song) {
        boolean result = false;
        List<Song> songList = INSTANCE.getSongList();

        for (Song song1 : songList) {
            if (song.equals(song1)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void addPlayList(PlayList playList) {
        Gson gson = new Gson();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();

        ContentValues contentValues = new ContentValues();
        // checkExistsPlayList also counts the empty-id favorites entry, so a playlist with id ""
        // takes the update branch, which changes only a stored row with that id, if one exists.
        if (checkExistsPlayList(playList.getId())) {

            String songList = gson.toJson(playList.getSongList());
            contentValues.put(LIST_SONG, songList);
            sqLiteDatabase.update(TABLE_PLAY_LIST, contentValues, LIST_ID + "=?", new String[]{playList.getId()});
        } else {
            contentValues.put(LIST_ID, playList.getId());
            contentValues.put(LIST_NAME, playList.getPlayListName());
            String songList = gson.toJson(playList.getSongList());
            contentValues.put(LIST_SONG, songList);
            sqLiteDatabase.insert(TABLE_PLAY_LIST, null, contentValues);
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public PlayList getPlaylistById(String id) {

        PlayList playList = null;
        // The empty id is reserved for the favorites playlist, which is rebuilt each time from
        // getLikeSongList and never read from the table.
        if (id.equals("")){
            playList = new PlayList("", mContext.getString(R.string.favorite_song), getLikeSongList());
        }else {
            Gson gson = new Gson();
            SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM " + TABLE_PLAY_LIST;
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String pl_id = cursor.getString(cursor.getColumnIndex(LIST_ID));
                    if (id.equals(pl_id)) {
                        String name = cursor.getString(cursor.getColumnIndex(LIST_NAME));
                        String song_list = cursor.getString(cursor.getColumnIndex(LIST_SONG));
                        // The TypeToken keeps the generic element type so Gson rebuilds Song
                        // objects rather than maps.
                        Type type = new TypeToken<List<Song>>() {
                        }.getType();
                        List<Song> songList = gson.fromJson(song_list, type);
                        playList = new PlayList(pl_id, name, songList);
                        // Stops at the first matching id; when no row matches, the method returns
                        // null.
                        break;

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return playList;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<PlayList> getPlayList() {
        List<PlayList> playListList = new ArrayList<>();
        Gson gson = new Gson();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_PLAY_LIST;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String id = cursor.getString(cursor.getColumnIndex(LIST_ID));
                String name = cursor.getString(cursor.getColumnIndex(LIST_NAME));
                String song_list = cursor.getString(cursor.getColumnIndex(LIST_SONG));
                Type type = new TypeToken<List<Song>>() {
                }.getType();
                List<Song> songList = gson.fromJson(song_list, type);
                PlayList playList = new PlayList(id, name, songList);
                playListList.add(playList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The favorites playlist is always inserted at index 0, so the list is never empty, and
        // stored playlists start at index 1.
        playListList.add(0, new PlayList("", mContext.getString(R.string.favorite_song), getLikeSongList()));
        return playListList;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean removePlayList(String id) {
        Log.e("DBPlayList", getPlayList().size() + "");
        // The result reports whether the id existed before deletion. For id "" it is true because
        // of the favorites entry, even when no stored row matches.
        boolean check = checkExistsPlayList(id);
        if (check) {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            String selectQuery = "SELECT * FROM " + TABLE_PLAY_LIST;
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                // The cursor is used only to skip the delete when the table is empty; the delete
                // itself matches on LIST_ID.
                sqLiteDatabase.delete(TABLE_PLAY_LIST, LIST_ID + "=?", new String[]{id});
            }
            cursor.close();
        }
        Log.e("DBPlayList", getPlayList().size() + "");
        return check;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean updatePlayListName(String id, String s) {
        // Returns whether the id existed; the new name is written only to a stored row with that
        // id.
        boolean check = checkExistsPlayList(id);
        if (check) {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            String selectQuery = "SELECT * FROM " + TABLE_PLAY_LIST;
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(LIST_NAME, s);
                sqLiteDatabase.update(TABLE_PLAY_LIST, contentValues, LIST_ID + "=?", new String[]{id});
            }
            cursor.close();
        }
        return check;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkExistsPlayList(String id) {
        boolean check = false;
        // Builds the full playlist list, decoding every row's JSON and reading liked songs, just
        // to compare ids. The favorites entry means id "" always yields true, and a null id
        // throws.
        List<PlayList> playListList = getPlayList();

        for (PlayList playList : playListList) {
            if (id.equals(playList.getId()))
                check = true;
        }
        return check;
    }
}

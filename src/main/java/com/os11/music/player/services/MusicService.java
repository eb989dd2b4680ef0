/*
 * Plays songs in the background with one MediaPlayer and is driven by broadcasts rather than
 * binding, since onBind returns null. onCreate restores the last song id, playback offset, shuffle
 * and repeat flags from preferences and registers mReceiver for every control action. The receiver
 * turns each action into a call such as playSong, pausePlayer, resumePlayer, nextPlayer or
 * prevPlayer, or into a queue swap through playFromList. The queue is songs, indexed by songPos,
 * and listTemp holds its order from before shuffling. Each start posts a foreground notification
 * whose buttons send the same broadcasts back to mReceiver, and playback state is mirrored to
 * preferences and to broadcasts for the screens.
 */
package com.os11.music.player.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.os11.music.player.R;
import com.os11.music.player.activities.MainActivity;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;
import com.os11.music.player.utils.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The three MediaPlayer listener interfaces are implemented here and attached to player in
 * initMusicPlayer, so the player reports preparation, errors and track end back to this service.
 */
public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    // notification id
    private static final int NOTIFY_ID = 1;
    // random shuffle
    private boolean shuffle;
    // repeat next player
    private boolean repeat;
    //media player
    private MediaPlayer player;
    //list songs
    private List<Song> songs;
    /**
     * Queue order from before shuffling. Turning shuffle off copies it back into songs.
     * playFromList and the empty-queue reload in the receiver refresh it.
     */
    private List<Song> listTemp;
    // title song
    private String songTitle = "";
    //position song
    private int songPos;
    /**
     * Playback offset in milliseconds. It is saved on pause, restored from preferences in
     * onCreate, set by a seek while paused, and passed to seekTo when playback resumes.
     */
    private int currentPosn;


    /**
     * The song that resumePlayer and onStartCommand load audio from. It is set in onCreate,
     * playFromList, the empty-queue reload, and setControlRemoteView.
     */
    private Song song;
    /**
     * Id of the current song. playSong takes it from songs.get(songPos), and the shuffle code
     * scans the queue for it to find songPos again.
     */
    private long songId;

    /**
     * Rebuilt by every createNotification. pausePlayer and resumePlayer change the play/pause icon
     * in remoteViews and re-post notify, so they expect a notification to have been built already.
     */
    private NotificationCompat.Builder builder;
    private RemoteViews remoteViews;

    /**
     * Last built notification. resumePlayer builds one only while this is still null.
     */
    private Notification notify;
    private Context mContext;
    private NotificationManager notificationManager = null;
    private IntentFilter filter;
    // broadcast
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // An empty queue means nothing has been chosen since the service was created. The
                // whole library becomes the queue, and listTemp gets its unshuffled copy before
                // next runs.
                case Constants.IntentAction.ACTION_NEXT:
                    if (songs.size() == 0) {
                        songs = SongDBManager.INSTANCE.getSongList();
                        listTemp.clear();
                        listTemp.addAll(songs);
                        song = SongDBManager.INSTANCE.getSongById(songId);
                        Log.e("songssss", "" + songs.size());
                        // When shuffle is on, the queue is reordered in place and scanned for
                        // songId, so next steps from the current song in the shuffled order.
                        // Without shuffle, songPos keeps the library index set in onCreate.
                        if (shuffle) {
                            Collections.shuffle(songs);
                            int i = 0;
                            // The loop variable shadows the field song, so the field keeps the
                            // value from getSongById.
                            for (Song song : songs) {
                                if (songId == song.getId()) {
                                    songPos = i;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    // nextPlayer moves songPos forward by one, wrapping at the end, and plays that
                    // song.
                    nextPlayer();
                    break;
                case Constants.IntentAction.ACTION_PREV:
                    // Same empty-queue reload as for next, followed by a step back.
                    if (songs.size() == 0) {
                        songs = SongDBManager.INSTANCE.getSongList();
                        listTemp.clear();
                        listTemp.addAll(songs);
                        song = SongDBManager.INSTANCE.getSongById(songId);
                        Log.e("songssss", "" + songs.size());
                        if (shuffle) {
                            Collections.shuffle(songs);
                            int i = 0;
                            for (Song song : songs) {
                                if (songId == song.getId()) {
                                    songPos = i;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    prevPlayer();
                    break;
                case Constants.IntentAction.ACTION_PLAY:

                    break;
                case Constants.IntentAction.ACTION_RESUME:
                    // After a fresh start there is no loaded queue, so the library is reloaded.
                    // The stored song plays from the beginning, and seekTo then jumps to the saved
                    // offset. For example, currentPosn 42000 resumes 42 seconds in.
                    if (songs.size() == 0) {
                        songs = SongDBManager.INSTANCE.getSongList();
                        listTemp.clear();
                        listTemp.addAll(songs);
                        song = SongDBManager.INSTANCE.getSongById(songId);
                        Log.e("songssss", "" + songs.size());
                        if (shuffle) {
                            Collections.shuffle(songs);
                            int i = 0;
                            for (Song song : songs) {
                                if (songId == song.getId()) {
                                    songPos = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        Log.e("songssssPos", "" + song.getTitle());
                        playSong(song.getData());
                        player.seekTo(currentPosn);
                    } else {

                        // A queue already exists, so resumePlayer reloads the current song and
                        // seeks to currentPosn.
                        resumePlayer();
                    }
                    break;
                case Constants.IntentAction.ACTION_PAUSE_PLAY:
                    // Toggle sent by the notification's play/pause button.
                    if (player.isPlaying())
                        pausePlayer();
                    else
                        resumePlayer();
                    break;
                case Constants.IntentAction.ACTION_PAUSE:
                    pausePlayer();
                    break;
                case Constants.IntentAction.ACTION_SEEK_PROGRESS:
                    seekProgressPlayer(intent);
                    break;
                case Constants.IntentAction.ACTION_REQUEST_PROGRESS:
                    // Progress is reported only while playing, so a paused player sends no
                    // updates.
                    if (player.isPlaying())
                        sendProgressSong();
                    break;
                case Constants.IntentAction.ACTION_CHANGE_SHUFFLE:
                    // Turning shuffle off rebuilds songs from listTemp. Turning it on first
                    // snapshots songs into a new list, then shuffles songs in place, so the
                    // snapshot keeps the old order. In both cases songPos is found again by
                    // scanning for songId. If the id is absent, the loop ends with i equal to
                    // songs.size().
                    shuffle = intent.getBooleanExtra(Constants.BOOLEAN_SHUFFLE, false);
                    if (!shuffle) {
                        songs = new ArrayList<>();
                        songs.addAll(listTemp);
                    } else {
                        listTemp = new ArrayList<>();
                        listTemp.addAll(songs);
                        Collections.shuffle(songs);
                    }
                    int i = 0;
                    for (Song song : songs) {
                        if (songId == song.getId())
                            break;
                        i++;
                    }
                    songPos = i;
                    // Persisted so that onCreate restores the same mode next time.
                    PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_SHUFFLE, shuffle, mContext);
                    break;
                case Constants.IntentAction.ACTION_CHANGE_REPEAT:
                    // Only onCompletion reads repeat. It chooses between replaying the same song
                    // and moving to the next one.
                    repeat = intent.getBooleanExtra(Constants.BOOLEAN_REPEAT, false);
                    PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_REPEAT, repeat, mContext);
                    break;
                case Constants.IntentAction.ACTION_SEND_SONG_LIST:
                    // Plays from the whole library. The id extra defaults to 0, and its library
                    // index selects the starting song. An index out of range ends the action
                    // without changing anything.
                    List<Song> allSongs = SongDBManager.INSTANCE.getSongList();
                    long id = intent.getLongExtra(Constants.SONG_ID, 0);
                    int listIndex = SongDBManager.INSTANCE.getIndexSongById(id);
                    if (!isValidIndex(allSongs, listIndex))
                        break;
                    playFromList(allSongs, listIndex);
                    break;
                case Constants.IntentAction.ACTION_SEND_SONG_ARTIST:
                    // ARTIST_POS picks an artist group and SONG_INDEX picks a song within it. Both
                    // are bounds-checked before use, and both default to 0.
                    int artistPosn = intent.getIntExtra(Constants.ARTIST_POS, 0);
                    int artistSongIndex = intent.getIntExtra(Constants.SONG_INDEX, 0);
                    if (artistPosn < 0 || artistPosn >= SongDBManager.INSTANCE.getSongArtist().size())
                        break;
                    List<Song> artistSongs = SongDBManager.INSTANCE.getSongArtist().get(artistPosn).getSongArtist();
                    if (!isValidIndex(artistSongs, artistSongIndex))
                        break;
                    playFromList(artistSongs, artistSongIndex);
                    break;
                case Constants.IntentAction.ACTION_SEND_SONG_PLAYLIST:
                    String playListId = intent.getStringExtra(Constants.PLAYLIST_ID);
                    int playlistSongIndex = intent.getIntExtra(Constants.SONG_INDEX, 0);
                    // A missing playlist ends the action. The playlist is then looked up a second
                    // time to read its songs.
                    if (SongDBManager.INSTANCE.getPlaylistById(playListId) == null)
                        break;
                    List<Song> playlistSongs = SongDBManager.INSTANCE.getPlaylistById(playListId).getSongList();
                    if (!isValidIndex(playlistSongs, playlistSongIndex))
                        break;
                    playFromList(playlistSongs, playlistSongIndex);
                    break;
                case Constants.IntentAction.ACTION_SEND_SONG_ALBUM:
                    String albumName = intent.getStringExtra(Constants.ALBUM_NAME);
                    int albumSongIndex = intent.getIntExtra(Constants.SONG_INDEX, 0);
                    // Songs are matched by album name, and the index is checked against that list
                    // before playback.
                    List<Song> albumSongs = SongDBManager.INSTANCE.getListSongByAlbum(albumName);
                    if (!isValidIndex(albumSongs, albumSongIndex))
                        break;
                    playFromList(albumSongs, albumSongIndex);
                    break;
            }

        }
    };

    /**
     * Order matters here. The lists and the player exist before initMusicPlayer attaches
     * listeners, and mContext is set before the receiver is registered. BOOLEAN_PLAYING is reset
     * because nothing plays yet.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate() {
        //create the service
        super.onCreate();
        //initialize position
        songPos = 0;
        listTemp = new ArrayList<>();
        songs = new ArrayList<>();
        //create player
        player = new MediaPlayer();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initMusicPlayer();

        this.mContext = getApplicationContext();
        // init
        filter = new IntentFilter();
        filter.addAction(Constants.IntentAction.ACTION_PLAY);
        filter.addAction(Constants.IntentAction.ACTION_NEXT);
        filter.addAction(Constants.IntentAction.ACTION_PREV);
        filter.addAction(Constants.IntentAction.ACTION_RESUME);
        filter.addAction(Constants.IntentAction.ACTION_PAUSE);
        filter.addAction(Constants.IntentAction.ACTION_SEEK_PROGRESS);
        filter.addAction(Constants.IntentAction.ACTION_REQUEST_PROGRESS);
        filter.addAction(Constants.IntentAction.ACTION_CHANGE_SHUFFLE);
        filter.addAction(Constants.IntentAction.ACTION_CHANGE_REPEAT);
        filter.addAction(Constants.IntentAction.ACTION_SEND_SONG_LIST);
        filter.addAction(Constants.IntentAction.ACTION_SEND_SONG_ARTIST);
        filter.addAction(Constants.IntentAction.ACTION_SEND_SONG_PLAYLIST);
        filter.addAction(Constants.IntentAction.ACTION_SEND_SONG_ALBUM);
        filter.addAction(Constants.IntentAction.ACTION_PAUSE_PLAY);
        mContext.registerReceiver(mReceiver, filter);
        PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_PLAYING, false, mContext);
        // The fallback argument is evaluated even when an id is saved, so the library must hold at
        // least one song for get(0) to succeed.
        songId = PreferencesUtils.getLongPreference(Constants.SONG_ID, mContext, SongDBManager.INSTANCE.getSongList().get(0).getId());
        currentPosn = PreferencesUtils.getIntPreference(Constants.SONG_CURRENT_VALUE, mContext, 0);
        shuffle = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_SHUFFLE, mContext, false);
        repeat = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_REPEAT, mContext, false);
        song = SongDBManager.INSTANCE.getSongById(songId);
        // songPos starts as the song's library index, and the receiver uses it once the queue is
        // loaded.
        songPos = SongDBManager.INSTANCE.getIndexSongById(songId);
        Log.e("Create", "" + songPos);
        PreferencesUtils.saveIntPreferences(Constants.SONG_INDEX, songPos, mContext);
    }

    /**
     * When the player is idle, it is reset and given the stored song's file without being prepared
     * or started. Playback begins only through receiver actions. START_NOT_STICKY means the system
     * does not recreate the service after killing it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("songId", "" + song.getData());
        if (!player.isPlaying()) {
            try {
                player.reset();
                player.setDataSource(song.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Returning null means clients cannot bind, so broadcasts are the only channel into the
     * service.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The position check skips the repeat/next step when the player never got past the start.
     * Otherwise the player is reset, and repeat decides between replaying and advancing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCompletion(MediaPlayer mp) {
        //check if player is at beginning for error cases
        if (player.getCurrentPosition() > 0) {
            mp.reset();
            if (repeat)
                repeatPlayer();
            else
                nextPlayer();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void repeatPlayer() {
        // Replays the entry at songPos in the current queue.
        playSong(songs.get(songPos).getData());
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it goes on to call
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //if there is an error
        mp.reset();
        return false;
    }

    /**
     * Starts playback and refreshes the notification each time the player reports it is prepared.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onPrepared(MediaPlayer mp) {
        //start playback
        mp.start();
        createNotification();
    }

    /**
     * Builds the foreground notification for songs.get(songPos). Tapping it opens MainActivity in
     * a new, cleared task. The same remoteViews object serves as both the collapsed and the
     * expanded layout. setEventNotify runs after build() and wires its buttons to broadcasts.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification() {
        songTitle = songs.get(songPos).getTitle();
        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendInt = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews = new RemoteViews(getBaseContext().getPackageName(), R.layout.notification_play_music);
        builder = new NotificationCompat.Builder(this)
                .setContentIntent(pendInt)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContent(remoteViews)
                .setCustomBigContentView(remoteViews);
        setControlRemoteView(remoteViews, songId);
        notify = builder
                .setContentTitle("Playing")
                .setContentText("Listen music!!!")
                .setAutoCancel(false)
                .build();
        // The flag is set directly on the built notification, which overrides the earlier
        // setAutoCancel(false).
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        setEventNotify(remoteViews);
        // Posts the notification under NOTIFY_ID and keeps the service in the foreground while it
        // plays.
        startForeground(NOTIFY_ID, notify);
    }

    /**
     * Each button gets a broadcast PendingIntent with its own request code (0, 1 and 2). A click
     * sends the matching action back to mReceiver.
     */
    private void setEventNotify(RemoteViews remoteViews) {
        Intent playPause = new Intent(Constants.IntentAction.ACTION_PAUSE_PLAY);
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(this, 0, playPause, 0);
        this.builder.addAction(R.id.img_play_pause, Constants.IntentAction.ACTION_PAUSE_PLAY, playPauseIntent);
        this.builder.setContentIntent(playPauseIntent);
        remoteViews.setOnClickPendingIntent(R.id.img_play_pause, playPauseIntent);

        Intent nextSong = new Intent(Constants.IntentAction.ACTION_NEXT);
        PendingIntent nextIntent = PendingIntent.getBroadcast(this, 1, nextSong, 0);
        this.builder.addAction(R.id.img_next, Constants.IntentAction.ACTION_NEXT, nextIntent);
        this.builder.setContentIntent(nextIntent);
        remoteViews.setOnClickPendingIntent(R.id.img_next, nextIntent);

        Intent prevSong = new Intent(Constants.IntentAction.ACTION_PREV);
        PendingIntent prevIntent = PendingIntent.getBroadcast(this, 2, prevSong, 0);
        this.builder.addAction(R.id.img_prev, Constants.IntentAction.ACTION_PREV, prevIntent);
        this.builder.setContentIntent(prevIntent);
        remoteViews.setOnClickPendingIntent(R.id.img_prev, prevIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setControlRemoteView(RemoteViews remoteViews, long songId) {
        // The field song is overwritten here with the song found by id.
        song = SongDBManager.INSTANCE.getSongById(songId);
        String title = song.getTitle();
        // Text longer than 18 characters is cut to 15 and given "...", so the shown text never
        // exceeds 18. A 20-character title becomes 15 characters plus "...", while one of exactly
        // 18 stays whole.
        if (title.length() > 18) {
            title = title.substring(0, 15);
            title += "...";
        }
        remoteViews.setTextViewText(R.id.tv_song_name, title);
        String artist = song.getArtist();
        if (artist.length() > 18) {
            artist = artist.substring(0, 15);
            artist += "...";
        }
        remoteViews.setTextViewText(R.id.tv_song_artist, artist);
        // The notification is built while a song is playing, so the button starts out showing
        // pause.
        remoteViews.setImageViewResource(R.id.img_play_pause, R.mipmap.ic_pause);
        // The album id string is parsed as a long, and the cover is fetched at 200 by 200.
        Bitmap coverArtPath = Converter.getCoverArtPath(Long.parseLong(song.getAlbumID()), mContext, 200, 200, R.drawable.song_selected);
        remoteViews.setImageViewBitmap(R.id.img_song, coverArtPath);
    }

    /**
     * Teardown order: the receiver is unregistered, the player is released with any exception
     * caught, and the notification is cancelled.
     */
    @Override
    public void onDestroy() {
        // unregister receiver
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
        //stop media player
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFY_ID);
        Log.e("ServiceDestroy", "" + true);
        super.onDestroy();
    }

    public void initMusicPlayer() {
        // A partial wake lock keeps the CPU running during playback with the screen off. Setting
        // the listeners to this routes player events to the callbacks above.
        player.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * The audio comes from data, but the broadcasts and songId come from songs.get(songPos).
     * Callers pass that entry's data, except the resume reload, which passes song's. prepare() is
     * synchronous, and a failure only prints the stack trace.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playSong(String data) {
        //play song
        player.reset();
        Log.e("SongData", "" + songPos);
        Song playSong = songs.get(songPos);
        songId = playSong.getId();
        Log.e("SongData", "" + songId);
        // Tells the screens the title, artist, duration and id of the new song.
        Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_HEADER);
        intent.putExtra(Constants.SONG_TITLE, playSong.getTitle());
        intent.putExtra(Constants.SONG_ARTIST, playSong.getArtist());
        intent.putExtra(Constants.SONG_DURATION, playSong.getTime());
        intent.putExtra(Constants.SONG_ID, playSong.getId());
        sendBroadcast(intent);

        Intent intentSelected = new Intent(Constants.IntentAction.ACTION_SELECTED_SONG);
        if (shuffle) {
            Log.e("SongIndexx", "" + SongDBManager.INSTANCE.getIndexSongById(songId));
        } else {
            Log.e("SongIndexxSlected", "" + songId);
        }
        intentSelected.putExtra(Constants.SONG_ID, songId);
        sendBroadcast(intentSelected);
        try {
            player.setDataSource(data);
        } catch (IOException e) {
            Log.e("MUSIC_SERVICE", e.getMessage());
        }

        // A file that can't be read leaves the player unprepared, so it isn't started.
        try {
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
        // Stores the real playing state, so a failed prepare is saved as not playing.
        PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_PLAYING, player.isPlaying(), mContext);
        PreferencesUtils.saveLongPreferences(Constants.SONG_ID, songId, mContext);
        Log.e("IDDDDDDDĐ", "" + songId);
        Log.e("SongINDEX", "" + songId);
        Log.e("SongINDEX", "" + SongDBManager.INSTANCE.getIndexSongById(songId));
        // The saved SONG_INDEX is the song's library index, not songPos. The two differ when the
        // queue is shuffled or comes from an artist, playlist or album.
        PreferencesUtils.saveIntPreferences(Constants.SONG_INDEX, SongDBManager.INSTANCE.getIndexSongById(songId), mContext);
    }

    /**
     * Instead of calling start() after a pause, this reloads song's file from scratch, prepares it
     * and seeks to currentPosn. It then broadcasts the selected song and a playing state of true.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void resumePlayer() {
        Log.e("resume", "trưe");

        // The notification is built only on the first resume. Later resumes just swap the icon and
        // re-post.
        if (notify == null)
            createNotification();
        remoteViews.setImageViewResource(R.id.img_play_pause, R.mipmap.ic_pause);
        notificationManager.notify(NOTIFY_ID, notify);
        Log.e("SongId", "" + songId);
        player.reset();
        try {
            player.setDataSource(song.getData());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            player.prepare();
            player.seekTo(currentPosn);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
        Intent intentSelected = new Intent(Constants.IntentAction.ACTION_SELECTED_SONG);
        intentSelected.putExtra(Constants.SONG_ID, song.getId());
        sendBroadcast(intentSelected);
        Intent intentPlayPause = new Intent(Constants.IntentAction.ACTION_CHANGE_PLAY_PAUSE);
        intentPlayPause.putExtra(Constants.BOOLEAN_PLAYING, true);
        sendBroadcast(intentPlayPause);
        PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_PLAYING, true, mContext);
        // Enters the foreground again, undoing the stopForeground call in pausePlayer.
        startForeground(NOTIFY_ID, notify);

    }

    /**
     * The offset is read before pause() and persisted, so a later resume or a new service instance
     * continues from it. The selection broadcast carries SONG_INDEX -1. stopForeground(false)
     * keeps the notification on screen while the service leaves the foreground.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void pausePlayer() {
        remoteViews.setImageViewResource(R.id.img_play_pause, R.mipmap.ic_play);
        notificationManager.notify(NOTIFY_ID, notify);
        currentPosn = player.getCurrentPosition();
        player.pause();
        Intent intentSelected = new Intent(Constants.IntentAction.ACTION_SELECTED_SONG);
        intentSelected.putExtra(Constants.SONG_INDEX, -1);
        sendBroadcast(intentSelected);
        Intent intentPlayPause = new Intent(Constants.IntentAction.ACTION_CHANGE_PLAY_PAUSE);
        intentPlayPause.putExtra(Constants.BOOLEAN_PLAYING, player.isPlaying());
        sendBroadcast(intentPlayPause);
        Log.e("SongId", "" + songId);
        PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_PLAYING, false, mContext);
        PreferencesUtils.saveIntPreferences(Constants.SONG_CURRENT_VALUE, currentPosn, mContext);
        stopForeground(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void prevPlayer() {
        // Wraps from the first song to the last. With 5 songs, songPos 0 becomes 4.
        songPos--;
        if (songPos < 0)
            songPos = songs.size() - 1;
        playSong(songs.get(songPos).getData());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void nextPlayer() {
        // Wraps from the last song to the first. With 5 songs, 4 becomes 5, which equals the size,
        // so it resets to 0.
        songPos++;
        if (songPos == songs.size())
            songPos = 0;
        Log.e("SongPosn", "" + songPos);
        playSong(songs.get(songPos).getData());
    }

    /**
     * A list sent from a screen becomes the queue, and the order that shuffle off brings back;
     * its song at index plays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void playFromList(List<Song> list, int index) {
        // songs now refers to the caller's list object, so a later in-place shuffle reorders that
        // same object. The queue starts in the given order even when shuffle is on.
        songs = list;
        listTemp.clear();
        listTemp.addAll(songs);
        songPos = index;
        song = songs.get(songPos);
        playSong(song.getData());
    }

    /**
     * Rejects a null list and any index outside 0 to size-1. For a list of 3 songs, only 0, 1 and
     * 2 pass.
     */
    private static boolean isValidIndex(List<Song> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * While playing, the seek applies at once. Otherwise the value is stored in currentPosn and
     * used on the next resume. The value is in milliseconds and defaults to 0.
     */
    private void seekProgressPlayer(Intent intent) {
        int seekProgress = intent.getIntExtra(Constants.SONG_SEEK_VALUE, 0);
        if (player.isPlaying()) {
            Log.e("Playing", "true");
            player.seekTo(seekProgress);
        } else
            currentPosn = seekProgress;
    }

    /**
     * Broadcasts the current offset to the screens and persists it, so onCreate can restore it
     * later.
     */
    private void sendProgressSong() {
        Intent intent = new Intent(Constants.IntentAction.ACTION_SEND_PROGRESS);
        intent.putExtra(Constants.SONG_CURRENT_VALUE, player.getCurrentPosition());
        PreferencesUtils.saveIntPreferences(Constants.SONG_CURRENT_VALUE, player.getCurrentPosition(), mContext);
        sendBroadcast(intent);
    }


}

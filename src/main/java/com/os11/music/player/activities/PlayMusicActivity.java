/*
 * Full-screen now-playing screen that shows the current song and sends playback commands as
 * broadcasts limited to this app. onCreate loads the song for the id in the intent, fills the
 * views in mappingControl, registers mReceiver and starts a one-second loop that asks for the
 * playback position. The replies move the seek bar and clock, while song-change, play/pause and
 * system volume broadcasts update the header, the button and the volume bar. Commands go out from
 * setActionIntent and the toggle listeners; the like state is written straight to SongDBManager.
 * onDestroy stops the loop and unregisters the receiver so neither outlives the screen.
 */
package com.os11.music.player.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;
import com.os11.music.player.utils.PreferencesUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Serves as the click listener for play/pause, next, previous and back.
 */
public class PlayMusicActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView imgSong;
    private RelativeLayout imgBack;
    private ImageView imgNext, imgPrev, imgPlayPause;
    /**
     * Holds the decoded cover bitmap, not a path.
     */
    private Bitmap coverArtPath;
    private ToggleButton toggleRepeat, toggleShuffle, toggleLike;
    private TextView tvSongName, tvSongArtistAlbum, tvCurrentSongTime, tvTotalSongTime;
    private SeekBar seekBarSong, seekBarVolume;
    private Song currentSong;
    private Bitmap imgBitmap;

    private AudioManager audioManager;
    /**
     * Last position the user dragged the song bar to, in the bar's own units; read when the seek
     * broadcast is built.
     */
    private int seekPosn;
    private Handler mHandler;
    private Intent intentService;
    private View decorView;

    RotateAnimation anim;
    private float mCurrentDegree;
    private long mStartTime;
    private long mCurrentTime;
    private float speed;

    private RelativeLayout layoutAds;

    private Context mContext;

    /**
     * Tracks whether playback is running; set from the intent, from play/pause clicks and from
     * broadcasts, it picks the button icon and whether the cover spins.
     */
    private boolean isPlaying;
    private long songId;
    private BroadcastReceiver mReceiver;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        decorView = getWindow().getDecorView();
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly before they hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mContext = this;
        // A missing extra gives 0; the song looked up for this id is used at once by
        // mappingControl.
        songId = getIntent().getLongExtra(Constants.SONG_ID, 0);

        currentSong = SongDBManager.INSTANCE.getSongById(songId);

        isPlaying = getIntent().getBooleanExtra(Constants.BOOLEAN_PLAYING, false);

        // mappingControl reads currentSong and isPlaying, so both are set before it runs.
        mappingControl();

        receiverFromService();

        // Starts the position polling that onDestroy stops by clearing mHandler.
        requestProgressSong();

        layoutAds = findViewById(R.id.layout_ads);
        Ads.b(this, layoutAds, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                layoutAds.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                layoutAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                layoutAds.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The progress requests and the receiver end with the screen.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void mappingControl() {

        imgSong = findViewById(R.id.img_song_image);
        imgBack = findViewById(R.id.img_btn_back);
        imgPlayPause = findViewById(R.id.img_play_pause);
        imgNext = findViewById(R.id.img_next);
        imgPrev = findViewById(R.id.img_prev);

        toggleLike = findViewById(R.id.toggle_like);
        toggleRepeat = findViewById(R.id.toggle_repeat);
        // Repeat and shuffle take their saved values before any listener is attached, so setting
        // them here sends no broadcast.
        toggleRepeat.setChecked(PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_REPEAT, this, false));
        toggleShuffle = findViewById(R.id.toggle_shuffle);
        toggleShuffle.setChecked(PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_SHUFFLE, this, false));

        tvSongName = findViewById(R.id.tv_song_name);
        tvSongArtistAlbum = findViewById(R.id.tv_song_artist_album);
        tvCurrentSongTime = findViewById(R.id.tv_current_time_song);
        tvTotalSongTime = findViewById(R.id.tv_total_time_song);

        seekBarSong = findViewById(R.id.seekbar_song);
        seekBarVolume = findViewById(R.id.seekbar_volume);

        // changeHeader needs the text views, imgSong and isPlaying ready before it runs.
        changeHeader();

        // The same duration feeds the bar's max and the total-time label, so positions from the
        // service must use the same unit.
        seekBarSong.setMax(currentSong.getTime());
        tvTotalSongTime.setText(Converter.convertMilliseconds(currentSong.getTime()));
        // Until the first progress reply arrives, the clock and bar show the last position stored
        // under SONG_CURRENT_VALUE.
        tvCurrentSongTime.setText(Converter.convertMilliseconds(PreferencesUtils.getIntPreference(Constants.SONG_CURRENT_VALUE, this, 0)));

        if (isPlaying) {
            imgPlayPause.setImageResource(R.mipmap.ic_pause);
        }

        imgBack.setOnClickListener(this);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // One step of the volume bar is one music-stream volume index, from 0 up to the stream
        // maximum.
        seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarSong.setProgress(PreferencesUtils.getIntPreference(Constants.SONG_CURRENT_VALUE, this, 0));
        seekBarSong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send a seek, so positions pushed in by the receiver are not sent
                // back to the service.
                if (fromUser) {
                    seekPosn = progress;
                    setActionIntent(Constants.IntentAction.ACTION_SEEK_PROGRESS);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        imgPlayPause.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPrev.setOnClickListener(this);

        setToggleCheckedChange();

    }

    /**
     * Rebuilds the title, artist/album line, cover and spin animation from currentSong; runs at
     * start and on each song change. Titles over 44 characters are cut to 40 plus "...", so a
     * 50-character title shows as 43, while one of 41 to 44 stays whole; artist and album over 22
     * are cut to 19 plus "...".
     */
    private void changeHeader() {

        String name = currentSong.getTitle();
        if (name.length() > 44) {
            name = name.substring(0, 40);
            name += "...";
        }

        tvSongName.setText(name);
        String nameSinger = currentSong.getArtist();
        String album = currentSong.getAlbum();

        if (nameSinger.length() > 22) {
            nameSinger = nameSinger.substring(0, 19);
            nameSinger += "...";
        }
        if (album.length() > 22) {
            album = album.substring(0, 19);
            album += "...";
        }

        tvSongArtistAlbum.setText(nameSinger + " | " + album);
        // The album id is parsed as a long, and the launcher icon is the fallback resource passed
        // to the cover lookup.
        coverArtPath = Converter.getCoverArtPath(Long.parseLong(currentSong.getAlbumID()), this, 500, 500, R.drawable.ic_launcher);
        imgSong.setImageBitmap(coverArtPath);

        // A new animation on each call turns the cover once every 10 seconds about its centre, at
        // constant speed, without end.
        anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(10000);
        // 360 / 10000.0 gives 0.036 degrees per millisecond, one full turn per 10-second cycle.
        speed = (float) (360 / 10000.0);
        Log.e("mCurrentTime", "" + speed);
        mStartTime = System.currentTimeMillis();

        // The cover spins only while playing; play/pause clicks later cancel or restart this same
        // anim.
        if (isPlaying) {
            imgSong.startAnimation(anim);
        }


    }

    /**
     * The like box is set before a like listener is attached in this call, so showing the saved
     * state writes nothing and shows no toast; the repeat and shuffle listeners are replaced on
     * each call.
     */
    private void setToggleCheckedChange() {

        if (SongDBManager.INSTANCE.checkLikeSong(songId)) {
            toggleLike.setChecked(true);
        } else {
            toggleLike.setChecked(false);
        }

        toggleRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Repeat and shuffle are not saved here; the broadcast carries the new value to
                // its receiver.
                if (toggleRepeat.isChecked()) {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_REPEAT);
                    intent.putExtra(Constants.BOOLEAN_REPEAT, true);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_REPEAT);
                    intent.putExtra(Constants.BOOLEAN_REPEAT, false);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }
        });

        toggleShuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleShuffle.isChecked()) {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_SHUFFLE);
                    intent.putExtra(Constants.BOOLEAN_SHUFFLE, true);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_SHUFFLE);
                    intent.putExtra(Constants.BOOLEAN_SHUFFLE, false);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }
        });

        toggleLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleLike.isChecked()) {
                    // Like is the one toggle written straight to the database, keyed by the
                    // current songId.
                    SongDBManager.INSTANCE.updateLikeSong(songId, true);
                    Toast.makeText(mContext, getString(R.string.add_favorite), Toast.LENGTH_SHORT).show();
                } else {
                    SongDBManager.INSTANCE.updateLikeSong(songId, false);
                    Toast.makeText(mContext, getString(R.string.remove_favorite), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // Asks the service for the current playback position once per second
    private void requestProgressSong() {
        mHandler = new Handler();
        // Called on the main thread, runOnUiThread runs the first request at once; the Runnable
        // then reposts itself every 1000 ms until onDestroy clears mHandler.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // setPackage limits the request to receivers in this app.
                sendBroadcast(new Intent(Constants.IntentAction.ACTION_REQUEST_PROGRESS).setPackage(getPackageName()));

                mHandler.postDelayed(this, 1000);
            }
        });
    }

    private void receiverFromService() {

        // The system volume action lets the bar follow volume changes made outside it, such as by
        // the hardware keys.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.IntentAction.ACTION_SEND_PROGRESS);
        intentFilter.addAction(Constants.IntentAction.ACTION_CHANGE_HEADER);
        intentFilter.addAction(Constants.IntentAction.ACTION_CHANGE_PLAY_PAUSE);
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        mReceiver = new BroadcastReceiver() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {

                    case Constants.IntentAction.ACTION_SEND_PROGRESS:
                        // A missing value falls back to 0; mCurrentTime keeps the last reported
                        // position.
                        int currentTime = intent.getIntExtra(Constants.SONG_CURRENT_VALUE, 0);
                        mCurrentTime = currentTime;
                        seekBarSong.setProgress(currentTime);
                        tvCurrentSongTime.setText(Converter.convertMilliseconds(currentTime));
                        break;

                    case Constants.IntentAction.ACTION_CHANGE_HEADER:
                        // A song change resets the duration, shows pause, marks playback running
                        // and reloads currentSong from the new id before rebuilding the header,
                        // which also restarts the spin because isPlaying is now true.
                        int duration = intent.getIntExtra(Constants.SONG_DURATION, 0);
                        tvTotalSongTime.setText(Converter.convertMilliseconds(duration));
                        seekBarSong.setMax(duration);

                        imgPlayPause.setImageResource(R.mipmap.ic_pause);
                        isPlaying = true;

                        songId = intent.getLongExtra(Constants.SONG_ID, 0);
                        currentSong = SongDBManager.INSTANCE.getSongById(songId);
                        changeHeader();
                        // The new song's like state is shown with the listener off, as at start,
                        // so showing it writes nothing and shows no toast.
                        toggleLike.setOnCheckedChangeListener(null);
                        setToggleCheckedChange();

                        break;

                    case Constants.IntentAction.ACTION_CHANGE_PLAY_PAUSE:
                        // Only the icon changes here; the cover animation is left as it is.
                        isPlaying = intent.getBooleanExtra(Constants.BOOLEAN_PLAYING, false);
                        if (isPlaying) {
                            imgPlayPause.setImageResource(R.mipmap.ic_pause);
                        } else {
                            imgPlayPause.setImageResource(R.mipmap.ic_play);
                        }
                        break;

                    case "android.media.VOLUME_CHANGED_ACTION":
                        seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        break;

                }
            }
        };

        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_play_pause:
                // The icon and isPlaying flip at once, before the service replies; anim.cancel
                // stops the spin and startAnimation restarts it from 0 degrees.
                if (isPlaying) {
                    imgPlayPause.setImageResource(R.mipmap.ic_play);
                    setActionIntent(Constants.IntentAction.ACTION_PAUSE);
                    isPlaying = false;
                    anim.cancel();
                } else {
                    imgPlayPause.setImageResource(R.mipmap.ic_pause);
                    setActionIntent(Constants.IntentAction.ACTION_RESUME);
                    isPlaying = true;
                    imgSong.startAnimation(anim);
                }
                break;


            case R.id.img_prev:
                setActionIntent(Constants.IntentAction.ACTION_PREV);
                break;

            case R.id.img_next:
                setActionIntent(Constants.IntentAction.ACTION_NEXT);
                break;

            case R.id.img_btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Turns an action name into a broadcast of the same action limited to this app; only the seek
     * carries an extra, the value in seekPosn, and any other action sends nothing. intentService
     * keeps the last intent sent.
     */
    public void setActionIntent(String action) {
        switch (action) {
            case Constants.IntentAction.ACTION_PREV: {
                intentService = new Intent(Constants.IntentAction.ACTION_PREV);
                intentService.setPackage(getPackageName());
                sendBroadcast(intentService);
                break;
            }
            case Constants.IntentAction.ACTION_NEXT: {
                intentService = new Intent(Constants.IntentAction.ACTION_NEXT);
                intentService.setPackage(getPackageName());
                sendBroadcast(intentService);
                break;
            }
            case Constants.IntentAction.ACTION_PAUSE: {
                intentService = new Intent(Constants.IntentAction.ACTION_PAUSE);
                intentService.setPackage(getPackageName());
                sendBroadcast(intentService);
                break;
            }
            case Constants.IntentAction.ACTION_RESUME: {
                intentService = new Intent(Constants.IntentAction.ACTION_RESUME);
                intentService.setPackage(getPackageName());
                sendBroadcast(intentService);
                break;
            }
            case Constants.IntentAction.ACTION_SEEK_PROGRESS: {
                intentService = new Intent(Constants.IntentAction.ACTION_SEEK_PROGRESS);
                // seekPosn must be set before this call, as the seek bar listener does.
                intentService.putExtra(Constants.SONG_SEEK_VALUE, seekPosn);
                intentService.setPackage(getPackageName());
                sendBroadcast(intentService);
                break;
            }
        }
    }
}

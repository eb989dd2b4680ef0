/*
 * Runs the main screen: a four-tab pager of music, playlist, artist and album lists under a header
 * that shows the current song over a blurred cover, with a progress bar and play/pause, next,
 * previous, shuffle and repeat controls. The screen plays no audio itself. Each control becomes a
 * broadcast action for the playback service, and a receiver registered in init takes progress,
 * header and play/pause broadcasts back to update the views. A handler loop asks for progress once
 * per second, and the answers arrive through that same receiver. State outlives the screen through
 * shared preferences: onResume reads the song id, shuffle, repeat, playing flag and position, and
 * onPause saves the selected tab.
 */
package com.os11.music.player.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.os11.music.player.R;
import com.os11.music.player.adapter.TabAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.fragments.AlbumFragment;
import com.os11.music.player.fragments.ArtistFragment;
import com.os11.music.player.fragments.ListMusicFragment;
import com.os11.music.player.fragments.PlaylistFragment;
import com.os11.music.player.services.MusicService;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;
import com.os11.music.player.utils.Permission;
import com.os11.music.player.utils.PreferencesUtils;
import com.zer.android.ZAndroidSDK;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Snapshot of the song table taken once in init and not refreshed on resume. Whether it is
     * empty decides if header views are looked up, if click listeners are set and if onStart
     * starts the service.
     */
    private List<Song> listSong;
    private TabLayout mTabLayout;
    private TabLayout.Tab defaultTab;
    private String[] listTitle;
    private TabAdapter tabAdapter;
    private ProgressBar progressSong;
    private Context mContext;
    /**
     * Last known playback state on this screen. It is loaded from preferences on resume, flipped
     * at once by the play/pause button, and overwritten by header-change and play/pause
     * broadcasts.
     */
    private boolean isPlaying = false;
    /**
     * Local copies of the toggle states, written by the toggle listeners and reloaded from
     * preferences in onResume before updateControl applies them.
     */
    private boolean shuffle = false;
    private boolean repeat = false;
    private TextView tvHeaderTitle, tvHeaderArtist, tvCurrentTime;
    private RelativeLayout viewMusicHeader, viewNoHeader, viewHeader, viewControl;
    private ImageView imgPrev, imgNext, imgPlayPause, imgHeader;
    /**
     * Indexed in step with listTitle by setViewPager; only the first four entries are used there.
     */
    private int[] listIconResource = {R.drawable.tab_music, R.drawable.tab_playlist,
            R.drawable.tab_artist, R.drawable.tab_album, R.mipmap.ic_launcher};
    private int seekPosn;
    private Intent intentService;
    /**
     * mHandler carries the once-per-second progress request loop and has its queue cleared in
     * onDestroy; handler is created in mappingControl.
     */
    private Handler mHandler, handler;
    private SharedPreferences preferences;
    private ViewPager mViewPager;
    private ToggleButton toggleShuffle, toggleRepeat;
    private SharedPreferences.Editor editor;
    /**
     * Id of the song shown in the header. It comes from preferences on resume or from a
     * header-change broadcast, and is passed to the player screen when the header is tapped.
     */
    private long songID;
    /**
     * currentPosn is the saved playback position, read on resume so the bar and time are drawn
     * before the first progress broadcast arrives.
     */
    private int tabPosn, currentPosn;

    private RelativeLayout layoutAds;
    private BroadcastReceiver receiver;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // Resets the saved tab to the first one on every creation; onPause later overwrites it
        // with the tab actually selected.
        PreferencesUtils.saveIntPreferences(Constants.TAB_POSITION, 0, this);
        listTitle = new String[]{getString(R.string.tab_music), getString(R.string.tab_playlist),
                getString(R.string.tab_artist), getString(R.string.tab_album)};

        Log.e("MainActivity", "create");
        // init must run after setContentView because mappingControl looks up every view by id.
        init();
        layoutAds = findViewById(R.id.layout_ads);
        ZAndroidSDK.init(this);

        // The listener given here hides the layout_ads container with GONE on error, so it takes
        // no space, and makes it visible when an ad loads or opens.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        // The songs are added to a list owned by this activity, so later size checks all use the
        // same snapshot.
        listSong = new ArrayList<>();
        listSong.addAll(SongDBManager.INSTANCE.getSongList());
        Log.e("listSize", listSong.size() + "");
        // Order matters: mappingControl assigns mViewPager and mTabLayout, which setViewPager and
        // setTabView then use, and tabAdapter must exist before setTabView asks it for tab views.
        // The receiver is registered before the progress loop starts, so replies to the first
        // request are caught.
        mappingControl();
        setViewPager();
        setTabView();
        receiverFromService();
        getProgressSong();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void mappingControl() {
        viewMusicHeader = findViewById(R.id.view_music_header);
        viewNoHeader = findViewById(R.id.view_no_header);
        viewHeader = findViewById(R.id.view_header);
        viewControl = findViewById(R.id.view_control);
        // With no songs only the empty-state header is shown, and the header's text views and
        // click listener are never set up.
        if (listSong.size() == 0) {
            viewNoHeader.setVisibility(View.VISIBLE);
            viewHeader.setVisibility(View.GONE);
        } else {
            viewHeader.setVisibility(View.VISIBLE);
            viewNoHeader.setVisibility(View.GONE);
            tvCurrentTime = findViewById(R.id.tv_current_time);
            tvHeaderArtist = findViewById(R.id.tv_header_artist);
            tvHeaderTitle = findViewById(R.id.tv_header_title);
            viewHeader.setOnClickListener(this);
        }

        progressSong = findViewById(R.id.progress_song);
        // SRC_IN tints only the pixels the progress drawable already draws, keeping its shape.
        progressSong.getProgressDrawable().setColorFilter(Color.parseColor("#D71061"), PorterDuff.Mode.SRC_IN);
        imgHeader = findViewById(R.id.img_header);
        imgPlayPause = findViewById(R.id.img_play_pause);
        imgNext = findViewById(R.id.img_next);
        imgPrev = findViewById(R.id.img_prev);
        Log.e("Height", viewHeader.getHeight() + viewControl.getHeight() + "");
        imgHeader.setMinimumHeight(viewHeader.getHeight() + viewControl.getHeight());
        toggleShuffle = findViewById(R.id.toggle_shuffle);
        toggleRepeat = findViewById(R.id.toggle_repeat);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPaper);
        mViewPager.setCurrentItem(0);
        handler = new Handler();
        // Transport buttons get listeners only when there are songs, so with an empty library
        // tapping them does nothing.
        if (listSong.size() != 0) {
            imgNext.setOnClickListener(this);
            imgPlayPause.setOnClickListener(this);
            imgPrev.setOnClickListener(this);
        }

        // Each change is broadcast with the new value for the service to apply, and the local flag
        // is kept in step. The listener reads toggleShuffle.isChecked() rather than the isChecked
        // argument, and both hold the same value here.
        toggleShuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!toggleShuffle.isChecked()) {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_SHUFFLE);
                    intent.putExtra(Constants.BOOLEAN_SHUFFLE, false);
                    sendBroadcast(intent);
                    shuffle = false;
                } else {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_SHUFFLE);
                    intent.putExtra(Constants.BOOLEAN_SHUFFLE, true);
                    sendBroadcast(intent);
                    shuffle = true;
                }
            }
        });
        // Same pattern as shuffle: the new repeat value is broadcast and mirrored in repeat.
        toggleRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!toggleRepeat.isChecked()) {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_REPEAT);
                    intent.putExtra(Constants.BOOLEAN_REPEAT, false);
                    sendBroadcast(intent);
                    repeat = false;
                } else {
                    Intent intent = new Intent(Constants.IntentAction.ACTION_CHANGE_REPEAT);
                    intent.putExtra(Constants.BOOLEAN_REPEAT, true);
                    sendBroadcast(intent);
                    repeat = true;
                }
            }
        });
    }

    /**
     * Fragments are added in the same order as listTitle and the first four icons, so tab index i
     * shows fragment i with title i and icon i.
     */
    public void setViewPager() {
        tabAdapter = new TabAdapter(getSupportFragmentManager(), this);
        tabAdapter.addViewFragment(new ListMusicFragment(), listTitle[0], listIconResource[0]);
        tabAdapter.addViewFragment(new PlaylistFragment(), listTitle[1], listIconResource[1]);
        tabAdapter.addViewFragment(new ArtistFragment(), listTitle[2], listIconResource[2]);
        tabAdapter.addViewFragment(new AlbumFragment(), listTitle[3], listIconResource[3]);
        mViewPager.setAdapter(tabAdapter);
    }

    public void setTabView() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabTextColors(Color.parseColor("#BDBDBD"), Color.parseColor("#FF4081"));
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it; any set earlier would be discarded.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(tabAdapter.getTabView(i));
        }

        // Selected and reselected tabs get the accent colour and unselected ones black. The
        // listener finds tv_tab_title inside each tab's custom view, so getTabView must return a
        // view containing that id.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTabName = tab.getCustomView()
                        .findViewById(R.id.tv_tab_title);
                tvTabName.setTextColor(Color.parseColor("#D71061"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTabName = tab.getCustomView()
                        .findViewById(R.id.tv_tab_title);
                tvTabName.setTextColor(Color.parseColor("#000000"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView tvTabName = tab.getCustomView()
                        .findViewById(R.id.tv_tab_title);
                tvTabName.setTextColor(Color.parseColor("#D71061"));
            }
        });
        // Tab 0 is already selected by setupWithViewPager, so this select() reaches
        // onTabReselected and gives the first tab its selected colour at start.
        defaultTab = mTabLayout.getTabAt(0);
        defaultTab.select();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the service is not running, the saved playing flag is forced to false so onResume
        // does not show a pause icon for a stopped player.
        boolean check = Permission.checkServiceRunning(MusicService.class, this);
        if (!check) {
            PreferencesUtils.saveBooleanPreferences(Constants.BOOLEAN_PLAYING, false, this);
        }
        // The service is started only when there are songs. Calling startService on a service that
        // is already running delivers another start request, not a second instance.
        if (listSong.size() != 0) {
            Intent intent = new Intent(this, MusicService.class);
            startService(intent);
            Toast.makeText(this, "On Start", Toast.LENGTH_LONG);
        }

    }

    @Override
    protected void onDestroy() {
        Log.e("MainActivity", "destroy");
        // The progress requests and the receiver end with the screen.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("MainActivity", "pause");
        // Stores the index of the tab in view under TAB_POSITION each time the screen is left.
        PreferencesUtils.saveIntPreferences(Constants.TAB_POSITION, mTabLayout.getSelectedTabPosition(), this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Log.e("MainActivity", "resume");
        // Falls back to the first song's id when none was saved; the size guard keeps get(0) from
        // running on an empty list.
        if (listSong.size() != 0)
            songID = PreferencesUtils.getLongPreference(Constants.SONG_ID, this, SongDBManager.INSTANCE.getSongList().get(0).getId());
        shuffle = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_SHUFFLE, this, false);
        repeat = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_REPEAT, this, false);
        isPlaying = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_PLAYING, this, false);
        currentPosn = PreferencesUtils.getIntPreference(Constants.SONG_CURRENT_VALUE, this, 0);
        // All state is read before updateControl, so the header, toggles and icon show what was
        // saved while the screen was away.
        updateControl();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateControl() {
        // The lookup runs even with an empty list, but its result is used only inside the
        // non-empty branch.
        Song song = SongDBManager.INSTANCE.getSongById(songID);
        if (listSong.size() != 0) {
            tvHeaderTitle.setText(setTitle(song.getTitle()));
            tvHeaderArtist.setText(song.getArtist());
            // The bar fills as progress over max: for example, a position of 60000 against a song
            // time of 240000 fills a quarter of it.
            tvCurrentTime.setText(Converter.convertMilliseconds(currentPosn));
            progressSong.setMax(song.getTime());
            progressSong.setProgress(currentPosn);
            // The album id is stored as text and parsed to a long here, so a non-numeric value
            // throws NumberFormatException.
            Bitmap coverArtPath = Converter.getCoverArtPath(Long.parseLong(song.getAlbumID()), mContext, 500, 500, R.drawable.ic_music);

            // The cover is blurred into imgHeader and darkened by a black layer with alpha 80 out
            // of 255.
            Blurry.with(mContext)
                    .color(Color.argb(80, 0, 0, 0))
                    .from(coverArtPath)
                    .into(imgHeader);
        } else {
            // Without songs the header background is the splash image, blurred and darkened the
            // same way.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_splash);
            Blurry.with(mContext)
                    .color(Color.argb(80, 0, 0, 0))
                    .from(bitmap)
                    .into(imgHeader);
        }

        // setChecked fires the toggle listeners when the value changes, so restoring a saved
        // setting also broadcasts it to the service.
        toggleShuffle.setChecked(shuffle);
        toggleRepeat.setChecked(repeat);
        if (isPlaying) {
            imgPlayPause.setImageResource(R.mipmap.ic_pause_white);
        } else imgPlayPause.setImageResource(R.mipmap.ic_play_white);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("ON_STOP", "OnStop");
    }

    /**
     * Turns a control action into a broadcast with the same action string. Only the seek action
     * carries an extra, seekPosn, and any other string matches no case and sends nothing.
     */
    public void setActionIntent(String actionIntent) {
        switch (actionIntent) {
            case Constants.IntentAction.ACTION_NEXT:
                intentService = new Intent(Constants.IntentAction.ACTION_NEXT);
                sendBroadcast(intentService);
                break;
            case Constants.IntentAction.ACTION_PREV:
                intentService = new Intent(Constants.IntentAction.ACTION_PREV);
                sendBroadcast(intentService);
                break;
            case Constants.IntentAction.ACTION_PAUSE:
                intentService = new Intent(Constants.IntentAction.ACTION_PAUSE);
                sendBroadcast(intentService);
                break;
            case Constants.IntentAction.ACTION_RESUME:
                intentService = new Intent(Constants.IntentAction.ACTION_RESUME);
                sendBroadcast(intentService);
                break;
            case Constants.IntentAction.ACTION_SEEK_PROGRESS:
                intentService = new Intent(Constants.IntentAction.ACTION_SEEK_PROGRESS);
                intentService.putExtra(Constants.SONG_SEEK_VALUE, seekPosn);
                sendBroadcast(intentService);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the full player screen with the header's song id and current playing flag.
            case R.id.view_header:
                Log.e("ViewHeader", "true");
                Intent intent = new Intent(this, PlayMusicActivity.class);
                intent.putExtra(Constants.SONG_ID, songID);
                intent.putExtra(Constants.BOOLEAN_PLAYING, isPlaying);
                startActivity(intent);
                Ads.f(this);
                break;
            case R.id.img_play_pause:
                // Icon and flag change at once, without waiting for the service; a later
                // play/pause or header-change broadcast overwrites them.
                if (isPlaying) {
                    setActionIntent(Constants.IntentAction.ACTION_PAUSE);
                    imgPlayPause.setImageResource(R.mipmap.ic_play_white);
                    isPlaying = false;
                } else {
                    setActionIntent(Constants.IntentAction.ACTION_RESUME);
                    imgPlayPause.setImageResource(R.mipmap.ic_pause_white);
                    isPlaying = true;
                }
                break;
            // Prev and next only broadcast. The header on this screen changes only when a
            // header-change broadcast comes in.
            case R.id.img_prev:
                setActionIntent(Constants.IntentAction.ACTION_PREV);
                break;
            case R.id.img_next:
                setActionIntent(Constants.IntentAction.ACTION_NEXT);
                break;
        }
    }

    // Asks the service for the current playback position once per second
    private void getProgressSong() {
        mHandler = new Handler();
        // Called from onCreate on the main thread, runOnUiThread runs the first pass at once. The
        // runnable then reposts itself on mHandler every 1000 ms until onDestroy clears the
        // handler's queue.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Constants.IntentAction.ACTION_REQUEST_PROGRESS));
                mHandler.postDelayed(this, 1000);
            }
        });
    }

    private void receiverFromService() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.IntentAction.ACTION_SEND_PROGRESS);
        filter.addAction(Constants.IntentAction.ACTION_CHANGE_HEADER);
        filter.addAction(Constants.IntentAction.ACTION_SELECTED_SONG);
        filter.addAction(Constants.IntentAction.ACTION_CHANGE_PLAY_PAUSE);
        receiver = new BroadcastReceiver() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each case updates only the views tied to that action; any other action matches
                // no case and changes nothing.
                switch (intent.getAction()) {
                    case Constants.IntentAction.ACTION_SEND_PROGRESS:
                        // A missing extra reads as 0, which moves the bar and the time text back
                        // to the start.
                        int progress = intent.getIntExtra(Constants.SONG_CURRENT_VALUE, 0);
                        progressSong.setProgress(progress);
                        tvCurrentTime.setText(Converter.convertMilliseconds(progress));
                        break;
                    // A new song resets the header: artist, shortened title, bar maximum, pause
                    // icon and songID. It is treated as playing, and the progress value waits for
                    // the next progress broadcast.
                    case Constants.IntentAction.ACTION_CHANGE_HEADER:
                        tvHeaderArtist.setText(intent.getStringExtra(Constants.SONG_ARTIST));
                        tvHeaderTitle.setText(setTitle(intent.getStringExtra(Constants.SONG_TITLE)));
                        progressSong.setMax(intent.getIntExtra(Constants.SONG_DURATION, 0));
                        imgPlayPause.setImageResource(R.mipmap.ic_pause_white);
                        // songID defaults to 0 when the extra is missing, and the cover lookup
                        // below then uses whatever getSongById returns for 0.
                        songID = intent.getLongExtra(Constants.SONG_ID, 0);
                        isPlaying = true;
                        Song song = SongDBManager.INSTANCE.getSongById(songID);
                        Bitmap coverArtPath = Converter.getCoverArtPath(Long.parseLong(song.getAlbumID()), mContext, 500, 500, R.drawable.ic_music);
                        Blurry.with(mContext)
                                .color(Color.argb(80, 0, 0, 0))
                                .from(coverArtPath)
                                .into(imgHeader);
                        break;
                    case Constants.IntentAction.ACTION_CHANGE_PLAY_PAUSE:
                        // The extra decides the state and the icon; a missing extra reads as
                        // paused.
                        isPlaying = intent.getBooleanExtra(Constants.BOOLEAN_PLAYING, false);
                        if (isPlaying) {
                            imgPlayPause.setImageResource(R.mipmap.ic_pause_white);
                        } else {
                            imgPlayPause.setImageResource(R.mipmap.ic_play_white);
                        }
                        break;
                }
            }
        };
        // Registered once in init and unregistered in onDestroy, so the receiver lives exactly as
        // long as this activity.
        registerReceiver(receiver, filter);
    }

    /**
     * Overload taking a String, separate from Activity's setTitle(CharSequence); it changes no
     * window title. Titles longer than 29 characters keep their first 28 plus "...", so a
     * 35-character title becomes 31 characters, while one of exactly 29 stays whole. A null title
     * throws.
     */
    public String setTitle(String title) {
        if (title.length() > 29) {
            title = title.substring(0, 28);
            title += "...";
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: it shows a rating dialog, and only the negative
        // button runs the default back behaviour through MainActivity.super.
        AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
        rateDialog.setTitle(getString(R.string.rate_app_title));
        rateDialog.setMessage(getString(R.string.rate_app_message));
        rateDialog.setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store app's own scheme is tried first. If no activity handles it, the catch
                // opens a web address for the same package id instead.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task rather than inside this one.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
                }
            }
        });
        rateDialog.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.super.onBackPressed();
            }
        });
        rateDialog.show();
    }
}

/*
 * Shows one playlist's songs, loaded from SongDBManager by the id in the starting intent, and lets
 * the user play a song, add songs, or remove several at once. onCreate reads the name and id and
 * wires the views in mappingControl. onResume reloads the playlist each time the screen returns,
 * so changes made in AddPlayListActivity appear. Remove mode is a toggle held in isDeleteState:
 * the adapter reports ticked rows through onChecked into listDelete, and Done hands them to
 * deleteSong, which rewrites the playlist in the database.
 */
package com.os11.music.player.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.os11.music.player.R;
import com.os11.music.player.adapter.PlayListDetailsAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.PlayList;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;
import com.os11.music.player.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Acts as the adapter's Callback for row taps and check boxes, and as the click listener for the
 * Done, Remove and Add buttons.
 */
public class PlayListDetailsActivity extends AppCompatActivity
        implements Callback, View.OnClickListener {

    TextView tvDone;
    ImageView imgHeader;
    ImageView tvRemove, tvAdd;
    TextView tvTotalTime, tvPlayListName, tvSongTotal;
    RecyclerView recyclerView;
    RelativeLayout viewHeader;

    PlayListDetailsAdapter mAdapter;

    /**
     * The one list shared with the adapter; onResume and deleteSong change it in place, so the
     * adapter keeps seeing the same object.
     */
    List<Song> songList;
    /**
     * Songs ticked while in remove mode; emptied on Done and when remove mode is switched off.
     */
    List<Song> listDelete;
    String playListName, playListId;
    PlayList playList;
    Bitmap bitmapHeader;
    /**
     * True while the Remove button has put the list into check-box mode.
     */
    boolean isDeleteState;

    RelativeLayout layoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list_details);

        songList = new ArrayList<>();
        listDelete = new ArrayList<>();

        // An empty id marks a playlist that cannot be edited; mappingControl and onResume both
        // branch on it.
        playListName = getIntent().getStringExtra(Constants.PLAYLIST_NAME);
        playListId = getIntent().getStringExtra(Constants.PLAYLIST_ID);

        isDeleteState = false;

        Log.e("playList", playListId);
        Log.e("playList", playListName);

        mappingControl();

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

    public void mappingControl() {

        tvSongTotal = findViewById(R.id.tv_total_song);
        tvPlayListName = findViewById(R.id.tv_playlist_name);
        tvAdd = findViewById(R.id.tv_add);
        tvRemove = findViewById(R.id.tv_remove);
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvDone = findViewById(R.id.tv_done);
        imgHeader = findViewById(R.id.img_header);
        viewHeader = findViewById(R.id.view_head);

        viewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvPlayListName.setText(playListName);

        recyclerView = findViewById(R.id.recycler_playlist_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The adapter gets this activity both as context and as its Callback, so row taps and
        // ticks arrive at onItemClick and onChecked.
        mAdapter = new PlayListDetailsAdapter(this, songList, this);
        recyclerView.setAdapter(mAdapter);


        // Playlists without an id cannot be edited
        if (playListId.equals("")) {
            tvAdd.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
        }

        tvAdd.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvRemove.setOnClickListener(this);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from AddPlayListActivity shows the songs added there;
        // if no playlist is found for the id, the screen keeps what it showed before.
        playList = SongDBManager.INSTANCE.getPlaylistById(playListId);
        if(playList != null) {
            Log.e("PlayListNull", "true");
            songList.clear();
            songList.addAll(playList.getSongList());
            mAdapter.notifyDataSetChanged();

            // With 12 songs this reads "12 " plus the songs string plus " / ", and the total-time
            // label sits after it in its own view.
            tvSongTotal.setText(songList.size() + " "+getString(R.string.songs)+" / ");
            tvTotalTime.setText(Converter.convertMilliseconds(playList.getTotalTime()) + " "+getString(R.string.mins));

            // With an empty id, an empty list gives album id 0; in the other branch any exception
            // while reading the first song's album id, such as an empty list or a value that is
            // not a long, also gives 0.
            if (playListId.equals("")) {
                if (playList.getSongList().size() != 0) {
                    bitmapHeader = Converter.getCoverArtPath(Long.parseLong(playList.getSongList().get(0).getAlbumID()), this, 500, 500, R.drawable.bg_temp);
                } else {
                    bitmapHeader = Converter.getCoverArtPath(0, this, 500, 500, R.drawable.bg_temp);
                }
                // The cover is tinted with black at alpha 80 of 255 and blurred into the header
                // image.
                Blurry.with(this).color(Color.argb(80, 0, 0, 0)).from(bitmapHeader).into(imgHeader);
            } else {
                long albumId;
                try {
                    albumId = Long.parseLong(playList.getSongList().get(0).getAlbumID());
                } catch (Exception e){
                    albumId = 0;
                }
                bitmapHeader = Converter.getCoverArtPath(albumId, this, 500, 500, R.drawable.bg_temp);
                Blurry.with(this).color(Color.argb(80, 0, 0, 0)).from(bitmapHeader).into(imgHeader);

            }
        }

    }

    @Override
    public void onItemClick(int position) {

        Song song = songList.get(position);

        Toast.makeText(this, getString(R.string.playing_now) + "\n" + songList.get(position).getTitle(),Toast.LENGTH_SHORT).show();
        // The index and playlist id go out as a broadcast limited to this app's package, so its
        // receiver can play from this playlist at that position; PlayMusicActivity is then opened
        // with the song id and a playing flag.
        Intent sendSong = new Intent(Constants.IntentAction.ACTION_SEND_SONG_PLAYLIST);
        sendSong.putExtra(Constants.SONG_INDEX, position);
        sendSong.putExtra(Constants.PLAYLIST_ID, playListId);
        sendSong.setPackage(getPackageName());
        sendBroadcast(sendSong);


        Intent playMusic = new Intent(this, PlayMusicActivity.class);
        playMusic.putExtra(Constants.SONG_ID, song.getId());
        playMusic.putExtra(Constants.BOOLEAN_PLAYING, true);
        startActivity(playMusic);

        Ads.f(this);

    }

    @Override
    public void onItemClick(String name) {

    }

    @Override
    public void onChecked(int position, boolean isChecked) {

        // A tick adds the row's song; an untick removes it at the index Utils.getIndexToList finds
        // in listDelete.
        Song song = songList.get(position);

        if (isChecked) {
            listDelete.add(song);
        } else {
            listDelete.remove(Utils.getIndexToList(listDelete, song));
        }

    }

    @Override
    public void onClickMenu(int position, int itemId) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {

            // Done hides itself, applies the pending deletions and leaves remove mode.
            case R.id.tv_done:

                tvDone.setVisibility(View.INVISIBLE);
                deleteSong();
                // deleteSong reads listDelete, so the list is cleared only after it returns.
                isDeleteState = false;
                listDelete.clear();
                break;

            case R.id.tv_remove:

                // Remove toggles the mode; leaving it this way drops the ticks without deleting
                // anything.
                if (!isDeleteState) {
                    isDeleteState = true;
                    tvDone.setVisibility(View.VISIBLE);
                    mAdapter.setStateRemove(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    isDeleteState = false;
                    listDelete.clear();
                    tvDone.setVisibility(View.GONE);
                    mAdapter.setStateRemove(false);
                    mAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.tv_add:

                // Add passes the same name and id on; the list refreshes in onResume when the user
                // comes back.
                Intent intent = new Intent(PlayListDetailsActivity.this, AddPlayListActivity.class);
                intent.putExtra(Constants.PLAYLIST_NAME, playListName);
                intent.putExtra(Constants.PLAYLIST_ID, playListId);
                startActivity(intent);

                Ads.f(this);

                break;

        }
    }

    /**
     * Removes each songList entry whose id matches a ticked song, saves the list under the same id
     * and name through addPlayList, and refreshes both labels. The i-- keeps the index on the
     * element that shifted into the removed slot, so ids [3,5,5,7] with 5 ticked leave [3,7]. With
     * nothing ticked it only takes the adapter out of remove mode.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void deleteSong() {

        if (listDelete.size() != 0) {
            Log.e("deleteSize", "" + listDelete.size());
            for (Song song : listDelete) {
                for (int i = 0; i < songList.size(); i++) {
                    if (song.getId() == songList.get(i).getId()) {
                        songList.remove(i);
                        i--;
                    }
                }
            }
            Log.e("deleteSize", "" + songList.size());

            // This local PlayList hides the field of the same name; its total time feeds the time
            // label below.
            PlayList playList = new PlayList(playListId, playListName, songList);
            SongDBManager.INSTANCE.addPlayList(playList);

            tvSongTotal.setText(songList.size() + " "+getString(R.string.songs)+" / ");
            tvTotalTime.setText(Converter.convertMilliseconds(playList.getTotalTime()) + " "+getString(R.string.mins));

        }

        mAdapter.setStateRemove(false);
        mAdapter.notifyDataSetChanged();
    }

}

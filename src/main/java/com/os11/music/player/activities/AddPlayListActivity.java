/*
 * Lets the user pick library songs to append to the playlist whose id and name arrive in the
 * intent. On creation it loads the playlist's current songs, removes them from the full library
 * list, and shows what is left in a checkable list whose adapter reports each toggle back through
 * onChecked. Checked songs collect in listChecked. Done appends them to the current songs and
 * saves the playlist through the database singleton. Clear empties the selection, and tapping the
 * header goes back.
 */
package com.os11.music.player.activities;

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

import com.os11.music.player.R;
import com.os11.music.player.adapter.AddSongAdapter;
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

public class AddPlayListActivity extends AppCompatActivity implements Callback, View.OnClickListener {
    RecyclerView recyclerView;
    AddSongAdapter mAdapter;

    /**
     * songList holds the library songs not yet in the playlist and is what adapter positions
     * index; listChecked collects the user's picks; currentSongList holds the songs already in the
     * playlist.
     */
    List<Song> songList, listChecked, currentSongList;

    TextView tvPlayListName, tvSongTotal, tvClear;

    ImageView imgHeader, tvDone;

    String playListName, playListId;

    RelativeLayout viewHeader, layoutAds;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_play_list);

        listChecked = new ArrayList<>();

        playListName = getIntent().getStringExtra(Constants.PLAYLIST_NAME);
        playListId = getIntent().getStringExtra(Constants.PLAYLIST_ID);

        PlayList playList = SongDBManager.INSTANCE.getPlaylistById(playListId);

        // When no playlist matches the id, start from an empty list so the filtering and Done
        // still work.
        if (playList == null) {
            currentSongList = new ArrayList<>();
        } else {
            currentSongList = playList.getSongList();
        }

        //Getting List song not exist on playlist
        songList = getSongListNotExist(currentSongList, SongDBManager.INSTANCE.getSongList());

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
        tvClear = findViewById(R.id.tv_clear);
        tvDone = findViewById(R.id.tv_done);
        imgHeader = findViewById(R.id.img_header);
        viewHeader = findViewById(R.id.view_head);

        // Album id "0" is the default for the header art; with an empty playlist get(0) throws and
        // the empty catch keeps this default.
        String albumID = "0";
        try {
            albumID = currentSongList.get(0).getAlbumID();
        } catch (Exception ex) {
        }

        Bitmap imageBitmap = Converter.getCoverArtPath(Long.parseLong(albumID), this, 500, 500, R.drawable.bg_temp);

        // Blurs the cover into the header under a dark overlay of alpha 80 out of 255.
        Blurry.with(this).color(Color.argb(80, 0, 0, 0)).from(imageBitmap).into(imgHeader);

        tvPlayListName.setText(playListName);
        tvSongTotal.setText(getString(R.string.no_song_selected));

        recyclerView = findViewById(R.id.recycler_add_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mAdapter = new AddSongAdapter(this, songList, this);

        recyclerView.setAdapter(mAdapter);

        tvClear.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        viewHeader.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(String name) {

    }

    @Override
    public void onChecked(int position, boolean isChecked) {
        Log.e("Check", isChecked + "");
        Song song = songList.get(position);

        if (isChecked) {
            listChecked.add(song);
            tvSongTotal.setText(listChecked.size() + " " + getString(R.string.song_selected));
        } else {
            // Unchecking removes the entry at the index Utils.getIndexToList returns for this
            // song, and the label falls back to the no-selection text once the count reaches zero.
            listChecked.remove(Utils.getIndexToList(listChecked, song));

            if (listChecked.size() == 0) {
                tvSongTotal.setText(getString(R.string.no_song_selected));
            } else {
                tvSongTotal.setText(listChecked.size() + " " + getString(R.string.song_selected));
            }
        }

        Log.e("CurrentSongList", currentSongList.size() + "");
        Log.e("CurrentSongList", currentSongList.size() + "");
    }

    @Override
    public void onClickMenu(int position, int itemId) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.view_head:
                onBackPressed();
                break;
            case R.id.tv_clear:
                tvSongTotal.setText(getString(R.string.no_song_selected));
                listChecked.clear();
                // Passes a clear flag to the adapter, then redraws every row so the check marks
                // match the emptied selection.
                mAdapter.setClear(true);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_done:
                // Appends the picks to the existing songs and saves the whole list under the same
                // id and name.
                currentSongList.addAll(listChecked);

                PlayList playList = new PlayList(playListId, playListName, currentSongList);
                SongDBManager.INSTANCE.addPlayList(playList);

                onBackPressed();
                break;
        }
    }

    /*
     *GET SONG LIST NOT EXIST
     */
    private List<Song> getSongListNotExist(List<Song> currList, List<Song> songList) {
        // Removes in place every song of the given library list whose id equals, by ==, that of a
        // song already in the playlist, then returns that same list. After a removal i is stepped
        // back so the element that shifted into slot i is checked too: with ids [1,2,2,3] and the
        // playlist holding 2, removing at i=1 leaves [1,2,3], i goes back to 0 and then to 1, and
        // the second 2 is removed, giving [1,3].
        for (Song currSong : currList) {
            for (int i = 0; i < songList.size(); i++) {

                if (currSong.getId() == songList.get(i).getId()) {
                    songList.remove(i);
                    i--;
                }
            }
        }

        return songList;
    }
}

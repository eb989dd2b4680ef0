/*
 * Shows the songs of one album in a list under a blurred cover header and starts playback when a
 * row is tapped. The album id selects the cover art, while the album name selects the songs from
 * the database singleton. A tap broadcasts the chosen index and album name, then opens the player
 * screen for that song.
 */
package com.os11.music.player.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import com.os11.music.player.adapter.ArtistDetailsAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class AlbumDetailsActivity extends AppCompatActivity implements Callback {
    private List<Song> songList;
    private RecyclerView recyclerView;
    private ArtistDetailsAdapter mAdapter;
    private String albumId, albumName;
    private RelativeLayout layoutAds;

    private TextView tvAlbumName, tvAlbumArtist;

    private ImageView imgHeader;

    private RelativeLayout viewHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_details);

        albumName = getIntent().getStringExtra(Constants.ALBUM_NAME);
        albumId = getIntent().getStringExtra(Constants.ALBUM_ID);
        // Songs are looked up by album name, not id, so the name extra must match what the
        // database stores.
        songList = SongDBManager.INSTANCE.getListSongByAlbum(albumName);

        Log.e("songList", songList.size() + "");

        tvAlbumName = findViewById(R.id.tv_album_name);
        tvAlbumArtist = findViewById(R.id.tv_album_artist);
        imgHeader = findViewById(R.id.img_header);
        viewHeader = findViewById(R.id.view_head);
        viewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The album id extra must be numeric text, since it is parsed as a long to fetch the
        // header's cover art.
        Bitmap bitmapHeader = Converter.getCoverArtPath(Long.parseLong(albumId), this, 500, 500, R.drawable.bg_temp);

        Blurry.with(this).color(Color.argb(80, 0, 0, 0)).from(bitmapHeader).into(imgHeader);

        // Names over 33 characters are cut to their first 30 plus "...", so a 40-character name
        // shows as 33 characters, while names of 31 to 33 characters stay whole.
        if (albumName.length() > 33) {
            albumName = albumName.substring(0, 30);

            albumName = albumName + "...";
        }

        tvAlbumName.setText(albumName);


        String artistName = getIntent().getStringExtra(Constants.ARTIST_NAME);
        tvAlbumArtist.setText(artistName);

        recyclerView = findViewById(R.id.recycler_album_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mAdapter = new ArtistDetailsAdapter(this, songList, this);

        recyclerView.setAdapter(mAdapter);

        layoutAds = findViewById(R.id.layout_ads);
        // The ad container is hidden on error and shown once an ad loads or opens.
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
    public void onItemClick(int position) {
        Song song = songList.get(position);
        Toast.makeText(this, getString(R.string.playing_now) + "\n" + song.getTitle(), Toast.LENGTH_SHORT).show();

        // The broadcast carries the tapped index plus the album name read again from the intent,
        // because the albumName field may have been shortened for display.
        Intent sendSong = new Intent(Constants.IntentAction.ACTION_SEND_SONG_ALBUM);
        sendSong.putExtra(Constants.SONG_INDEX, position);
        sendSong.putExtra(Constants.ALBUM_NAME, getIntent().getStringExtra(Constants.ALBUM_NAME));
        sendBroadcast(sendSong);

        // Then opens the player for the tapped song with the playing flag set to true.
        Intent intent = new Intent(AlbumDetailsActivity.this, PlayMusicActivity.class);
        intent.putExtra(Constants.SONG_ID, song.getId());
        intent.putExtra(Constants.BOOLEAN_PLAYING, true);
        startActivity(intent);

        Ads.f(this);
    }

    /**
     * The remaining Callback methods have no use on this screen and do nothing.
     */
    @Override
    public void onItemClick(String name) {

    }

    @Override
    public void onChecked(int position, boolean isChecked) {

    }

    @Override
    public void onClickMenu(int position, int itemId) {

    }
}

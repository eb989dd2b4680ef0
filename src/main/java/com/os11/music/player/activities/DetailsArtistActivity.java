/*
 * Shows all songs of one artist, picked by position in the database singleton's artist list, under
 * a blurred header made from the first song's album cover. The header also shows the artist name
 * and song count. Tapping a song broadcasts its index together with the artist position, then
 * opens the player screen.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.os11.music.player.R;
import com.os11.music.player.adapter.ArtistDetailsAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Artist;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class DetailsArtistActivity extends AppCompatActivity implements Callback {
    private RecyclerView mRecyclerView;

    private ArtistDetailsAdapter mAdapter;
    private List<Artist> artistList;
    private List<Song> songList;

    private int artistPosn;
    private TextView tvArtistNameDetails, tvArtistDetailsCount;

    private ImageView imgHeader;

    private RelativeLayout viewHeader, layoutAds;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_artist);

        // A missing position extra defaults to 0, the first artist.
        artistPosn = getIntent().getIntExtra(Constants.ARTIST_POS, 0);
        // The position indexes a freshly fetched artist list, so it points at the right artist
        // only if that list keeps the order the caller saw.
        artistList = SongDBManager.INSTANCE.getSongArtist();
        songList = artistList.get(artistPosn).getSongArtist();

        tvArtistNameDetails = findViewById(R.id.tv_artist_name_details);
        tvArtistDetailsCount = findViewById(R.id.tv_artist_details_count);
        imgHeader = findViewById(R.id.img_header);
        viewHeader = findViewById(R.id.view_head);
        viewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The first song's album id picks the header art, so the artist must have at least one
        // song; with an empty list get(0) throws here.
        Bitmap bitmapHeader = Converter.getCoverArtPath(Long.parseLong(songList.get(0).getAlbumID()), this, 500, 500, R.drawable.bg_temp);

        Blurry.with(this).color(Color.argb(80, 0, 0, 0)).from(bitmapHeader).into(imgHeader);

        mRecyclerView = findViewById(R.id.recycler_artist_details);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ArtistDetailsAdapter(this, songList, this);
        mRecyclerView.setAdapter(mAdapter);
        tvArtistNameDetails.setText(artistList.get(artistPosn).getArtistName());
        // The count is the size of the artist's song list followed by the songs string, for
        // example "12 songs".
        tvArtistDetailsCount.setText(artistList.get(artistPosn).getSongArtist().size() + " " + getString(R.string.songs));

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

        // The broadcast identifies the queue by artist position and song index rather than by
        // name, which matches how this screen chose its list.
        Intent sendSong = new Intent(Constants.IntentAction.ACTION_SEND_SONG_ARTIST);
        sendSong.putExtra(Constants.SONG_INDEX, position);
        sendSong.putExtra(Constants.ARTIST_POS, artistPosn);
        sendBroadcast(sendSong);

        // Then opens the player on the tapped song with the playing flag set to true.
        Intent intent = new Intent(DetailsArtistActivity.this, PlayMusicActivity.class);
        intent.putExtra(Constants.SONG_ID, song.getId());
        intent.putExtra(Constants.BOOLEAN_PLAYING, true);
        startActivity(intent);

        Ads.f(this);
    }

    /**
     * The other Callback methods are no-ops on this screen.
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

/*
 * Shows one grid cell per artist from the song database, with artwork, the artist name and a song
 * count. The artwork is taken from the album of the artist's first song and loaded by Picasso. A
 * tap reports the cell's position rather than an id, so it refers to this adapter's list order.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Artist;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private Callback iCall;
    private List<Artist> listArtist;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public ArtistAdapter(Context mContext, Callback iCall) {
        this.mContext = mContext;
        // Read once at construction, and the positions passed to the callback index this list.
        listArtist = SongDBManager.INSTANCE.getSongArtist();
        this.iCall = iCall;
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_song_grid, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, final int position) {
        final Artist artist = listArtist.get(position);
        // Artwork comes from the album of the artist's first song, so every artist needs at least
        // one song or get(0) throws. Its album id must parse as a long.
        Uri imageUri = Converter.getImageUri(mContext, Long.parseLong(artist.getSongArtist().get(0).getAlbumID()));
        // Scaled to 200 by 200, with the launcher icon shown if loading fails.
        Picasso.with(mContext).load(imageUri)
                .resize(200, 200)
                .error(R.drawable.ic_launcher)
                .into(holder.imgArtist);

        String artistName = artist.getArtistName();
        // Names over 19 characters keep 17 plus an ellipsis, so a 25-character name shows as 20.
        if (artistName.length() > 19) {
            artistName = artistName.substring(0, 17);
            artistName += "...";
        }
        holder.tvArtistName.setText(artistName);
        // The number of the artist's songs, a space, then the localised string R.string.songs.
        holder.tvSongCount.setText(artist.getSongArtist().size() + " " + mContext.getString(R.string.songs));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                iCall.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listArtist.size();
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imgArtist;
        private TextView tvArtistName;
        private TextView tvSongCount;

        public ArtistViewHolder(View itemView) {
            super(itemView);

            imgArtist = itemView.findViewById(R.id.img_song);
            tvArtistName = itemView.findViewById(R.id.tv_song_name);
            tvSongCount = itemView.findViewById(R.id.tv_song_artist);
            this.itemView = itemView;
        }
    }
}

/*
 * Lists a caller-supplied set of songs, each row showing album artwork, title, artist and
 * formatted length. The adapter keeps the list reference it is given and reads it on every bind
 * and count. A tap reports the row's position to the callback.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtistDetailsAdapter extends RecyclerView.Adapter<ArtistDetailsAdapter.ArtistDetailsViewHolder> {

    private Context mContext;
    private List<Song> listSong;
    private Callback iCall;

    public ArtistDetailsAdapter(Context mContext, List<Song> listSong, Callback iCall) {
        this.listSong = listSong;
        this.mContext = mContext;
        this.iCall = iCall;
    }

    @Override
    public ArtistDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_artist_details, parent, false);
        return new ArtistDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArtistDetailsViewHolder holder, final int position) {
        final Song song = listSong.get(position);
        String title = song.getTitle();
        // Titles over 35 characters keep 33 plus an ellipsis, so a 40-character title shows as 36.
        if (title.length() > 35) {
            title = title.substring(0, 33);
            title += "...";
        }

        // The album id must parse as a long. No resize is requested here, unlike the grid
        // adapters, and the launcher icon is shown if loading fails.
        Uri imageUri = Converter.getImageUri(mContext, Long.parseLong(song.getAlbumID()));
        Picasso.with(mContext).load(imageUri)
                .error(R.drawable.ic_launcher)
                .into(holder.imgSong);
        holder.tvSongName.setText(title);
        holder.tvSongArtist.setText(song.getArtist());
        holder.tvSongTime.setText(Converter.convertMilliseconds(song.getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time identifies the song in listSong.
                iCall.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSong.size();
    }

    class ArtistDetailsViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imgSong;
        TextView tvSongName, tvSongArtist, tvSongTime;

        public ArtistDetailsViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            imgSong = itemView.findViewById(R.id.img_song_image);
            tvSongName = itemView.findViewById(R.id.tv_artist_song_name);
            tvSongArtist = itemView.findViewById(R.id.tv_artist_name);
            tvSongTime = itemView.findViewById(R.id.tv_artist_song_time);

        }
    }
}

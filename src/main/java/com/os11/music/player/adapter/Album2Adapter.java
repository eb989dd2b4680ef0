/*
 * Fills a grid with every album from the shared song database, one cell per album showing its
 * artwork, name and artist. The album list comes from SongDBManager when the adapter object is
 * created. Tapping a cell passes that album's id string to the callback's onItemClick.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Album;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Album2Adapter extends RecyclerView.Adapter<Album2Adapter.AlbumLetterHolder> {

    Context mContext;
    /**
     * Field initialisers run before the constructor body, so the list is set before any bind or
     * count.
     */
    List<Album> albumList = SongDBManager.INSTANCE.getAlbumList();
    Callback iCall;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Album2Adapter(Context mContext, Callback iCall) {
        this.mContext = mContext;
        this.iCall = iCall;
    }

    @Override
    public AlbumLetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_song_grid, parent, false);
        return new AlbumLetterHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumLetterHolder holder, int position) {
        final Album album = albumList.get(position);
        // Album ids are held as strings and must parse as a long to build the artwork URI, or
        // parseLong throws during bind.
        Uri imageUri = Converter.getImageUri(mContext, Long.parseLong(album.getAlbumId()));
        // Picasso loads the artwork asynchronously, scales it to 200 by 200 pixels and shows the
        // launcher icon if the load fails.
        Picasso.with(mContext).load(imageUri)
                .resize(200, 200)
                .error(R.drawable.ic_launcher)
                .into(holder.imgAlbum);

        String albumName = album.getAlbumName();
        // Names over 19 characters keep the first 17 plus an ellipsis, so a 25-character name
        // shows as 20 characters.
        if (albumName.length() > 19) {
            albumName = albumName.substring(0, 17);
            albumName += "...";
        }

        holder.tvAlbumName.setText(albumName);

        String albumArtist = album.getAlbumArtist();
        // Artists over 25 characters keep 24 plus an ellipsis, so a 30-character artist shows as
        // 27.
        if (albumArtist.length() > 25) {
            albumArtist = albumArtist.substring(0, 24);
            albumArtist += "...";
        }
        holder.tvAlbumArtist.setText(albumArtist);
        Log.e("AlbumName", album.getAlbumName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the album id string, not the position.
                iCall.onItemClick(album.getAlbumId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    class AlbumLetterHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imgAlbum;
        TextView tvAlbumName, tvAlbumArtist;


        public AlbumLetterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgAlbum = itemView.findViewById(R.id.img_song);
            tvAlbumName = itemView.findViewById(R.id.tv_song_name);
            tvAlbumArtist = itemView.findViewById(R.id.tv_song_artist);
        }
    }
}

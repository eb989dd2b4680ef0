/*
 * Lists albums grouped by letter: each outer row shows one letter heading above a three-column
 * grid of that letter's albums. The groups come from SongDBManager's album-letter list, and each
 * bind builds a new inner AlbumLetterAdapter for the group at that position. The outer adapter is
 * itself the inner adapters' callback. A tap on any album cell therefore reaches its
 * onItemClick(String) with the album id, which passes it on to the callback given to the
 * constructor, while the other callback methods do nothing. Inner cells fetch their cover bitmap
 * through Converter on the bind thread rather than through an image loader.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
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
import com.os11.music.player.entities.AlbumLetter;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements Callback {
    private Context mContext;
    private List<Album> albums;
    private List<AlbumLetter> albumLetterList;
    private Callback iCall;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public AlbumAdapter(Context context, Callback iCall) {
        mContext = context;
        albums = SongDBManager.INSTANCE.getAlbumList();
        // Source of the outer rows: one entry per letter, each holding its albums. Its size is the
        // outer item count.
        albumLetterList = SongDBManager.INSTANCE.getListAlbumLetter();
        Log.e("albumLetterList", "" + albumLetterList.size());

        this.iCall = iCall;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.tvLetterAlbum.setText(albumLetterList.get(position).getLetter());
        Log.e("letter", "" + albumLetterList.get(position).getAlbums().size());

        // A new layout manager and adapter are set on every bind, so a recycled row shows the
        // albums of its new letter and not those of the letter it held before.
        holder.recyclerAlbum.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.recyclerAlbum.setHasFixedSize(true);
        // Passing this makes the outer adapter receive the inner grid's clicks.
        AlbumLetterAdapter adapter = new AlbumLetterAdapter(mContext, albumLetterList.get(position).getAlbums(), this);
        holder.recyclerAlbum.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return albumLetterList.size();
    }

    /**
     * The inner grid never calls this overload; it reports taps only with the album id string.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(String name) {
        // Forwards the album id from a tapped cell to the outer callback.
        iCall.onItemClick(name);
    }

    @Override
    public void onChecked(int position, boolean isChecked) {

    }

    @Override
    public void onClickMenu(int position, int itemId) {

    }

    /**
     * Adapter for one letter's albums. It reports taps only through onItemClick(String).
     */
    class AlbumLetterAdapter extends RecyclerView.Adapter<AlbumLetterHolder> {

        Context mContext;
        List<Album> albumList;
        Callback iCall;

        public AlbumLetterAdapter(Context mContext, List<Album> albumList, Callback iCall) {
            this.albumList = albumList;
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
            // Asks Converter for the cover bitmap using the album id parsed as a long, the sizes
            // 500 and 500 and the music icon drawable. The call runs during bind on the calling
            // thread.
            Bitmap bitmap = Converter.getCoverArtPath(Long.parseLong(album.getAlbumId()), mContext, 500, 500, R.drawable.ic_music);
            holder.imgAlbum.setImageBitmap(bitmap);

            String albumName = album.getAlbumName();
            // Names over 12 characters keep 11 plus an ellipsis, so a 20-character name shows as
            // 14.
            if (albumName.length() > 12) {
                albumName = albumName.substring(0, 11);
                albumName += "...";
            }

            holder.tvAlbumName.setText(albumName);

            String albumArtist = album.getAlbumArtist();
            // Artists over 10 characters keep 9 plus an ellipsis, so a 15-character artist shows
            // as 12.
            if (albumArtist.length() > 10) {
                albumArtist = albumArtist.substring(0, 9);
                albumArtist += "...";
            }
            holder.tvAlbumArtist.setText(albumArtist);
            Log.e("AlbumName", album.getAlbumName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iCall.onItemClick(album.getAlbumId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }
    }

    /**
     * Cell holder used by the inner adapter. It is static because it needs nothing from the outer
     * instance.
     */
    static class AlbumLetterHolder extends RecyclerView.ViewHolder {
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

    /**
     * Holder for one letter row: the heading and the nested grid that each bind refills.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvLetterAlbum;
        RecyclerView recyclerAlbum;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvLetterAlbum = itemView.findViewById(R.id.tv_letter_album);
            recyclerAlbum = itemView.findViewById(R.id.recycler_album_letter);
        }
    }
}

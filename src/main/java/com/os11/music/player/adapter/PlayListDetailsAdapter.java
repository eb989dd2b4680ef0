/*
 * Lists a playlist's songs with cover, shortened title, artist and duration, and switches between
 * a normal mode and a remove mode. In normal mode a row tap reports its position through
 * Callback.onItemClick. In remove mode each row shows a non-clickable toggle that mirrors a
 * parallel boolean array, and a row tap flips that entry and reports it through
 * Callback.onChecked. setStateRemove is the only place the array is created, so it must run before
 * remove mode is bound. It doesn't notify the adapter, so rows show or hide their toggles only
 * once they rebind.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.os11.music.player.R;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlayListDetailsAdapter extends RecyclerView.Adapter<PlayListDetailsAdapter.ArtistDetailsViewHolder> {
    private List<Song> listSong;
    private Context mContext;
    private Callback iCall;
    /**
     * Starts false, so rows bind without reading isChecked until setStateRemove has allocated it.
     */
    private boolean isStateRemove;
    /**
     * One mark per song, indexed like listSong; null until setStateRemove first runs.
     */
    private boolean[] isChecked;

    public PlayListDetailsAdapter(Context context, List<Song> listSong, Callback iCall) {
        this.listSong = listSong;
        this.mContext = context;
        this.iCall = iCall;
        isStateRemove = false;
    }

    @Override
    public ArtistDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_artist_details, parent, false);
        return new ArtistDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArtistDetailsViewHolder holder, final int position) {
        Song song = listSong.get(position);
        String title = song.getTitle();

        // Titles over 35 characters keep their first 34, with no ellipsis: a 50-character title
        // shows 34 characters, and a 36-character one loses two.
        if(title.length() > 35) {
            title = title.substring(0,34);
        }

        // The album id must parse as a long; the launcher icon stands in when the image fails to
        // load.
        Uri imageUri = Converter.getImageUri(mContext, Long.parseLong(song.getAlbumID()));
        Picasso.with(mContext).load(imageUri).error(R.drawable.ic_launcher).into(holder.imgSong);

        holder.tvSongName.setText(title);
        holder.tvSongArtist.setText(song.getArtist());
        holder.tvSongTime.setText(Converter.convertMilliseconds(song.getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at tap time, not bind time, so switching modes changes what a
                // tap does even before rows rebind.
                if(!isStateRemove) {
                    iCall.onItemClick(position);
                } else {
                    // Flips the mark and the visible toggle together, then reports the new state
                    // so the caller can track the selection.
                    if(isChecked[position]) {
                        isChecked[position] = false;
                        holder.toggleDelete.setChecked(false);
                    } else {
                        isChecked[position] = true;
                        holder.toggleDelete.setChecked(true);
                    }
                    iCall.onChecked(position,isChecked[position]);
                }
            }
        });

        // Visibility and checked state are set on every bind because holders are recycled, so a
        // holder last used for a marked row would otherwise keep its check. setClickable(false)
        // leaves taps to the row listener above.
        if(isStateRemove) {
            holder.toggleDelete.setVisibility(View.VISIBLE);
            holder.toggleDelete.setChecked(isChecked[position]);
            holder.toggleDelete.setClickable(false);
        } else {
            holder.toggleDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Entering or leaving remove mode both discard earlier marks: a fresh array sized to
     * listSong.size(), all false. Call this after the list length changes, or isChecked[position]
     * can fall outside the array.
     */
    public void setStateRemove(boolean isStateRemove) {
        this.isStateRemove = isStateRemove;
        if(this.isStateRemove) {
            isChecked = new boolean[listSong.size()];
            for(int i = 0; i < isChecked.length; i++) {
                isChecked[i] = false;
            }
            Log.e("ListState",isChecked.length + "");
        } else {
            isChecked = new boolean[listSong.size()];
            for(int i = 0; i < isChecked.length; i++) {
                isChecked[i] = false;
            }
            Log.e("ListState",isChecked.length + "");
        }
    }

    @Override
    public int getItemCount() {
        return listSong.size();
    }

    class ArtistDetailsViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSong;
        TextView tvSongName;
        TextView tvSongArtist;
        TextView tvSongTime;
        ToggleButton toggleDelete;
        View itemView;

        public ArtistDetailsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgSong = itemView.findViewById(R.id.img_song_image);
            tvSongName = itemView.findViewById(R.id.tv_artist_song_name);
            tvSongTime = itemView.findViewById(R.id.tv_artist_song_time);
            tvSongArtist = itemView.findViewById(R.id.tv_artist_name);
            toggleDelete = itemView.findViewById(R.id.toggle_delete);
        }
    }
}

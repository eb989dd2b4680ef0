/*
 * Shows a list of songs as rows the user can tick, so several songs can be picked at once. Each
 * row gets the title, artist and formatted length. Tapping anywhere on the row flips its toggle,
 * stores the new state in a per-position array and reports it through the callback's onChecked.
 * That array is sized from the list when the adapter is built, and it is the state that survives
 * holder recycling. Calling setClear(true) arms a one-time reset that takes effect during the next
 * bind.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.os11.music.player.R;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;

import java.util.List;

public class AddSongAdapter extends RecyclerView.Adapter<AddSongAdapter.AddSongHolder> {

    private Context mContext;
    private List<Song> songList;
    private Callback iCall;
    /**
     * Pending reset flag: setClear raises it, and the next onBindViewHolder consumes and lowers
     * it.
     */
    private boolean clear;
    /**
     * One tick per position in songList, indexed by adapter position; a freshly made array is all
     * false.
     */
    private boolean[] isChecked;

    public void setClear(boolean clear) {
        this.clear = clear;
    }

    public AddSongAdapter(Context mContext, List<Song> songList, Callback iCall) {
        this.mContext = mContext;
        this.songList = songList;
        this.iCall = iCall;
        clear = false;
        isChecked = new boolean[songList.size()];
    }

    @Override
    public AddSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_checked_song, parent, false);
        return new AddSongHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddSongHolder holder, final int position) {
        // The toggle shows the row's own tick, so a recycled holder does not carry another song's
        // checked state. A Clear empties the ticks once, before the next row is bound.
        if (clear == true) {
            isChecked = new boolean[songList.size()];
            clear = false;
        }
        holder.checkSong.setChecked(isChecked[position]);

        // The button cannot be clicked on its own, so the row's listener below is the one place
        // that flips it, which keeps the array and the callback in step.
        holder.checkSong.setClickable(false);
        final Song song = songList.get(position);
        String title = song.getTitle();
        // Titles longer than 35 characters keep the first 34 plus an ellipsis, so a 40-character
        // title shows as 37 characters.
        if (title.length() > 35) {
            title = title.substring(0, 34);
            title += "...";
        }
        holder.tvSongName.setText(title);
        holder.tvSongArtist.setText(song.getArtist());
        holder.tvSongTime.setText(Converter.convertMilliseconds(song.getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkSong.isChecked()) {
                    holder.checkSong.setChecked(false);
                } else {
                    holder.checkSong.setChecked(true);
                }
                // Stores the new state under the position captured at bind time, so a later rebind
                // of this row restores it.
                isChecked[position] = holder.checkSong.isChecked();

                // Reports every change, unticking as well as ticking, so the caller can keep its
                // own selection in step.
                iCall.onChecked(position, holder.checkSong.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    class AddSongHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ToggleButton checkSong;
        private TextView tvSongName;
        private TextView tvSongArtist;
        private TextView tvSongTime;

        public AddSongHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            checkSong = itemView.findViewById(R.id.check_song);
            tvSongName = itemView.findViewById(R.id.text_view_song_title);
            tvSongArtist = itemView.findViewById(R.id.text_view_song_artist);
            tvSongTime = itemView.findViewById(R.id.tv_song_time);
        }
    }
}

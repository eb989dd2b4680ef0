/*
 * Shows songs in a RecyclerView, highlights the row at selectedIndex, and filters rows by a text
 * query. listBackup holds a copy of the full list made at construction. The Filter searches that
 * copy, and publishResults rewrites listSong in place and then recomputes selectedIndex from
 * songID, so the highlight follows the song to its new position. The setters for songID, isPlaying
 * and selectedIndex don't notify, so callers refresh rows themselves. Row taps report positions
 * into the current, possibly filtered, listSong via Callback.onItemClick.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.Converter;
import com.os11.music.player.utils.PreferencesUtils;
import com.os11.music.player.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final int VIEW_LIST = 0;
    private final int VIEW_GRID = 1;
    private Context mContext;
    private List<Song> listSong;
    /**
     * Filled once in the constructor; the filter treats it as the full set of songs.
     */
    private List<Song> listBackup = new ArrayList<>();
    private Callback iCallback;
    /**
     * true makes getItemViewType return VIEW_LIST, false VIEW_GRID.
     */
    private boolean viewType;
    /**
     * Id of the current song, used after filtering to find its new index in listSong.
     */
    private long songID;
    private boolean isPlaying;
    private SharedPreferences preferences;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex;

    public SongAdapter(Context context, List<Song> listSong, Callback callBack) {
        this.mContext = context;
        this.listSong = listSong;
        listBackup.addAll(listSong);
        this.iCallback = callBack;
        this.preferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        selectedIndex = -1;
        // The initial playing state comes from the saved preference, false if none is stored.
        isPlaying = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_PLAYING, mContext, false);
    }

    /**
     * Returns the same list object that filtering clears and refills, so callers see the filtered
     * rows.
     */
    public List<Song> getListSong() {
        return listSong;
    }

    public void setSongID(long songID) {
        this.songID = songID;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public void setViewType(boolean viewType) {
        this.viewType = viewType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_song, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Song song = listSong.get(position);
        String title = song.getTitle();
        // Titles over 33 characters become their first 30 plus "...": a 40-character title shows
        // as 33 characters, and so does a 34-character one.
        if(title.length() > 33) {
            title = title.substring(0,30);
            title += "...";
        }

        Log.e("IMAGE", song.getAlbumID());
        // The album id must parse as a long; the launcher icon stands in when the image fails to
        // load.
        Uri imageUri = Converter.getImageUri(mContext, Long.parseLong(song.getAlbumID()));
        Picasso.with(mContext).load(imageUri).error(R.drawable.ic_launcher).into(((SongViewHolder) holder).imgSongImage);

        ((SongViewHolder) holder).textViewSongTitle.setText(title);
        ((SongViewHolder) holder).textViewSongArtist.setText(song.getArtist());
        ((SongViewHolder) holder).tvSongTime.setText(Converter.convertMilliseconds(song.getTime()));

        // Only the selected row gets the pause icon, with its title in the accent color while
        // playing and black while paused. Other rows have the icon cleared and the title set
        // black, since recycled holders would otherwise keep the highlight from an earlier
        // position.
        if(selectedIndex == position) {
            ((SongViewHolder) holder).imgSelectedSong.setImageResource(R.mipmap.ic_pause);
            if(isPlaying) {
                ((SongViewHolder)holder).textViewSongTitle.setTextColor(Color.parseColor("#D71061"));
            } else {
                ((SongViewHolder)holder).textViewSongTitle.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            ((SongViewHolder) holder).imgSelectedSong.setImageDrawable(null);
            ((SongViewHolder)holder).textViewSongTitle.setTextColor(Color.parseColor("#000000"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind and indexes the current listSong.
                iCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores this value and inflates item_list_song for both types.
        return viewType? VIEW_LIST: VIEW_GRID;
    }

    @Override
    public int getItemCount() {
        return listSong.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                // A null or empty query returns listBackup itself. Otherwise a song matches when
                // the lowercased query occurs in its lowercased title, artist or album, e.g.
                // "love" matches the title "Lovely Day".
                if (null != constraint && constraint.length() != 0) {
                    List<Song> newData = new ArrayList<>();
                    for (Song song : listBackup) {
                        if (song.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())
                                || song.getArtist().toLowerCase().contains(constraint.toString().toLowerCase())
                                || song.getAlbum().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            newData.add(song);
                        }
                    }
                    results.values = newData;
                    results.count = newData.size();
                } else {
                    results.values = listBackup;
                    results.count = listBackup.size();
                }
                return results;
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clears and refills listSong instead of replacing it, so the list given to the
                // constructor and returned by getListSong now holds the filtered rows.
                listSong.clear();
                // An empty query copies listBackup directly and doesn't read results.
                if (TextUtils.isEmpty(constraint)) {
                    listSong.addAll(listBackup);
                    // Recomputed because positions shift with filtering: a song at index 5 in the
                    // full list that is the only match moves to index 0.
                    selectedIndex = Utils.getSongIndex(songID,listSong);
                } else {
                    for (Song song : (List<Song>)results.values) {
                        listSong.add(song);
                    }
                    Log.e("IDDDDDDD\u0110",songID + "");
                    Log.e("IDDDDDDD\u0110LIST",listSong.size() + "");
                    selectedIndex = Utils.getSongIndex(songID,listSong);
                }
                Log.e("Adapter",selectedIndex + "");
                // Rebinds every row so the new contents and highlight appear together.
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Finds each row's views once at creation so binds only set content.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        TextView tvSongTime;
        ImageView imgSongImage;
        TextView textViewSongTitle;
        TextView textViewSongArtist;
        ImageView imgSelectedSong;
        View itemView;

        public SongViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvSongTime = itemView.findViewById(R.id.tv_song_time);
            imgSongImage = itemView.findViewById(R.id.img_song_image);
            textViewSongTitle = itemView.findViewById(R.id.text_view_song_title);
            textViewSongArtist = itemView.findViewById(R.id.text_view_song_artist);
            imgSelectedSong = itemView.findViewById(R.id.img_selected_song);
        }
    }
}

/*
 * Shows every song from SongDBManager in a searchable list and keeps the highlighted row in step
 * with the song being played. The selected song's id and the playing flag come from preferences at
 * creation and again on each resume, and from ACTION_SELECTED_SONG broadcasts while the fragment
 * exists. Each of these paths resolves the id to a row index with Utils.getSongIndex and pushes
 * id, index and playing state into SongAdapter. Tapping a row broadcasts ACTION_SEND_SONG_LIST
 * with the song id and opens PlayMusicActivity through the host MainActivity. Text typed in the
 * SearchView goes to the adapter's filter.
 */
package com.os11.music.player.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.os11.music.player.R;
import com.os11.music.player.activities.MainActivity;
import com.os11.music.player.activities.PlayMusicActivity;
import com.os11.music.player.adapter.SongAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Song;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;
import com.os11.music.player.utils.PreferencesUtils;
import com.os11.music.player.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListMusicFragment extends Fragment implements Callback, SearchView.OnQueryTextListener {

    private SongAdapter mAdapter;

    private RecyclerView mListMusic;
    private SearchView mSearchView;
    private MainActivity mainActivity;
    private Context mContext;

    /**
     * Row of the current song in the adapter's list; seeded from the SONG_INDEX preference in
     * onCreate, then recomputed from the song id on each resume and broadcast.
     */
    private int songIndex;
    /**
     * Playing flag handed to the adapter; read from the BOOLEAN_PLAYING preference, and set to
     * true once a row is tapped.
     */
    private boolean playing;
    /**
     * Copy of the database song list made in onCreateView; onItemClick picks the tapped song from
     * it by position.
     */
    private List<Song> songList;

    /*********************************************BroadcastReceiver: HIGHLIGHT THE SELECTED SONG*******************/
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_SELECTED_SONG is registered in onCreate, so it is the one case handled;
            // the song id defaults to 0 when the extra is missing.
            switch (intent.getAction()) {
                case Constants.IntentAction.ACTION_SELECTED_SONG:
                    long id = intent.getLongExtra(Constants.SONG_ID,0);
                    Log.e("SongIndexxSlected",""+id);
                    // The index is looked up in the list the adapter reports through getListSong,
                    // not in songList.
                    songIndex = Utils.getSongIndex(id,mAdapter.getListSong());
                    Log.e("Soooooooong",""+songIndex);
                    mAdapter.setPlaying(true);
                    mAdapter.setSongID(id);
                    mAdapter.setSelectedIndex(songIndex);
                    // A full refresh redraws both the previously highlighted row and the new one.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the application context, so onDestroy must unregister it
        // from that same context.
        mContext = getActivity().getApplicationContext();
        playing = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_PLAYING, mContext, false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.IntentAction.ACTION_SELECTED_SONG);
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);

        // Initial highlighted row; onCreateView hands it to the adapter, and onResume then
        // recomputes it from the stored song id.
        songIndex = PreferencesUtils.getIntPreference(Constants.SONG_INDEX, mContext,0);
        Log.e("SongINDEX",""+songIndex);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_list_music,container,false);
        mListMusic = view.findViewById(R.id.recycler_list_song);
        mSearchView = view.findViewById(R.id.search_view);

        // A fresh list is filled from the database each time the view is created, so the adapter
        // does not hold the manager's own list object.
        songList = new ArrayList<>();
        songList.addAll(SongDBManager.INSTANCE.getSongList());

        Log.e("ListSongSize", "" + songList.size());

        mListMusic.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new SongAdapter(mContext,songList,this);
        mAdapter.setViewType(true);
        mAdapter.setSelectedIndex(songIndex);
        mAdapter.setPlaying(playing);

        mListMusic.setHasFixedSize(true);
        mListMusic.setAdapter(mAdapter);

        mSearchView.setOnQueryTextListener(this);

        return view;
    }

    /**
     * Keeps a reference to the host activity when it is a MainActivity.
     * @param context the context the fragment is attached to
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MainActivity){
            mainActivity = (MainActivity) context;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResume() {
        Log.e("ListMusic","resume");
        // On resume the stored song id, not the stored index, decides the highlighted row; the id
        // is 0 when none was saved.
        long id = PreferencesUtils.getLongPreference(Constants.SONG_ID,mContext, 0);
        songIndex = Utils.getSongIndex(id,mAdapter.getListSong());
        playing = PreferencesUtils.getBooleanPreference(Constants.BOOLEAN_PLAYING, mContext, false);
        mAdapter.setSongID(id);
        mAdapter.setSelectedIndex(songIndex);
        mAdapter.setPlaying(playing);
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    // click item song
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(int position) {

        // This only ever moves playing from false to true.
        if (!playing) {
            playing = true;
        }
        songIndex = position;
        Song song = songList.get(position);
        // The chosen id is broadcast first; PlayMusicActivity is then started with the same id and
        // playing set to true. Both steps need mainActivity, which onAttach sets only when the
        // host is a MainActivity.
        Intent intent = new Intent(Constants.IntentAction.ACTION_SEND_SONG_LIST);
        intent.putExtra(Constants.SONG_ID, song.getId());
        mContext.sendBroadcast(intent);

        Intent playMusic = new Intent(mainActivity, PlayMusicActivity.class);
        playMusic.putExtra(Constants.SONG_ID, song.getId());
        playMusic.putExtra(Constants.BOOLEAN_PLAYING, true);
        mainActivity.startActivity(playMusic);
        Ads.f(mainActivity);
    }

    @Override
    public void onItemClick(String item) {

    }

    @Override
    public void onChecked(int position, boolean check) {

    }

    @Override
    public void onClickMenu(int position, int id) {

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // An empty query resets the filter with an empty string and takes focus off the list; any
        // other text filters the adapter directly.
        if (TextUtils.isEmpty(s)) {
            this.mAdapter.getFilter().filter("");
            this.mListMusic.clearFocus();
        } else {
            this.mAdapter.getFilter().filter(s.toString());
        }
        return false;
    }


}

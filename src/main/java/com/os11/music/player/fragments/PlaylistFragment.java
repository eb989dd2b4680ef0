/*
 * Shows the stored playlists in a two-column grid and lets the user create a new playlist or open
 * an existing one in PlayListDetailsActivity. The list is read from SongDBManager in onCreate, and
 * read again with a new adapter on every resume and whenever the fragment becomes visible after
 * its view exists, so changes made elsewhere appear on return. Creating a playlist asks for a name
 * in a dialog, gives it a random UUID as its id, adds it to both the shown list and the database,
 * then opens its details screen. Opening an existing playlist re-reads the list before picking one
 * by position.
 */
package com.os11.music.player.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;
import com.os11.music.player.activities.MainActivity;
import com.os11.music.player.activities.PlayListDetailsActivity;
import com.os11.music.player.adapter.PlayListAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.PlayList;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlaylistFragment extends Fragment implements View.OnClickListener,Callback {

    private PlayListAdapter mAdapter;

    private ImageView imgNewPlayList;
    private RecyclerView recyclerView;
    /**
     * Backs the adapter; replaced with a fresh database read on resume, on becoming visible and on
     * item click.
     */
    private List<PlayList> playLists ;
    private Context mContext;
    private MainActivity mainActivity;
    /**
     * Name typed into the new-playlist dialog; set and read only inside the OK handler.
     */
    private String playListName;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();

        playLists = SongDBManager.INSTANCE.getPlayList();

        Log.e("PlayListSize","" + playLists.size());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist,container,false);

        imgNewPlayList = view.findViewById(R.id.img_new_playlist);
        imgNewPlayList.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recycler_playlist);


        // mainActivity, set in onAttach, is the context for the adapter and the layout manager.
        // onAttach runs before onCreateView, so it is already set here when the host is a
        // MainActivity.
        mAdapter = new PlayListAdapter(mainActivity,playLists,this);
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity,2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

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
        super.onResume();
        Log.e("Playlist","resume");

        playLists = SongDBManager.INSTANCE.getPlayList();
        // A new adapter is built because playLists now refers to a different list object than the
        // old adapter holds.
        mAdapter = new PlayListAdapter(mainActivity,playLists,this);

        recyclerView.setAdapter(mAdapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This refresh needs recyclerView, which only exists once onCreateView has run; before
        // that, onResume sets the adapter.
        if(isVisibleToUser && recyclerView != null){
            Log.e("Playlist","VisibleHint");

            playLists = SongDBManager.INSTANCE.getPlayList();

            mAdapter = new PlayListAdapter(mainActivity,playLists,this);
            recyclerView.setAdapter(mAdapter);
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_new_playlist:
                // The dialog is built on the activity rather than the stored application context,
                // because a dialog needs an activity window to show in.
                final Dialog dialog = new Dialog(mainActivity);
                dialog.setContentView(R.layout.dialog_input);

                final TextView tvTitle = dialog.findViewById(R.id.tv_title);
                final EditText edtInput = dialog.findViewById(R.id.edt_input);
                TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                TextView tvOk = dialog.findViewById(R.id.tv_ok);

                tvTitle.setText(getString(R.string.new_playlist));
                edtInput.setHint(getString(R.string.playlist_name));

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View view) {
                        // The name is taken exactly as typed; an empty input still goes on to
                        // create a playlist.
                        playListName = edtInput.getText().toString();
                        Intent intent = new Intent(mainActivity,PlayListDetailsActivity.class);
                        intent.putExtra(Constants.PLAYLIST_NAME,playListName);
                        // The same UUID string is used for the shown entry, the database entry and
                        // the intent extra, so all three refer to one playlist.
                        UUID uid = UUID.randomUUID();
                        Log.e("randomUUID",uid.toString());
                        String playlistId = uid.toString();
                        // Two separate PlayList objects with equal id and name are built: one goes
                        // into the adapter's list and the other into the database.
                        playLists.add(new PlayList(playlistId,playListName, new ArrayList<>()));
                        mAdapter.notifyDataSetChanged();
                        SongDBManager.INSTANCE.addPlayList(new PlayList(playlistId,playListName, new ArrayList<>()));
                        intent.putExtra(Constants.PLAYLIST_ID,playlistId);
                        mainActivity.startActivity(intent);
                        Ads.f(mainActivity);
                        // The dialog is closed only after the details screen has been started.
                        dialog.cancel();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();

                break;
                default:
                    break;
        }
    }

    @Override
    public void onItemClick(String item) {

    }

    @Override
    public void onChecked(int position, boolean check) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClickMenu(int position, int id) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(int position) {

        // This empties the list the current adapter holds; playLists is then pointed at a fresh
        // database read, and the tapped playlist is taken from that new list by position.
        playLists.clear();
        playLists = SongDBManager.INSTANCE.getPlayList();
        Log.e("playList",""+playLists.size());

        PlayList playList = playLists.get(position);
        Intent intent = new Intent(mainActivity,PlayListDetailsActivity.class);
        Log.e("playList",""+position);
        Log.e("playList",playList.getId());
        // As in the create path, both id and name are passed to PlayListDetailsActivity.
        intent.putExtra(Constants.PLAYLIST_ID,playList.getId());
        intent.putExtra(Constants.PLAYLIST_NAME,playList.getPlayListName());
        mainActivity.startActivity(intent);
        Ads.f(mainActivity);
    }

}

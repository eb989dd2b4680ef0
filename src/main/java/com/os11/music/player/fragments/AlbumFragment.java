/*
 * Shows the album list through AlbumAdapter, which reports taps back through this fragment as its
 * Callback. Only the String-id onItemClick acts: it looks up the album in SongDBManager and starts
 * the details screen with the album's id, name and artist as extras. It then calls Ads.f. The
 * other three callback methods are empty, so taps reported by position, check changes and menu
 * clicks do nothing here.
 */
package com.os11.music.player.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.os11.music.player.R;
import com.os11.music.player.activities.AlbumDetailsActivity;
import com.os11.music.player.adapter.AlbumAdapter;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.Album;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;

/**
 * Shows the albums grouped by first letter; a tap opens that album's songs.
 */
public class AlbumFragment extends Fragment implements Callback {

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_album);
        // A vertical, single-column list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes this fragment as the Callback, so the adapter's taps arrive in the methods below.
        recyclerView.setAdapter(new AlbumAdapter(getActivity(), this));
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(String id) {
        // Precondition: the id must match a stored album, because the result is used with no null
        // check.
        Album album = SongDBManager.INSTANCE.getAlbumById(id);
        Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
        // The stored album's fields are sent, each under its Constants key.
        intent.putExtra(Constants.ALBUM_ID, album.getAlbumId());
        intent.putExtra(Constants.ALBUM_NAME, album.getAlbumName());
        intent.putExtra(Constants.ARTIST_NAME, album.getAlbumArtist());
        startActivity(intent);
        // Runs after the start request, with the fragment's host activity.
        Ads.f(getActivity());
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onChecked(int position, boolean checked) {

    }

    @Override
    public void onClickMenu(int position, int menuRes) {

    }
}

/*
 * Shows the artists through ArtistAdapter, which calls back into this fragment. Only the
 * int-position onItemClick acts: it starts the artist details screen with the tapped position as
 * its only extra, then calls Ads.f. The other callback methods are empty, so taps reported by id,
 * check changes and menu clicks do nothing here.
 */
package com.os11.music.player.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.os11.music.player.R;
import com.os11.music.player.activities.DetailsArtistActivity;
import com.os11.music.player.adapter.ArtistAdapter;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Ads;
import com.os11.music.player.utils.Constants;

/**
 * Shows the artists in a grid; a tap opens that artist's songs.
 */
public class ArtistFragment extends Fragment implements Callback {

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_artist);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new ArtistAdapter(getActivity(), this));
        return view;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), DetailsArtistActivity.class);
        // The extra is the row position under ARTIST_POS, not an artist name or id.
        intent.putExtra(Constants.ARTIST_POS, position);
        startActivity(intent);
        Ads.f(getActivity());
    }

    @Override
    public void onItemClick(String id) {

    }

    @Override
    public void onChecked(int position, boolean checked) {

    }

    @Override
    public void onClickMenu(int position, int menuRes) {

    }
}

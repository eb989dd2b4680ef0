package com.os11.music.player.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppFixture {

    @Test
    public void opensWithFourTabsAndListsTheStoredSongs() {
        store(song(1, "First Light", "Ann", "Blue", "1"), song(2, "Second Wind", "Bob", "Calm", "2"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Songs", "Playlists", "Artists", "Albums"};
        for (int i = 0; i < 4; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_title);
            assertEquals(titles[i], title.getText().toString());
        }
        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        assertEquals(2, songs.getChildCount());
        assertEquals("First Light", ((TextView) songs.getChildAt(0).findViewById(R.id.text_view_song_title)).getText().toString());
        assertEquals("Second Wind", ((TextView) songs.getChildAt(1).findViewById(R.id.text_view_song_title)).getText().toString());
    }
}

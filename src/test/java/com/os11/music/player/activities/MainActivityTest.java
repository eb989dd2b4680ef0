package com.os11.music.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppFixture {

    private MainActivity openWithSongs() {
        store(song(1, "First Light", "Ann", "Blue", "1"), song(2, "Second Wind", "Bob", "Calm", "2"),
                song(3, "Third Rail", "Bob", "Calm", "2"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void opensWithFourTabsAndListsTheStoredSongs() {
        MainActivity activity = openWithSongs();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Songs", "Playlists", "Artists", "Albums"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.tv_tab_title));
        }
        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        assertEquals(3, songs.getChildCount());
        assertEquals("First Light", text(songs.getChildAt(0), R.id.text_view_song_title));
        assertEquals("Second Wind", text(songs.getChildAt(1), R.id.text_view_song_title));
    }

    @Test
    public void tappingASongPlaysItShowsItInTheHeaderAndOpensThePlayer() {
        MainActivity activity = openWithSongs();
        startedService();

        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        songs.getChildAt(1).performClick();
        idle();

        assertEquals(2, playingSongId());
        assertTrue(isPlaying());
        assertEquals("Second Wind", text(activity.getWindow().getDecorView(), R.id.tv_header_title));
        assertEquals("Bob", text(activity.getWindow().getDecorView(), R.id.tv_header_artist));
        assertEquals(180000, ((ProgressBar) activity.findViewById(R.id.progress_song)).getMax());
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getLongExtra("SONG_ID", 0));
        assertEquals(0xFFD71061, ((TextView) songs.getChildAt(1).findViewById(R.id.text_view_song_title)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) songs.getChildAt(0).findViewById(R.id.text_view_song_title)).getCurrentTextColor());
    }

    @Test
    public void theHeaderControlsReachTheServiceAndItsTapOpensThePlayer() {
        MainActivity activity = openWithSongs();
        startedService();
        ((RecyclerView) activity.findViewById(R.id.recycler_list_song)).getChildAt(0).performClick();
        idle();

        activity.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals(2, playingSongId());
        activity.findViewById(R.id.img_prev).performClick();
        idle();
        assertEquals(1, playingSongId());
        activity.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertFalse(isPlaying());
        activity.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertTrue(isPlaying());

        ((ToggleButton) activity.findViewById(R.id.toggle_repeat)).performClick();
        ((ToggleButton) activity.findViewById(R.id.toggle_shuffle)).performClick();
        idle();
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_REPEAT", activity, false));
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_SHUFFLE", activity, false));

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.view_header).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getLongExtra("SONG_ID", 0));
        assertTrue(player.getBooleanExtra("BOOLEAN_PLAYING", false));
    }
}

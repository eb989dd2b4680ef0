/*
 * Checks the main screen end to end under Robolectric, each test starting from the fixture's empty
 * database. Most tests open the screen over three stored songs, then drive it through taps,
 * searches, header controls and the back dialog. Outcomes are read from views, preferences,
 * started intents and broadcasts. The current song and play state come from the SONG_ID and
 * BOOLEAN_PLAYING preferences, so the asserts see what the app saved.
 */
package com.os11.music.player.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppFixture {

    @Test
    public void opensWithFourTabsAndListsTheStoredSongs() {
        MainActivity activity = openMain();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Songs", "Playlists", "Artists", "Albums"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.tv_tab_title));
        }
        assertEquals("the ad slot hides when no banner loads", View.GONE, activity.findViewById(R.id.layout_ads).getVisibility());
        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        // Rows 0 and 1 hold songs 1 and 2.
        assertEquals(3, songs.getChildCount());
        assertEquals("First Light", text(songs.getChildAt(0), R.id.text_view_song_title));
        assertEquals("Second Wind", text(songs.getChildAt(1), R.id.text_view_song_title));
    }

    @Test
    public void tappingASongPlaysItShowsItInTheHeaderAndOpensThePlayer() {
        MainActivity activity = openMain();

        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        // Row 1 is song id 2, "Second Wind" by Bob.
        tap(songs, 1);

        assertEquals(2, playingSongId());
        assertTrue(isPlaying());
        assertEquals("Second Wind", text(activity.getWindow().getDecorView(), R.id.tv_header_title));
        assertEquals("Bob", text(activity.getWindow().getDecorView(), R.id.tv_header_artist));
        // The progress bar's max is the song's duration in milliseconds: 180000 from the fixture.
        assertEquals(180000, ((ProgressBar) activity.findViewById(R.id.progress_song)).getMax());
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
        // The player screen receives the song id as a long extra under SONG_ID.
        assertEquals(2, player.getLongExtra("SONG_ID", 0));
        // The playing row's title takes the ARGB colour 0xFFD71061, while other rows stay black,
        // 0xFF000000.
        assertEquals(0xFFD71061, ((TextView) songs.getChildAt(1).findViewById(R.id.text_view_song_title)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) songs.getChildAt(0).findViewById(R.id.text_view_song_title)).getCurrentTextColor());
    }

    @Test
    public void theHeaderControlsReachTheServiceAndItsTapOpensThePlayer() {
        MainActivity activity = openMain();
        tap((RecyclerView) activity.findViewById(R.id.recycler_list_song), 0);

        // Starting from song 1, next moves to song 2 and prev returns to song 1.
        activity.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals(2, playingSongId());
        activity.findViewById(R.id.img_prev).performClick();
        idle();
        assertEquals(1, playingSongId());
        // Play/pause toggles: the first click pauses, the second resumes.
        activity.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertFalse(isPlaying());
        activity.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertTrue(isPlaying());

        ((ToggleButton) activity.findViewById(R.id.toggle_repeat)).performClick();
        ((ToggleButton) activity.findViewById(R.id.toggle_shuffle)).performClick();
        // Both toggles end up saved as true under BOOLEAN_REPEAT and BOOLEAN_SHUFFLE.
        idle();
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_REPEAT", activity, false));
        assertTrue(PreferencesUtils.getBooleanPreference("BOOLEAN_SHUFFLE", activity, false));

        // Drops the player start left over from the earlier tap, so the next read sees only the
        // header's.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.view_header).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getLongExtra("SONG_ID", 0));
        // The header also passes the play state, which is true after the resume.
        assertTrue(player.getBooleanExtra("BOOLEAN_PLAYING", false));
    }

    /**
     * Sets the query without submitting it. Then it polls up to 100 times, sleeping 10 ms and
     * idling the main looper each time, until the visible titles change. If the filter leaves the
     * list unchanged, the loop runs the full 100 rounds, about a second.
     */
    private static String[] search(MainActivity activity, String text) throws InterruptedException {
        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(text, false);
        String before = titles(songs);
        for (int i = 0; i < 100 && before.equals(titles(songs)); i++) {
            Thread.sleep(10);
            idle();
        }
        // An empty string would split into one empty element, so the no-rows case returns an empty
        // array first.
        return titles(songs).isEmpty() ? new String[0] : titles(songs).split("\\|");
    }

    /**
     * Joins the titles of the laid-out rows with "|"; for example, "First Light|Second Wind".
     */
    private static String titles(RecyclerView songs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < songs.getChildCount(); i++) {
            titles.append(i == 0 ? "" : "|").append(text(songs.getChildAt(i), R.id.text_view_song_title));
        }
        return titles.toString();
    }

    @Test
    public void searchKeepsTheSongsWhoseTitleArtistOrAlbumHoldTheTextInAnyCase() throws Exception {
        MainActivity activity = openMain();
        RecyclerView songs = activity.findViewById(R.id.recycler_list_song);
        tap(songs, 1);

        // Case is ignored, and title, artist and album all match: "LIGHT" finds the title, "bOb"
        // the artist, "blu" the album Blue.
        assertArrayEquals(new String[]{"First Light"}, search(activity, "LIGHT"));
        assertArrayEquals(new String[]{"Second Wind", "Third Rail"}, search(activity, "bOb"));
        // After the filter, the playing song 2 sits at row 0 and keeps its highlight, so the mark
        // follows the song, not the row.
        assertEquals(0xFFD71061, ((TextView) songs.getChildAt(0).findViewById(R.id.text_view_song_title)).getCurrentTextColor());
        assertArrayEquals(new String[]{"First Light"}, search(activity, "blu"));
        assertArrayEquals(new String[0], search(activity, "jazz"));

        // An empty query brings back all three songs, with the highlight on row 1 again.
        assertArrayEquals(new String[]{"First Light", "Second Wind", "Third Rail"}, search(activity, ""));
        assertEquals(0xFFD71061, ((TextView) songs.getChildAt(1).findViewById(R.id.text_view_song_title)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) songs.getChildAt(0).findViewById(R.id.text_view_song_title)).getCurrentTextColor());

        // Pauses, then builds a second main screen, which must find the current song without any
        // tap on its own list.
        activity.findViewById(R.id.img_play_pause).performClick();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView saved = again.findViewById(R.id.recycler_list_song);
        // A non-null selected-song image marks song 2 at row 1; a null drawable means the row is
        // unmarked.
        assertNotNull(((ImageView) saved.getChildAt(1).findViewById(R.id.img_selected_song)).getDrawable());
        assertArrayEquals(new String[]{"Second Wind", "Third Rail"}, search(again, "bOb"));
        assertNotNull("after a start a search keeps the saved song's mark",
                ((ImageView) saved.getChildAt(0).findViewById(R.id.img_selected_song)).getDrawable());
        search(again, "");
        assertNotNull(((ImageView) saved.getChildAt(1).findViewById(R.id.img_selected_song)).getDrawable());
        // Clearing the search puts the mark back on row 1 and removes it from row 0.
        assertNull(((ImageView) saved.getChildAt(0).findViewById(R.id.img_selected_song)).getDrawable());
    }

    @Test
    public void aClosedMainScreenNeitherAsksForProgressNorListensToThePlayer() {
        // One stored song is enough, as this test taps nothing.
        store(song(1, "First Light", "Ann", "Blue", "1"));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Runs the full teardown, then clears earlier broadcasts so only those sent after destroy
        // are counted.
        screen.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Advances the main looper three seconds of simulated time, so any scheduled progress
        // request would run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(lastBroadcast("ACTION_REQUEST_PROGRESS"));
        // No receiver for ACTION_SELECTED_SONG may stay registered after destroy.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("ACTION_SELECTED_SONG")));
    }

    @Test
    public void backAsksForARatingRateNowOpensTheStoreAndNotNowLeaves() {
        MainActivity activity = openMain();

        // Back shows a rating dialog instead of leaving.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.os11.music.player", store.getDataString());
        assertFalse(activity.isFinishing());

        // The negative button finishes the screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStoreRateNowOpensTheWebPage() {
        MainActivity activity = openMain();
        // With checkActivities on, startActivity fails for any intent that no registered activity
        // handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://play.google.com/store/apps/details?id=com.os11.music.player",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

/*
 * Covers the playlists tab on the main screen. Setup opens the main screen on that tab. Helpers
 * fill the new-playlist dialog with a name, click a view inside a dialog, and pick an entry from a
 * row's popup menu by finding the ListView inside the popup. The tests check creating and
 * cancelling a playlist, opening playlists with favourites first and not editable, renaming and
 * deleting from the row menu, and that the tab still fills on a recreated screen.
 */
package com.os11.music.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.os11.music.player.AppFixture;
import com.os11.music.player.R;
import com.os11.music.player.activities.MainActivity;
import com.os11.music.player.activities.PlayListDetailsActivity;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PlaylistFragmentTest extends AppFixture {
    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void showPlaylists() {
        main = openMain();
        grid = showTab(main, 1, R.id.recycler_playlist);
    }

    /**
     * Opens the name dialog from the new-playlist button and checks it is the create dialog rather
     * than rename before typing; the caller picks OK or cancel.
     */
    private Dialog nameDialog(String name) {
        main.findViewById(R.id.img_new_playlist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New playlist", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) dialog.findViewById(R.id.edt_input)).setText(name);
        return dialog;
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Searches the view tree depth first for the first ListView, returning null if there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        // For a view that isn't a ViewGroup the loop condition fails at once, so leaves end the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * In these tests item 0 of the row menu is rename and item 1 is delete.
     */
    private void chooseFromRowMenu(int row, int item) {
        grid.getChildAt(row).findViewById(R.id.tv_menu).performClick();
        idle();
        // The item position is passed as both position and id, with no row view.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
        idle();
    }

    @Test
    public void okStoresANewEmptyPlaylistAndOpensItCancelStoresNothing() {
        clickIn(nameDialog("Road trip"), R.id.tv_ok);

        List<PlayList> stored = SongDBManager.INSTANCE.getPlayList();
        // Two playlists: favourites first, then the new one at index 1 with no songs.
        assertEquals(2, stored.size());
        assertEquals("Road trip", stored.get(1).getPlayListName());
        assertTrue(stored.get(1).getSongList().isEmpty());
        // OK also opens the new playlist's details, passing its generated id.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayListDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(stored.get(1).getId(), open.getStringExtra("PLAYLIST_ID"));
        assertEquals("Road trip", text(grid.getChildAt(1), R.id.tv_playlist_name));

        // Cancel leaves the count at two.
        clickIn(nameDialog("Never"), R.id.tv_cancel);
        assertEquals(2, SongDBManager.INSTANCE.getPlayList().size());
    }

    @Test
    public void aTapOpensAPlaylistAndTheFavouritesComeFirstWithoutEditing() {
        clickIn(nameDialog("Road trip"), R.id.tv_ok);
        // Drops the start caused by creating the playlist so the next taps' intents can be read.
        shadowOf(main).clearNextStartedActivities();
        // The favourites row hides its menu, while a user playlist shows it.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_menu).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.tv_menu).getVisibility());

        tap(grid, 1);
        assertEquals(SongDBManager.INSTANCE.getPlayList().get(1).getId(), shadowOf(main).getNextStartedActivity().getStringExtra("PLAYLIST_ID"));
        tap(grid, 0);
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals("", favourites.getStringExtra("PLAYLIST_ID"));
        PlayListDetailsActivity details = Robolectric.buildActivity(PlayListDetailsActivity.class, favourites).setup().get();
        assertEquals("Favourite songs", text(details.getWindow().getDecorView(), R.id.tv_playlist_name));
        // The favourites screen hides both add and remove.
        assertEquals(View.GONE, details.findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_remove).getVisibility());
    }

    @Test
    public void theRowMenuRenamesAndDeletesAPlaylist() {
        clickIn(nameDialog("Road trip"), R.id.tv_ok);

        chooseFromRowMenu(1, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Rename playlist", text(rename.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) rename.findViewById(R.id.edt_input)).setText("Holiday");
        clickIn(rename, R.id.tv_ok);
        assertEquals("Holiday", SongDBManager.INSTANCE.getPlayList().get(1).getPlayListName());
        assertEquals("Holiday", text(grid.getChildAt(1), R.id.tv_playlist_name));

        chooseFromRowMenu(1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text embeds the playlist's current name.
        assertEquals("Do you want to delete Holiday ?", text(confirm.getWindow().getDecorView(), R.id.tv_confirm));
        clickIn(confirm, R.id.tv_yes);
        assertEquals(1, SongDBManager.INSTANCE.getPlayList().size());
        // The grid's adapter drops the deleted row as well, not just the database.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void thePlaylistsTabOpensOnAScreenRecreatedOnAnotherTab() {
        // A controller of its own, so recreate can be applied to this screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Where a device's scroll to the albums ends: the playlists page leaves the pager.
        ((ViewPager) screen.get().findViewById(R.id.viewPaper)).setCurrentItem(3, false);
        idle();
        // After recreating on page 3, showTab must still bring back the playlists page with its
        // list filled.
        screen.recreate();
        idle();
        RecyclerView playlists = showTab(screen.get(), 1, R.id.recycler_playlist);
        assertEquals("Favourite songs", text(playlists.getChildAt(0), R.id.tv_playlist_name));
    }
}

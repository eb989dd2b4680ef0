/*
 * Shows playlists in a RecyclerView grid, each cell with a shortened name, a song count with total
 * duration, and cover art from the first song's album. Every cell except position 0 gets an
 * overflow menu. Its rename and delete actions open dialogs and write through
 * SongDBManager.INSTANCE. Each then replaces the list field with a fresh query and calls
 * notifyDataSetChanged, so every cell rebinds. Tapping a cell passes its bind-time position to the
 * Callback supplied at construction, so the order of the given list decides positions and which
 * cell has no menu.
 */
package com.os11.music.player.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;
import com.os11.music.player.database.SongDBManager;
import com.os11.music.player.entities.PlayList;
import com.os11.music.player.interfaces.Callback;
import com.os11.music.player.utils.Converter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder> implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Backing data for the grid; after a rename or delete this field points at the list returned
     * by the new database query rather than the one the constructor received.
     */
    private List<PlayList> list;
    private Context mContext;
    /**
     * Receives cell taps as indexes into list.
     */
    private Callback iCall;

    public PlayListAdapter(Context context, List <PlayList> list, Callback iCall) {
        this.list = list;
        this.mContext = context;
        this.iCall = iCall;
    }


    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_playlist_grid, parent, false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayListViewHolder holder, final int position) {
        PlayList playList = list.get(position);
        String playListName = playList.getPlayListName();
        // Names over 19 characters are cut to 17 plus "...": a 25-character name shows as its
        // first 17 characters and three dots, 20 characters in all, and a 20-character name also
        // ends up as 20 characters.
        if (playListName.length() > 19) {
            playListName = playListName.substring(0,17);
            playListName += "...";
        }
        holder.tvPlayListName.setText(playListName);
        // Reads as the song count, the localized songs word, a slash, then the total time
        // formatted by Converter.
        holder.tvTotalSong.setText(playList.getSongList().size() + " " + mContext.getString(R.string.songs)
        + " / " + Converter.convertMilliseconds(playList.getTotalTime()));
        String albumID = "0";
        // The cover comes from the first song's album; an empty song list makes get(0) throw, and
        // the catch falls back to "0" so parseLong below still gets a number.
        try {
            albumID = playList.getSongList().get(0).getAlbumID();
        } catch (Exception ex) {
            albumID = "0";
        }
        Uri imageUri = Converter.getImageUri(mContext,Long.parseLong(albumID));
        // Picasso loads asynchronously into the cell's image, scaled to 200 by 200, and shows the
        // launcher icon when loading fails.
        Picasso.with(mContext).load(imageUri)
                .resize(200,200)
                .error(R.drawable.ic_launcher)
                .into(holder.imgPlaylist);

        // The first cell never gets the menu, so it can't be renamed or deleted from here. The
        // else branch hides the icon explicitly because a recycled holder may still show it from
        // another position.
        if(position != 0) {
            holder.imgMenu.setVisibility(View.VISIBLE);
            holder.imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Initializing the popup menu and giving the reference as current context
                    PopupMenu popupMenu = new PopupMenu(mContext, holder.imgMenu);

                    // Inflating popup menu from menu_play_list.xml file
                    popupMenu.getMenuInflater().inflate(R.menu.menu_play_list, popupMenu.getMenu());
                    popupMenu.show();
                    // Implement item click listener
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only rename and delete are handled; other ids fall to the empty
                            // default. Returning false in every case reports the menu click as not
                            // consumed.
                            int id = item.getItemId();
                            switch (id) {
                                case R.id.action_rename:
                                    // Rename uses a plain Dialog built from dialog_input, with its
                                    // title and hint set for renaming.
                                    final Dialog dialog = new Dialog(mContext);
                                    dialog.setContentView(R.layout.dialog_input);

                                    TextView tvTitle = dialog.findViewById(R.id.tv_title);
                                    final EditText edtInput = dialog.findViewById(R.id.edt_input);
                                    TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                                    TextView tvOk = dialog.findViewById(R.id.tv_ok);

                                    tvTitle.setText(mContext.getString(R.string.rename_playlist));
                                    edtInput.setHint(mContext.getString(R.string.new_name));

                                    tvOk.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                        @Override
                                        public void onClick(View v) {
                                            // The text is saved as typed; an empty field passes an
                                            // empty string to updatePlayListName for the id found
                                            // at the captured position.
                                            String name = edtInput.getText().toString();
                                            SongDBManager.INSTANCE.updatePlayListName(list.get(position).getId(),name);
                                            // Same reload order as delete: clear the old list,
                                            // re-query, then notify so the grid and the position
                                            // captures match the database.
                                            list.clear();
                                            list = SongDBManager.INSTANCE.getPlayList();
                                            notifyDataSetChanged();
                                            dialog.cancel();
                                        }
                                    });

                                    // Cancel only closes the dialog; the database and list are
                                    // left as they were.
                                    tvCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                    break;
                                case R.id.action_delete:
                                    // Delete asks first, with a confirmation built from the
                                    // delete_confirm string, a space, the playlist name and " ?".
                                    final Dialog dialogConfirm = new Dialog(mContext);
                                    dialogConfirm.setContentView(R.layout.dialog_confirm);

                                    TextView tvTitleConfirm = dialogConfirm.findViewById(R.id.tv_title);
                                    TextView tvConfirm = dialogConfirm.findViewById(R.id.tv_confirm);
                                    TextView tvCancelConfirm = dialogConfirm.findViewById(R.id.tv_cancel);
                                    TextView tvYes = dialogConfirm.findViewById(R.id.tv_yes);

                                    tvTitleConfirm.setText(mContext.getString(R.string.delete_playlist));
                                    tvConfirm.setText(mContext.getString(R.string.delete_confirm)
                                    + " " + list.get(position).getPlayListName() + " ?");

                                    tvYes.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                        @Override
                                        public void onClick(View v) {
                                            // The id is looked up through the position
                                            // captured at bind time. The list is then reloaded
                                            // from the database and notifyDataSetChanged rebinds
                                            // every row, which re-captures position and listeners.
                                            SongDBManager.INSTANCE.removePlayList(list.get(position).getId());
                                            list.clear();
                                            list = SongDBManager.INSTANCE.getPlayList();
                                            notifyDataSetChanged();
                                            dialogConfirm.cancel();
                                        }
                                    });

                                    // Cancel only closes the dialog, keeping the playlist.
                                    tvCancelConfirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogConfirm.cancel();
                                        }
                                    });
                                    dialogConfirm.show();
                                    break;
                                default:
                            }
                            return false;
                        }
                    });
                }
            });
        } else {
            holder.imgMenu.setVisibility(View.GONE);
        }

        // Set on every bind, including position 0, so each cell is tappable whether or not it has
        // a menu.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at this bind, an index into list.
                iCall.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Adapter-level click handler with an empty body; cells use the anonymous listeners set in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter-level menu handler; returns false, reporting the click as not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Finds each cell's views once at creation so binds only set content.
     */
    class PlayListViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView imgPlaylist;
        private TextView tvPlayListName;
        private TextView tvTotalSong;
        private ImageView imgMenu;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgPlaylist = itemView.findViewById(R.id.img_playlist);
            tvPlayListName = itemView.findViewById(R.id.tv_playlist_name);
            tvTotalSong = itemView.findViewById(R.id.tv_total_song);
            // This is the icon that onBindViewHolder shows or hides by position and uses as the
            // popup anchor.
            imgMenu = itemView.findViewById(R.id.tv_menu);
        }
    }
}

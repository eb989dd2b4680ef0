package com.os11.music.player.interfaces;

public interface Callback {
    /**
     * event click item
     *
     * @param position position of the selected item
     */
    void onItemClick(int position);

    /**
     * event item checked
     *
     * @param position position of the selected item
     * @param checked  set checked of item
     */
    void onChecked(int position, boolean checked);

    /**
     * event item click more menu
     *
     * @param position position of the selected item
     * @param menuRes  menu resource
     */
    void onClickMenu(int position, int menuRes);

    /**
     * event item click
     *
     * @param id identify
     */
    void onItemClick(String id);
}

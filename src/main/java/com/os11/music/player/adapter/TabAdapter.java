/*
 * Keeps three parallel lists: fragments, titles and icons. addViewFragment appends to all three
 * together, so one index names the same page in each. The pager reads pages, count and titles from
 * these lists. getTabView builds a tab's custom view from the same index.
 */
package com.os11.music.player.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.music.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages, each with a tab title and icon.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * Order of addition is page order. A position past the end throws from the list get.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addViewFragment(Fragment fragment, String title, int icon) {
        fragments.add(fragment);
        titles.add(title);
        icons.add(icon);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View getTabView(int position) {
        // Inflated with no parent, so it is attached only when the tab takes it as its custom
        // view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(titles.get(position));
        ((ImageView) view.findViewById(R.id.img_tab_icon)).setImageResource(icons.get(position));
        return view;
    }
}

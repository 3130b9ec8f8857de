package com.norrono.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norrono.fragment.mainFragment;

import java.util.ArrayList;

/**
 * Pager adapter of the main tabs. It reads the caller's own lists, so after the caller changes
 * them a notifyDataSetChanged is enough; the titles feed the TabPageIndicator.
 */
public class tabpageindicatorAdapter extends FragmentStatePagerAdapter {

    private ArrayList<mainFragment> pagers;
    private ArrayList<String> names;

    /**
     * Both lists are held by reference and go index for index: page i is titled names[i].
     */
    public tabpageindicatorAdapter(FragmentManager fm, ArrayList<mainFragment> pagers, ArrayList<String> names) {
        super(fm);
        this.pagers = pagers;
        this.names = names;
    }

    @Override
    public Fragment getItem(int position) {
        return pagers.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from pagers alone, so names needs at least as many entries.
        return pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }

    /**
     * A page whose fragment has left the list is dropped and rebuilt from the list; pages still in
     * it stay as they are.
     */
    @Override
    public int getItemPosition(Object object) {
        return pagers.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}

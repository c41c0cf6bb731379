/*
 * Feeds a ViewPager from a list of fragments that can be replaced as a whole. setFragments swaps
 * in the new list and calls notifyDataSetChanged, and getCount and getItem then read straight from
 * that list. The adapter starts with an empty list, so the pager shows no pages until setFragments
 * is called.
 */
package feka.game.coins.home.view.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class CPMainViewPageAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public CPMainViewPageAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        Checks.paramNotNull(fm, StringDecoder.decode(""));
        this.fragments = new ArrayList();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        // The position must be inside the current list, because get throws for an index outside
        // it.
        return this.fragments.get(position);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.fragments.size();
    }

    public final void setFragments(List<? extends Fragment> fragments2) {
        Checks.paramNotNull(fragments2, StringDecoder.decode(""));
        this.fragments = fragments2;
        notifyDataSetChanged();
    }
}

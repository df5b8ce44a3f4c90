/*
 * Keeps a position-indexed record of the fragments that the FragmentPagerAdapter has live, so
 * callers can reach a page's fragment through getFragment. An entry is added when the pager
 * instantiates a page and removed just before the superclass destroys it, so a lookup for a page
 * that is not alive returns null.
 */
package com.solbetor.finder.ui.components;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachedFragmentPagerAdapter extends FragmentPagerAdapter {

    SparseArray<Fragment> fragments = new SparseArray<>();

    public CachedFragmentPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(final int position) {
        return fragments.get(position);
    }
}

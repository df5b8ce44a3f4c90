/*
 * Keeps a secondary pager in step with a primary one. On each scroll callback it passes offsets to
 * the fragments on both sides of the scroll in both pagers. It then jumps the secondary to the
 * same page and scrolls it by the primary's offset times scrollRatio. The screen's hasLoaded flag
 * is held true while this runs, so any scroll callback raised meanwhile on the same thread skips
 * the block. It also writes savedPosition and scrollOffset on the screen.
 */
package com.solbetor.finder.screens.games;

import android.support.v4.view.ViewPager;

import com.solbetor.finder.games.home.BaseGameFragment;
import com.solbetor.finder.ui.components.CachedFragmentPagerAdapter;
import com.solbetor.finder.util.DoubleComparisons;

// synchronizes two scrollable views so that scrolling one scrolls the other in a ratio
class PagerSyncListener implements ViewPager.OnPageChangeListener {
    final GamesHomeScreen screen;
    final BradeVik.OffsetViewPager primaryView;
    final BradeVik.OffsetViewPager secondaryView;
    /**
     * Multiplier from primary offset pixels to secondary pixels: an offset of 300 with ratio 0.5
     * scrolls the secondary by 150, and the int cast drops any fraction.
     */
    final double scrollRatio;
    PagerSyncListener(GamesHomeScreen _screen, BradeVik.OffsetViewPager _primaryView, BradeVik.OffsetViewPager _secondaryView, double _scrollRatio) {
        screen = _screen;
        primaryView = _primaryView;
        secondaryView = _secondaryView;
        scrollRatio = _scrollRatio;
    }

    /**
     * Only scrolling drives the sync, so selection and scroll-state changes need no work.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!screen.hasLoaded) {
            screen.hasLoaded = true;
            // The page at position gets positionOffset and the next page its complement: position
            // 2 with offset 0.25 gives page 2 0.25 and page 3 0.75.
            applyPageOffset(primaryView, position, positionOffset);
            applyPageOffset(primaryView, position + 1, 1 - positionOffset);
            applyPageOffset(secondaryView, position, positionOffset);
            applyPageOffset(secondaryView, position + 1, 1 - positionOffset);
            // false jumps without animation, so the extra offset scroll below starts from the
            // settled page.
            secondaryView.setCurrentItem(position, false);
            int offsetScrollValue = primaryView.getOffsetScrollX();
            secondaryView.scrollByOffset((int) (offsetScrollValue * scrollRatio), 0);
            screen.savedPosition = position;
            screen.hasLoaded = false;
        }
    }

    // passes the page offset to the fragment at the given index when it differs enough from the last one
    private void applyPageOffset(ViewPager origin, int indexToScroll, float xValue) {
        if (origin != null) {
            if (origin.getAdapter() != null) {
                // The adapter is cast to CachedFragmentPagerAdapter; a null fragment for the
                // index, such as one past the last page, skips the transform.
                CachedFragmentPagerAdapter pagerAdapter = (CachedFragmentPagerAdapter) origin.getAdapter();
                BaseGameFragment fragment = (BaseGameFragment) pagerAdapter.getFragment(indexToScroll);
                // each fragment knows how to transform itself
                if (fragment != null && !DoubleComparisons.isWithinRange(screen.scrollOffset, xValue, screen.scaleFactor)) {
                    // scrollOffset is one screen field shared by all four calls per scroll, so
                    // each compares against the last applied offset, with scaleFactor as the
                    // tolerance.
                    screen.scrollOffset = xValue;
                    fragment.applyPageTransform(xValue);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

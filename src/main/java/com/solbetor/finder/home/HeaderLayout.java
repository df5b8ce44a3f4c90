/*
 * A pressable header that passes its laid-out height (bottom minus top) to the owning fragment's
 * setPosition on every layout pass, before laying out its children.
 */
package com.solbetor.finder.home;

import android.content.Context;

import com.solbetor.finder.ui.slides.PressableView;

class HeaderLayout extends PressableView {
    final HomeSlidesFragment owner;

    HeaderLayout(HomeSlidesFragment owner, String tag, int id, Context context) {
        super(tag, id, context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        owner.setPosition(b - t);
        super.onLayout(changed, l, t, r, b);
    }
}

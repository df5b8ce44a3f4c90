package com.solbetor.finder.ui.buttons;

import BradeVik.StyledImageView;

import android.content.Context;
import android.view.MotionEvent;

class MainButtonIcon extends StyledImageView {

    final MainButton owner;

    MainButtonIcon(MainButton self, String id, Context context) {
        super(id, context);
        this.owner = self;

    }

    // Touches on the icon are forwarded to the owning button as well.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the icon are passed to the owning button as well.
        owner.self.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

}

/*
 * Runs on the prize screen's handler with an already loaded drawable and adds one copy of it per
 * prize column to the loader's row. Each copy sits in its own horizontal layout.
 */
package com.solbetor.finder.screens.games;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.util.StyleViewHelper;

class PrizeImageAdder implements Runnable {
    final PrizeImageLoader loader;
    final Drawable image;
    PrizeImageAdder(PrizeImageLoader _loader, Drawable _image) {
        loader = _loader;
        image = _image;
    }

    @Override
    public void run() {
        for (int k = 0; k < loader.screen.prizeColumns; k++) {
            // Every column layout gets match-parent width and weight 1.0, the same for all
            // columns.
            PropagatingLayout layout = StyleViewHelper.createParamLayout(true, "horiz", loader.screen.brandId, loader.row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f), loader.screen.activity);
            // Gravity by column: with 3 columns k=0 left, 1 centre, 2 right; with 2, k=0 left and
            // 1 right; with 1, k=0 is centred because the prizeColumns == 1 test comes before k ==
            // 0. Columns from k=3 up match no branch.
            if (k == 2 || (k == 1 && loader.screen.prizeColumns == 2)) {
                layout.setGravity(Gravity.RIGHT);
            } else if (k == 1 || loader.screen.prizeColumns == 1) {
                layout.setGravity(Gravity.CENTER);
            } else if (k == 0) {
                layout.setGravity(Gravity.LEFT);
            }
            ImageView prizeView = new ImageView(loader.screen.activity);
            // 2 dp of padding on each side keeps neighbouring prize images apart.
            prizeView.setPadding(StyleViewHelper.dpToPx(2.0), 0, StyleViewHelper.dpToPx(2.0), 0);
            prizeView.setImageDrawable(image);
            layout.addView(prizeView);
        }

    }
}

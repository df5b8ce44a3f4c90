/*
 * Shows the progress bar and hides the image with INVISIBLE, so the image keeps its layout space.
 */
package com.solbetor.finder.ui;

import android.view.View;

class WebImageHideTask implements Runnable{
    final WebImageView webImage;

    WebImageHideTask(WebImageView webImage) {
        this.webImage = webImage;

    }

    @Override
    public void run() {
        webImage.showProgressBar();
        webImage.imageView.setVisibility(View.INVISIBLE);
    }
}

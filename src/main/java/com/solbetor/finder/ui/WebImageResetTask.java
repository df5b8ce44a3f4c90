/*
 * Hides the progress bar and fades the image back in.
 */
package com.solbetor.finder.ui;

class WebImageResetTask implements Runnable{
    final WebImageView webImage;

    WebImageResetTask(WebImageView webImage) {
        this.webImage = webImage;
    }

    @Override
    public void run() {
        webImage.hideProgressBar();
        webImage.fadeInImage();
    }
}

/*
 * Runs the home background blur off the UI thread for HomeSlidesFragment. It decodes the home
 * background resource at the size of the owner's backgroundBitmap, downsampled by 2 to the power
 * of owner.blurRadius, and blurs it when owner.useBlur is set. The result goes into
 * owner.blurredBitmap and is cached as blurred_image.jpg. Back on the UI thread it calls
 * owner.applyBlurState and then owner.animateBackgrounds, which pick up the new bitmap.
 */
package com.solbetor.finder.home;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.exceptions.AppException;
import com.solbetor.finder.util.BitmapUtils;

class BlurBackgroundTask extends AsyncTask<String, Void, String> {
    final HomeSlidesFragment owner;

    BlurBackgroundTask(HomeSlidesFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        return generateBlurredImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onBlurFinished(result);
    }

    protected String generateBlurredImage(String... param) {
        // The default blurRadius of 2 gives a sample size of 4.
        int sampleSize = (int) Math.pow(2, owner.blurRadius);

        try {
            blurWithSampleSize(sampleSize);
        } catch (OutOfMemoryError error) {
            // After this the decode is retried once, outside the try, with the sample size one
            // higher, so 4 becomes 5.
            System.gc();
            // Try again with a smaller, scaled down image
            blurWithSampleSize(sampleSize + 1);
        }

        return "Executed";
    }

    private void blurWithSampleSize(int sampleSize) {
        // With no background bitmap nothing is decoded and owner.blurredBitmap keeps its old
        // value.
        if (owner.backgroundBitmap != null) {
            Bitmap image = BitmapUtils.decodeSampledResource(owner.backgroundBitmap.getWidth(), owner.backgroundBitmap.getHeight(),
                                                             sampleSize, R.drawable.background_image_home, owner.app.getResources());

            if (owner.useBlur) {
                try {
                    // If blurring throws AppException, the unblurred image is used and nothing
                    // is cached.
                    owner.blurredBitmap = BitmapUtils.blur(GBApplication.getInstance(), image, 12);
                } catch (AppException e) {
                    owner.blurredBitmap = image;
                    return;
                }
            } else {
                owner.blurredBitmap = image;
            }

            owner.session.cacheBitmap(owner.blurredBitmap, "blurred_image.jpg", false, owner.getActivity(), false);
        }
    }

    protected void onBlurFinished(String result) {
        owner.applyBlurState();
        owner.animateBackgrounds();
    }
}

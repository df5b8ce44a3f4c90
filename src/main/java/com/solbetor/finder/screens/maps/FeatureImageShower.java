/*
 * Posted by showFeatureImage, it builds the image URL from the configured base URL and the group's
 * image name, then requests the image at the group's height in pixels with the activity as
 * listener.
 */
package com.solbetor.finder.screens.maps;

import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.entities.stations.list.ImageFeatureGroup;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.util.StyleViewHelper;

class FeatureImageShower implements Runnable {
    final BaseMapActivity owner;
    final ImageFeatureGroup group;

    FeatureImageShower(final BaseMapActivity owner, final ImageFeatureGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void run() {
        int height = StyleViewHelper.dpToPx((double) group.getImageHeight());
        // The URL is stored before the request so the activity's image callbacks can match it.
        owner.featureImageUrl = owner.app.getFeatureConfig().getImageBaseUrl() + group.getFeatureGroupImage();
        new ImageRequest(owner.activity4, owner.featureImageUrl).setListener((ImageLoadListener)owner).setHeight(height).build();
    }
}

/*
 * Models an image item on a slide: the image's location, whether that location is on the web or
 * local, and a height and width; it is not a layout, and SlideBuilder.buildImage turns it into a
 * view inside the given LinearLayout.
 */
package com.solbetor.finder.entities.slides;

import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.slides.SlideBuilder;

public class SlideImage extends SlideItem {
    /**
     * The allowed imageSource values; the default of 0 left by the constructor matches neither of
     * them.
     */
    public static final int IMAGE_SOURCE_WEB = 1;
    public static final int IMAGE_SOURCE_LOCAL = 2;

    private String imageLocation;
    private int imageSource;
    private int height;
    private int width;

    /**
     * The empty no-argument constructor lets an instance be created first and filled through the
     * setters afterwards.
     */
    public SlideImage()
    {

    }

    @Override
    public boolean isLayout() {
        return false;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public int getImageSource() {
        return imageSource;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public View addToLayout(LinearLayout linearLayout, StandardActivity standardActivity) {
        return SlideBuilder.buildImage(this, linearLayout, standardActivity);
    }
}

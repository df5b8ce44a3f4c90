package com.solbetor.finder.util;

/**
 * This interface is solely used as the third parameter type of the
 * BitmapCache.loadBitmap method; it is just a reserved place holder
 * 
 */
public interface BitmapOptions {

}

/*
 * Names the app screens; ScreenTab.indexOf maps each constant to a tab index, with Unknown mapping
 * to 0.
 */
package com.solbetor.finder.support2;

public enum Screen {
    Unknown,
    MessageCount,
    Games,
    Favorites,
    Location,
    Loyalty,
    PromotionList
}

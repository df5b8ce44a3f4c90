/*
 * Describes one web view entry: its title, subtitle, URL, icons, an int display location, an int
 * HTTP method and some display flags. It is a Serializable bean with no logic beyond its getters
 * and setters.
 */
package com.solbetor.finder.entities.unsorted;

import java.io.Serializable;

public class WebViewDescription implements Serializable {

    private static final long serialVersionUID = 6442597475599912627L;

    public static final int   MORE_SCREEN      = 1;

    public static final int   TAB_BAR          = 2;

    public static final int   REWARDS_LOGGED_OUT  = 3;

    public static final int   REWARDS_LOGGED_IN    = 4;

    public static final int   MAIN_SCREEN       = 5;

    public static final int   SIDE_BAR         = 6;

    /**
     * The two constant groups overlap: GET and TAB_BAR are both 2, and POST and MORE_SCREEN are
     * both 1, so a bare int does not reveal which group it came from.
     */
    public static final int   GET              = 2;

    public static final int   POST             = 1;

    private String            title;

    private String            url;

    /**
     * Holds one of the location constants; as an int it stays 0 until set, and 0 matches none of
     * the values 1 to 6.
     */
    private int               displayLocation;

    private boolean           openUrlExternally;

    /**
     * Holds GET or POST; like displayLocation it defaults to 0, which is neither.
     */
    private int               httpMethod;

    private boolean           navigationShouldStack;

    private boolean           showTitleBar;

    private String               subtitle;

    /**
     * Part of the serialized state, so Java serialization of this object succeeds only if the
     * IconImageUrls instance is itself serializable.
     */
    private IconImageUrls       iconImageUrls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDisplayLocation() {
        return displayLocation;
    }

    public void setDisplayLocation(int displayLocation) {
        this.displayLocation = displayLocation;
    }

    public boolean isOpenUrlExternally() {
        return openUrlExternally;
    }

    public void setOpenUrlExternally(boolean openUrlExternally) {
        this.openUrlExternally = openUrlExternally;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public boolean isNavigationShouldStack() {
        return navigationShouldStack;
    }

    public void setNavigationShouldStack(boolean navigationShouldStack) {
        this.navigationShouldStack = navigationShouldStack;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public IconImageUrls getIconImageUrls() {
        return iconImageUrls;
    }

    public void setIconImageUrls(IconImageUrls iconImageUrls) {
        this.iconImageUrls = iconImageUrls;
    }

}

/*
 * Holds the settings a web view screen is opened with: the URL, title texts, an optional request,
 * command buttons and boolean display and navigation flags. The package-private constructor copies
 * the builder's fields, so instances come from WebViewConfigBuilder.build or other code in this
 * package. After that only the request, session and activity can change. The class is
 * Serializable, but session and activity are transient, so a deserialized copy has them null and
 * they must be set again.
 */
package com.solbetor.finder.support.webview;

import com.solbetor.finder.callbacks.LifecycleListener;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.unsorted.CommandButtonData;
import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration model for a web view, created by WebViewConfigBuilder
 */
public class WebViewConfig implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized
     * earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6356282692840149321L;

    /**
     * transient: Java serialization and Gson's defaults skip this field and the next one, so both
     * come back null after deserialization.
     */
    private transient LifecycleListener session;
    private transient WebViewActivity activity;
    private String url;
    private String subtitle;
    private String headerText;
    private String title;
    private String fallbackTitle;
    private WebViewRequest request;
    /**
     * Gson reads and writes this field under the JSON name ShouldStackViews instead of stackViews.
     */
    @SerializedName("ShouldStackViews")
    private boolean stackViews;
    private boolean allowZoom;
    private boolean openUrlExternally;
    private boolean showTitleBar;
    private boolean allowScroll;
    private boolean hideOnBack;
    private boolean showBackButton;
    /**
     * Holds the same list object the builder had, with no copy, so later changes to that list
     * appear here.
     */
    private List<CommandButtonData> buttons;
    private boolean showButtons;

    /**
     * Copies every non-transient field from the builder; session and activity stay null until
     * setSession and setActivity are called.
     */
    WebViewConfig(WebViewConfigBuilder builder) {
        url = builder.url;
        subtitle = builder.subtitle;
        headerText = builder.headerText;
        title = builder.title;
        fallbackTitle = builder.fallbackTitle;
        request = builder.request;
        stackViews = builder.stackViews;
        allowZoom = builder.allowZoom;
        openUrlExternally = builder.openUrlExternally;
        showTitleBar = builder.showTitleBar;
        allowScroll = builder.allowScroll;
        hideOnBack = builder.hideOnBack;
        showBackButton = builder.showBackButton;
        buttons = builder.buttons;
        showButtons = builder.showButtons;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getTitle() {
        return title;
    }

    public String getFallbackTitle() {
        return fallbackTitle;
    }

    /**
     * Replaces the request on this config only; the builder that made it keeps its old value.
     */
    public void setRequest(WebViewRequest request) {
        this.request = request;
    }

    public WebViewRequest getRequest() {
        return request;
    }

    public boolean isStackViews() {
        return stackViews;
    }

    public boolean isAllowZoom() {
        return allowZoom;
    }

    public LifecycleListener getSession() {
        return session;
    }

    public void setSession(LifecycleListener session) {
        this.session = session;
    }

    public WebViewActivity getActivity() {
        return activity;
    }

    public void setActivity(WebViewActivity activity) {
        this.activity = activity;
    }

    public List<CommandButtonData> getButtons() {
        return buttons;
    }

    public boolean isOpenUrlExternally() {
        return openUrlExternally;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isHideOnBack() {
        return hideOnBack;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public boolean isShowButtons() {
        return showButtons;
    }
}

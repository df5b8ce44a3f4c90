/*
 * Collects web view settings and turns them into a WebViewConfig. A builder starts either from a
 * URL alone or from a WebViewDescription, whose URL, title, stacking, external-open and title-bar
 * values are copied in. Chained setters then override single fields, each returning the builder.
 * Fields are package-private so the WebViewConfig constructor can read them directly, and build
 * takes a snapshot of the current values, so one builder can make several configs that share the
 * same buttons list and request objects.
 */
package com.solbetor.finder.support.webview;

import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.unsorted.CommandButtonData;
import com.solbetor.finder.entities.unsorted.WebViewDescription;

import java.util.List;

/**
 * Creates instances of WebViewConfig
 */
public class WebViewConfigBuilder {
    String url;
    String subtitle;
    String headerText;
    /**
     * Defaults to the empty string, not null, though setTitle or a description can still store
     * null.
     */
    String title = "";
    /**
     * Used unless setFallbackTitle replaces it; neither constructor changes it.
     */
    String fallbackTitle = "WebView";
    WebViewRequest request;
    /**
     * The flags differ in their defaults: stacking, title bar, scrolling and back button start on,
     * while zoom, external opening, hide-on-back and buttons start off.
     */
    boolean stackViews = true;
    boolean allowZoom = false;
    boolean openUrlExternally = false;
    boolean showTitleBar = true;
    boolean allowScroll = true;
    boolean hideOnBack = false;
    boolean showBackButton = true;
    boolean showButtons = false;
    List<CommandButtonData> buttons;

    /**
     * A null description makes applyDescription throw NullPointerException on its first getter
     * call.
     */
    public WebViewConfigBuilder(WebViewDescription description) {
        applyDescription(description);
    }

    /**
     * Sets only the URL; every other field keeps its default, so the title stays empty.
     */
    public WebViewConfigBuilder(String url) {
        this.url = url;
    }

    public WebViewConfig build() {
        return new WebViewConfig(this);
    }

    public WebViewConfigBuilder setButtons(List<CommandButtonData> buttons) {
        this.buttons = buttons;
        return this;
    }

    public WebViewConfigBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public WebViewConfigBuilder setHeaderText(String headerText) {
        this.headerText = headerText;
        return this;
    }

    public WebViewConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebViewConfigBuilder setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
        return this;
    }

    public WebViewConfigBuilder setRequest(WebViewRequest request) {
        this.request = request;
        return this;
    }

    public WebViewConfigBuilder setStackViews(boolean stackViews) {
        this.stackViews = stackViews;
        return this;
    }

    public WebViewConfigBuilder setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
        return this;
    }

    public WebViewConfigBuilder setOpenUrlExternally(boolean openUrlExternally) {
        this.openUrlExternally = openUrlExternally;
        return this;
    }

    public WebViewConfigBuilder setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public WebViewConfigBuilder setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
        return this;
    }

    public WebViewConfigBuilder setHideOnBack(boolean hideOnBack) {
        this.hideOnBack = hideOnBack;
        return this;
    }

    public WebViewConfigBuilder setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
        return this;
    }

    public WebViewConfigBuilder setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        return this;
    }

    /**
     * Copies the URL directly and the other four values through the public setters. It runs inside
     * the constructor, so any setter called afterwards overrides these values. Subtitle, header
     * text, request and buttons are not read from the description.
     */
    private WebViewConfigBuilder applyDescription(WebViewDescription description) {
        url = description.getUrl();
        setTitle(description.getTitle());
        setStackViews(description.isNavigationShouldStack());
        setOpenUrlExternally(description.isOpenUrlExternally());
        setShowTitleBar(description.isShowTitleBar());
        return this;
    }
}

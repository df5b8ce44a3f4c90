/*
 * Wraps the list of web view descriptions that Gson fills from a JSON object's "WebViewList" key.
 */
package com.solbetor.finder.entities.rewards;

import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebviewDescriptionCollection {
    /**
     * Stays null when that key is missing from the JSON, so callers should check before iterating.
     */
    @SerializedName("WebViewList") private List<WebViewDescription> webviewDescriptions;

    public List<WebViewDescription> getWebviewDescriptions() {
        return webviewDescriptions;
    }

    public void setWebviewDescriptions(List<WebViewDescription> webviewDescriptions) {
        this.webviewDescriptions = webviewDescriptions;
    }
}

/*
 * Background thread that runs only when index is inside the controller's web view list and that
 * entry has a non-empty URL. It then builds a state-list icon for the entry and passes it to
 * applyWebViewIcon; in every other case it does nothing.
 */
package com.solbetor.finder.support;

import android.graphics.drawable.StateListDrawable;

import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.drawable.ButtonDrawables;

class DescriptionLoader  extends Thread {

    final NavigationDrawerController owner;
    final int index;

    DescriptionLoader(NavigationDrawerController owner, int index){
        super();
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run(){

        if (owner.webViews.size() > index){
            final WebViewDescription webView = owner.webViews.get(index);
            if (webView != null && !StringUtils2.isNullOrEmpty(webView.getUrl())) {
                StateListDrawable icon = ButtonDrawables.createIconStateList(webView, owner.activity);
                owner.applyWebViewIcon(webView, icon);
            }
        }
    }

}

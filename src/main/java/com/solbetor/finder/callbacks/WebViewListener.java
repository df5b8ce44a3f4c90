/*
 * Callbacks for a page start, a loaded WebViewDescription and a progress value.
 */
package com.solbetor.finder.callbacks;

import com.solbetor.finder.entities.unsorted.WebViewDescription;

public interface WebViewListener {
	void onPageStarted();
	
	void onLoadDescription(WebViewDescription webViewDescription);
	
	void onProgressChanged(int progress);
}

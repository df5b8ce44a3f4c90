/*
 * Captures WebViewByIdResponse as a Gson type for WebViewByIdCall by subclassing TypeToken, and
 * keeps that call.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.WebViewByIdResponse;
import com.google.gson.reflect.TypeToken;

class WebViewByIdTypeToken extends TypeToken<WebViewByIdResponse> {

	final WebViewByIdCall call;

	WebViewByIdTypeToken(WebViewByIdCall call) {

	    super();
	    this.call = call;
    }

}

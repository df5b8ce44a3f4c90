/*
 * Records agreement to the games terms; versionNumber names the accepted terms version and stays 0
 * until set.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesAgreeToTermsAndConditionsRequest extends GamesRequest {

    private int versionNumber;

    public GamesAgreeToTermsAndConditionsRequest(Context context) {
        super(context);
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}

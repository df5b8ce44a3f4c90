/*
 * Games request with one extra value, the pixel width for prize images; left unset it is 0.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesPopBubbleInitRequest extends GamesRequest {

    private int prizeImageWidth;

    public GamesPopBubbleInitRequest(Context context) {
        super(context);
    }

    public void setPrizeImageWidth(int prizeImageWidth) {
        this.prizeImageWidth = prizeImageWidth;
    }
}

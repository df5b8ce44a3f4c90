/*
 * Games request with two pixel widths, one for credit images and one for prize images; each stays
 * 0 until its setter is called.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesPrizeRequest extends GamesRequest {

    private int creditImageWidth;
    private int prizeImageWidth;

    public GamesPrizeRequest(Context context) {
        super(context);
    }

    public void setCreditImageWidth(int creditImageWidth) {
        this.creditImageWidth = creditImageWidth;
    }

    public void setPrizeImageWidth(int prizeImageWidth) {
        this.prizeImageWidth = prizeImageWidth;
    }
}

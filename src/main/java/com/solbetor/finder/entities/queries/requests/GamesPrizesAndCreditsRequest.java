/*
 * Like GamesPrizeRequest, it carries credit and prize image widths in pixels, and it adds a
 * gameType code. All three are write-only ints that default to 0.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesPrizesAndCreditsRequest extends GamesRequest {

    private int gameType;
    private int creditImageWidth;
    private int prizeImageWidth;

    public GamesPrizesAndCreditsRequest(Context context) {
        super(context);
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setCreditImageWidth(int creditImageWidth) {
        this.creditImageWidth = creditImageWidth;
    }

    public void setPrizeImageWidth(int prizeImageWidth) {
        this.prizeImageWidth = prizeImageWidth;
    }
}

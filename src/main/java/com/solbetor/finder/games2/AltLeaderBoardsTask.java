/*
 * Reuses LeaderBoardsTask unchanged: it sends the same request to the same AvailableLeaderBoards
 * endpoint with the same response type. The only difference is the request id it reports, 1888812
 * instead of 456234567.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.GamesLeaderBoardRequest;

public class AltLeaderBoardsTask extends LeaderBoardsTask {

    public AltLeaderBoardsTask(Context context,
                               ResponseListener listener,
                               GamesLeaderBoardRequest request) {
        super(context, listener, request);
    }

    @Override
    protected int getRequestId() {
        return 1888812;
    }
}

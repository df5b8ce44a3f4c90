/*
 * Runs off the calling thread for PopBubbleInitTask. It loads a bitmap for each prize in the
 * payload and only then passes the response to the task's base handling. Because of this order,
 * the images are set on the prizes before that handling sees them.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.games.Prize;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.GamesPopBubbleInitPayload;
import com.solbetor.finder.util.NetworkUtils;

/**
 * Holds the task, the payload and the response fixed at construction; run uses all three once.
 */
class PopBubbleImageThread extends Thread {
    final PopBubbleInitTask task;
    final GamesPopBubbleInitPayload payload;
    final BaseResponse response;

    PopBubbleImageThread(PopBubbleInitTask task, GamesPopBubbleInitPayload payload, BaseResponse response) {
        this.task = task;
        this.payload = payload;
        this.response = response;
    }

    @Override
    public void run() {
        // Update the images in the payload, if we have one.
        if (payload != null) {
            for (Prize p : payload.getPrizes()) {
                // The cache key joins "vegas_prize_", the context's class name and the slot. For
                // example, a.b.GameActivity with slot 3 gives "vegas_prize_a.b.GameActivity3", so
                // slots get separate entries within one context class.
                p.setPrizeImage(NetworkUtils.loadCachedBitmap(p.getPrizeImageUrl(), "vegas_prize_" + task.context.getClass().getName() + p.getSlot(), task.context));
            }
        }

        // Hand the response on to the base handling.
        task.dispatchResponse(response);
    }
}

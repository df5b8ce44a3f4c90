/*
 * Describes the games user-statistics call to the ApiCall base. Each request is built fresh and
 * carries the list of game types taken from the application's feature config. The other overrides
 * supply the UserStatistics endpoint, a fixed id and the GamesUserStatisticsResponse type.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesUserStatisticsRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;
import java.util.List;

public class UserStatisticsTask extends ApiCall {

    public UserStatisticsTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    protected GamesUserStatisticsRequest postDelayedRequest() {
        // The list is read each time a request is built, so it reflects the feature config at that
        // moment; it depends on the GBApplication instance already existing.
        List<Integer> availGamesList = GBApplication.getInstance().getFeatureConfig().getGamesOn2Order();

        GamesUserStatisticsRequest request = new GamesUserStatisticsRequest(context);
        // The list is set as received from the feature config, in the order getGamesOn2Order
        // returns.
        request.setAvailableGameTypes(availGamesList);
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/UserStatistics";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 4848777;
    }

    @Override
    protected Type getResponseType() {
        return new UserStatisticsTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

}

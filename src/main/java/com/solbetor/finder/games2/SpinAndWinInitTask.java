/*
 * Describes the spin-and-win initialisation call to the ApiCall base. Each request is built fresh
 * from the context, with two image widths taken from the current display. The other overrides
 * supply the VegasEffect/Init endpoint, a fixed id and the GamesSpinAndWinInitResponse type.
 */
package com.solbetor.finder.games2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesSpinAndWinInitRequest;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.util.DisplayUtils;

import java.lang.reflect.Type;

public class SpinAndWinInitTask extends ApiCall {

    public SpinAndWinInitTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    protected GamesSpinAndWinInitRequest postDelayedRequest() {
        GamesSpinAndWinInitRequest request = new GamesSpinAndWinInitRequest(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // The context must be an Activity, or this cast throws a ClassCastException when the
        // request is built.
        request.setLegendImageWidth(DisplayUtils.getScreenWidth((Activity) context));
        // The reel width is 80 density-independent pixels in physical pixels, cut down to an int.
        // For example, density 2.0 gives 160 and density 2.625 gives 210.
        request.setReelImageWidth((int) (80 * dm.density));

        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/VegasEffect/Init";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 7898;
    }

    @Override
    protected Type getResponseType() {
        return new SpinAndWinInitTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}

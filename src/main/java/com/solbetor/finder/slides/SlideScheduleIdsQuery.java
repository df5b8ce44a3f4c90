/*
 * Extends the home slides query to request slides for a list of schedule ids at the ScheduleIds
 * endpoint. Both createRequest and the overridden buildHomeRequest build a
 * SlidesGetByScheduleIdRequest. It gets the inherited game user id and cache versions through
 * populateRequest, plus the ids, and the response type stays the inherited SlidesResponse.
 */
package com.solbetor.finder.slides;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SlidesGetByScheduleIdRequest;
import com.solbetor.finder.entities.queries.requests.SlidesHomeRequest;

import java.util.List;

public class SlideScheduleIdsQuery extends SlidesHomeQuery {
  /**
   * Null until setSlideScheduleIds is called. Its current value is read each time
   * postDelayedRequest runs, so a request built before the setter carries a null list.
   */
  private List<Integer> slideScheduleIds;

  @Override
  protected BaseRequest createRequest() {
    return postDelayedRequest();
  }

  @Override
  protected SlidesHomeRequest buildHomeRequest() {
    return postDelayedRequest();
  }

  public SlideScheduleIdsQuery(Context context, ResponseListener callback) {
    super(context, callback);
  }

  protected SlidesGetByScheduleIdRequest postDelayedRequest() {
    SlidesGetByScheduleIdRequest request = new SlidesGetByScheduleIdRequest(context);
    // Applies the parent's game id and cache-version filling; this compiles because
    // SlidesGetByScheduleIdRequest is a SlidesHomeRequest.
    super.populateRequest(request);
    request.setSlideScheduleIds(prepareRequest());
    return request;
  }

  public List<Integer> prepareRequest() {
    return slideScheduleIds;
  }

  public void setSlideScheduleIds(List<Integer> slideScheduleIds) {
    this.slideScheduleIds = slideScheduleIds;
  }

  @Override
  protected String getEndpoint(Context context) {
    return "/Services/MobileApp/Slides/ScheduleIds";
  }

  @Override
  protected int getRequestId() {
    return 1450;
  }

}

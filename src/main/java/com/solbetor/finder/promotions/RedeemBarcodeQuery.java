/*
 * Configures an ApiCall that posts a caller-built RedeemCouponGetBarcodeRequest to the barcode
 * redemption endpoint and gives BarcodeImageResponse as the response type. Unlike the other
 * promotion queries, it takes its request id from the caller instead of a constant.
 */
package com.solbetor.finder.promotions;

import android.content.Context;

import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.RedeemCouponGetBarcodeRequest;

import java.lang.reflect.Type;

public class RedeemBarcodeQuery extends ApiCall {
  private final RedeemCouponGetBarcodeRequest request;
  /**
   * Returned by getRequestId, so each instance reports whatever code its caller chose. Two
   * instances built with the same code report the same id.
   */
  private final int requestCode;

  @Override
  protected BaseRequest createRequest() {
    return postDelayedRequest();
  }

  public RedeemBarcodeQuery(Context context, ResponseListener callback,
      RedeemCouponGetBarcodeRequest request, int requestCode) {
    super(context, callback);
    this.request = request;
    this.requestCode = requestCode;
  }

  protected RedeemCouponGetBarcodeRequest postDelayedRequest() {
    // The request is sent exactly as the caller built it.
    return request;
  }

  @Override
  protected String getEndpoint(Context context) {
    return "/Services/MobileApp/Promotions/RedeemCouponGetBarcode";
  }

  @Override
  protected int getRequestId() {
    return requestCode;
  }

  @Override
  protected Type getResponseType() {
    return new RedeemBarcodeType(this).getType();
  }

  @Override
  protected String getName() {
    return this.getClass().getSimpleName();
  }
}

/*
 * Holds the BarcodeImageResponse Type used by RedeemBarcodeQuery.getResponseType.
 */
package com.solbetor.finder.promotions;

import com.solbetor.finder.entities.queries.responses.wrappers.BarcodeImageResponse;
import com.google.gson.reflect.TypeToken;

// Captures the generic response type for Gson.
class RedeemBarcodeType extends TypeToken<BarcodeImageResponse> {
  final RedeemBarcodeQuery query;

  RedeemBarcodeType(RedeemBarcodeQuery query) {
    // TypeToken's no-arg constructor reads the type argument from this subclass.
    super();
    this.query = query;
  }
}

/*
 * Gson type token whose subclassing captures BarcodeImageResponse as a runtime Type, so
 * LoyaltyBarcodeQuery can tell the parser which reply class to build.
 */
package com.solbetor.finder.loyalty;

import com.solbetor.finder.entities.queries.responses.wrappers.BarcodeImageResponse;

class BarcodeTypeToken extends com.google.gson.reflect.TypeToken<BarcodeImageResponse> {
    final LoyaltyBarcodeQuery owner;

    BarcodeTypeToken(LoyaltyBarcodeQuery loyaltyBarcodeQuery) {
        super();
        owner = loyaltyBarcodeQuery;
    }
}

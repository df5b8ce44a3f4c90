/*
 * Gson type token that captures EmptyResponse as a reflective Type for the barcode call, holding
 * its ProcessBarcodeRequestTask.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class ProcessBarcodeResponseType extends TypeToken<EmptyResponse> {
    final ProcessBarcodeRequestTask owner;

    ProcessBarcodeResponseType(final ProcessBarcodeRequestTask caller) {
        super();
        owner = caller;
    }
}

/*
 * Response type whose payload is a BarcodeImagePayload, binding P so the parser knows the payload
 * class.
 */
package com.solbetor.finder.entities.queries.responses.wrappers;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BarcodeImagePayload;

public class BarcodeImageResponse extends BaseResponse<BarcodeImagePayload> {
}

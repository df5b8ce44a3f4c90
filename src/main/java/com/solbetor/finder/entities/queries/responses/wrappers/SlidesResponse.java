/*
 * Fixes BaseResponse's type argument to SlidesPayload, so the payload type survives erasure as a
 * concrete class.
 */
package com.solbetor.finder.entities.queries.responses.wrappers;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.SlidesPayload;

public class SlidesResponse extends BaseResponse<SlidesPayload> {
}

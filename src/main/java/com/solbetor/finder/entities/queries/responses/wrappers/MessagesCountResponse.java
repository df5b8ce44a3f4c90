/*
 * Fixes BaseResponse's type argument to MessagesCountPayload, so a concrete class carries that
 * payload type at runtime.
 */
package com.solbetor.finder.entities.queries.responses.wrappers;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;

public class MessagesCountResponse extends BaseResponse<MessagesCountPayload> {
}

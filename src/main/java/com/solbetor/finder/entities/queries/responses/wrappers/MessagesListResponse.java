/*
 * Fixes BaseResponse's type argument to MessagesListPayload, so a concrete class carries that
 * payload type at runtime.
 */
package com.solbetor.finder.entities.queries.responses.wrappers;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesListPayload;

public class MessagesListResponse extends BaseResponse<MessagesListPayload> {
}

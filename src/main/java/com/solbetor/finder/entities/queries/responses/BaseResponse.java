/*
 * Generic reply envelope that every response wrapper extends, fixing P to its own payload class so
 * a parser given the wrapper can resolve the payload type. Only responseCode 1 counts as success,
 * so check it before reading getPayload; errorCode, message and messageTitle describe what went
 * wrong otherwise.
 */
package com.solbetor.finder.entities.queries.responses;

import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;

/**
 * Reply envelope: {ResponseCode, ErrorCode, Message, MessageTitle, Payload}. ResponseCode 1 is
 * success; the raw JSON and the request that was sent are attached locally, never parsed.
 */
public class BaseResponse<P extends BasePayload> {

	/**
	 * ErrorCode values shared with the server; 0 means no error code.
	 */
	public enum ErrorCodes {
		INVALID_REQUEST_SIGNAL_HASH(1), SOCIAL_MEDIA_NOT_GRANTED(2);

		/**
		 * Compare getErrorCode() with getValue(), not ordinal(): ordinals start at 0 while the
		 * codes start at 1, e.g. SOCIAL_MEDIA_NOT_GRANTED has ordinal 1 but value 2.
		 */
		private final int value;

		ErrorCodes(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private int responseCode;
	private int errorCode;
	private String message;
	private String messageTitle;
	private P payload;
	/**
	 * transient keeps these two out of Java serialization and out of Gson with its default
	 * settings, so they are only ever filled through their setters after parsing.
	 */
	private transient String rawResponse;
	private transient BaseRequest request;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public P getPayload() {
		return payload;
	}

	public void setPayload(P payload) {
		this.payload = payload;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public BaseRequest getRequest() {
		return request;
	}

	public void setRequest(BaseRequest request) {
		this.request = request;
	}
}

/*
 * Common payload supertype bounding the P of BaseResponse; since it is Serializable, every payload
 * subclass is Serializable too.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import java.io.Serializable;

/**
 * Base of every response payload; a reply without data parses into this class itself.
 */
public class BasePayload implements Serializable {

	private static final long serialVersionUID = 1L;
}

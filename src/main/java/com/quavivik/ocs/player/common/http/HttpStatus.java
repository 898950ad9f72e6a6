/*
 * Status codes the request helpers store in a response; the negative ones mark failures detected
 * on the client side.
 */
package com.quavivik.ocs.player.common.http;

public class HttpStatus {
	
	public final static int HTTP_REQUEST_SUCCESS = 0;
	
	public final static int HTTP_REQUEST_ERROR = -1;
	
	public final static int HTTP_RESPONSE_PARSE_ERROR = -2;

	public final static int HTTP_RESPONSE_NULL_ERROR = -3;
}

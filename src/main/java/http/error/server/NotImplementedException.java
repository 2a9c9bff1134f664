package http.error.server;

import http.error.HttpException2;

/**
 * Http 501 - The server does not support the functionality required to fulfill
 * the request.
 * 
 */
public class NotImplementedException extends HttpException2 {

	/**
	 * Default for any verb a handler does not override.
	 */
	public NotImplementedException() {
		super("Not implemented", 501);
	}

}

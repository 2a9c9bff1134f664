package http.error.client;

import http.error.HttpException2;

/**
 * Thrown when a requested resource is not found
 * 
 */
public class NotFoundException extends HttpException2 {

	/**
	 * Maps to status 404 with a fixed message.
	 */
	public NotFoundException() {
		super("Not found", 404);
	}

}

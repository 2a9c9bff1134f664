/*
 * Exception carrying HTTP status 500 with the message "Internal server error".
 */
package http.error.server;

import http.error.HttpException2;

public class InternalServerErrorException extends HttpException2 {

	public InternalServerErrorException() {
		super("Internal server error", 500);
	}

}

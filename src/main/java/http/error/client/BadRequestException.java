/*
 * Exception carrying HTTP status 400 with the message "Bad request".
 */
package http.error.client;

import http.error.HttpException2;

public class BadRequestException extends HttpException2 {

	public BadRequestException() {
		super("Bad request", 400);
	}

}

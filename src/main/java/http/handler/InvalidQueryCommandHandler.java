/*
 * Handler that rejects every request with a 400. Each of the four verb methods throws
 * BadRequestException, which the inherited handle method catches and writes as an error response
 * through HttpUtils. Without these overrides the base class would answer unserved verbs with 501.
 */
package http.handler;

import android.content.Context;

import http.error.client.BadRequestException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * An AbstractCommandHandler implementation for handling bad requests.
 * 
 */
public class InvalidQueryCommandHandler extends AbstractCommandHandler {

	/**
	 * Constructor
	 * 
	 */
	public InvalidQueryCommandHandler(Context context) {
		super(context, "InvalidQueryCommandHandler");
	}

	/**
	 * Handle GET request
	 */
	@Override
	public void handleGet(HttpRequest request, HttpResponse response,
			HttpContext ctxt) throws BadRequestException {
		// The exception is thrown rather than written here so that the base handle method turns it
		// into the 400 response.
		throw new BadRequestException();
	}

	/**
	 * Handle POST request
	 */
	@Override
	public void handlePost(HttpRequest request, HttpResponse response,
			HttpContext ctxt) throws BadRequestException {
		throw new BadRequestException();
	}

	/**
	 * Handle PUT request
	 */
	@Override
	public void handlePut(HttpRequest request, HttpResponse response,
			HttpContext ctxt) throws BadRequestException {
		throw new BadRequestException();
	}

	/**
	 * Handle DELETE request
	 */
	@Override
	public void handleDelete(HttpRequest request, HttpResponse response,
			HttpContext ctxt) throws BadRequestException {
		throw new BadRequestException();
	}
}

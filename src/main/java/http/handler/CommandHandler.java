package http.handler;

import http.error.HttpException2;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * CommandHandler interface is an {@link HttpRequestHandler} that support multiple HTTP
 * verbs
 * 
 */
public interface CommandHandler extends HttpRequestHandler {

	/**
	 * Handles GET requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param context
	 *            The http context
	 */
	void handleGet(HttpRequest request, HttpResponse response, HttpContext context)
			throws HttpException2;

	/**
	 * Handle POST requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param context
	 *            The http context
	 */
	void handlePost(HttpRequest request, HttpResponse response, HttpContext context)
			throws HttpException2;

	/**
	 * Handle PUT requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param context
	 *            The http context
	 */
	void handlePut(HttpRequest request, HttpResponse response, HttpContext context)
			throws HttpException2;

	/**
	 * Handle DELETE requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param context
	 *            The http context
	 */
	void handleDelete(HttpRequest request, HttpResponse response, HttpContext context)
			throws HttpException2;
}

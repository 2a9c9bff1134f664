package http.handler;

import android.content.Context;

import app.network.util.HttpUtils;

import http.error.HttpException2;
import http.error.server.NotImplementedException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * AbstractCommandHandler is an abstract class for {@link HttpRequestHandler} with
 * support for multiple HTTP verbs
 * 
 */
public abstract class AbstractCommandHandler implements CommandHandler {
	protected Context context = null;
	protected Context appContext = null;
	protected Context mContext = null;

	/**
	 * The name argument is accepted but never stored.
	 */
	public AbstractCommandHandler(Context context, String name) {
		this.context = context;
		this.appContext = context;
		this.mContext = context;
	}

	/**
	 * Handles GET requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param ctxt
	 *            The http context
	 */
	@Override
	public void handleGet(HttpRequest request, HttpResponse response, HttpContext ctxt)
			throws NotImplementedException {
		// Every verb defaults to 501 so subclasses override only the verbs they serve.
		throw new NotImplementedException();
	}

	/**
	 * Handles POST requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param ctxt
	 *            The http context
	 */
	@Override
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext ctxt)
			throws NotImplementedException {
		throw new NotImplementedException();
	}

	/**
	 * Handles PUT requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param ctxt
	 *            The http context
	 */
	@Override
	public void handlePut(HttpRequest request, HttpResponse response, HttpContext ctxt)
			throws NotImplementedException {
		throw new NotImplementedException();
	}

	/**
	 * Handles DELETE requests
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param ctxt
	 *            The http context
	 */
	@Override
	public void handleDelete(HttpRequest request, HttpResponse response, HttpContext ctxt)
			throws NotImplementedException {
		throw new NotImplementedException();
	}

	/**
	 * Handles the HTTP Request
	 * 
	 * @param request
	 *            The http request
	 * @param response
	 *            The http response
	 * @param context
	 *            The http context
	 */
	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) {
		// Any HttpException2 from a verb method becomes an error response here instead of
		// propagating, so handlers report failures by throwing.
		try {
			HttpUtils.dispatch(this, request, response, context);
		} catch (HttpException2 e) {
			HttpUtils.writeErrorResponse(response, e);
		}
	}
}

/*
 * Sends each batch of events as one JSON POST over OkHttp to an endpoint chosen once, at
 * construction. The body wraps the serialized array as {"events":[...]}, and NetworkHeaders adds
 * the headers. The call runs asynchronously; outcomes are only logged, and nothing is retried or
 * reported back to the caller.
 */
package app.network2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import sdk.config.BaseConfig;
import sdk.config.Preconditions;
import sdk.mobile.core.config.logging.Logger;

class HttpEventSender implements EventSender {
	private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	private final OkHttpClient client;
	private final SdkConfig config;
	private final String url;

	HttpEventSender(OkHttpClient client, SdkConfig config) {
		Preconditions.checkNotNull(client);
		Preconditions.checkNotNull(config);
		this.client = client;
		this.config = config;
		// Fixed at construction, so later changes to EventUrls.url or to the device's default
		// locale do not affect this sender.
		this.url = buildUrl();
	}

	@Override
	public void dispatch(List<Event> events) {
		try {
			String pendingEventsArray = Event.toJsonArray(events);
			// The serialized array is embedded as is; an empty batch sends {"events":[]}.
			String body = "{\"events\":" + pendingEventsArray + "}";
			post(url, body);
		} catch (JSONException e) {
			Logger.log("EventApiOkHttp", "Events to sent conversion to JSON failed", e);
		}
	}

	private void post(final String url, final String body) {
		RequestBody entity = RequestBody.create(JSON_MEDIA_TYPE, body);
		Request.Builder headerBuilder = new Request.Builder();
		headerBuilder.url(url);
		headerBuilder.post(entity);
		NetworkHeaders.addHeaders(headerBuilder, config);
		Request request = headerBuilder.build();
		Callback callback = new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.log("EventApiOkHttp", "Events not sent, error : " + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (!response.isSuccessful()) {
					Logger.log("EventApiOkHttp", "Events not sent. Code: " + response.code() + " Url: " + url + " Body: " + body);
				} else {
					Logger.log("EventApiOkHttp", "Events sent");
				}
				// Closed on both the success and the error path to release the response.
				response.close();
			}
		};
		// enqueue runs the request on OkHttp's dispatcher threads, so dispatch returns at once and
		// the callbacks run off the main thread.
		client.newCall(request).enqueue(callback);
	}

	private String buildUrl() {
		String url;
		// A non-null override replaces the built-in hosts but still goes through String.format
		// below, so any %s in it is filled with the dev key.
		if (EventUrls.url != null) {
			url = EventUrls.url;
		} else if (config.getRegion() == BaseConfig.Region.CHINA) {
			if (config.isProduction()) {
				url = "https://event-dot-%s-china.appspot.com/ev";
			} else {
				url = "https://dev-dot-event-dot-%s-china.appspot.com/ev";
			}
		} else {
			if (config.isProduction()) {
				url = "https://event-dot-%s.appspot.com/ev";
			} else {
				url = "https://dev-dot-event-dot-%s.appspot.com/ev";
			}
		}
		// The %s in the host template is replaced with the dev key.
		url = String.format(url, config.getDevKey());
		return url;
	}
}

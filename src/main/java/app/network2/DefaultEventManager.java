/*
 * Builds events and batches them for sending, doing all list work on the scheduler's main thread;
 * track calls made on other threads are re-posted there. Offline events go to the repository.
 * Online events join an in-memory pending list and restart a 1500 ms flush timer, so a burst of
 * calls yields one dispatch 1.5 s after the last call. A flush merges stored and pending events
 * into one batch for the sender. Each event is built from environment values plus every registered
 * enricher.
 */
package app.network2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.config.Preconditions;

class DefaultEventManager implements EventManager {
	private final List<EventEnricher> enrichers = new ArrayList<>();
	/**
	 * Read and written only on the main thread, which is why there is no locking.
	 */
	private final List<Event> pending = new ArrayList<>();
	private final EventSender sender;
	private final EventRepository repository;
	private final Scheduler scheduler;
	private final Environment2 environment;
	/**
	 * One instance is kept so that scheduler.cancel can remove the earlier delayed post of the
	 * same Runnable.
	 */
	private final Runnable flushTask;

	DefaultEventManager(EventSender sender, EventRepository repository, Scheduler scheduler, Environment2 environment) {
		Preconditions.checkNotNull(sender);
		Preconditions.checkNotNull(repository);
		Preconditions.checkNotNull(scheduler);
		Preconditions.checkNotNull(environment);
		this.sender = sender;
		this.repository = repository;
		this.scheduler = scheduler;
		this.environment = environment;
		this.flushTask = createFlushTask();
	}

	private void flush() {
		// When offline at flush time, stored and pending events stay where they are until a later
		// online track schedules another flush.
		if (!environment.isOnline()) return;
		List<Event> events = repository.get();
		// Stored events come first and pending ones after them in one batch; both sources are
		// emptied before dispatch.
		repository.clear();
		events.addAll(pending);
		pending.clear();
		sender.dispatch(events);
	}

	@Override
	public void track(final String eventType, final String value) {
		checkNotNull(eventType, "Null event type: " + eventType);
		checkNotNull(value, "Null value for event type: " + eventType);

		// The posted call runs track again on the main thread, including the null checks.
		if (!scheduler.isOnMainThread()) {
			scheduler.post(new Runnable() {
				@Override
				public void run() {
					track(eventType, value);
				}
			});
			return;
		}

		Event event = buildEvent(eventType, value);

		// Offline events go straight to the repository and schedule no flush.
		if (!environment.isOnline()) {
			repository.add(event);
			return;
		}

		pending.add(event);
		// Cancelling and then re-posting restarts the delay: calls at 0 ms and 1000 ms give a
		// single flush at 2500 ms.
		scheduler.cancel(flushTask);
		scheduler.postDelayed(flushTask, 1500);
	}

	/**
	 * Base keys are written first, so an enricher that puts the same string key replaces the
	 * value. build then throws IllegalStateException if a required key such as vendor_id is still
	 * missing.
	 */
	private Event buildEvent(String eventType, String value) {
		String installationId = environment.getInstallationId();
		long timestamp = environment.getTimestamp();
		boolean isOnline = environment.isOnline();
		Map<String, String> configs = environment.getConfigs();
		Event.Builder builder = new Event.Builder();
		builder.put("installation_id", installationId);
		builder.put("event_type", eventType);
		builder.put("value", value);
		builder.put("local_ts_millis", timestamp);
		builder.put("online", isOnline);
		builder.put("configs", serializeConfigs(configs));
		for (EventEnricher enricher : enrichers) {
			enricher.enrich(builder);
		}
		return builder.build();
	}

	@Override
	public void addEnricher(EventEnricher enricher) {
		// Duplicates are detected with equals; ConstantEnricher does not override it, so two
		// instances holding the same pair are both added.
		if (enrichers.contains(enricher)) return;
		enrichers.add(enricher);
	}

	private Runnable createFlushTask() {
		return new Runnable() {
			@Override
			public void run() {
				flush();
			}
		};
	}

	/**
	 * For example, {store_distribution=google} becomes
	 * [{"key":"store_distribution","value":"google"}]. Entries follow the map's iteration order,
	 * and a JSONException drops only that entry.
	 */
	private static String serializeConfigs(Map<String, String> map) {
		JSONArray array = new JSONArray();
		for (String key : map.keySet()) {
			try {
				JSONObject item = new JSONObject();
				item.put("key", key);
				item.put("value", map.get(key));
				array.put(item);
			} catch (JSONException ignored) {
			}
		}
		return array.toString();
	}

	private static void checkNotNull(Object reference, String errorMessage) {
		if (reference == null) {
			throw new NullPointerException("Object can not be null. " + errorMessage);
		}
	}

	/**
	 * Supplies per-event values and connectivity state; AnalyticsSdk provides the implementation
	 * used.
	 */
	interface Environment2 {
		boolean isOnline();

		long getTimestamp();

		Map<String, String> getConfigs();

		String getInstallationId();
	}
}

/*
 * Builds and wires the event pipeline from a BaseConfig. The constructor first picks exactly one
 * device-identifier provider by reflection and starts AppsFlyer. It then assembles a
 * DefaultEventManager from an HTTP sender, a SharedPreferences-backed repository, a main-looper
 * scheduler and an environment that supplies online state, clock, store configs and installation
 * id. Before the constructor returns, it registers two constant enrichers for the AppsFlyer id and
 * the vendor id, because Event rejects any event that lacks those keys.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import sdk.config.BaseConfig;
import sdk.config.Preconditions;
import sdk.config.services.MobileServices;

public class AnalyticsSdk {
	private final OkHttpClient httpClient;
	private EventManager eventManager;
	private EventTracker tracker;
	private String cachedVendorId;
	private final String appsFlyerId;
	private final SdkConfig config;

	/**
	 * Convenience overload that gives this instance its own new OkHttpClient.
	 */
	public AnalyticsSdk(BaseConfig config) {
		this(config, new OkHttpClient());
	}

	public AnalyticsSdk(BaseConfig config, OkHttpClient httpClient) {
		Preconditions.checkNotNull(config);
		Preconditions.checkNotNull(httpClient);
		// Resolved before AppsFlyer starts, so the constructor throws IllegalStateException
		// without starting AppsFlyer when neither provider class, or both, can be instantiated.
		IdProvider idProvider = loadDeviceIdentifierProvider();
		this.config = new SdkConfig(config);
		this.httpClient = httpClient;
		// The returned AppsFlyer UID becomes a constant field on every event; a null UID makes
		// ConstantEnricher throw NullPointerException in sendAppsFlyerId.
		appsFlyerId = AppsFlyerTracker.start(config.getApplication(), config.getInstallationId());
		// The manager must exist here, because the two send methods below add enrichers to it.
		eventManager = createEventManager();
		tracker = new EventTracker(config.getApplication(), eventManager, idProvider);
		// Both enrichers are registered before the constructor returns, so no track call can build
		// an event without apps_flyer_id and vendor_id, which Event requires.
		sendAppsFlyerId();
		sendVendorId();
	}

	private void sendAppsFlyerId() {
		ConstantEnricher enricher = new ConstantEnricher("apps_flyer_id", appsFlyerId);
		eventManager.addEnricher(enricher);
	}

	private void sendVendorId() {
		String vendorId = getVendorId();
		ConstantEnricher enricher = new ConstantEnricher("vendor_id", vendorId);
		eventManager.addEnricher(enricher);
	}

	private EventSender createSender() {
		return new HttpEventSender(httpClient, config);
	}

	private EventRepository createRepository() {
		// Offline events survive restarts in a private preferences file; 300 caps how many are
		// kept, and the oldest is dropped first.
		SharedPreferences sharedPreferences = config.getContext().getSharedPreferences("mwm_publishing_sdk_event", Context.MODE_PRIVATE);
		return new SharedPrefsEventRepository(sharedPreferences, 300);
	}

	private EventManager createEventManager() {
		EventSender sender = createSender();
		EventRepository repository = createRepository();
		Scheduler scheduler = createScheduler();
		DefaultEventManager.Environment2 environment = createEnvironment();
		return new DefaultEventManager(sender, repository, scheduler, environment);
	}

	private Scheduler createScheduler() {
		// The main looper's thread is the one thread the manager treats as main; track calls from
		// other threads are posted to this handler.
		Looper mainLooper = Looper.getMainLooper();
		Handler handler = new Handler(mainLooper);
		return new HandlerScheduler(mainLooper.getThread(), handler);
	}

	private DefaultEventManager.Environment2 createEnvironment() {
		return new DefaultEventManager.Environment2() {
			private final Context context = config.getContext();
			@Override
			public boolean isOnline() {
				return NetworkHeaders.isOnline(context);
			}

			@Override
			public long getTimestamp() {
				return System.currentTimeMillis();
			}

			@Override
			public Map<String, String> getConfigs() {
				String storeValue;
				// Only GOOGLE and HUAWEI are handled; any other value makes building an event
				// throw IllegalStateException.
				switch (config.getDistribution()) {
					case GOOGLE:
						storeValue = "google";
						break;
					case HUAWEI:
						storeValue = "huawei";
						break;
					default:
						throw new IllegalStateException("Unexpected value: " + config.getDistribution());
				}

				String mServices;
				// HMS maps to huawei; any other value, GMS included, maps to google.
				if (config.getMobileServices() == MobileServices.HMS) {
					mServices = "huawei";
				} else {
					mServices = "google";
				}

				// A new map is built on each call, and DefaultEventManager serializes it into the
				// event's configs field as a JSON array of key/value objects.
				Map<String, String> result = new HashMap<>();
				result.put("store_distribution", storeValue);
				result.put("mobile_services", mServices);

				return result;
			}

			@Override
			public String getInstallationId() {
				return config.getInstallationId();
			}
		};
	}

	/**
	 * Each provider is created by class name through its no-arg constructor; a missing class or a
	 * failed instantiation leaves that slot null.
	 */
	private IdProvider loadDeviceIdentifierProvider() {
		Object gmsProvider = null;
		Object hmsProvider = null;
		try {
			gmsProvider = Class.forName("com.ralvalor.sdk.eventkit.gms.GmsDeviceIdentifierProvider").newInstance();
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException ignored) {
		}

		try {
			hmsProvider = Class.forName("com.ralvalor.sdk.eventkit.hms.HmsDeviceIdentifierProvider").newInstance();
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException ignored) {
		}

		// Exactly one provider must load; none or both throws.
		if ((gmsProvider == null && hmsProvider == null) || (gmsProvider != null && hmsProvider != null)) {
			throw new IllegalStateException("Your application should depends on eventkit-hms or eventkit-gms and not both at the same time.");
		}

		if (gmsProvider != null) {
			return (IdProvider) gmsProvider;
		}

		return (IdProvider) hmsProvider;
	}

	private String getVendorId() {
		// The cache is checked against null, so if VendorIds.load returns null it is tried again
		// on the next call.
		if (cachedVendorId == null) {
			cachedVendorId = VendorIds.load();
		}

		return cachedVendorId;
	}

	public EventTracker getTracker() {
		return tracker;
	}
}

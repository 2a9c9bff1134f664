/*
 * Wraps BaseConfig for the event pipeline. Version name, installation id and distribution are
 * copied at construction. Context, keys, region, mobile services and the debug flag are read from
 * BaseConfig on each call, and isProduction is the negation of debug.
 */
package app.network2;

import android.content.Context;

import sdk.config.BaseConfig;
import sdk.config.Preconditions;
import sdk.config.distribution.StoreDistribution;
import sdk.config.services.MobileServices;

public class SdkConfig {
	private final BaseConfig baseConfig;
	private final String appVersion;
	private final String installationId;
	private final String sdkVersion;
	private final StoreDistribution distribution;

	SdkConfig(BaseConfig config) {
		Preconditions.checkNotNull(config);
		this.baseConfig = config;
		this.appVersion = config.getVersionName();
		config.getVersionCode();
		this.installationId = config.getInstallationId();
		this.sdkVersion = "2.00.01";
		this.distribution = config.getDistribution();
	}

	public Context getContext() {
		// The Application's base context, used for SharedPreferences and connectivity checks.
		return baseConfig.getApplication().getBaseContext();
	}

	public String getSdkKey() {
		return baseConfig.getSdkKey();
	}

	public String getAppId() {
		return baseConfig.getAppId();
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Read on each call, so the value follows the default locale at that moment.
	 */
	public BaseConfig.Region getRegion() {
		return baseConfig.getRegion();
	}

	public String getDevKey() {
		return baseConfig.getDevKey();
	}

	public String getInstallationId() {
		return installationId;
	}

	public MobileServices getMobileServices() {
		return baseConfig.getMobileServices();
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	StoreDistribution getDistribution() {
		return distribution;
	}

	public boolean isProduction() {
		return !baseConfig.isDebug();
	}
}

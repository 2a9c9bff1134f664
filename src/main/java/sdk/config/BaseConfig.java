/*
 * Holds app and SDK settings. create reads or generates the installation id, then the private
 * constructor null-checks the required values and reads the version name and code from the
 * PackageManager. Region is not stored; it is derived on each call from the default locale's
 * country. If package info cannot be found, the failure is logged and fallback version values are
 * used.
 */
package sdk.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import sdk.config.distribution.StoreDistribution;
import sdk.config.identity.InstallationId;
import sdk.config.services.MobileServices;

public class BaseConfig {
	public enum Region {
		CHINA, OTHER
	}

	private final Application application;
	private final String sdkKey;
	private final String appId;
	private final String devKey;
	private final String installationId;
	private final String versionName;
	private final long versionCode;
	private final MobileServices mobileServices;
	private final StoreDistribution distribution;
	private final boolean debug;

	public static BaseConfig create(Application application, String devKey, String sdkKey, String appId, MobileServices mobileServices, StoreDistribution distribution, boolean isDebug) {
		// On first run, InstallationId generates a UUID and commits it to SharedPreferences
		// synchronously.
		String installationId = new InstallationId(application).getId();
		return new BaseConfig(application, devKey, sdkKey, appId, installationId, mobileServices, distribution, isDebug);
	}

	private BaseConfig(Application application, String devKey, String sdkKey, String appId,
	                   String installationId, MobileServices mobileServices, StoreDistribution distribution, boolean isDebug) {
		// application, devKey, sdkKey, appId and mobileServices must be non-null; distribution and
		// installationId are stored as given.
		Preconditions.checkNotNull(application);
		Preconditions.checkNotNull(devKey);
		Preconditions.checkNotNull(sdkKey);
		Preconditions.checkNotNull(appId);
		Preconditions.checkNotNull(mobileServices);
		PackageInfo packageInfo = fetchPackageInfo(application);
		this.application = application;
		this.versionName = versionNameOf(packageInfo);
		this.versionCode = versionCodeOf(packageInfo);
		this.distribution = distribution;
		this.debug = isDebug;
		this.devKey = devKey;
		this.sdkKey = sdkKey;
		this.appId = appId;
		this.mobileServices = mobileServices;
		this.installationId = installationId;
	}

	public Application getApplication() {
		return application;
	}

	public String getSdkKey() {
		return sdkKey;
	}

	public String getAppId() {
		return appId;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	@SuppressWarnings("WeakerAccess")
	public Region getRegion() {
		// Only the country part counts: zh_CN gives CHINA, while zh_TW or en_US give OTHER.
		String locale = Locale.getDefault().getCountry().toUpperCase();
		if (locale.equals("CN")) {
			return Region.CHINA;
		}
		return Region.OTHER;
	}

	public String getDevKey() {
		return devKey;
	}

	public String getInstallationId() {
		return installationId;
	}

	public MobileServices getMobileServices() {
		return mobileServices;
	}

	public StoreDistribution getDistribution() {
		return distribution;
	}

	public boolean isDebug() {
		return debug;
	}

	private static PackageInfo fetchPackageInfo(Context context) {
		PackageInfo packageInfo;
		try {
			PackageManager packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("BaseConfig", "Impossible to get the package info for package name: " + context.getPackageName(), e);
			// Null selects the fallback values in versionNameOf and versionCodeOf.
			packageInfo = null;
		}
		return packageInfo;
	}

	private static String versionNameOf(PackageInfo packageInfo) {
		if (packageInfo == null) {
			return "invalid-version";
		} else {
			return packageInfo.versionName;
		}
	}

	@SuppressLint("NewApi")
	private static long versionCodeOf(PackageInfo packageInfo) {
		if (packageInfo == null) {
			return 0;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return packageInfo.getLongVersionCode();
		} else {
			return packageInfo.versionCode;
		}
	}
}

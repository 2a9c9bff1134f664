/*
 * Checks connectivity and builds the fixed set of headers attached to OkHttp requests, all from an
 * SdkConfig.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.Request;

import sdk.config.services.MobileServices;

import java.util.HashMap;
import java.util.Map;

final class NetworkHeaders {
  static boolean isOnline(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

    // A null active network means no connection, and a network that is still connecting counts as
    // online.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  static void addHeaders(Request.Builder builder, SdkConfig sdkConfig) {
    Map<String, String> headers = buildHeaders(sdkConfig);
    for (Map.Entry<String, String> header : headers.entrySet()) {
      // addHeader appends instead of replacing, so calling this twice on one builder duplicates
      // every header.
      builder.addHeader(header.getKey(), header.getValue());
    }
  }

  static Map<String, String> buildHeaders(SdkConfig sdkConfig) {
    String device = "android";
    // The device type is "hms" only for HMS mobile services and "android" otherwise.
    if (sdkConfig.getMobileServices() == MobileServices.HMS) {
      device = "hms";
    }

    Map<String, String> headers = new HashMap<>();
    headers.put("X-App-Id", sdkConfig.getSdkKey());
    headers.put("X-App-Key", sdkConfig.getAppId());
    headers.put("X-App-Version", sdkConfig.getAppVersion());
    headers.put("X-Device-Type", device);
    headers.put("X-Sdk-Version", sdkConfig.getSdkVersion());

    if (sdkConfig.isProduction()) {
      headers.put("X-Env", "prod");
    } else {
      // Any configuration that isn't production is tagged as dev.
      headers.put("X-Env", "dev");
    }

    return headers;
  }
}

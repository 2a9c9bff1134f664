/*
 * Turns an install referrer broadcast into utm_campaign, utm_medium and utm_source values and
 * passes them to ReferrerTracker.
 */
package com.belberio.android.sdk.parse.installreferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belberio.android.sdk.parse.ReferrerTracker;

import java.util.HashMap;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("referrer")) {
			HashMap<String, String> referralParams = new HashMap<String, String>();
			String referrer = Uri.decode(intent.getStringExtra("referrer"));
			String[] variables = referrer.split("&");
			for (String variable : variables) {
				// Only pairs with a non-empty value are kept: "a=" splits into one part and is
				// dropped, and "k=x=y" keeps only "x".
				String[] parts = variable.split("=");
				if (parts.length > 1) {
					referralParams.put(Uri.decode(parts[0]), Uri.decode(parts[1]));
				}
			}
			// A missing key is sent as an empty string.
			ReferrerTracker.trackReferrer(
					referralParams.containsKey("utm_campaign") ? referralParams.get("utm_campaign") : "",
					referralParams.containsKey("utm_medium") ? referralParams.get("utm_medium") : "",
					referralParams.containsKey("utm_source") ? referralParams.get("utm_source") : ""
			);
		}
	}

}

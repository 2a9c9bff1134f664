/*
 * Queues background work that makes the instance returned by NetworkStatusManager.getInstance
 * refresh the network status. start tags its intent with ACTION_IS_NETWORK, and onHandleWork acts
 * only when that same action comes back.
 */
package com.belberio.android.sdk.end.networkstatus;

import android.content.Context;
import android.content.Intent;

/**
 * Intent service that refreshes the network status.
 */
public class NetworkChangeReceiverIntentService extends WorkQueueService {

	private static final String ACTION_IS_NETWORK = "NetworkChangeReceiverIntentService.Actions.ACTION_IS_NETWORK";

	static void start(Context context) {
		Intent serviceIntent = new Intent(context, NetworkChangeReceiverIntentService.class);
		serviceIntent.setAction(ACTION_IS_NETWORK);
		WorkQueueService.enqueueWork(
				context,
				NetworkChangeReceiverIntentService.class,
				15,
				serviceIntent,
				false);
	}

	@Override
	protected void onHandleWork(Intent intent) {
		String action = intent.getAction();

		// Calling equals on the constant means an intent with a null action is ignored instead of
		// throwing.
		if(ACTION_IS_NETWORK.equals(action)){
			NetworkStatusManager networkManager = NetworkStatusManager.getInstance();

			networkManager.refreshNetworkStatus();
		}
	}
}

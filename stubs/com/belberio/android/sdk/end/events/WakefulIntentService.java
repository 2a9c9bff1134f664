// Stand-in for the event SDK's wakeful service base (not part of this tree): work is queued with a
// job id through androidx's JobIntentService, which keeps the device awake while it runs, and each
// queued intent is handed to onHandleIntent on the service's worker thread.
package com.belberio.android.sdk.end.events;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public abstract class WakefulIntentService extends JobIntentService {

    public static void sendWakefulWork(Context context, Class<?> serviceClass, int jobId, Intent intent) {
        JobIntentService.enqueueWork(context, serviceClass, jobId, intent);
    }

    protected abstract void onHandleIntent(Intent intent);

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }
}

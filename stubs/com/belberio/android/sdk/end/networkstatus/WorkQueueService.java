// Stand-in for the SDK's work-queue service base (not part of this tree): work is queued with a job
// id through androidx's JobIntentService and handed to onHandleWork on its worker thread.
package com.belberio.android.sdk.end.networkstatus;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public abstract class WorkQueueService extends JobIntentService {

    /**
     * The last argument (false at the one caller) is not used by this stand-in.
     */
    public static void enqueueWork(Context context, Class<?> serviceClass, int jobId, Intent intent, boolean unused) {
        JobIntentService.enqueueWork(context, serviceClass, jobId, intent);
    }
}

/*
 * Replaces the queue with a list of tracks on a background thread while a progress dialog is
 * shown. When that finishes, the calling activity is finished with a result code. The AsyncTask
 * runs onPreExecute on the main thread to show the dialog, then doInBackground to rebuild the
 * queue, then onPostExecute to dismiss the dialog and close the activity.
 */
package app.util2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.R;
import app.dranera.QueueManager;

import com.sdk.android.djit.datamodels.Track;

import java.util.List;

public class DraneraUtils {

    public static void startDraneraTask(Activity activity, List<Track> tracks) {

        final DraneraTask draneraTask = new DraneraTask();
        // This must come before execute, because onPreExecute reads the activity at once to build
        // the dialog.
        draneraTask.setActivity(activity);

        //noinspection unchecked
        draneraTask.execute(tracks);
    }

    private static class DraneraTask extends AsyncTask<List<Track>, Void, Void> {

        private ProgressDialog dialog;
        private Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(List<Track>... list) {

            // The queue is cleared first so that it ends up holding only the given tracks.
            QueueManager.getInstance().clear();
            // Only the first argument is used, and startDraneraTask always passes exactly one
            // list.
            QueueManager.getInstance().addTracks(list[0]);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            final String title = activity.getString(R.string.dranera_utils_dialog_title);
            // The dialog is indeterminate and cannot be cancelled, so the user waits until
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(activity, title, "", true, false);

            // The accent tint is applied only when the dialog exposes the standard progress view,
            // and a missing view leaves the default colour.
            final ProgressBar progressBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
            if (progressBar != null) {
                int colorAccent = ContextCompat.getColor(activity, R.color.color_accent);
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed before the activity finishes, which is the order the
            // activity needs.
            dialog.dismiss();

            // -40 tells the calling activity that dranera was started.
            activity.setResult(-40);
            activity.finish();
        }
    }
}

/*
 * Builds a confirmation dialog that, once accepted, hands a track list to the shared QueueManager
 * on a background thread and reports when it is done. The cancel button resumes playback through
 * PlaybackControls and closes the dialog. The OK button locks the dialog, swaps its content for a
 * progress indicator and starts AddAllTracksTask. The task's onPostExecute runs on the UI thread
 * after addTracks returns; it shows a toast, dismisses that same dialog and then calls the
 * callback's onAdded, so one dialog instance is shared by the button listeners and the task.
 */
package com.renvoza.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.dranera.QueueManager;
import app.ui.callbacks.PlaybackControls;
import app.session.TrackUtils.TrackAddCallback;

import com.sdk.android.djit.datamodels.Track;

import java.util.List;

public class AddAllTracksDialogs {
    public static Dialog createAddAllTracksDialog(final Activity activity, final List<Track> tracks,
                                                                  final TrackAddCallback callback,
                                                                  final PlaybackControls controls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View content = inflater.inflate(LayoutIds.dialog_add_all, null);
        builder.setView(content);
        // The dialog is created before the listeners are attached so both listeners can capture it
        // and dismiss it later.
        final Dialog dialog = builder.create();

        final View addAllContent = content.findViewById(Ids.dialog_add_all_content);
        final ProgressBar progress = (ProgressBar) content.findViewById(Ids.dialog_add_all_progress);
        final TextView progressTitle = (TextView) content.findViewById(Ids.dialog_add_all_title_progress);

        Button cancelButton = (Button) content.findViewById(Ids.dialog_add_all_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controls.play();
                dialog.dismiss();
            }
        });
        Button okButton = (Button) content.findViewById(Ids.dialog_add_all_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making the dialog non-cancelable keeps back presses and outside taps from
                // closing it while the task still runs and will dismiss it at the end.
                dialog.setCancelable(false);

                // The confirm content is hidden and the progress views are shown; nothing restores
                // the content, because the dialog is dismissed when the task finishes.
                addAllContent.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progressTitle.setVisibility(View.VISIBLE);

                // A new task is built on each click, since an AsyncTask instance can be executed
                // only once.
                new AddAllTracksTask(activity, dialog, callback).execute(tracks);
            }
        });

        return dialog;
    }

    /**
     * Runs the queue insertion off the UI thread and keeps the activity for the toast, the dialog
     * to dismiss and the callback to notify.
     */
    private static class AddAllTracksTask extends AsyncTask<List<Track>, Void, Void> {
        private Activity activity;
        private TrackAddCallback callback;
        private Dialog dialog;

        public AddAllTracksTask(Activity activity, Dialog dialog, TrackAddCallback callback) {
            this.activity = activity;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(List<Track>... listArray) {
            // Only the first list passed to execute is used; the OK listener passes exactly one.
            List<Track> tracks = listArray[0];
            QueueManager manager = QueueManager.getInstance();
            manager.addTracks(tracks);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Toast first, then dismiss, then the callback, so onAdded runs after the dialog is
            // gone.
            Toast.makeText(activity, activity.getString(ResourceIds.dialog_add_all_toast), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            callback.onAdded();
        }
    }
}

/*
 * Shows a non-cancelable indeterminate progress dialog for the span of an AsyncTask whose
 * background step does no work, then dismisses it. onPreExecute creates and stores the dialog, and
 * onPostExecute dismisses that same dialog on the UI thread. The task has to be started with
 * execute for the dialog to exist before onPostExecute dismisses it.
 */
package app.util2;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.ResourceIds;

public class ProgressTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog progressDialog;
    private Context        context;

    public ProgressTask(Context c) {
        context = c;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, context.getString(ResourceIds.dranera_utils_dialog_title),
                                             "", true, false);
        // The platform spinner is looked up by its android id and tinted with the accent colour;
        // if no such view is found, the default colour stays.
        ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(android.R.id.progress);
        if (progressBar != null)
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(context, ColorIds.color_accent),
                                    PorterDuff.Mode.SRC_ATOP);
        progressDialog.show();
    }
}

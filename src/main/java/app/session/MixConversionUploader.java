/*
 * Carries one mix through conversion to MP3 and then a share/upload step, showing progress in an
 * optional list row and in a system notification. startEncoding either asks MixExporter to export
 * MP3 with this object as listener, or, for a mix already in MP3, calls onEncodingCompleted
 * directly. Completion records the new file in the media library's mix source and, unless
 * autoConvert is set, posts encodeMix, which hands the mix to MixExporter.share with this listener
 * for the upload callbacks. An integer state shared by all callbacks selects the row text in
 * updateProgressText, and state 7, set by cancel, stops later state changes in most callbacks.
 */
package app.session;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.dranera.MixExporter;
import app.device.MixTrackSource;
import app.library.adapter2.MixLibraryAdapter;
import app.media.library.MediaLibrary;
import app.share.ShareIntents;
import app.multisource.upload.ProgressListener;
import app.multisource.upload.UploadError;
import app.util2.MediaScannerClient;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.soundsystem.library.event.SSEncodingListener;
import com.renvoza.core.viewholders.MixLibraryViewHolder;

import java.io.File;

public class MixConversionUploader implements SSEncodingListener, ProgressListener {
    /**
     * When true, the chain stops after conversion: onEncodingCompleted removes the export callback
     * instead of starting the share.
     */
    private boolean autoConvert = false;
    /**
     * Set after conversion; with autoConvert it makes setViewHolder refresh a newly attached row.
     */
    private boolean encodingDone = false;
    /**
     * Set only by a non-canceled upload completion; makes setViewHolder refresh a newly attached
     * row.
     */
    private boolean uploadDone = false;
    private MixLibraryViewHolder viewHolder;
    private MixLibraryAdapter source;
    protected Context context;
    protected int dataIndex;
    protected RenvozaMix mix;
    /**
     * Read by updateProgressText: 0 idle, 1 converting, 2 converted, 3 conversion failed, 4
     * uploading, 5 uploaded, 6 upload failed, 7 canceled.
     */
    private int state = 0;
    /**
     * Created in each constructor, so posted work runs on the Looper of the constructing thread.
     */
    protected Handler handler;
    /**
     * Null until onUploadStarted builds it; upload progress and completion reuse it for
     * notification updates.
     */
    protected NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned only by the constructor taking autoConvert and an adapter.
     */
    protected String convertingLabel;
    protected String uploadingLabel;

    //*****************
    // Public methods *
    //*****************

    public MixConversionUploader(Context context, boolean autoConvert, int dataIndex, RenvozaMix mix) {
        this.autoConvert = autoConvert;
        this.dataIndex = dataIndex;
        this.mix = mix;
        // The application context is kept so this object, which can outlive a list row, does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        handler = new Handler();
    }

    /**
     * Marks the job canceled without stopping the exporter; the callbacks then see state 7 and
     * skip most of their updates.
     */
    public void cancel() {
        state = 7;
        if (viewHolder != null) viewHolder.refresh();
    }

    /**
     * An MP3 mix skips export and runs the completion path synchronously on the calling thread
     * with its current data URI.
     */
    public void startEncoding() {
        if (mix.getAudioFormat() != RenvozaMix.AUDIO_FORMAT.MP3) {
            MixExporter.getInstance().exportToMp3(mix, this);
        } else {
            onEncodingCompleted(mix.getDataUri());
        }
    }

    public void encodeMix(){
        MixExporter.getInstance().share(mix, ShareIntents.getDjName(context), this, dataIndex);
    }

    //************************************************
    // SSEncodingListener and ProgressListener        *
    // implementation                                 *
    //************************************************

    @Override
    public void onEncodingCompleted(String outputFile) {
        // A canceled job or a null output saves nothing, yet still marks encoding done below.
        if (state != 7 && outputFile != null) {
            File file = new File(outputFile);
            // Only an existing regular file is recorded; the scan lets the media store pick up the
            // new MP3.
            if (file.exists() && file.isFile()) {
                new MediaScannerClient(context, outputFile, ".mp3").connect();
                mix.setDataUri(Uri.fromFile(file).toString());
                mix.setAudioFormat(RenvozaMix.AUDIO_FORMAT.MP3);
                // The library item at index 1 is cast to MixTrackSource, so any other type there
                // throws ClassCastException.
                MixTrackSource source = (MixTrackSource) MediaLibrary.getInstance().getItem(1);
                source.saveMix(mix);
                source.clearState();
            }
        }
        // Runs on the callback's own thread, not through the handler; a cancel is kept as state 7.
        if (state != 7) state = 2;
        encodingDone = true;
        // Canceled, uploading, uploaded or autoConvert jobs drop their export callback; every
        // other job posts encodeMix, so the share starts after this callback returns.
        if (autoConvert || (state == 7 || state == 4 || state == 5)) {
            MixExporter.getInstance().removeExportCallback(mix.getDataId());
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    encodeMix();
                }
            });
        }
    }

    @Override
    public void onEncodingFailed(int errorNo) {
        // Ignores errorNo; the row shows the conversion-failed text and an empty secondary bar.
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 3;
                if (viewHolder != null) {
                    viewHolder.progressBar.setSecondaryProgress(0);
                    updateProgressText(0.0f);
                }
            }

        });
    }

    @Override
    public void onEncodingProgressChanged(final float encodingProgress) {
        // The fraction 0..1 is scaled to the 0..100 bar, e.g. 0.42 gives secondary progress 42 and
        // text "<converting> 42%".
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != 7) {
                    if (viewHolder != null) {
                        viewHolder.progressBar.setMax(100);
                        viewHolder.progressBar.setSecondaryProgress((int) (100 * encodingProgress));
                    }
                    state = 1;
                    updateProgressText(encodingProgress);
                }
            }

        });
    }

    /**
     * Posts an ongoing notification under id 42 with a 0 of 100 bar; the later upload callbacks
     * update or cancel that id.
     */
    @Override
    public void onUploadStarted() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(ResourceIds.mix_source_notif_upload_ongoing_title));
        builder.setSmallIcon(DrawableIds.login_eding);
        builder.setColor(context.getResources().getColor(ColorIds.renvoza_orange));
        builder.setProgress(100, 0, false);
        builder.setOngoing(true);
        notificationBuilder = builder;
        manager.notify(42, notificationBuilder.build());
    }

    @Override
    public void onUploadProgress(long readLength, long totalLength) {
        // Reposts id 42 with the same builder so the ongoing notification updates in place;
        // nothing happens before onUploadStarted.
        if (notificationBuilder != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.setProgress((int) readLength, (int) totalLength, false);
            manager.notify(42, notificationBuilder.build());
        }
    }

    @Override
    public void onUploadCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                // A canceled job keeps state 7 and uploadDone false, so setViewHolder will not
                // refresh for it.
                if (state != 7) {
                    uploadDone = true;
                    state = 5;
                }
                if (viewHolder != null) {
                    // The row is filled to 100% and the export callback is removed only when a row
                    // is attached.
                    if (state != 7) {
                        viewHolder.progressBar.setMax(100);
                        viewHolder.progressBar.setProgress(100);
                        updateProgressText(1.0f);
                        viewHolder.refresh();
                        MixExporter.getInstance().removeExportCallback(mix.getDataId());
                    }
                }
                // Swaps the ongoing id-42 notification for a dismissible "upload over" one under
                // id 0, reusing the same builder.
                if (notificationBuilder != null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(42);
                    NotificationCompat.Builder builder = notificationBuilder;
                    builder.setContentTitle(context.getString(ResourceIds.mix_source_notif_upload_over_title));
                    builder.setContentText(context.getString(ResourceIds.mix_source_notif_upload_over_content));
                    builder.setSmallIcon(DrawableIds.login_eding);
                    builder.setColor(context.getResources().getColor(ColorIds.renvoza_orange));
                    builder.setOngoing(false);
                    manager.notify(0, notificationBuilder.build());
                }
            }

        });
    }

    @Override
    public void onUploadFailed(UploadError error) {
        // Unless canceled, the bar is zeroed and the upload-failed text shown; the toast appears
        // in every case.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != 7) {
                    if (viewHolder != null) viewHolder.progressBar.setProgress(0);
                    state = 6;
                    updateProgressText(0.0f);
                    error.toString();
                    if (viewHolder != null) viewHolder.refresh();
                }
                Toast.makeText(context, "Upload failed", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Leaves autoConvert false and both progress labels unset.
     */
    public MixConversionUploader(MixLibraryAdapter source, int dataIndex, RenvozaMix mix) {
        this.autoConvert = false;
        this.source = source;
        this.context = source.getContext().getApplicationContext();
        this.dataIndex = dataIndex;
        this.mix = mix;
        handler = new Handler();
    }

    public void setViewHolder(MixLibraryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        // A row bound after the work has finished gets refreshed at once, e.g. autoConvert with
        // encodingDone true, or any job with uploadDone true.
        if (viewHolder != null && (uploadDone || ((encodingDone && autoConvert)))) this.viewHolder.refresh();
    }

    /**
     * Posts again and reads state when the runnable runs, not when called, so the text follows the
     * latest state; e.g. progress 0.5 in state 4 gives "<uploading> 50%".
     */
    private void updateProgressText(final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewHolder != null) {
                    switch (state) {
                        // State 0 leaves the existing text untouched.
                        case 0:
                            break;
                        case 1:
                            viewHolder.percentText.setText(convertingLabel + " " + (int) (100 * progress) + "%");
                            break;
                        case 2:
                            viewHolder.percentText.setText(convertingLabel + " " + "100%");
                            break;
                        case 3:
                            viewHolder.percentText.setText(context.getString(ResourceIds.mix_source_convert_failed));
                            break;
                        case 4:
                            viewHolder.percentText.setText(uploadingLabel + " " + (int) (100 * progress) + "%");
                            break;
                        case 5:
                            viewHolder.percentText.setText(uploadingLabel + " " + "100%");
                            break;
                        case 6:
                            viewHolder.percentText.setText(context.getString(ResourceIds.mix_source_upload_failed));
                            break;
                        case 7:
                            viewHolder.percentText.setText(context.getString(ResourceIds.mix_source_canceled));
                            break;
                        default:
                            break;
                    }
                }
            }

        });
    }

    public MixConversionUploader(boolean autoConvert, MixLibraryAdapter source, int dataIndex, RenvozaMix mix) {
        this.autoConvert = autoConvert;
        this.source = source;
        this.context = source.getContext().getApplicationContext();
        this.dataIndex = dataIndex;
        this.mix = mix;
        ObjectAnimator.ofFloat(this, "progress", 0.0f, 1.0f).setDuration(30000);
        // Both labels are read once here from the adapter's context and reused for every progress
        // update.
        convertingLabel = this.source.getContext().getString(ResourceIds.mix_source_convert);
        uploadingLabel = this.source.getContext().getString(ResourceIds.mix_source_upload);
        handler = new Handler();
    }
}

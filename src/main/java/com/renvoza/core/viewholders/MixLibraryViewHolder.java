/*
 * Drives one row of the mix library list, which holds title and duration views, an options area, a
 * progress area for conversion or upload, and a cover that flips 180 degrees to show queue state.
 * Row taps either update the adapter's selected position or load the mix. The cover and some popup
 * entries flip the cover; when the flip animation ends, the mix is added to the queue or removed
 * from it. Share and convert build a MixConversionUploader whose callbacks hide progress, notify
 * and toast. setMix must run before any click, and refresh resyncs the cover after rebinding.
 */
package com.renvoza.core.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.MenuAndPopupIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.library.adapter2.MixLibraryAdapter;
import app.dranera.DraneraManager;
import app.dranera.MixExporter;
import app.dranera.QueueManager;
import app.util2.CorePreferences;
import app.util2.MiscUtils;
import app.session.MixConversionUploader;
import app.session.TrackUtils;
import app.multisource.upload.UploadError;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.renvoza.core.activities.share.MixActivity;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.sdk.android.djit.datamodels.Track;

public class MixLibraryViewHolder implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

    public TextView titleView;
    public TextView durationView;
    public View optionsContainer;

    public View progressContainer;
    public TextView percentText;
    public SeekBar progressBar;

    public View rowView;

    /**
     * True while the cover shows its back, turned 180 degrees; animateFlip and setFlipped keep it
     * in step with the rotation.
     */
    private boolean flipped = false;

    public ImageView coverView;
    private FrameLayout coverContainer;
    private ObjectAnimator flipAnimator;
    /**
     * Read only once, in the constructor, to decide whether the share button is hidden.
     */
    private boolean shareEnabled = true;
    private RenvozaMix mix;
    private MixLibraryAdapter adapter;

    /**
     * Handed to the adapter as the selected position when a tap lands while the options are
     * visible.
     */
    public int position;

    /**
     * Holds the latest conversion or upload so that cancel and detachUpload can reach it; each new
     * share or convert replaces it.
     */
    private MixConversionUploader uploadTask;
    /**
     * Passed to TrackUtils.addTrack; both callbacks are empty, so the outcome of an add is not
     * acted on here.
     */
    private TrackUtils.TrackAddCallback flipListener;

    public MixLibraryViewHolder(View rowView, MixLibraryAdapter adapter) {
        this.adapter = adapter;
        this.flipListener = new TrackUtils.TrackAddCallback() {
            @Override
            public void onAdded() {
            }

            @Override
            public void onRestricted() {
            }
        };
        titleView = (TextView) rowView.findViewById(Ids.row_mix_library_title);
        durationView = (TextView) rowView.findViewById(Ids.row_mix_library_duration);
        optionsContainer = rowView.findViewById(Ids.row_mix_library_options_container);
        progressContainer = rowView.findViewById(Ids.row_mix_library_progress_container);
        percentText = (TextView) rowView.findViewById(Ids.row_mix_library_percent_text);
        progressBar = (SeekBar) rowView.findViewById(Ids.row_mix_library_progress_bar);
        this.rowView = rowView.findViewById(Ids.row_mix_library);
        coverView = (ImageView) rowView.findViewById(Ids.row_mix_library_cover);

        coverContainer = (FrameLayout) rowView.findViewById(Ids.row_mix_library_cover_container);
        // The cover has its own listener, so a tap on it reaches onClick with the cover id rather
        // than the row id.
        coverView.setOnClickListener(this);

        rowView.setOnClickListener(this);


        View overflowButton = rowView.findViewById(Ids.row_mix_library_overflow_button);
        overflowButton.setOnClickListener(this);

        View openWithButton = rowView.findViewById(Ids.row_mix_library_open_with);
        openWithButton.setOnClickListener(this);

        View cancelButton = rowView.findViewById(Ids.row_mix_library_cancel);
        cancelButton.setOnClickListener(this);

        View shareButton = rowView.findViewById(Ids.row_mix_library_share_mix);
        shareButton.setOnClickListener(this);

        if (!shareEnabled) {
            rowView.findViewById(Ids.row_mix_library_share_mix).setVisibility(View.GONE);
        }

        // Animates the public setter by the property name "flipValueAnimation" from 0 to 180, so
        // setFlipValueAnimation must keep that name.
        flipAnimator = ObjectAnimator.ofInt(this, "flipValueAnimation", 0, 180);
        flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            // Runs after both a forward start and a reverse; flipped is set before either one
            // begins, so it picks the action. The back side adds the mix to the queue and the
            // front side removes it.
            @Override
            public void onAnimationEnd(Animator a) {
                if (flipped) {
                    showMixPlayer();
                } else {
                    playMix();
                }
            }
        });
        // This 1000 ms duration is replaced by 400 ms on every animateFlip call.
        flipAnimator.setDuration(1000);
    }

    /**
     * Removes the mix from the dranera queue while dranera runs, otherwise from the plain queue.
     */
    private void playMix() {
        boolean isDraneraStarted = DraneraManager.getInstance(rowView.getContext())
                .isDraneraStarted();
        // The check is made when the flip ends, not when it starts.
        if (isDraneraStarted) {
            QueueManager.getInstance().removeDraneraTrack(
                    this.mix);
        } else {
            QueueManager.getInstance().removeTrack(this.mix);
        }
    }

    /**
     * Maps 0..180 degrees onto alpha 1..0, fading the front cover as it turns; for example, 90
     * gives alpha 0.5 and 180 hides it.
     */
    public void setFlipValueAnimation(int value) {
        coverContainer.setRotationY(value);
        coverView
                .setAlpha(1 - ((float) value) / ((float) 180));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == Ids.row_mix_library) {

            // When the options are showing, the tap reports this row as selected. When some row is
            // already selected, the adapter gets its current selection again. Only with no
            // selection (-1) does the tap load the mix.
            if (this.optionsContainer.getVisibility() == View.VISIBLE) {
                adapter.setSelectedPosition(position);
            }
            else if (adapter.getSelectedPosition() != -1) {
                adapter.setSelectedPosition(adapter.getSelectedPosition());
            }
            else {

                playTrack(mix);
            }
        } else if (id == Ids.row_mix_library_overflow_button) {
            showPopupMenu(v);
        } else if (id == Ids.row_mix_library_open_with) {
            MiscUtils.openMixWith(adapter.getContext(),
                    this.mix);
        } else if (id == Ids.row_mix_library_cancel) {
            // The task is null when cancel is tapped before any share or convert has started from
            // this holder.
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            // Unregisters the callback stored under this mix id before the progress area is
            // hidden.
            MixExporter.getInstance()
                    .removeExportCallback(this.mix.getDataId());
            hideProgress();
        } else if (id == Ids.row_mix_library_share_mix) {
            // With a non-empty server URL, share goes straight to launchShare; otherwise the mix
            // is converted and uploaded first.
            if (this.mix.getServerMixUrl() != null && !this.mix.getServerMixUrl().isEmpty()) {
                launchShare();
            } else {

                // Each overridden callback calls super first and then updates this row.
                uploadTask = new MixConversionUploader(adapter, 1,
                        this.mix) {
                    @Override
                    public void onUploadCompleted() {
                        super.onUploadCompleted();
                        // The work is posted to the adapter's handler instead of running in the
                        // callback, so views and the notification are handled on that handler's
                        // thread.
                        MixLibraryViewHolder.this.adapter.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();

                                Context context = rowView.getContext();

                                NotificationManager manager = (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                NotificationCompat.Builder mBuilder;
                                mBuilder = new NotificationCompat.Builder(context);
                                mBuilder.setContentTitle(
                                        context.getString(ResourceIds.mix_source_notif_upload_over_title));
                                mBuilder.setContentText(context
                                        .getString(ResourceIds.mix_source_notif_upload_over_content));
                                mBuilder.setSmallIcon(
                                        DrawableIds.login_eding);
                                mBuilder.setColor(context.getResources().getColor(
                                        ColorIds.renvoza_orange));
                                mBuilder.setOngoing(false);
                                // The notification id is fixed at 0, so a later upload
                                // notification replaces this one.
                                manager.notify(0, mBuilder.build());

                                launchShare();
                            }
                        });

                    }

                    @Override
                    public void onEncodingCompleted(final String outputPath) {
                        super.onEncodingCompleted(outputPath);
                        // handler resolves to a member reached through the uploader, since this
                        // holder declares no such field.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        MixLibraryViewHolder.this.adapter.getContext(),
                                        MixLibraryViewHolder.this.adapter.getContext().getString(
                                                ResourceIds.mix_source_toast_convert_complete)
                                                + " " + outputPath, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(UploadError error) {
                        // Unlike the other callbacks, failure hides progress and toasts directly,
                        // without posting to a handler; context here also resolves through the
                        // uploader.
                        super.onUploadFailed(error);
                        hideProgress();
                        Toast.makeText(context, "Upload fail", Toast.LENGTH_SHORT).show();
                    }
                };
                // Linking the holder lets the uploader reach this row; detachUpload later passes
                // null instead.
                uploadTask.setViewHolder(this);

                // An MP3 mix only goes through encodeMix, with no export callback and no progress
                // shown. Other formats register the callback under the mix id, show progress and
                // start encoding.
                if (mix.getAudioFormat() == RenvozaMix.AUDIO_FORMAT.MP3) {
                    uploadTask.encodeMix();

                } else {
                    MixExporter.getInstance().addExportCallback(
                            uploadTask, mix.getDataId());
                    showProgress();
                    uploadTask.startEncoding();
                }
            }
        } else if (id == Ids.row_mix_library_cover) {
            // animateFlip updates flipped before this check, so the queue dialog shows only when
            // the cover turns to its back.
            animateFlip(!this.flipped);
            if (this.flipped) {
                showQueueDialog();
            }

        } else {
            throw new IllegalArgumentException(
                    "Unsupported view clicked : " + v);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == Ids.popup_mix_convert) {

            // Captured in a final local so the callback updates the mix chosen now, even if setMix
            // rebinds this row before encoding ends.
            final RenvozaMix mixToConvert = mix;
            uploadTask = new MixConversionUploader(true, adapter, 1,
                    mixToConvert) {
                @Override
                public void onEncodingCompleted(final String outputPath) {
                    super.onEncodingCompleted(outputPath);
                    // After encoding, the mix points to the new file and is marked MP3, so a later
                    // share takes the MP3 path straight to encodeMix.
                    mixToConvert.setDataUri(outputPath);
                    mixToConvert.setAudioFormat(RenvozaMix.AUDIO_FORMAT.MP3);
                    MixLibraryViewHolder.this.adapter.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(
                                    MixLibraryViewHolder.this.adapter.getContext(),
                                    MixLibraryViewHolder.this.adapter.getContext().getString(
                                            ResourceIds.mix_source_toast_convert_complete)
                                            + " " + outputPath, Toast.LENGTH_LONG).show();
                            hideProgress();
                        }
                    });

                }
            };
            uploadTask.setViewHolder(this);
            MixExporter.getInstance().addExportCallback(
                    uploadTask, this.mix.getDataId());
            showProgress();
            uploadTask.startEncoding();

        } else if (id == Ids.popup_mix_add_to_current_queue) {
            // Same as a cover tap: flip, then ask about the queue once the back is shown.
            animateFlip(!this.flipped);
            if (this.flipped) {
                showQueueDialog();
            }
        } else if (id == Ids.popup_mix_remove_from_current_queue) {
            animateFlip(!this.flipped);
            // This removal runs at once; when the flip ends, the listener still runs the action
            // for the new side.
            QueueManager.getInstance().removeTrack(this.mix);
        } else if (id == Ids.popup_mix_edit) {
            // The casts require the row's context to be an Activity, and a FragmentActivity for
            // the share entries; otherwise they throw ClassCastException.
            MixActivity.startForEdit((Activity) this.rowView.getContext(), this.mix);
        } else if (id == Ids.popup_mix_share_file) {
            MixActivity.shareFile((FragmentActivity) this.rowView.getContext(), this.mix);
        } else if (id == Ids.popup_mix_share_link) {
            MixActivity.shareLink((FragmentActivity) this.rowView.getContext(), this.mix);
        } else {
            return false;
        }
        return true;
    }

    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(
                view.getContext(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(MenuAndPopupIds.popup_mix_library, popupMenu.getMenu());

        // For example, a duration of 3000 or 3000000 falls outside 5000..2700000 and hides both
        // share entries, while 60000 keeps them.
        long duration = this.mix.getDuration();

        if (this.mix.getDataUri() == null) {
            // No local file: hide convert, edit and share entries
            MenuItem convert = popupMenu.getMenu().findItem(
                    Ids.popup_mix_convert);
            // findItem returns null when the inflated menu lacks an entry, so each lookup is
            // checked before use.
            if (convert != null) {
                convert.setVisible(false);
            }
            MenuItem edit = popupMenu.getMenu().findItem(
                    Ids.popup_mix_edit);
            if (edit != null) {
                edit.setVisible(false);
            }

            MenuItem share_file = popupMenu.getMenu().findItem(
                    Ids.popup_mix_share_file);
            if (share_file != null) {
                share_file.setVisible(false);
            }
            MenuItem share_url = popupMenu.getMenu().findItem(
                    Ids.popup_mix_share_link);
            if (share_url != null) {
                share_url.setVisible(false);
            }

        } else if (duration < 5000L
                || duration > 2700000L) {

            // Reached only when a local file exists; the bounds are inclusive, so exactly 5000 or
            // 2700000 still allows sharing.
            MenuItem share_file = popupMenu.getMenu().findItem(
                    Ids.popup_mix_share_file);
            if (share_file != null) {
                share_file.setVisible(false);
            }
            MenuItem share_url = popupMenu.getMenu().findItem(
                    Ids.popup_mix_share_link);
            if (share_url != null) {
                share_url.setVisible(false);
            }
        }

        // Only one queue entry is made visible, chosen by whether the queue holds the mix; the
        // other keeps the visibility set in the menu resource.
        if (QueueManager.getInstance().containsTrack(
                this.mix)) {
            MenuItem item = popupMenu.getMenu().findItem(
                    Ids.popup_mix_remove_from_current_queue);
            if (item != null) {
                item.setVisible(true);
            }
        } else {
            MenuItem item = popupMenu.getMenu().findItem(
                    Ids.popup_mix_add_to_current_queue);
            if (item != null) {
                item.setVisible(true);
            }
        }

        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();

    }

    private void showMixPlayer() {
        // Adds the mix with the empty callback; the cast needs the row's context to be an
        // Activity.
        TrackUtils.addTrack((Activity) rowView.getContext(), this.mix,
                this.flipListener);
    }

    private void showQueueDialog() {
        // Only the positive button acts: it turns off the add-to-queue preference and sets
        // PlaybackState ready to false.
        ConfirmationDialogFragment.newInstance(
                0, ResourceIds.queue_dialog_title, android.R.string.ok,
                ResourceIds.cancel, null).setCallback(
                new ConfirmationDialogFragment.ConfirmationCallback() {

                    @Override
                    public void onPositiveClick(int requestCode, Bundle extras) {
                        CorePreferences
                                .setAddToQueuePopup(coverContainer.getContext(), false);
                        PlaybackState.setReady(false);
                    }

                    @Override
                    public void onNegativeClick(int requestCode, Bundle extras) {
                    }

                    @Override
                    public void onNeutralClick(int requestCode, Bundle extras) {

                    }
                });

    }

    private void launchShare() {
        Toast.makeText(this.rowView.getContext(), "LAUNCH SHARE LOLMDR", Toast.LENGTH_SHORT)
                .show();
    }

    public void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // GONE also frees the space the progress area took in the layout.
        progressContainer.setVisibility(View.GONE);
    }

    private void animateFlip(boolean flip) {
        // flipped is set before starting so the end listener reads the new side; start plays 0 to
        // 180, and reverse plays back toward 0.
        flipped = flip;
        flipAnimator.setDuration(400);

        if (flip) {
            flipAnimator.start();
        } else {
            flipAnimator.reverse();
        }
    }

    public void setUploadTask(MixConversionUploader uploadTask) {
        this.uploadTask = uploadTask;
    }

    /**
     * Jumps straight to the end state without animating or firing the end listener, so the queue
     * is left unchanged; for example, true gives 180 degrees and alpha 0.
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;

        float alpha = 1;
        int degrees = 0;

        if (flipped) {
            alpha = 0;
            degrees = 180;

        }
        coverContainer.setRotationY(degrees);
        coverView
                .setAlpha(alpha);
    }

    public void detachUpload() {
        // Does not cancel the task; it only passes null as the task's holder.
        if (uploadTask != null) {
            uploadTask.setViewHolder(null);
        }
    }

    protected void playTrack(Track track) {
        // The cast needs the row's context to be an AbstractLibraryActivity.
        TrackUtils.loadTrack((AbstractLibraryActivity) rowView.getContext(), track);
    }

    public void setMix(RenvozaMix mix) {
        this.mix = mix;
    }

    /**
     * Shows the side that matches the queue: the back while the queue holds the mix.
     */
    public void refresh() {
        // Uses setFlipped rather than animateFlip, so rebinding a row never changes the queue.
        setFlipped(QueueManager.getInstance().containsTrack(mix));
    }

}

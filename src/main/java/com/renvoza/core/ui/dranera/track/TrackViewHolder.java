/*
 * Holds the views of one dranera track row and the operations that change their state during bind
 * and animation. The constructor looks up every child view once and forwards row clicks to an
 * OnTrackClickListener with the holder's layout position. DraneraTrackAdapter first calls setTrack
 * and then setErrorVisible, which reads that track, so the two must run in that order on each
 * bind. loadCover keeps the single Glide target it last used and clears it before starting a new
 * request. setTextTranslation and setTextAlpha are driven by an animation fraction, and hitsCover
 * tests a point in RecyclerView coordinates against the cover's bounds.
 */
package com.renvoza.core.ui.dranera.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.core.CoreApplication;
import app.session.TrackUtils;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.renvoza.core.ui.ProgressPoints;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;

/**
 * Holder for one dranera track row, with cover, labels, progress dots and the no-connection
 * overlay.
 */
public class TrackViewHolder extends RecyclerView.ViewHolder {
    public ProgressPoints progressPoints;
    public View rootView;
    public FrameLayout coverContainer;
    public ImageView coverImage;
    public LinearLayout textContainer;
    public TextView titleText;
    public TextView artistText;
    public Track track;
    public FrameLayout noConnectionContainer;
    public RoundedImageView noConnectionBackground;
    public ImageView noConnectionIcon;
    /**
     * Can be null. The click handler checks it on every click, so a holder built without a
     * listener just ignores taps.
     */
    private OnTrackClickListener listener;
    /**
     * Full base color of the label backgrounds, read once. setTextAlpha always scales from this
     * value, so repeated calls never compound the alpha.
     */
    private int textBackgroundColor;
    /**
     * The last Glide target given to this holder. It is kept so the request from an earlier bind
     * can be cleared when the holder is reused for another track.
     */
    private SimpleTarget<Bitmap> coverTarget;

    public TrackViewHolder(View itemView, OnTrackClickListener listener) {
        super(itemView);
        this.listener = listener;
        rootView = itemView;
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position counts the leading empty row that
                        // DraneraTrackAdapter puts at index 0. The track for position p is
                        // therefore at data index p - 1 in that adapter.
                        if (TrackViewHolder.this.listener != null)
                            TrackViewHolder.this.listener.onClick(getLayoutPosition());
                    }
                });

        coverContainer = (FrameLayout) itemView.findViewById(Ids.row_track_cover_container);
        coverImage = (ImageView) itemView.findViewById(Ids.row_track_cover);
        progressPoints = (ProgressPoints) itemView.findViewById(Ids.row_track_progress_bar);
        textContainer = (LinearLayout) itemView.findViewById(Ids.row_track_text_container);
        artistText = (TextView) itemView.findViewById(Ids.row_track_artist);
        titleText = (TextView) itemView.findViewById(Ids.row_track_title);
        textBackgroundColor =
                itemView.getContext().getResources().getColor(
                        ColorIds.dranera_row_track_background_text);

        // No connection
        noConnectionContainer =
                (FrameLayout) itemView.findViewById(Ids.row_track_no_connection_container);
        noConnectionBackground =
                (RoundedImageView)
                        itemView.findViewById(Ids.row_track_no_connection_background);
        noConnectionIcon =
                (ImageView) itemView.findViewById(Ids.row_track_no_connection_source_icon);
    }

    /**
     * This method have to be called only when we are binding the Object
     */
    public void setErrorVisible(boolean visible) {
        // The check below reads the track field, so setTrack must already have been called for
        // this bind.
        if (visible) {
            // Make sur that the track is from the streaming
            if (!TrackUtils.isRemoteTrack(track)) {
                // A non-remote track never shows the overlay, even when visible is true. It is
                // hidden and a warning is logged.
                noConnectionContainer.setVisibility(View.INVISIBLE);
                Log.w("trackAdapter", "It's possible to show error for only streaming sources");
                return;
            }

            // SoundCloud and Deezer tracks select their own source styling; any other remote type uses
            // the device styling.
            switch (track.getDataType()) {
                case DataTypes.SOUNDCLOUD_TRACK:
                    noConnectionBackground.setBackgroundResource(
                            ColorIds.dranera_error_track_source_soundcloud);
                    noConnectionIcon.setImageResource(DrawableIds.dranera_soundcloud_ic);
                    break;

                case DataTypes.DEEZER_TRACK:
                    noConnectionBackground.setBackgroundResource(
                            ColorIds.dranera_error_track_source_deezer);
                    noConnectionIcon.setImageResource(DrawableIds.dranera_deezer_ic);
                    break;

                default:
                    noConnectionBackground.setBackgroundResource(
                            ColorIds.dranera_error_track_source_device);
                    noConnectionIcon.setImageResource(DrawableIds.dranera_device_ic);
                    break;
            }

            noConnectionContainer.setVisibility(View.VISIBLE);
        } else {
            noConnectionContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the text container.
     *
     * @param translationX the translation X to set for the text container
     * @param translationY the translation Y to set for the text container
     */
    public void setTextTranslation(int translationX, int translationY) {
        textContainer.setTranslationX(translationX);
        textContainer.setTranslationY(translationY);
    }

    /**
     * Applies an alpha factor to the background color of the two labels.
     *
     * @param alpha the alpha factor for the 2 label backgrounds ( ranged 0f TO 1f)
     */
    public void setTextAlpha(float alpha) {
        // Only the alpha channel is scaled, and RGB stays as it is. For example, a base alpha of
        // 200 with alpha 0.5 gives 100, and alpha 0 makes both backgrounds fully transparent.
        int color =
                Color.argb(
                        (int) (Color.alpha(textBackgroundColor) * alpha),
                        Color.red(textBackgroundColor),
                        Color.green(textBackgroundColor),
                        Color.blue(textBackgroundColor));
        artistText.setBackgroundColor(color);
        titleText.setBackgroundColor(color);
    }

    /**
     * @param x the absolute x position in the {@link RecyclerView}
     * @param y the absolute y position in the {@link RecyclerView}
     * @return true when the absolute position belong to the cover's hit rect else false
     */
    public boolean hitsCover(int x, int y) {
        // getHitRect gives the container's bounds in its parent's coordinates. Adding rootView's
        // left and top moves them into RecyclerView space. For example, a rect with left 10 in a
        // row whose left is 300 becomes left 310.
        Rect r = new Rect();
        coverContainer.getHitRect(r);

        // Convert the hit rect into absolute position
        r.left += rootView.getLeft();
        r.top += rootView.getTop();
        r.right += rootView.getLeft();
        r.bottom += rootView.getTop();

        return r.contains(x, y);
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public void loadCover(final Context context, String url) {
        // On low-end devices no request is made at all. No placeholder is applied, no earlier
        // request is cleared, and coverImage keeps its current drawable.
        if (CoreApplication.isLowEndDevice()) {
            return;
        }
        // The request is bound to the application context, so its lifecycle follows the
        // application rather than the hosting screen.
        BitmapTypeRequest<String> builder =
                Glide.with(context.getApplicationContext())
                        .load(url)
                        .asBitmap();

        // The same default cover is shown while loading and when loading fails.
        builder.placeholder(DrawableIds.ic_cover_track_big);
        builder.error(DrawableIds.ic_cover_track_big);
        // Clearing the previous target cancels its pending load. This stops a slower earlier
        // request from later drawing an old cover on this reused row.
        if (coverTarget != null) {
            Glide.clear(coverTarget);
        }
        coverTarget =
                new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            GlideAnimation<? super Bitmap> glideAnimation) {
                        // Wrapping the bitmap with the context's resources lets the drawable scale
                        // for the screen density.
                        coverImage.setImageDrawable(
                                new BitmapDrawable(context.getResources(), resource));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // errorDrawable is the default cover that was set with builder.error
                        // above.
                        coverImage.setImageDrawable(errorDrawable);
                    }
                };
        builder.into(coverTarget);
    }

    public void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the dots' space, so the row layout does not shift when
        // the progress indicator toggles.
        progressPoints.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public interface OnTrackClickListener {
        void onClick(int position);
    }
}

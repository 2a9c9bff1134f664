/*
 * Shows a copy of the playback queue's tracks as rows, with an undo row for swipe-to-dismiss.
 * refresh() copies the tracks out of the QueueManager singleton and is called from the constructor
 * and from the add callback. getView inflates a row or reuses one, then bindViewHolder fills it
 * with text, source icon, cover and availability. Covers load through Glide, except on low-end
 * devices, which get one shared default drawable. Item ids come from each track's hashCode, and
 * the ids are declared stable.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.dranera.QueueManager;
import app.core.CoreApplication;
import app.util2.MiscUtils;
import app.session.TrackUtils;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.renvoza.core.viewholders.CurrentListViewHolder;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class CurrentListAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<Track> implements QueueManager.QueueListener,
        com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {

    protected Context context;
    // cover size passed to the cover art request
    protected int coverHeight, coverWidth;
    // default cover for low end devices
    private Drawable defaultCover;

    public CurrentListAdapter(Context context) {
        this.context = context;
        // Fills the list from the queue straight away, so the adapter is never empty while the
        // queue holds tracks.
        this.refresh();

        // low end devices show a default cover instead of loading covers
        if (CoreApplication.isLowEndDevice()) {
            // Loaded only under the same low-end check that bindViewHolder uses. On other devices
            // it stays null but is never read.
            defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
        }
    }

    protected void bindViewHolder(CurrentListViewHolder viewHolder, int position) {
        Track track = getItem(position);

        viewHolder.position = position;
        viewHolder.titleView.setText(track.getTrackName());
        viewHolder.artistView.setText(track.getTrackArtist());
        viewHolder.durationView.setText(track.getTrackReadableDuration());
        viewHolder.track = track;

        // The text is set only for a non-zero BPM. A recycled row keeps its old BPM text, but the
        // view is hidden further down when the BPM is 0.
        if (track.getBPM() != 0.0f) {
            viewHolder.bpmView.setText(String.valueOf(track.getBPM()));
        }

        // The source icon is shown only for SoundcloudTrack items and is hidden on every other
        // row.
        if (track instanceof SoundcloudTrack) {
            viewHolder.sourceIconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sourceIconView.setVisibility(View.GONE);
        }

        if (CoreApplication.isLowEndDevice()) {
            viewHolder.coverView.setImageDrawable(defaultCover);
        } else {
            // The cover request is built with the application context and the stored cover width
            // and height. The placeholder shows while the cover loads.
            com.bumptech.glide.DrawableRequestBuilder<?> imageRequestBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .load(CoverArtManager.getInstance(context).getCover(track, coverWidth, coverHeight));
            imageRequestBuilder.placeholder(DrawableIds.ic_cover_track);
            imageRequestBuilder.into(viewHolder.coverView);
        }

        // && binds tighter than ||, so a row is unavailable when it is (offline and remote) or
        // when its track is missing from its source. For example, a local track that is still
        // present shows as available even with no network.
        if (!MiscUtils.isNetworkAvailable(viewHolder.coverView.getContext())
                && TrackUtils.isRemoteTrack(track)
                || !TrackUtils.isTrackPresentInSource(track)) {
            viewHolder.unavailableView.setVisibility(View.VISIBLE);
            // The availability result is also stored on the holder, next to the visible marker.
            viewHolder.available = false;
        } else {
            viewHolder.unavailableView.setVisibility(View.GONE);
            viewHolder.available = true;
        }

        viewHolder.stateView.setVisibility(View.VISIBLE);
        viewHolder.extraView.setVisibility(View.VISIBLE);

        if (track.getBPM() != 0.0f) {
            viewHolder.bpmView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bpmView.setVisibility(View.GONE);
        }

        viewHolder.durationView.setVisibility(View.VISIBLE);
    }

    protected void attachViewHolder(View view) {
        CurrentListViewHolder viewHolder = new CurrentListViewHolder(view, this);
        view.setTag(viewHolder);
    }

    @Override
    public boolean shouldDetachOnAdd() {
        // Reloads the whole list from the queue whenever this callback runs. The other queue
        // callbacks return false and do not reload.
        this.refresh();

        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        Track track = getItem(position);
        // Ids follow hashCode, so if the queue holds the same track instance twice, both rows
        // report the same id.
        return track.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            convertView = layoutInflater.inflate(LayoutIds.row_current_list, parent, false);
            attachViewHolder(convertView);
        }

        CurrentListViewHolder viewHolder = (CurrentListViewHolder) convertView.getTag();
        bindViewHolder(viewHolder, position);

        return convertView;
    }

    /**
     * Get the copy of the underlying track list.
     *
     * @return a copy of the current track list.
     */
    public List<Track> getTrackListCopy() {
        // A new ArrayList, so changes the caller makes to the result do not change the adapter's
        // rows.
        return new ArrayList<>(getItems());
    }

    @SuppressLint("NewApi")
    public void refresh() {
        List<Track> tracks = QueueManager.getInstance().getTracks();

        // Clearing before adding replaces the contents, so tracks that left the queue disappear
        // instead of piling up.
        clear();
        addAll(tracks);
        notifyDataSetChanged();
    }

    @Override
    public boolean onQueueReordered() {
        return false;
    }

    @Override
    public boolean onQueueEmptied() {
        return false;
    }

    @Override
    public boolean onTrackRemovedFromQueue() {
        return false;
    }

    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // A fresh undo row is inflated on each call, and convertView is ignored.
        return layoutInflater.inflate(LayoutIds.row_undo, parent, false);
    }

    @Override
    public View getUndoClickView(View view) {
        return view.findViewById(Ids.row_undo_undo);
    }
}

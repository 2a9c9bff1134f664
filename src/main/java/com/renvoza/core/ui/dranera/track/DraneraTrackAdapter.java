package com.renvoza.core.ui.dranera.track;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DimenIds;
import app.resources.Dimens;
import app.resources.LayoutIds;
import app.core.CoreApplication;
import app.dranera.DraneraManager;
import app.util2.MiscUtils;
import app.session.TrackUtils;
import app.ui.swap.drag.DragHelper;
import app.ui.swap.snap.SnapHelper;
import app.dranera.drag.SnappySwapHelper;

import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DraneraTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SnappySwapHelper.Swapper, DragHelper.Callback, DraneraCoverLayout, SnapHelper.DismissListener {
    private final List<TrackListener> listeners = new ArrayList<>();
    protected Context context;
    private int coverSize;
    /**
     * id for a track who hasn't stable id
     */
    private long UNSTABLE_ID = -1;
    protected LinkedList<Track> tracks;
    /**
     * If true the first cover animation will be apply on the next bind
     */
    private boolean pendingFirstAnimation;
    protected int stackOffset, coverPadding, emptyWidth, coverWidth;
    protected float textCoverTranslation;
    protected float firstCoverRotation;
    protected boolean dimensionsReady;

    public DraneraTrackAdapter(Context context, List<Track> tracks) {
        super();
        this.coverSize = context.getResources().getInteger(DimenIds.dranera_track_cover_size);
        this.context = context;
        setHasStableIds(true);
        this.tracks = new LinkedList<>();
        this.tracks.addAll(tracks);
    }

    @Override
    public void computeDimensions(int viewportWidth) {
        // Three full covers plus a partial one fit the viewport; for a width of 1080 each cover is
        // 337 pixels wide.
        coverWidth = (int) (viewportWidth / 3.2f);

        // Each placeholder takes half the viewport so the first and last covers can scroll to the
        // centre.
        emptyWidth = viewportWidth / 2;

        TypedValue outValue = new TypedValue();

        context.getResources()
                .getValue(Dimens.dranera_ratio_padding_cover_dynamical, outValue, true);
        float ratio = outValue.getFloat();
        coverPadding = (int) (coverWidth * ratio);
        // The stack offset is negative, eight cover paddings, so covers overlap; with padding 20
        // it is -160.
        stackOffset = 8 * (-1) * coverPadding;

        // Compute rotation
        context.getResources().getValue(Dimens.dranera_first_cover_rotation, outValue, true);
        // The resource value is negated, so a positive resource gives a counter-clockwise tilt.
        firstCoverRotation = -outValue.getFloat();
        // Compute the text translation
        textCoverTranslation =
                -1 * context.getResources()
                        .getDimensionPixelSize(Dimens.dranera_translation_text_cover);
        // Until this flag is set, applyLayoutSize throws and onCreateViewHolder skips sizing.
        dimensionsReady = true;
    }

    @Override
    public long getItemId(int position) {
        // The first element must be positioned at the left of the first cover
        long id;
        if (position == 0) {
            // Placeholders take the two largest ids so they can never clash with a track id from
            // hashCode.
            id = Long.MAX_VALUE;
        } else if (position == getItemCount() - 1) {
            // The last element must be positioned at the right for the last cover
            id = Long.MAX_VALUE - 1;
        } else {
            final int dataPosition = position - 1;
            if (dataPosition >= 0 && dataPosition < tracks.size()) {
                // Safe because dataPosition equals position - 1 and was range-checked above.
                Track track = tracks.get(position - 1);
                // The hash is used to specify the same track
                id =
                        track.getDataId()
                                .hashCode();
            } else {
                // Shared id for out-of-range positions; several items could then report the same
                // stable id.
                id = UNSTABLE_ID;
            }
        }
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // View type 1 marks the leading and trailing placeholders, 0 marks a track row.
        if (position == 0 || position == getItemCount() - 1) {
            viewType = 1;
        } else {
            viewType = 0;
        }

        return viewType;
    }

    public void applyLayoutSize(RecyclerView.ViewHolder holder) {
        // Sizes come from computeDimensions, so calling this first is a programming error.
        if (!dimensionsReady) throw new IllegalStateException("The dimension has not initialized!");
        ViewGroup.LayoutParams params;
        if (holder instanceof TrackViewHolder) {
            final TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
            params = trackViewHolder.coverContainer.getLayoutParams();
            // Covers are square, so width and height share coverWidth.
            params.width = params.height = coverWidth;
            trackViewHolder.coverContainer.setPadding(
                    coverPadding, coverPadding, coverPadding, coverPadding);
            trackViewHolder.coverContainer.setLayoutParams(params);
        } else if (holder instanceof EmptyViewHolder) {
            final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            params = emptyHolder.emptyView.getLayoutParams();
            params.width = emptyWidth;
            emptyHolder.emptyView.setLayoutParams(params);
        } else throw new IllegalArgumentException("This ViewHolder isn't ViewHolderCover!");
    }

    @Override
    public int getItemCount() {
        // Size of track list + one for the first and the last element
        return tracks.size() + 2;
    }

    /**
     * @param position the position of the track
     * @return the track to the position, else return null
     */
    public Track getTrack(int position) {
        if (position >= 0 && position < tracks.size()) return tracks.get(position);
        return null;
    }

    /**
     * @return true if the position belongs to a placeholder, else false
     */
    public boolean isPlaceholder(int position) {
        return (position == 0 || position == getItemCount() - 1);
    }

    /**
     * @return the number track the dranera list contain
     */
    @Override
    public int getTrackCount() {
        return tracks.size();
    }

    /**
     * @return the stack offset between two track
     */
    @Override
    public int getStackOffset() {
        return stackOffset;
    }

    /**
     * Add a track in the position {@code position}
     *
     * @param position the position to insert
     * @param track    the track to insert
     */
    public void addTrack(int position, Track track) {
        // Add track to data structure
        int trackSize = tracks.size();
        if (position < 0 || position > trackSize) {
            // Out-of-range positions, including negative ones, fall back to appending at the end.
            position = tracks.size();
        }
        tracks.add(position, track);

        // Adapter position is one more than the track index because of the leading placeholder.
        notifyItemInserted(position + 1);
    }

    @Override
    public void swapTracks(int fromPosition, int toPosition) {
        // Swap the data only, without notifying the adapter
        Collections.swap(tracks, fromPosition - 1, toPosition - 1);
    }

    /**
     * @return the rotation for the first cover
     */
    @Override
    public float getFirstCoverRotation() {
        return firstCoverRotation;
    }

    public void addTracks(int position, List<Track> tracks) {
        // Add track to data structure
        this.tracks.addAll(position, tracks);

        // The count is read from the argument list, not the field, because the parameter shadows
        // it.
        notifyItemRangeInserted(position + 1, tracks.size());
    }

    /**
     * Add tracks to the end of the dranera list
     */
    public void appendTracks(List<Track> tracks) {
        // No notify call is made, so the caller must refresh the adapter itself.
        this.tracks.addAll(tracks);
    }

    /**
     * Remove the track to this position
     *
     * @param position       the position to remove the track
     * @param needsWorkaroud if true, {@link TrackListener#onTrackRemoved(Track, int,
     *                       boolean)} is also called on all listeners
     */
    public Track removeTrack(int position, boolean needsWorkaroud) {
        // Valid range is 0 to size - 1; an empty list rejects every position.
        if (position < 0 || position > tracks.size() - 1) {
            throw new IllegalArgumentException(
                    "Try to remove track but the position is "
                            + position
                            + " for a size  of "
                            + tracks.size());
        }
        Track track = tracks.remove(position);
        // The notification uses the adapter position, one past the track index.
        notifyItemRemoved(position + 1);
        if (needsWorkaroud) {
            for (TrackListener listener : listeners)
                listener.onCoverRemoved(track, position, false);
        }
        return track;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder res;
        View v;
        LayoutInflater inflater;
        switch (viewType) {
            case 0:
                inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(LayoutIds.row_dranera_track, parent, false);
                res =
                        new TrackViewHolder(
                                v,
                                new TrackViewHolder.OnTrackClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        // The position passed on comes from the holder, so it is
                                        // an adapter position, not a track index.
                                        for (TrackListener listener : listeners)
                                            listener.onCoverClicked(position);
                                    }
                                });
                break;

            case 1:
                inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(LayoutIds.row_dranera_empty, parent, false);
                res = new EmptyViewHolder(v);
                break;

            default:
                // Unknown view types produce no holder.
                return null;
        }

        // Holders built before dimensions are known keep their layout size until sized later.
        if (dimensionsReady) applyLayoutSize(res);
        return res;
    }

    /**
     * This method will remove tracks.
     *
     * @param positionStart  the position of the first track to remove
     * @param itemCount      the number of items to remove from the positionStart
     * @param needWorkaround true if we must do the animation by ourself, else false
     * @throws IllegalArgumentException when positionStart or itemCount is negative
     */
    public List<Track> removeTracks(int positionStart, int itemCount, boolean needWorkaround) {
        if (positionStart < 0 || itemCount < 0)
            throw new IllegalArgumentException(
                    "The positionStart and/or itemCount is negatif ( positionStart:"
                            + positionStart
                            + ", itemCount:"
                            + itemCount
                            + ")");

        List<Track> trackRemoved = new ArrayList<>();

        // If the num is equal to zero this method will do nothing
        if (itemCount == 0) {
            return trackRemoved;
        }

        // Remove the tracks
        Track track;
        for (int position = 0; position < itemCount; ++position) {
            // Removing at the same index each time takes consecutive tracks, since the rest shift
            // left; too large a count throws from the list.
            track = tracks.remove(positionStart);
            if (track != null) trackRemoved.add(track);
        }

        // Then notify the adapter
        notifyItemRangeRemoved(positionStart + 1, itemCount);

        // Dispatch to all listeners
        if (needWorkaround) {
            for (TrackListener listener : listeners)
                listener.onTracksRemoved(trackRemoved, positionStart);
        }

        return trackRemoved;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Only view type 0 reaches here, so position - 1 is a valid track index.
                Track track = tracks.get(position - 1);
                TrackViewHolder trackHolder = (TrackViewHolder) holder;

                trackHolder.setTrack(track);
                // Holders are recycled, so transforms left by animations are reset before
                // rebinding.
                trackHolder.rootView.setTranslationX(0);
                trackHolder.rootView.setRotation(0);
                trackHolder.rootView.setAlpha(1f);

                trackHolder.textContainer.setTranslationX(0);
                trackHolder.textContainer.setTranslationY(0);
                trackHolder.loadCover(
                        context,
                        track.getCover(coverSize, coverSize));

                // We are updating the text
                trackHolder.titleText.setText(track.getTrackName());
                trackHolder.artistText.setText(track.getTrackArtist());

                // Display an error if needed
                boolean displayError =
                        TrackUtils.isRemoteTrack(track)
                                && (!MiscUtils.isNetworkAvailable(context)
                                || DraneraManager.getInstance(context)
                                .getSourceIdForTrack(track)
                                != -1);

                trackHolder.setErrorVisible(displayError);
                // The progress indicator shows only on the last track row, the item before the
                // trailing placeholder.
                trackHolder.setProgressVisible(
                        position == getItemCount() - 2
                                && DraneraManager.getInstance(context)
                                .isNextTrackDownloading());

                // Playing the first animation
                if (pendingFirstAnimation) {
                    updateCoverAnimation(1, (TrackViewHolder) holder);
                    pendingFirstAnimation = false;
                }

                break;

            case 1:
            default:
                break;
        }
    }

    /**
     * This method doesn't notify the change in the RecyclerView. It just replace the track.
     *
     * @param position              the position to update
     * @param track                 the track to set
     * @param pendingFirstAnimation to true the first animation will be call to the next bind
     */
    public void setTrack(int position, Track track, boolean pendingFirstAnimation) {
        this.pendingFirstAnimation = pendingFirstAnimation;
        tracks.set(position, track);
        // Despite the doc, this does notify a change at adapter position + 1.
        notifyItemChanged(position + 1);
    }

    @Override
    public void dismissItem(int position) {
        // Remove the element to the current list
        final int dataPosition = position - 1;
        if (dataPosition >= 0 && dataPosition < tracks.size()) {
            // The adapter is not notified here; listeners receive workAround true to handle the
            // removal themselves.
            final Track track = tracks.remove(dataPosition);
            // Dispatch to all listeners the removal
            for (TrackListener listener : listeners) listener.onCoverRemoved(track, dataPosition, true);
        } else
            CoreApplication.getCoreComponent()
                    .getLogger()
                    .recordException(
                            new IllegalStateException(
                                    "This is not a valid position for the item : " + dataPosition));
    }

    @Override
    public void onItemMoving(int fromPosition, int targetPosition) {
        final Track track;
        final int dataFromPosition = fromPosition - 1;
        int dataDragPosition = targetPosition - 1;
        // A drag target over a placeholder is clamped to the first or last track; the reported
        // index stays unclamped.
        if (dataDragPosition < 0) track = tracks.getFirst();
        else if (dataDragPosition >= tracks.size() - 1) track = tracks.getLast();
        else track = tracks.get(dataDragPosition);
        for (TrackListener listener : listeners)
            listener.onTrackMoved(track, dataFromPosition, dataDragPosition);
    }

    @Override
    public void updateCoverAnimation(float progression, RecyclerView.ViewHolder holder) {
        if (holder instanceof TrackViewHolder) {
            final TrackViewHolder trackHolder = (TrackViewHolder) holder;

            final int textContainerTargetX;
            final ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) trackHolder.textContainer.getLayoutParams();
            int textContainerOriginX = trackHolder.coverImage.getLeft() + trackHolder.coverImage.getPaddingLeft();

            // The target is the cover's inner left edge plus the text container's left margin.
            textContainerTargetX = params.leftMargin + textContainerOriginX;

            // Progress 0 leaves the text in place, 1 aligns it with the cover and lifts it by
            // textCoverTranslation.
            trackHolder.setTextTranslation(
                    (int) ((textContainerTargetX - trackHolder.textContainer.getLeft()) * progression),
                    (int) (progression * textCoverTranslation));
            trackHolder.setTextAlpha(progression);
        } else throw new IllegalArgumentException("The ViewHolder isn't instance of ViewHolderCover");
    }

    /**
     * This method will be call when the position change with swapItems without use drag system
     *
     * @param fromPos the position of the item which is selected to be moved
     * @param toPos   the target position
     */
    @Override
    public void swapItems(int fromPos, int toPos) {
        final int dataFromPosition = fromPos - 1, dataToPosition = toPos - 1;
        Track track = tracks.get(dataFromPosition);
        // Targets on a placeholder skip the swap but listeners are still told of the move.
        if (dataToPosition >= 0 && dataToPosition < tracks.size())
            Collections.swap(tracks, dataFromPosition, dataToPosition);
        for (TrackListener listener : listeners)
            listener.onTrackMoved(track, dataFromPosition, dataToPosition);
    }

    @Override
    public int getDataSize() {
        return tracks.size();
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    public void removeListener(TrackListener listener) {
        // Listeners are kept unique; removing an absent one does nothing.
        if (listeners != null && listeners.contains(listener)) listeners.remove(listener);
    }

    public void addListener(TrackListener listener) {
        if (listeners != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View emptyView;

        public EmptyViewHolder(View emptyView) {
            super(emptyView);

            this.emptyView = emptyView;
        }
    }

    public interface TrackListener {
        void onCoverClicked(int position);

        /**
         * @param workAround true if we must do the animation by ourself, else false
         */
        void onCoverRemoved(Track track, int position, boolean workAround);

        void onTracksRemoved(List<Track> tracks, int positionStart);

        void onTrackMoved(Track track, int fromPosition, int toPosition);
    }
}

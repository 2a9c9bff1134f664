/*
 * Builds one flat list in which each album row is followed by numbered rows for its tracks. Two
 * structures back it: items (Album objects and TrackItems in display order) and albumTracksMap
 * (each album's tracks as listed so far). addAlbum appends an album with all of its tracks.
 * updateTracks later inserts tracks from a search batch whose request id matches the album's data
 * id, so the two structures must stay in step. Track rows share one TrackSelection for selection
 * and adding state, and read the queue to mark tracks already queued.
 */
package app.library.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import app.dranera.QueueManager;
import app.dranera.TrackSelection;
import app.core.CoreApplication;
import music.provider.MusicSource;
import app.resources.ColorIds;
import app.resources.ConfigResources;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.ui.callbacks.PadListener;
import app.ui.callbacks.Resettable;

import com.renvoza.core.viewholders.AlbumFromArtistLibraryViewHolder;
import com.renvoza.core.viewholders.TrackFromAlbumLibraryViewHolder;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumTrackAdapter extends BaseAdapter implements Resettable {

    /**
     * Holds an Album at each album's header position, followed by its TrackItems; getItemViewType
     * and getView branch on these two kinds only.
     */
    protected List<Object> items;
    /**
     * Holds the adapter's own copy of each album's track list, which updateTracks compares against
     * and extends; lookups depend on Album's equals and hashCode.
     */
    protected Map<Album, List<Track>> albumTracksMap;

    protected final MusicSource musicSource;
    protected int               coverHeight;
    protected int               coverWidth;
    private   TrackSelection    trackSelection;
    private Drawable placeholderDrawable;

    public AlbumTrackAdapter(Context context, MusicSource musicSource,
            PadListener trackListener) {
        // This single TrackSelection is handed to every track view holder created in
        // initTrackViewHolder, so selection state is shared across rows.
        this.trackSelection = new TrackSelection(context, trackListener, this);
        this.musicSource = musicSource;
        coverHeight = context.getResources().getDimensionPixelSize(
                Dimens.row_album_simple_cover_height);
        coverWidth = context.getResources().getDimensionPixelSize(
                Dimens.row_album_simple_cover_width);
        items = new ArrayList<>();
        albumTracksMap = new HashMap<>();
        // The placeholder is needed only on low-end devices, where no cover is loaded, so it is
        // resolved only there and stays null elsewhere.
        if(CoreApplication.isLowEndDevice()){
            placeholderDrawable = ContextCompat.getDrawable(context, DrawableIds.ic_cover_album);
        }
    }

    private View getAlbumView(Album album, View row, ViewGroup parent) {
        View view = row;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(LayoutIds.row_album_simple, parent, false);
            initAlbumViewHolder(view);
        }

        AlbumFromArtistLibraryViewHolder vh = (AlbumFromArtistLibraryViewHolder) view.getTag();
        vh.albumName.setText(album.getAlbumName());
        vh.album = album;

        if(CoreApplication.isLowEndDevice()){
            vh.cover.setImageDrawable(placeholderDrawable);
        } else {
            Context context = view.getContext();
            // Glide is given the application context, so the load is not tied to an activity's
            // lifecycle, and the cover is requested at the simple-row cover size.
            com.bumptech.glide.DrawableRequestBuilder<?> requestBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext()).load(
                    CoverArtManager.getInstance(context)
                            .getCoverUri(album, coverWidth, coverHeight));
            requestBuilder.placeholder(DrawableIds.ic_cover_album);
            requestBuilder.into(vh.cover);
        }

        return view;
    }

    private void initTrackViewHolder(View view) {
        TrackFromAlbumLibraryViewHolder vh =
                new TrackFromAlbumLibraryViewHolder(view, trackSelection);
        view.setTag(vh);
    }

    public List<Track> getAllTracks() {
        List<Track> allTracks = new ArrayList<Track>();
        // Walks the items in display order and skips album header rows, so the result lists tracks
        // album by album.
        for (Object item : items) {
            if (item instanceof TrackItem) {
                allTracks.add(((TrackItem) item).getTrack());
            }
        }
        return allTracks;
    }

    @Override
    public void reset() {
        // Only triggers a redraw; each row then reads selection and queue state again while it is
        // bound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so the IDs of later rows shift when updateTracks inserts rows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Album) {
            // Type 0 is an album header and 1 is everything else; with getViewTypeCount at 2, the
            // list hands each row back a recycled view of the matching layout.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof Album) {
            return getAlbumView((Album) item, row, parent);
        } else if (item instanceof TrackItem) {
            return getTrackView((TrackItem) item, row, parent);
        } else {
            // Only Album and TrackItem are added by this class, so any other object fails fast
            // here.
            throw new IllegalArgumentException("Not supported data. Found : " + item);
        }
    }

    public Map<Album, List<Track>> getAlbumTracksMap() {
        // Returns the live map, not a copy, so a caller's changes affect what updateTracks
        // compares against.
        return albumTracksMap;
    }

    private View getTrackView(TrackItem trackItem, View row, ViewGroup parent) {
        View view = row;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(LayoutIds.row_track_number, parent,
                    false);
            initTrackViewHolder(view);
        }
        TrackFromAlbumLibraryViewHolder vh =
                (TrackFromAlbumLibraryViewHolder) view.getTag();
        vh.numberView.setText(trackItem.getPositionText());
        Track track = trackItem.getTrack();

        vh.titleView.setText(track.getTrackName());
        vh.durationView.setText(track.getTrackReadableDuration());
        long trackDuration = track.getTrackDuration();
        // Tracks over 4 minutes show the duration icon, tinted red over 10 minutes.
        if(CoreApplication.isLowEndDevice() && trackDuration > 240000){
            vh.durationWarningView.setVisibility(View.VISIBLE);
            if(trackDuration > 600000) {
                vh.durationWarningView.setColorFilter(ContextCompat.getColor(
                            vh.durationWarningView.getContext(), ColorIds.soundsystem_cue_red));
            } else {
                // Clearing the filter matters because a recycled row may still carry the red tint
                // from a longer track.
                vh.durationWarningView.clearColorFilter();
            }
        } else {
            vh.durationWarningView.setVisibility(View.GONE);
        }
        vh.track = track;
        // A BPM of 0 is treated as unknown and hides the label.
        if (track.getBPM() != 0) {
            vh.bpmView.setText(track.getBPM() + "");
            vh.bpmView.setVisibility(View.VISIBLE);
        } else {
            vh.bpmView.setVisibility(View.GONE);
        }
        // The row is flipped when the queue already holds the track; the adding check below
        // overrides this.
        vh.setFlipped(QueueManager.getInstance().containsTrack(track));

        boolean isLandscapeTablet = vh.rowView.getResources().getBoolean(
                ConfigResources.isTablet) && vh.rowView.getResources().getBoolean(
                ConfigResources.isLandscape);
        if (isLandscapeTablet) {
            // Compares the track's 1-based number with the last row index. For one album with 3
            // tracks, getCount() is 4, so track 3 gets the rounded bottom.
            if (trackItem.getPositionNumber() == getCount() - 1) {
                vh.rowView.setBackgroundResource(
                        DrawableIds.row_item_list_background_rounded_bottom);
            } else {
                vh.rowView.setBackgroundResource(
                        DrawableIds.library_item_selector);
            }
        }

        // While tracks are being added, no row stays flipped, whatever the queue holds.
        if (trackSelection.getAdding()) {
            vh.setFlipped(false);
        }
        boolean selected = trackSelection.isSelected(track);
        vh.setSelectionFlags(selected, trackSelection.getAdding());
        // Both branches set the activated state and the visibility explicitly, because recycled
        // rows keep whatever an earlier bind set.
        if (selected) {
            vh.rowView.setActivated(true);
            vh.selectedView.setVisibility(View.VISIBLE);
        }
        else {
            vh.rowView.setActivated(false);
            vh.selectedView.setVisibility(View.GONE);
        }
        return view;
    }

    private void initAlbumViewHolder(View view) {
        AlbumFromArtistLibraryViewHolder vh = new AlbumFromArtistLibraryViewHolder(view,
                musicSource, this);
        view.setTag(vh);
    }

    public void clear() {
        albumTracksMap.clear();
        items.clear();
    }

    public void updateTracks(MusicSource.MusicSourceSearchCallback<Track> trackBatch) {
        // A batch with result code 42 is dropped without touching any album.
        if (trackBatch.getResultCode() == 42) {
            return;
        }
        for (Album album : albumTracksMap.keySet()) {
            // Only the first album whose data id equals the batch's request id is updated, and the
            // method returns right after it.
            if (trackBatch.getRequestId().equals(album.getDataId())) {
                List<Track> tracks = new ArrayList<Track>(trackBatch.getResultList());
                List<Track> oldtracks = albumTracksMap.get(album);
                // A batch no longer than the tracks already listed is ignored; listed tracks are
                // never removed or replaced.
                if (tracks.size() > oldtracks.size()) {
                    // Only the tracks not listed yet are inserted, right after the album's last track row.
                    List<Track> newTracks = tracks.subList(oldtracks.size(), tracks.size());
                    // This is the index just past the album's last track row. For an album at
                    // index 5 with 3 tracks and a batch of 5, oldTrackNumber is 3 + 5 + 1 = 9, so
                    // tracks 4 and 5 go in at 9 and 10.
                    int oldTrackNumber = oldtracks.size() + items.indexOf(album) + 1;
                    for (int i = 0; i < newTracks.size(); i++) {
                        items.add(i + oldTrackNumber, new TrackItem(i + oldtracks.size() + 1,
                                newTracks.get(i)));
                    }
                    // Keeps the map in step with items, so the next batch is compared against the
                    // new count.
                    oldtracks.addAll(newTracks);
                }
                return;
            }
        }
    }

    public void addAlbum(AlbumWithTracks albums) {
        Album album = albums.getAlbum();
        // Copied so that later appends in updateTracks do not change the caller's list.
        List<Track> tracks = new ArrayList<Track>(albums.getTracks());
        albumTracksMap.put(album, tracks);
        items.add(album);
        for (int i = 0; i < tracks.size(); i++) {
            // Track numbers start at 1 and follow list order, not any number stored on the track
            // itself.
            items.add(new TrackItem(i + 1, tracks.get(i)));
        }
    }

    /**
     * One numbered track row; the number is kept both as an int and as text, so binding needs no
     * reformatting.
     */
    private static class TrackItem {
        protected String position;

        protected int positionNumber;

        protected Track track;

        private TrackItem(int number, Track track) {
            this.position = String.valueOf(number);
            this.positionNumber = number;
            this.track = track;
        }

        public int getPositionNumber() {
            return positionNumber;
        }

        public String getPositionText() {
            return position;
        }

        public Track getTrack() {
            return track;
        }
    }

    /**
     * Input to addAlbum, which copies the track list rather than keeping this one.
     */
    public static class AlbumWithTracks {

        protected Album       album;

        protected List<Track> tracks;

        public AlbumWithTracks(Album album, List<Track> tracks) {
            this.album = album;
            this.tracks = tracks;
        }

        public Album getAlbum() {
            return album;
        }

        public List<Track> getTracks() {
            return tracks;
        }
    }
}

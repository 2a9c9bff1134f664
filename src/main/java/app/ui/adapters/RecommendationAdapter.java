/*
 * Keeps four separate lists (tracks, albums, playlists and radio tracks) and shows them merged
 * into one list of Data items, each drawn as a card_recommendation card. Each setter replaces its
 * own list and calls rebuildList, which clears the adapter and interleaves the four lists in
 * rotation before notifying the view. getView reuses a RecommendationViewHolder stored in the
 * row's tag, and bindItem picks a bind method from the item's class. On low-end devices covers are
 * fixed drawables loaded once in the constructor; on other devices Glide loads a cover URI from
 * CoverArtManager and shows a placeholder until it arrives.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.dranera.QueueManager;
import app.core.CoreApplication;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import music.provider.ImageLoader;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.deezer.model.DeezerAlbum;
import com.belberio.android.sdk.multisource.deezer.model.DeezerPlaylist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.renvoza.core.viewholders.deezer.RecommendationViewHolder;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the recommendation browsing.
 */
public class RecommendationAdapter extends ArrayAdapter<Data> {
    /**
     * The four source lists belong to the adapter; setters copy elements into them, so later
     * changes to a caller's list do not reach the displayed data until a setter is called again.
     */
    private List<Track> tracks;
    private List<Album> albums;
    private List<com.sdk.android.djit.datamodels.Playlist> playlists;
    private List<Track> radioTracks;
    /**
     * The three cover drawables are loaded only when the device is low-end and stay null
     * otherwise; the bind methods read them only in their low-end branch.
     */
    @Nullable
    private Drawable trackCover;
    @Nullable
    private Drawable albumCover;
    @Nullable
    private Drawable playlistCover;

    /**
     * Handed to every bound holder as its listener in bindItem.
     */
    private ImageLoader requestManager;

    public RecommendationAdapter(Context context, ImageLoader requestManager, @NonNull ArrayList<Data> objects) {
        // ArrayAdapter keeps this list as its backing store, so the clear and add calls in
        // rebuildList change the caller's list as well.
        super(context, LayoutIds.card_recommendation, objects);

        this.requestManager = requestManager;

        tracks = new ArrayList<>();
        albums = new ArrayList<>();
        playlists = new ArrayList<>();
        radioTracks = new ArrayList<>();

        if (CoreApplication.isLowEndDevice()) {
            trackCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track_big);

            albumCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_album_big);

            playlistCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_playlist_big);
        }
    }

    /**
     * Each setter triggers a full rebuild, so setting all four lists one after another rebuilds
     * and notifies four times.
     */
    public void setTracks(List<Track> tracks) {
        this.tracks.clear();
        this.tracks.addAll(tracks);
        rebuildList();
    }

    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        rebuildList();
    }

    public void setPlaylists(List<com.sdk.android.djit.datamodels.Playlist> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
        rebuildList();
    }

    public void setRadioTracks(List<Track> playlists) {
        this.radioTracks.clear();
        this.radioTracks.addAll(playlists);
        rebuildList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.card_recommendation, parent, false);
            convertView = v;
            // The holder gets a reference to this adapter along with the inflated card.
            convertView.setTag(new RecommendationViewHolder(convertView, this));
        }

        bindItem((RecommendationViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void bindItem(RecommendationViewHolder holder, int position) {
        Data data = getItem(position);


        // Dispatch is by the concrete DeezerTrack, DeezerAlbum and DeezerPlaylist classes. Items
        // of any other class skip the type-specific text and cover binding but still get setData
        // and the listener below.
        if (data instanceof DeezerTrack) {
            bindTrack((Track) data, holder);
        } else if (data instanceof DeezerAlbum) {
            bindAlbum((Album) data, holder);
        } else if (data instanceof DeezerPlaylist) {
            bindPlaylist((Playlist) data, holder);
        }

        // Runs after the type-specific binding, for every item whatever its class.
        holder.setData(data);
        holder.setListener(requestManager);
    }

    private void bindTrack(Track track, RecommendationViewHolder holder) {
        holder.titleView.setText(track.getTrackName());
        holder.artistView.setText(track.getTrackArtist());
        if (CoreApplication.isLowEndDevice()) {
            holder.coverView.setImageDrawable(trackCover);
        } else {
            Context appContext = getContext().getApplicationContext();
            // The cover URI is requested at the cover_medium size in pixels for both width and
            // height. Glide's into() on the same view replaces any earlier request for that view,
            // so a recycled card does not show a late image from its previous item.
            DrawableTypeRequest<String> urlSpecification = Glide.with(appContext)
                    .load(CoverArtManager.getInstance(appContext).getCoverUri(
                            track,
                            getContext().getResources().getDimensionPixelSize(Dimens.cover_medium),
                            getContext().getResources().getDimensionPixelSize(Dimens.cover_medium)));
            urlSpecification.placeholder(DrawableIds.ic_cover_track_big);
            urlSpecification.into(holder.coverView);
        }
        holder.typeView.setText(getContext().getString(ResourceIds.card_recommendation_single));
        holder.typeView.setBackgroundColor(holder.typeView.getResources().getColor(ColorIds.reco_type_single));
        // Only track cards can be flipped, and only when the queue already holds the track. They
        // are also the only cards that show the overflow button.
        holder.setFlipped(QueueManager.getInstance().containsTrack(track));
        holder.overflowButton.setVisibility(View.VISIBLE);
    }

    private void bindAlbum(Album album, RecommendationViewHolder holder) {
        holder.titleView.setText(album.getAlbumName());
        holder.artistView.setText(album.getAlbumArtist());
        if (CoreApplication.isLowEndDevice()) {
            holder.coverView.setImageDrawable(albumCover);
        } else {
            Context appContext = getContext().getApplicationContext();
            DrawableTypeRequest<String> urlSpecification = Glide.with(appContext)
                    .load(CoverArtManager.getInstance(appContext).getCoverUri(
                            album,
                            getContext().getResources().getDimensionPixelSize(Dimens.cover_medium),
                            getContext().getResources().getDimensionPixelSize(Dimens.cover_medium)));
            urlSpecification.placeholder(DrawableIds.ic_cover_album_big);
            urlSpecification.into(holder.coverView);
        }
        holder.typeView.setText(getContext().getString(ResourceIds.card_recommendation_album));
        holder.typeView.setBackgroundColor(holder.typeView.getResources().getColor(ColorIds.reco_type_album));
        // INVISIBLE hides the button but keeps its layout space. Resetting both values matters
        // because the card may be a recycled track card that showed them.
        holder.overflowButton.setVisibility(View.INVISIBLE);
        holder.setFlipped(false);
    }

    private void bindPlaylist(Playlist playlist, RecommendationViewHolder holder) {
        holder.titleView.setText(playlist.getPlaylistName());
        // Playlists have no artist; the empty text clears any artist left on a recycled card.
        holder.artistView.setText("");
        if (CoreApplication.isLowEndDevice()) {
            holder.coverView.setImageDrawable(playlistCover);
        } else {
            Context appContext = getContext().getApplicationContext();
            DrawableTypeRequest<String> urlSpecification = Glide.with(appContext)
                    .load(CoverArtManager.getInstance(appContext).getCoverUri(
                            playlist,
                            getContext().getResources().getDimensionPixelSize(Dimens.cover_medium),
                            getContext().getResources().getDimensionPixelSize(Dimens.cover_medium)));
            urlSpecification.placeholder(DrawableIds.ic_cover_playlist_big);
            urlSpecification.into(holder.coverView);
        }
        holder.typeView.setText(getContext().getString(ResourceIds.card_recommendation_playlist));
        holder.typeView.setBackgroundColor(holder.typeView.getResources().getColor(ColorIds.reco_type_playlist));
        holder.overflowButton.setVisibility(View.INVISIBLE);
        holder.setFlipped(false);
    }

    /**
     * Interleaves tracks, albums, playlists and radio tracks into the displayed list.
     */
    private void rebuildList () {
        // Rebuild example: with 3 tracks, 1 album, no playlists and 2 radio tracks, max is 3 and
        // the order is T0, A0, R0, T1, R1, T2. Within each round the order is always track, album,
        // playlist, radio.
        clear();
        int max = 0;

        max = Math.max(max, tracks.size());
        max = Math.max(max, albums.size());
        max = Math.max(max, playlists.size());
        max = Math.max(max, radioTracks.size());

        for (int i = 0; i < max; i++) {
            if (tracks.size() > i) {
                add(tracks.get(i));

            }
            if (albums.size() > i) {
                add(albums.get(i));

            }
            if (playlists.size() > i) {
                add(playlists.get(i));
            }
            if (radioTracks.size() > i) {
                add(radioTracks.get(i));
            }
        }

        // Called once after all items are added so the list view redraws with the merged order.
        notifyDataSetChanged();
    }
}

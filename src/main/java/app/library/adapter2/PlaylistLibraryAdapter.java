/*
 * Builds a mixed list of section headers, playlist rows and a soundcloud sign-in header, kept as
 * plain Objects in the base array adapter. getItemViewType tells each kind apart by its class and
 * getView inflates and binds the matching layout. The add methods wrap each Playlist in a
 * PlaylistItem whose subtitle is a localized track count, optionally preceded by a section header,
 * and addSoundcloudHeader puts the sign-in header first. Cover art and the rounded tablet
 * backgrounds are worked out at bind time from the configuration and the item's position.
 */
package app.library.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.resources.ConfigResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.NumberOfTracksIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.core.CoreApplication;
import app.settings2.ArrayAdapterBase;
import app.util2.CoverArtMosaic;
import app.util2.StringUtils;
import app.cache.LocalSource;
import music.provider.MusicSource;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitPlaylist;
import com.renvoza.core.models.PlaylistSectionHeader;
import com.renvoza.core.models.SoundcloudHeader;
import com.renvoza.core.viewholders.PlaylistLibraryViewHolder;
import com.renvoza.core.viewholders.PlaylistSectionHeaderViewHolder;
import com.renvoza.core.viewholders.PlaylistSoundcloudHeaderViewHolder;
import com.sdk.android.djit.datamodels.Playlist;

import java.util.Collection;

public class PlaylistLibraryAdapter extends ArrayAdapterBase<Object> {
	/** class object which contain information of a playlist item */
	public static class PlaylistItem {
		protected Playlist playlist;
		protected String subtitle;

		public PlaylistItem(Playlist playlist, String subtitle) {
			super();
			this.playlist = playlist;
			this.subtitle = subtitle;
		}

		public String getName() {
			return playlist.getPlaylistName();
		}

		public String getSubtitle() {
			return subtitle;
		}

		public Playlist getPlaylist() {
			return playlist;
		}
	}

	/**
	 * Used as the image loader for playlists that are not DjitPlaylist. When it is a LocalSource,
	 * covers come from the mosaic cache.
	 */
	protected final MusicSource source;
	protected Resources resources;
	private final Drawable defaultCover;

	public PlaylistLibraryAdapter(Context context, MusicSource source) {
		super(context, LayoutIds.row_playlist_library);

		resources = context.getResources();

		this.source = source;

		// coverEnabled comes from ArrayAdapterBase and is switched on here by default.
		coverEnabled = true;
		defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_playlist);

	}

	public void bindSectionHeader(PlaylistSectionHeaderViewHolder holder, int position) {
		PlaylistSectionHeader section = (PlaylistSectionHeader) getItem(position);

		// Both flags must be true, so the layout counts as a tablet only in landscape.
		boolean isTablet = this.context.getResources().getBoolean(ConfigResources.isTablet) && this.context.getResources().getBoolean(ConfigResources.isLandscape);

		// The separator line is hidden above the first header and in tablet landscape layouts.
		if (position == 0 || isTablet) {
			holder.separatorView.setVisibility(View.GONE);
		}
		else {
			holder.separatorView.setVisibility(View.VISIBLE);
		}

		// The multisource view is shown only on the header whose title matches the multisource
		// section string, ignoring case.
		if (section.title.equalsIgnoreCase(holder.separatorView.getContext().getString(ResourceIds.playlist_fragment_section_multisource))) {
			holder.multisourceView.setVisibility(View.VISIBLE);
		}
		else {
			holder.multisourceView.setVisibility(View.GONE);
		}

		holder.titleView.setText(section.title);
	}

	@Override
	public int getSectionForPosition(int position, int sectionIndex) {
		return position;
	}

	@Override
	public String getSectionTitle(int position, int sectionIndex) {
		// Positions past the end (the list's footer) fall back to "#".
		Object item = position < getCount() ? getItem(position) : null;
		if (item instanceof PlaylistItem) {
			PlaylistItem playlistItem = (PlaylistItem) item;

			// When selectedPosition is 0, every playlist falls under " # ". Otherwise its
			// upper-cased first letter is used, so "rock" gives " R ".
			if (selectedPosition == 0) {
				return " # ";
			}
			else {
				// A playlist with an empty name has no first letter and falls back to "#".
				String upperName = playlistItem.getName().toUpperCase();
				String firstLetter = upperName.isEmpty() ? "#" : upperName.substring(0, 1);
				firstLetter = StringUtils.valueOrDefault(firstLetter, "#");
				return " " + firstLetter + " ";
			}
		}

		// Section headers and the soundcloud header also fall under " # ".
		return " # ";
	}

	/**
	 * Three kinds of row : section header row, playlist row and soundcloud header row
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/** we send that information to adapter, in order it tell which layout we'll use */
	@Override
	public int getItemViewType(int position) {
		// Any item that is neither a PlaylistItem nor a SoundcloudHeader, which means the section
		// headers, gets type 0.
		Object item = getItem(position);
		if (item instanceof PlaylistItem) {
			return 1;
		}
		if (item instanceof SoundcloudHeader) {
			return 2;
		}

		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case 0:
				if (row == null) {
					row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_playlist_section_header, parent, false);
					row.setTag(new PlaylistSectionHeaderViewHolder(row));
				}
				bindSectionHeader((PlaylistSectionHeaderViewHolder) row.getTag(), position);
				return row;
			case 1:
				if (row == null) {
					row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_playlist_library, parent, false);
					row.setTag(new PlaylistLibraryViewHolder(row));
				}
				bindPlaylist((PlaylistLibraryViewHolder) row.getTag(), position);
				return row;
			case 2:
				if (row == null) {
					row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.header_soundcloud_signin, parent, false);
					row.setTag(new PlaylistSoundcloudHeaderViewHolder(row));
					// The header is bound only when its row is first inflated, so a recycled row
					// keeps the listeners it was first given.
					bindSoundcloudHeader((PlaylistSoundcloudHeaderViewHolder) row.getTag(), position);
				}

				return row;

			default:
				break;
		}
		// Only reached for a type outside 0 to 2, and getItemViewType returns nothing else.
		throw new IllegalArgumentException("Viewtype not supported : " + getItemViewType(position));
	}

	public void bindSoundcloudHeader(PlaylistSoundcloudHeaderViewHolder holder, int position) {
		SoundcloudHeader soundcloudHeader = (SoundcloudHeader) getItem(position);
		holder.container.setOnClickListener(soundcloudHeader.onClickListener);
		holder.getItButton.setOnClickListener(soundcloudHeader.onClickListener);
	}

	public void bindPlaylist(PlaylistLibraryViewHolder holder, int position) {

		PlaylistItem item = (PlaylistItem) getItem(position);

		if (item.getPlaylist() instanceof DjitPlaylist) {
			// Every DjitPlaylist uses the media service item 10 as its image loader. Other
			// playlists require the source to be a music.provider.ImageLoader, or the cast throws.
			holder.setItem(PlaybackState.getMediaService().getItem(10));
		}
		else {
			holder.setItem((music.provider.ImageLoader) source);
		}
		holder.playlist = item.getPlaylist();
		holder.nameView.setText(item.getName());
		holder.tipCountView.setText(item.getSubtitle());
		holder.playlist = item.getPlaylist();

		if (!coverEnabled || CoreApplication.isLowEndDevice()) {
			holder.coverView.setImageDrawable(defaultCover);
		}
		else {
			Context appContext = context.getApplicationContext();
			CoverArtManager coverArtManager = CoverArtManager.getInstance(appContext);

			// The measured size is 0 before the view's first layout pass.
			String uri = coverArtManager.getCoverUri(item.getPlaylist(), holder.coverView.getMeasuredWidth(), holder.coverView.getMeasuredHeight());
			// For a LocalSource, the URI is taken from the mosaic cache keyed by the playlist's
			// data id, replacing the CoverArtManager result.
			if (source instanceof LocalSource) {
				uri = CoverArtMosaic.getCache().get(item.getPlaylist().getDataId());
			}
			com.bumptech.glide.DrawableRequestBuilder<?> builder = com.bumptech.glide.Glide.with(appContext).load(uri);
			builder.placeholder(DrawableIds.ic_cover_playlist);
			builder.into(holder.coverView);
		}

		boolean isTablet = holder.rowView.getResources().getBoolean(ConfigResources.isTablet) && holder.rowView.getResources().getBoolean(ConfigResources.isLandscape);

		// if tablet_landscape
		if (isTablet) {
			// Tablet landscape rows get rounded corners at the list's ends. In a one-item list,
			// position 0 is both first and last, so it gets corners at top and bottom.
			if (position == 0 && position == getCount() - 1) {
				holder.rowView.setBackgroundResource(DrawableIds.row_item_list_background_rounded_up_bottom);
			}
			else if (position == 0) {
				holder.rowView.setBackgroundResource(DrawableIds.row_item_list_background_rounded_up);
			}
			else if (position == getCount() - 1) {
				holder.rowView.setBackgroundResource(DrawableIds.row_item_list_background_rounded_bottom);
			}
			else {
				holder.rowView.setBackgroundResource(DrawableIds.library_item_selector);
			}
		}
	}

	public void addPlaylists(Collection<? extends Playlist> playlists) {
		for (Playlist p : playlists) {
			// A playlist with fewer than 1 track gets an empty subtitle. Otherwise the plural
			// resource is given the count, so 12 tracks picks its "other" form.
			String tracksCountSubtitle = p.getPlaylistNbTrack() < 1 ? "" : resources.getQuantityString( NumberOfTracksIds.row_playlist_library_number_of_tracks, p.getPlaylistNbTrack(),
						p.getPlaylistNbTrack());
			add(new PlaylistItem(p, tracksCountSubtitle));
		}
	}

	public void addPlaylistsWithSection(Collection<? extends Playlist> playlists, String section) {


		// With a null section, the playlists are appended with no header before them.
		if (section != null) {
			add(new PlaylistSectionHeader(section));
		}

		for (Playlist p : playlists) {
			String tracksCountSubtitle = p.getPlaylistNbTrack() < 1 ? "" : resources.getQuantityString( NumberOfTracksIds.row_playlist_library_number_of_tracks, p.getPlaylistNbTrack(),
						p.getPlaylistNbTrack());

			add(new PlaylistItem(p, tracksCountSubtitle));

		}

	}

	public void addSoundcloudHeader(View.OnClickListener onClickListener) {

		// Inserted at index 0 so that the sign-in header sits above every section and playlist.
		insert(new SoundcloudHeader(onClickListener), 0);
		notifyDataSetChanged();
	}
}

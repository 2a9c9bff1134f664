/*
 * Shows one album's track list from a music source, with a header holding the album name, artist
 * and cover, and menu actions that act on every listed track. A caller starts it through one of
 * the two static launchers, which pack the album data into extras; initContent checks those
 * extras, resolves the music source, binds one of two header layouts and asks for the first page
 * of tracks. Track results arrive either directly from getTracksForAlbum or through the listener
 * registered between onResume and onPause. Both paths go through onTracksLoaded, which appends
 * only new items to the adapter. In clipping-header mode, onScroll both moves the header and
 * requests further pages while hasMoreTracks is set.
 */
package com.renvoza.core.activities.library;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.MenuAndPopupIds;
import app.resources.ResourceIds;
import app.dranera.DraneraManager;
import app.dranera.PlaylistAddingManager;
import app.core.CoreApplication;
import app.ui.callbacks.PlaybackControls;
import app.library.adapter2.TrackFromAlbumAdapter;
import app.util2.DraneraUtils;
import app.util2.BitmapBlur;
import app.session.TrackUtils;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.cache.LocalSource;
import app.media.library.MediaLibrary;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.activities.library.utils.LibListActivity;
import com.renvoza.core.ui.dialog.ChoiceDialog;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.renvoza.core.ui.dialog.SortMenuDialog;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends LibListActivity
implements AbsListView.OnScrollListener, View.OnClickListener, DialogCallbacks.DialogCallback, ChoiceDialog.OnChoiceListener
{
	/**
	 * Intent extra keys written by both launchers; validateExtras requires all six, so a launch
	 * that skips any of them fails in initContent.
	 */
	private static final String ALBUM_ID = "AlbumActivity.Extra.EXTRA_ALBUM_ID";
	private static final String ALBUM_TYPE = "AlbumActivity.Extra.EXTRA_ALBUM_TYPE";
	private static final String ALBUM_NAME = "AlbumActivity.Extra.EXTRA_ALBUM_NAME";
	private static final String ALBUM_COVER = "AlbumActivity.Extra.EXTRA_ALBUM_COVER";
	private static final String ARTIST_NAME = "AlbumActivity.Extra.EXTRA_ARTIST_NAME";
	private static final String MUSIC_SOURCE_ID = "AlbumActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

	/**
	 * Distance in pixels the clipping header may move up before it stops and shows its bottom
	 * border; read from a dimension resource only in clipping-header mode.
	 */
	protected float clippingHeaderMaxScroll;
	protected View clippingHeader;
	protected View clippingHeaderBottomBorder;

	// Header view
	protected float listViewPaddingTop;
	protected ImageView coverView;
	protected ImageView backgroundCoverView;
	protected TextView albumNameView;
	protected TextView artistNameView;


	protected String albumId;
	protected TrackFromAlbumAdapter trackAdapter;
	/**
	 * Count of items in the last accepted result, passed as the offset of the next page request.
	 */
	protected int trackOffset;
	protected boolean hasMoreTracks;
	/**
	 * True until the first onScroll with a laid-out child has placed the clipping header, so the
	 * header is positioned even before the list starts at position 0.
	 */
	protected boolean pendingHeaderScroll;
	/**
	 * Last accepted result in load order; sort type 2 rebuilds the adapter from this list.
	 */
	protected List<Track> tracks;
	protected MusicSourceListener musicSourceListener;
	protected MusicSource musicSource;
	/**
	 * Notifies the adapter after tracks are added through the add-all menu action.
	 */
	private TrackUtils.TrackAddCallback adapterChangeListener;

	/**
	 * Both width and height of the cover URI use the cover_big dimension. A context that is not an
	 * Activity cannot receive a result, so it starts a new task instead of calling
	 * startActivityForResult.
	 */
	public static void startForAlbum(Context context, Album album, MusicSource musicSource) {
		Intent intent = new Intent(context, AlbumActivity.class);
		intent.putExtra(ALBUM_ID, album.getDataId());
		intent.putExtra(ALBUM_TYPE, album.getDataType());
		intent.putExtra(ALBUM_NAME, album.getAlbumName());
		intent.putExtra(ARTIST_NAME, album.getAlbumArtist());
		intent.putExtra(
				ALBUM_COVER,
				CoverArtManager.getInstance(context).getCoverUri(album, context.getResources().getDimensionPixelSize(Dimens.cover_big),
						context.getResources().getDimensionPixelSize(Dimens.cover_big)));
		intent.putExtra(MUSIC_SOURCE_ID, musicSource.getId());

		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		((Activity) context).startActivityForResult(intent, 300);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("");
		}
	}

	@Override
	@TargetApi(21)
	public void showTransitionViews() {
		super.showTransitionViews();
		// Fades the views set up in prepareTransitionViews back in over 300 ms, after a 300 ms
		// delay.
		for (View view : transitionViews) {
			view.animate().alpha(1).setDuration(300).setStartDelay(300);
		}
	}

	@Override
	@TargetApi(21)
	public void hideTransitionViews() {
		super.hideTransitionViews();
		fadingView.setAlpha(0);
	}

	/**
	 * Order matters: the enter transition is postponed before content is set, the extras are
	 * checked before any is read, and musicSource and albumId must be set before setupFromIntent,
	 * which requests tracks with them.
	 */
	@Override
	protected void initContent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			postponeEnterTransition();
		}
		setContentView(LayoutIds.activity_album);
		final Intent intent = getIntent();
		validateExtras(intent);

		int musicSourceId = intent.getIntExtra(MUSIC_SOURCE_ID, -1);
		musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
		albumId = intent.getStringExtra(ALBUM_ID);

		initActionBar();
		setupFromIntent(intent);
		createMusicSourceListener();
	}

	@Override
	@TargetApi(21)
	public void prepareTransitionViews() {
		super.prepareTransitionViews();
		transitionViews.clear();
		transitionViews.add(albumNameView);
		transitionViews.add(artistNameView);
		transitionViews.add(fadingView);
		for (View view : transitionViews) {
			view.setAlpha(0);
		}
	}

	@Override
	protected void setupViews() {
	}

	/**
	 * Binds one of two layouts. Without a list header, the fixed clipping header sits over the
	 * list and its bottom border becomes fadingView. With a list header, the header scrolls with
	 * the list and the darkened background cover becomes fadingView.
	 */
	protected void bindViews() {
		listView = (ListView) findViewById(Ids.activity_album_list_view);


		if (!useListHeader) {
			albumNameView = ((TextView) findViewById(Ids.activity_album_clipping_header_album_name));
			artistNameView = ((TextView) findViewById(Ids.activity_album_clipping_header_artist_name));
			coverView = ((ImageView) findViewById(Ids.activity_album_clipping_header_cover));
			coverView.setColorFilter(ContextCompat.getColor(coverView.getContext(), ColorIds.black_50));

			clippingHeader = findViewById(Ids.activity_album_clipping_header);
			clippingHeaderBottomBorder = findViewById(Ids.activity_album_clipping_header_bottom_border);
			// faded in after the enter transition (LibListActivity.fadingView)
			fadingView = clippingHeaderBottomBorder;
		} else {
			// Inflated against listView without attaching, then added as a header view, which
			// shifts adapter positions in the list by one.
			View header = LayoutInflater.from(this).inflate(LayoutIds.activity_album_header, listView, false);
			listView.addHeaderView(header);
			albumNameView = ((TextView) header.findViewById(Ids.activity_album_header_album_name));
			artistNameView = ((TextView) header.findViewById(Ids.activity_album_header_artist_name));
			coverView = ((ImageView) header.findViewById(Ids.activity_album_header_cover));
			backgroundCoverView = (ImageView) findViewById(Ids.activity_album_content_background_cover);
			backgroundCoverView.setColorFilter(ContextCompat.getColor(coverView.getContext(), ColorIds.black_40));
			fadingView = backgroundCoverView;
		}
	}

	protected void createMusicSourceListener() {
		musicSourceListener = new MusicSourceListener() {

			@Override
			public void onAlbumTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> tracks) {
				AlbumActivity.this.onTracksLoaded(tracks);
			}
		};
	}

	protected void validateExtras(Intent intent) {
		if (!intent.hasExtra(ALBUM_ID) || !intent.hasExtra(ALBUM_TYPE) || !intent.hasExtra(ARTIST_NAME)
				|| !intent.hasExtra(ALBUM_NAME) || !intent.hasExtra(ALBUM_COVER) || !intent.hasExtra(MUSIC_SOURCE_ID)) {
			throw new IllegalArgumentException("Missing Extras. Please use AlbumActivity#startForAlbum(Album)");
		}
	}

	/**
	 * bindViews must run first, because everything below uses the bound views. The adapter is set
	 * before the first load because onTracksLoaded compares result size with
	 * trackAdapter.getCount().
	 */
	protected void setupFromIntent(final Intent intent) {
		bindViews();
		final String albumName = intent.getStringExtra(ALBUM_NAME);
		final String artistName = intent.getStringExtra(ARTIST_NAME);
		final String coverUrl = intent.getStringExtra(ALBUM_COVER);

		trackAdapter = new TrackFromAlbumAdapter(this, new ArrayList<Track>(), this);
		listView.setAdapter(trackAdapter);

		albumNameView.setText(albumName);
		artistNameView.setText(artistName);


		// setOnScrollListener is called here only in clipping-header mode.
		if (!useListHeader) {
			listView.setOnScrollListener(this);
			clippingHeaderMaxScroll = getResources().getDimensionPixelSize(Dimens.activity_album_clipping_header_max_scroll);
			listViewPaddingTop = getResources().getDimensionPixelSize(Dimens.activity_album_list_view_padding_top);
			pendingHeaderScroll = true;
		} else
		{
			loadBackgroundCover(albumName, coverUrl);
		}
		loadCover(coverUrl);
		hasMoreTracks = false;
		trackOffset = 0;
		tracks = new ArrayList<Track>();

		// Loads the first page at offset 0, then applies the inherited sortType to whatever has
		// arrived.
		onTracksLoaded(musicSource.getTracksForAlbum(albumId, trackOffset));
		sortTracks(sortType);

		// The listener removes itself, so it runs once, on the first draw after layout, and only
		// then starts the postponed enter transition.
		albumNameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				albumNameView.getViewTreeObserver().removeOnPreDrawListener(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !skipEnterTransition) {
					prepareTransitionViews();
					startPostponedEnterTransition();
				}
				return true;
			}
		});

		adapterChangeListener = new TrackUtils.TrackAddCallback() {


			@Override
			public void onAdded() {
				trackAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRestricted() {
			}
		};
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {

		}
		super.onClick(v);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuAndPopupIds.menu_library_album, menu);
		// Sorting is offered only for a LocalSource.
		if (musicSource instanceof LocalSource) {
			MenuItem sortItem = menu.findItem(Ids.menu_sort_by);
			if (sortItem != null) {
				sortItem.setVisible(true);
			}
		}
		// Launching dranera is offered only while dranera is not running.
		if (!DraneraManager.getInstance(this).isDraneraStarted()) {
			MenuItem launchDranera = menu.findItem(Ids.menu_action_launch_dranera);
			if (launchDranera != null) {
				launchDranera.setVisible(true);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == Ids.menu_action_add_all) {

			// Adds every track in the adapter. The playback controls passed here do nothing, and
			// their loadTrack returns false.
			TrackUtils.addTracks(this, trackAdapter.getTracks(), adapterChangeListener,
					new PlaybackControls() {

						@Override
						public void stop() {
						}

						@Override
						public void seekTo(int timeInMillis) {
						}

						@Override
						public void play() {
						}

						@Override
						public void pause() {
						}

						@Override
						public boolean loadTrack(String idTrack) {
							return false;
						}
					});
		} else if (itemId == Ids.menu_sort_by) {
			// Maps sortType to a dialog row: 0 to row 0 (BPM), 2 to row 1 (reorder), 3 to row 2
			// (duration). Any other value preselects row 0. onChoiceSelected performs the reverse
			// mapping.
			int selected = 0;
			switch (sortType) {	// Needs to match the order of the sort dialog items
				case 0 :
					selected = 0;
					break;
				case 2 :
					selected = 1;
					break;
				case 3 :
					selected = 2;
					break;
				default :
					break;
			}
			SortMenuDialog.createSortDialog(
					0,
					new String[] { getString(ResourceIds.menu_sort_BPM), getString(ResourceIds.menu_sort_reorder),
							getString(ResourceIds.menu_sort_duration) }, selected, this, this).show();
		} else if (itemId == Ids.menu_action_add_to_playlist) {
			PlaylistAddingManager.getInstance().showAddDialog(this, trackAdapter.getTracks());
		} else if (itemId == Ids.menu_action_launch_dranera) {
			DraneraUtils.startDraneraTask(this, trackAdapter.getTracks());
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Unregisters before the superclass pause, matching the register in onResume, so results
		// are delivered only while the activity is resumed.
		musicSource.unregister(musicSourceListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		musicSource.register(musicSourceListener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (pendingHeaderScroll || listView.getFirstVisiblePosition() == 0) {
			if (listView.getChildAt(0) != null) {
				pendingHeaderScroll = false;
				// Distance the first child has scrolled past the list's top padding. Example:
				// padding 200 and child top 50 give 150; with a max scroll of 300, progress is 0.5
				// and the header moves up 150. A child top of -150 gives 350, so progress caps at
				// 1, the header moves up 300, the border shows and the header scales to 1.01.
				final float listViewItemTop = listViewPaddingTop - listView.getChildAt(0).getTop();
				float progress = Math.min(listViewItemTop / clippingHeaderMaxScroll, 1);
				clippingHeader.setTranslationY(-clippingHeaderMaxScroll * progress);
				if (listViewItemTop > clippingHeaderMaxScroll) {
					clippingHeaderBottomBorder.setVisibility(View.VISIBLE);
					clippingHeader.setScaleX(1.01f);
					clippingHeader.setScaleY(1.01f);
				} else {
					clippingHeaderBottomBorder.setVisibility(View.INVISIBLE);
					clippingHeader.setScaleX(1);
					clippingHeader.setScaleY(1);
				}
			}
		}

		// Requests the next page when the last visible position reaches the final screenful.
		// Example: 40 items, 10 visible, last visible 30 triggers a load at trackOffset. Repeated
		// scroll events can repeat the request; results that are not larger than the adapter are
		// ignored in onTracksLoaded.
		if (hasMoreTracks && totalItemCount >= visibleItemCount && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
			onTracksLoaded(musicSource.getTracksForAlbum(albumId, trackOffset));
		}
		onListScrolled(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Types 0 and 3 reorder the adapter's current tracks by BPM or duration. Type 2 restores load
	 * order from the tracks field. Other values change nothing, not even sortType.
	 */
	public void sortTracks(int type) {
		if (type == 0) {
			List<Track> tracks = trackAdapter.getTracks();
			TrackUtils.sortByBpm(tracks);
			trackAdapter.clear();
			trackAdapter.addTracks(tracks);
			sortType = 0;
			trackAdapter.notifyDataSetChanged();
		}

		if (type == 2) {
			trackAdapter.clear();
			trackAdapter.addTracks(tracks);
			sortType = 2;
			trackAdapter.notifyDataSetChanged();
		}

		if (type == 3) {
			List<Track> tracks = trackAdapter.getTracks();
			TrackUtils.sortByDuration(tracks);
			trackAdapter.clear();
			trackAdapter.addTracks(tracks);
			sortType = 3;
			trackAdapter.notifyDataSetChanged();
		}
	}

	@TargetApi(21)
	public static void startForAlbumWithTransition(Context context, Album album, MusicSource musicSource,
			View coverView) {
		Intent intent = new Intent(context, AlbumActivity.class);

		Bundle bundle = new Bundle();
		// Below Lollipop, or without an Activity, the bundle stays empty and no shared-element
		// animation is used. Otherwise the cover view is paired with the shared picture transition
		// name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context instanceof Activity) {
			Pair<View, String> pair = Pair.create(coverView,
					context.getString(ResourceIds.picture_transition_name));
			bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair)
					.toBundle();
		}
		intent.putExtra(ALBUM_ID, album.getDataId());
		intent.putExtra(ALBUM_TYPE, album.getDataType());
		intent.putExtra(ALBUM_NAME, album.getAlbumName());
		intent.putExtra(ARTIST_NAME, album.getAlbumArtist());
		intent.putExtra(
				ALBUM_COVER,
				CoverArtManager.getInstance(context).getCoverUri(album, context.getResources().getDimensionPixelSize(Dimens.cover_big),
						context.getResources().getDimensionPixelSize(Dimens.cover_big)));
		intent.putExtra(MUSIC_SOURCE_ID, musicSource.getId());

		// Same non-Activity fallback as startForAlbum, which drops the transition bundle.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		((Activity) context).startActivityForResult(intent, 300, bundle);

	}

	@SuppressLint("NewApi")
	protected void onTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> callback) {
		// Only a result the check below accepts replaces tracks. Sort type 2 rebuilds the
		// adapter from this list.
		// Accepted only when the result is for this album and holds more items than the adapter.
		// Each result carries the whole list so far, so only the tail past the adapter's count is
		// appended. Example: adapter has 20, result has 35, so items 20 to 34 are added and
		// trackOffset becomes 35.
		if (callback.getOffset() != 42
				&& albumId.equals(callback.getRequest()) // Check if correct album
				&& callback.getItems().size() > trackAdapter.getCount()) // Check for modifications
		{
			tracks = callback.getItems();
			// For a LocalSource, the list is copied, so later changes to the result list do not
			// alter tracks.
			if (musicSource instanceof LocalSource) {
				tracks = new ArrayList<Track>();
				tracks.addAll(callback.getItems());
			}
			trackAdapter.addTracks(callback.getItems().subList(trackAdapter.getCount(), callback.getItems().size()));
			trackAdapter.notifyDataSetChanged();
			trackOffset = callback.getItems().size();
			// More pages are expected while the items received so far differ from the total the
			// source reports.
			hasMoreTracks = (callback.getTotal() != callback.getItems().size());
		}
	}

	/**
	 * Low-end devices and missing URLs get the static cover drawable. Otherwise Glide loads the
	 * URL without animation, showing the same drawable until the image arrives.
	 */
	private void loadCover(String imageURL) {
		if (imageURL == null || imageURL.isEmpty() || CoreApplication.isLowEndDevice()) {
			coverView.setImageResource(DrawableIds.ic_cover_bg);
		} else {
			com.bumptech.glide.DrawableRequestBuilder<?> request = com.bumptech.glide.Glide.with(getApplicationContext()).load(imageURL);
			request.dontAnimate();
			request.placeholder(DrawableIds.ic_cover_bg);
			request.into(coverView);
		}
	}

	/**
	 * Same fallback as loadCover, but the loaded image is blurred, with the album name passed to
	 * the blur transformation as its cache key.
	 */
	private void loadBackgroundCover(String cacheKey, String imageURL) {
		if (imageURL == null || imageURL.isEmpty() || CoreApplication.isLowEndDevice()) {
			backgroundCoverView.setImageResource(DrawableIds.ic_cover_bg);
		} else {
			com.bumptech.glide.DrawableRequestBuilder<?> request = com.bumptech.glide.Glide.with(getApplicationContext()).load(imageURL);
			request.placeholder(DrawableIds.ic_cover_bg);
			request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] { new BitmapBlur.BlurTransformation(this, cacheKey, 3, 5) });
			request.into(backgroundCoverView);
		}
	}

	@Override
	public void onDialogClosed(int dialogId, Bundle arguments) {
	}

	@Override
	public void onDialogResult(int action, String newName, Bundle arguments) {
		// For action 10, the new name becomes the playback state title before the playlist
		// creation flow starts.
		if (action == 10) {
			MediaLibrary.getInstance().getPlaybackState().setTitle(newName);
			CreatePlaylistDialogs.createPlaylist(this);
		}
	}

	@Override
	public void onChoiceSelected(int dialogResId, int position) {
		// Positions follow the dialog rows built in onOptionsItemSelected. Any position other than
		// 0 or 1 sorts by duration.
		if (position == 0) {
			sortTracks(0);
		} else if (position == 1) {
			sortTracks(2);
		} else {
			sortTracks(3);
		}
	}
}

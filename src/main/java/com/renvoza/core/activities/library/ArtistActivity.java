/*
 * Shows one artist's albums, each followed by its tracks, in a list under a header with the
 * artist's cover and name. Callers start it through startForArtist or
 * startForArtistWithTransition, which pack the artist id, type, name, cover URI and music source
 * id as extras. initContent checks those extras and resolves the music source. It then builds the
 * views and adapter in setUpFromIntent and fills the list from the album result returned at once.
 * A MusicSourceListener, registered only between onResume and onPause, feeds later album and track
 * results into the same adapter. With useListHeader false the header is a clipping header moved by
 * onScroll; otherwise it is a list header view over a blurred background cover.
 */
package com.renvoza.core.activities.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import app.core.CoreApplication;
import app.library.adapter2.AlbumTrackAdapter;
import app.ui.callbacks.PlaybackControls;
import app.dranera.DraneraManager;
import app.dranera.PlaylistAddingManager;
import app.util2.DraneraUtils;
import app.util2.BitmapBlur;
import app.session.TrackUtils;
import app.media.library.MediaLibrary;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import music.provider.MusicSource;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.activities.library.utils.LibListActivity;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Track;

/**
 * Acts as the list's scroll listener, which drives the clipping header, and as the dialog callback
 * that receives a playlist name; clicks go straight to the parent class.
 */
public class ArtistActivity extends LibListActivity implements AbsListView.OnScrollListener, View.OnClickListener,
        DialogCallbacks.DialogCallback {

    /**
     * Intent extra keys; validateExtras rejects any intent that lacks one of these five.
     */
    private static final String EXTRA_ARTIST_TYPE = "ArtistActivity.Extra.EXTRA_ARTIST_TYPE";
    private static final String EXTRA_ARTIST_ID = "ArtistActivity.Extra.EXTRA_ARTIST_ID";
    private static final String EXTRA_ARTIST_NAME = "ArtistActivity.Extra.EXTRA_ARTIST_NAME";
    private static final String EXTRA_ARTIST_COVER = "ArtistActivity.Extra.EXTRA_ARTIST_COVER";
    private static final String EXTRA_MUSIC_SOURCE_ID = "ArtistActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

    /**
     * Clipping-header cover or list-header cover, depending on useListHeader; loadCover fills it
     * in both modes.
     */
    protected ImageView coverImage;

    /**
     * Only found and loaded when useListHeader is true; it stays null in clipping-header mode.
     */
    protected ImageView backgroundCoverImage;

    /**
     * Both pixel values are read only in clipping-header mode and stay 0 otherwise, where onScroll
     * is never registered.
     */
    protected float listPaddingTop;
    protected float clippingHeaderMaxScroll;

    protected View clippingHeader;
    protected View clippingHeaderBottomBorder;

    protected TextView artistNameView;

    protected AlbumTrackAdapter adapter;

    protected Toast toast;

    protected MusicSource musicSource;

    protected MusicSourceListener musicSourceListener;

    /**
     * Set true at setup so the first onScroll places the header even if the list did not start at
     * position 0; cleared once a first child exists.
     */
    protected boolean headerScrollPending;

    /**
     * Built in setUpFromIntent and passed to TrackUtils.addTracks by the add-all menu action.
     */
    private TrackUtils.TrackAddCallback addAllCallback;

    /**
     * The cover URI is requested at the cover_big size for both width and height, so the extra
     * holds a URI string rather than an image.
     */
    public static void startForArtist(Context context, Artist artist, MusicSource musicSource) {
        // Create intent
        Intent intent = new Intent(context, ArtistActivity.class);
        intent.putExtra(EXTRA_ARTIST_ID, artist.getDataId());
        intent.putExtra(EXTRA_ARTIST_TYPE, artist.getDataType());
        intent.putExtra(EXTRA_ARTIST_NAME, artist.getArtistName());
        intent.putExtra(EXTRA_ARTIST_COVER, CoverArtManager.getInstance(context)
                .getCoverUri(artist, context.getResources().getDimensionPixelSize(Dimens.cover_big),
                        context.getResources().getDimensionPixelSize(Dimens.cover_big)));

        intent.putExtra(EXTRA_MUSIC_SOURCE_ID, musicSource.getId());

        // A context that is not an Activity gets the new-task flag and a plain start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        // Start activity
        Activity currentActivity = (Activity) context;
        // Normal transition
        currentActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onDialogClosed(int itemId, Bundle savedInstanceState) {

    }

    @Override
    public void showTransitionViews() {
        // Views were set to alpha 0 in prepareTransitionViews; each fades to full opacity over 300
        // ms after a 300 ms delay.
        super.showTransitionViews();

        Log.d(ArtistActivity.class.getName(), "launchLollipopEnterAnimation()");

        for (View v : transitionViews) {
            v.animate().alpha(1.0F).setDuration(300L).setStartDelay(300L);
        }
    }

    @Override
    public void hideTransitionViews() {
        super.hideTransitionViews();
        // Only fadingView is reset here, on top of what the parent class hides.
        fadingView.setAlpha(0.0F);
    }

    @Override
    public void prepareTransitionViews() {
        // Must run after initViews, because fadingView and artistNameView are assigned there; the
        // pre-draw listener in setUpFromIntent calls it.
        super.prepareTransitionViews();

        transitionViews.add(artistNameView);
        transitionViews.add(fadingView);

        for (View view : transitionViews) {
            view.setAlpha(0);
        }
    }

    @Override
    protected void initContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paired with startPostponedEnterTransition in the pre-draw listener, so the
            // shared-element transition waits until the header has been laid out.
            postponeEnterTransition();
        }
        super.setContentView(LayoutIds.activity_artist);

        Intent intent = getIntent();
        // Throws IllegalArgumentException before any view exists if the activity was started
        // without the startForArtist helpers.
        validateExtras(intent);

        // The -1 default is never used in practice, since validateExtras has already required this
        // extra.
        int musicSourceId = intent.getIntExtra(EXTRA_MUSIC_SOURCE_ID, -1);
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);

        initActionBar();
        // setUpFromIntent creates the adapter, so it has to run before addAlbums below; the
        // listener must exist before onResume registers it.
        setUpFromIntent(intent);
        createMusicSourceListener();

        String artistId = intent.getStringExtra(EXTRA_ARTIST_ID);

        // Offset 0 asks for the first albums; the returned result is shown at once, and results
        // delivered later through onAlbumsForArtistLoaded go through the same addAlbums.
        MusicSourceSearchCallback<Album> unfilteredAlbumResult = musicSource.getAlbumForArtist(artistId, 0);
        addAlbums(unfilteredAlbumResult);
    }

    /**
     * Chooses between the two header styles; each branch assigns coverImage, artistNameView and
     * fadingView so later code can use them in either mode.
     */
    protected void initViews() {
        listView = (ListView) findViewById(Ids.activity_artist_list_view);
        if (!useListHeader) {
            // Clipping header
            coverImage = (ImageView) findViewById(Ids.activity_artist_clipping_header_cover);
            // Darkens the cover with the black_50 color so the artist name stays readable over it.
            coverImage.setColorFilter(
                    ContextCompat.getColor(
                            coverImage.getContext(),
                            ColorIds.black_50
                    ));

            clippingHeader = findViewById(Ids.activity_artist_clipping_header);
            clippingHeaderBottomBorder = findViewById(Ids.activity_artist_clipping_header_bottom_border);
            // faded in after the enter transition (LibListActivity.fadingView)
            fadingView = clippingHeaderBottomBorder;

            artistNameView = (TextView) findViewById(Ids.activity_artist_clipping_header_artist_name);
        } else {
            // Old school header
            View headerView = LayoutInflater.from(this).inflate(LayoutIds.activity_artist_header,
                    listView, false);

            listView.addHeaderView(headerView);

            coverImage = (ImageView) headerView.findViewById(Ids.activity_artist_header_cover);
            artistNameView = (TextView) headerView.findViewById(Ids.activity_artist_header_artist_name);

            backgroundCoverImage = (ImageView) findViewById(Ids.activity_artist_content_background_cover);
            backgroundCoverImage.setColorFilter(
                    ContextCompat.getColor(
                            coverImage.getContext(),
                            ColorIds.black_40
                    ));
            // In list-header mode the blurred background is the view that fades in after the enter
            // transition.
            fadingView = backgroundCoverImage;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is read but not used; all handling is left to LibListActivity.
        super.onClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(MenuAndPopupIds.menu_library_artist, menu);

        // Show Play with Dranera if dranera is not started
        if (!DraneraManager.getInstance(this).isDraneraStarted()) {
            MenuItem menuItem = menu.findItem(Ids.menu_action_launch_dranera);
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == Ids.menu_action_add_all) {
            // The PlaybackControls passed here do nothing and loadTrack always returns false, so
            // adding tracks starts no playback from this screen.
            TrackUtils.addTracks(this, adapter.getAllTracks(), addAllCallback, new PlaybackControls() {
                @Override
                public void play() {
                }

                @Override
                public void seekTo(int position) {
                }

                @Override
                public boolean loadTrack(String trackId) {
                    return false;
                }

                @Override
                public void pause() {
                }

                @Override
                public void stop() {
                }
            });

            return true;
        } else if (itemId == Ids.menu_action_add_to_playlist) {
            // Hands every track currently in the adapter to the shared playlist-adding dialog.
            PlaylistAddingManager.getInstance()
                    .showAddDialog(this, adapter.getAllTracks());
            return true;
        } else if (itemId == Ids.menu_action_launch_dranera) {
            DraneraUtils.startDraneraTask(this, adapter.getAllTracks());
            return true;
        }

        // Other items, including the home-as-up arrow, are handled by the parent class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Unregistering here means no loaded-results callback touches the adapter while the
        // activity is paused.
        cancelToast();
        musicSource.unregister(musicSourceListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered after super.onResume, mirroring onPause, so the listener is active only while
        // the activity is in the foreground.
        musicSource.register(musicSourceListener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only recomputes while the top of the list is showing, or on the pending first pass;
        // further down the header keeps its last position.
        if (headerScrollPending || listView.getFirstVisiblePosition() == 0) {
            // The first child is null while the list is still empty; headerScrollPending then
            // stays true so a later scroll retries.
            if (listView.getChildAt(0) != null) {
                headerScrollPending = false;

                // Example: padding 200 px and first child top 80 px give scroll 120; with max
                // scroll 100 the ratio is min(1.2, 1) = 1, so the header moves up 100 px.
                float scroll = listPaddingTop - listView.getChildAt(0).getTop();
                float minScroll = Math.min(scroll / clippingHeaderMaxScroll, 1.0F);

                clippingHeader.setTranslationY(-clippingHeaderMaxScroll * minScroll);
                // Past the max scroll the header is fully clipped, so the bottom border shows and
                // a 1.01 scale is applied; at child top 150 (scroll 50, ratio 0.5) the header
                // moves up 50 px without a border.
                if (scroll > clippingHeaderMaxScroll) {
                    clippingHeaderBottomBorder.setVisibility(View.VISIBLE);

                    clippingHeader.setScaleX(1.01F);
                    clippingHeader.setScaleY(1.01F);
                } else {
                    clippingHeaderBottomBorder.setVisibility(View.INVISIBLE);

                    clippingHeader.setScaleX(1.0F);
                    clippingHeader.setScaleY(1.0F);
                }
            }
        }

        // Called on every scroll event, whether or not the header was moved.
        onListScrolled(firstVisibleItem);
    }

    /**
     * Sets toast to null even when it was already null, so a later cancel does nothing.
     */
    protected void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
    }

    protected void createMusicSourceListener() {
        musicSourceListener = new MusicSourceListener() {
            @Override
            public void onTracksForAlbumLoaded(MusicSourceSearchCallback<Track> callback) {
                // The adapter merges the newly loaded tracks before the list is redrawn.
                adapter.updateTracks(callback);
                adapter.notifyDataSetChanged();

                // Request the next page while the album still has tracks left
                if (callback.getTotal() > callback.getResultList().size()) {
                    musicSource.getTracksForAlbum(callback.getRequestId(), callback.getResultList().size());
                }
            }

            @Override
            public void onAlbumsForArtistLoaded(MusicSourceSearchCallback<Album> callback) {
                addAlbums(callback);
            }
        };
    }

    /**
     * Only checks that each key is present, not that its value is usable.
     */
    protected void validateExtras(Intent extras) {
        if (!extras.hasExtra(EXTRA_ARTIST_TYPE)
                || !extras.hasExtra(EXTRA_ARTIST_ID)
                || !extras.hasExtra(EXTRA_ARTIST_NAME)
                || !extras.hasExtra(EXTRA_ARTIST_COVER)
                || !extras.hasExtra(EXTRA_MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing extras. Please use ArtistActivity#startForArtist().");
        }
    }

    protected void setUpFromIntent(Intent intent) {
        // Views must exist before the adapter, the name text and the cover loads below use them.
        initViews();

        String artistName = intent.getStringExtra(EXTRA_ARTIST_NAME);
        String artistCover = intent.getStringExtra(EXTRA_ARTIST_COVER);

        // The activity is passed twice, once as context and once as a further argument to the
        // adapter.
        adapter = new AlbumTrackAdapter(this, musicSource, this);
        listView.setAdapter(adapter);

        // Set up the views
        artistNameView.setText(artistName);

        // Clipping-header mode reads its pixel sizes and listens to scrolls; headerScrollPending
        // makes the first scroll event place the header.
        if (!useListHeader) {
            clippingHeaderMaxScroll = (float) getResources().getDimensionPixelSize(Dimens.activity_artist_clipping_header_max_scroll);
            listPaddingTop = (float) getResources().getDimensionPixelSize(Dimens.activity_artist_list_view_padding_top);
            listView.setOnScrollListener(this);
            headerScrollPending = true;
        } else {
            // Only list-header mode has a background cover to blur.
            loadBackgroundCover(artistName, artistCover);
        }

        loadCover(artistCover);

        // Launch enter transition
        artistNameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the transition is started once, on the first
                // frame.
                ViewTreeObserver observer = artistNameView.getViewTreeObserver();
                observer.removeOnPreDrawListener(this);

                // When skipEnterTransition is set, the transition views are not prepared and
                // startPostponedEnterTransition is not called here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !skipEnterTransition) {
                    ArtistActivity.this.prepareTransitionViews();
                    startPostponedEnterTransition();
                }
                // Returning true lets the first frame draw.
                return true;
            }
        });

        addAllCallback = new TrackUtils.TrackAddCallback() {
            @Override
            public void onAdded() {
                // Refreshes the list after tracks are added; restricted additions leave it
                // unchanged.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRestricted() {
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startForArtistWithTransition(Context context, Artist artist, MusicSource musicSource, View view) {
        // Create intent
        Intent intent = new Intent(context, ArtistActivity.class);

        Bundle options = new Bundle();

        // The shared-element animation needs an Activity on Lollipop or later; otherwise the
        // options stay an empty bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context instanceof Activity) {
            // Setup animation
            Pair<View, String> pair = Pair.create(view, context.getString(ResourceIds.picture_transition_name));

            options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (Activity) context,
                    pair).toBundle();
        }

        intent.putExtra(EXTRA_ARTIST_ID, artist.getDataId());
        intent.putExtra(EXTRA_ARTIST_TYPE, artist.getDataType());
        intent.putExtra(EXTRA_ARTIST_NAME, artist.getArtistName());
        intent.putExtra(EXTRA_ARTIST_COVER, CoverArtManager.getInstance(context)
                .getCoverUri(artist, context.getResources().getDimensionPixelSize(Dimens.cover_big),
                        context.getResources().getDimensionPixelSize(Dimens.cover_big)));

        intent.putExtra(EXTRA_MUSIC_SOURCE_ID, musicSource.getId());

        // From a non-Activity context the options bundle is never used, so no shared-element
        // animation runs.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        // Start activity
        Activity currentActivity = (Activity) context;
        // Same request code 200 as startForArtist, now with the transition options.
        currentActivity.startActivityForResult(intent, 200, options);
    }

    /**
     * A result code of 42 on the album result leaves the adapter untouched; any other code clears
     * it and rebuilds it from this result alone, so each call replaces the albums shown instead of
     * adding to them.
     */
    protected void addAlbums(MusicSourceSearchCallback<Album> unfilteredAlbumResult) {
        if (unfilteredAlbumResult.getResultCode() != 42) {
            adapter.clear();

            for (Album album : unfilteredAlbumResult.getResultList()) {
                // Each album asks for its first track page at offset 0; remaining pages arrive
                // through onTracksForAlbumLoaded.
                MusicSourceSearchCallback<Track> unfilteredTrackResult =
                        musicSource.getTracksForAlbum(album.getDataId(), 0);
                // An album whose track result has code 42 is left out of the list.
                if (unfilteredTrackResult.getResultCode() != 42) {
                    AlbumTrackAdapter.AlbumWithTracks albumWithTracks =
                            new AlbumTrackAdapter.AlbumWithTracks(
                                    album,
                                    unfilteredTrackResult.getResultList());
                    adapter.addAlbum(albumWithTracks);
                }
            }

            // Called once after the loop instead of after each addAlbum.
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCover(@Nullable String cover) {
        // A null or empty URI, or a low-end device, gets the static cover drawable and no network
        // load; otherwise Glide loads the URI center-cropped with that drawable as placeholder.
        if (cover != null && !cover.isEmpty() && !CoreApplication.isLowEndDevice()) {
            DrawableRequestBuilder<String> builder = Glide.with(getApplicationContext())
                    .load(cover);
            builder.centerCrop();
            builder.placeholder(DrawableIds.ic_cover_bg);
            builder.into(coverImage);
        } else {
            coverImage.setImageResource(DrawableIds.ic_cover_bg);
        }
    }

    private void loadBackgroundCover(@Nullable String title, @Nullable String cover) {
        if (cover != null && !cover.isEmpty() && !CoreApplication.isLowEndDevice()) {
            DrawableRequestBuilder<String> builder = Glide.with(getApplicationContext())
                    .load(cover);
            builder.placeholder(DrawableIds.ic_cover_bg);

            // Unlike loadCover, the background is blurred by BitmapBlur.BlurTransformation, which
            // also receives the artist name, and is not center-cropped.
            builder.transform(new BitmapTransformation[]{
                    new BitmapBlur.BlurTransformation(this, title, 3, 5)
            });

            builder.into(backgroundCoverImage);
        } else {
            backgroundCoverImage.setImageResource(DrawableIds.ic_cover_bg);
        }
    }

    @Override
    public void onDialogResult(int dialogID, String name, Bundle data) {
        // For dialog id 10 the entered name is set as the playback state title, and then
        // CreatePlaylistDialogs.createPlaylist runs; other ids are ignored.
        if (dialogID == 10) {
            MediaLibrary.getInstance()
                    .getPlaybackState()
                    .setTitle(name);

            CreatePlaylistDialogs.createPlaylist(this);
        }
    }
}

/*
 * Finds cover artwork by first searching MusicBrainz through the MusicBrainz client, then asking
 * the cover-art client for each matching release group's images, and returning the first set that
 * has a front image. RequestBuilder assembles the two clients and falls back on the
 * ServiceLocator's shared converter, client provider and clients for anything not set. fetch
 * stores its three arguments in instance fields, and resolveMode picks a lookup mode from them.
 * fetchByKey or fetchByName then reads the same fields to run the search. A RetrofitError from the
 * search, or a result with no front image, ends in null.
 */
package network.retrofit;

import app.coverart.client.CoverArtClient;
import app.coverart.util.ArtworkUrls;
import com.example.android.sdk.network.coverart.util.CoverArtImage;
import com.example.android.sdk.network.locator.ServiceLocator;
import app.musicbrainz.client.MusicBrainzClient;
import app.musicbrainz.model.RecordingResults;
import com.example.android.sdk.network.musicbrainz.data.model.ReleaseGroupItem;
import app.musicbrainz.model.ReleaseGroupResults;
import app.musicbrainz.query.MusicBrainzSearch;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.converter.Converter;

public class ServiceRequest {

    private CoverArtClient apiService;
    private MusicBrainzClient cacheStore;

    private List<Object> pendingRequests;

    /**
     * Set by every fetch call and read by resolveMode and the search helpers, so they always hold
     * the most recent call's arguments.
     */
    private String key;
    private String tag;
    private String name;

    /**
     * Private, so instances come only from RequestBuilder.build, which fills in any missing client
     * first.
     */
    private ServiceRequest(CoverArtClient apiService, MusicBrainzClient cacheStore) {
        this.apiService = apiService;
        this.cacheStore = cacheStore;
        pendingRequests = new ArrayList<>();
    }

    public static class RequestBuilder {

        private Converter converter;
        private Client.Provider clientProvider;
        private CoverArtClient apiService;
        private MusicBrainzClient cacheStore;

        /**
         * Defaults to NONE and only reaches clients this builder creates itself; clients taken
         * from the ServiceLocator are used as they are.
         */
        private RestAdapter.LogLevel logLevel;

        public RequestBuilder() {
            logLevel = RestAdapter.LogLevel.NONE;
        }

        private void applyDefaults() {

            /**
             * Are there custom configuration provided?
             */
            boolean hasCustomConfig;

            // A converter set on the builder marks the configuration as custom; otherwise the
            // locator's converter is used and the flag starts false.
            if ((converter == null)) {
                converter = ServiceLocator.getInstance().getConverter();
                hasCustomConfig = false;
            } else {
                hasCustomConfig = true;
            }

            if (clientProvider == null) {
                clientProvider = ServiceLocator.getInstance().getClientProvider();
            } else {
                // A custom client provider also marks the configuration custom, even when the
                // converter came from the locator.
                hasCustomConfig = true;
            }

            /**
             * If there is a custom configuration on converter or client provider then
             * instantiate ApiService and CacheStore with them
             * Otherwise retrieve singleton from the ServiceLocator
             */
            if (apiService == null) {
                // For example, with only a client provider set, hasCustomConfig is true, so a new
                // CoverArtClient is built from the locator's converter plus clientProvider.get().
                // An apiService set beforehand is never replaced.
                if (hasCustomConfig) {
                    apiService = new CoverArtClient(converter, clientProvider.get(), logLevel);
                } else {
                    apiService = ServiceLocator.getInstance().getCoverArtClient();
                }
            }

            if (cacheStore == null) {
                if (hasCustomConfig) {
                    // clientProvider.get() is called a second time here, once for this client
                    // apart from the cover-art one.
                    cacheStore = new MusicBrainzClient(converter, clientProvider.get(), logLevel);
                } else {
                    cacheStore = ServiceLocator.getInstance().getMusicBrainzClient();
                }
            }
        }

        public ServiceRequest build() {
            applyDefaults();
            return new ServiceRequest(apiService, cacheStore);
        }
    }

    /**
     * key decides first: any non-null mbid selects the recording search whatever tag and name are.
     * With key null, either tag or name alone selects the release-group search, e.g. (null, null,
     * "Abbey Road") gives MODE_BY_RELEASE_ID, and all three null give MODE_UNKNOWN.
     */
    private int resolveMode() {
        if (key != null) {
            return MODE_BY_RECORDING_ID;
        } else if (name == null && tag == null) {
            return MODE_UNKNOWN;
        } else {
            return MODE_BY_RELEASE_ID;
        }
    }

    public ArtworkUrls fetch(String mbid, String id, String name) {

        this.key = mbid;
        this.tag = id;
        this.name = name;

        // MODE_UNKNOWN returns null without any network call.
        switch (resolveMode()) {
            case MODE_BY_RECORDING_ID:

                return fetchByKey();

            case MODE_BY_RELEASE_ID:

                return fetchByName();

            case MODE_UNKNOWN:
            default:
                return null;
        }
    }

    private ArtworkUrls fetchByKey() {

        RecordingResults searchResult;

        try {

            // All three fields go to the recording search; key is non-null in this mode, but tag
            // and name may be null.
            searchResult = MusicBrainzSearch.searchRecordings(cacheStore.getService(), key, tag, name);

        } catch (RetrofitError retrofitError) {

            return null;
        }

        if (searchResult != null) {

            // Items are tried in search order, and each costs one cover-art request, so the loop
            // stops at the first release group whose artwork has a front image.
            for (ReleaseGroupItem item : searchResult.getItems()) {

                ArtworkUrls images = apiService.getReleaseGroupArtworkExtra(item.id);

                if (images != null) {

                    CoverArtImage front = ArtworkUrls.getFrontImage(images, null, null);

                    if (front != null) {

                        return images;
                    }
                }
            }
        }

        return null;
    }

    private ArtworkUrls fetchByName() {

        ReleaseGroupResults searchResults;

        try {

            // Only name and tag are passed, since key is null whenever this mode is chosen.
            searchResults = MusicBrainzSearch.searchReleaseGroups(cacheStore.getService(), name, tag);

        } catch (RetrofitError retrofitError) {

            return null;
        }

        for (ReleaseGroupItem item : searchResults.getItems()) {

            ArtworkUrls images = apiService.getReleaseGroupArtworkExtra(item.id);

            if (images != null) {

                CoverArtImage front = ArtworkUrls.getFrontImage(images, null, null);

                if (front != null) {

                    return images;
                }
            }
        }

        return null;
    }

    /**
     * Mode codes returned by resolveMode and matched in fetch's switch.
     */
    private static final int MODE_BY_RELEASE_ID = 2;
    private static final int MODE_BY_RECORDING_ID = 1;
    private static final int MODE_UNKNOWN = 0;
}

/*
 * Fetches the explore configuration asynchronously; the result or a RetrofitError arrives through
 * the callback.
 */
package app.soundcloud.api;

import com.belberio.android.sdk.multisource.soundcloud.model.renvoza.RenvozaExplore;

import retrofit.Callback;
import retrofit.http.GET;

public interface ExploreService {

    @GET("/v1/music/source/soundcloud/explore/")
    void fetchExplore(
            Callback<RenvozaExplore> cb);
}

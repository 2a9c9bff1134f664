/*
 * Posts form-encoded requests to the OAuth 2 token endpoint, exchanging either an authorization
 * code or a refresh token for a new credential. Both calls share one path, and the grant type
 * value the caller passes tells the endpoint which exchange is meant. Results arrive through the
 * callback.
 */
package app.soundcloud.api;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.OAuthCredential;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OAuthService {

    @FormUrlEncoded
    @POST("/oauth2/token")
    void requestToken(@Field("client_id") String clientId,
                      @Field("redirect_uri") String redirectUri,
                      @Field("client_secret") String clientSecret,
                      @Field("grant_type") String grantType,
                      @Field("code") String code,
                      Callback<OAuthCredential> cb);

    @FormUrlEncoded
    @POST("/oauth2/token")
    void refreshToken(@Field("client_id") String clientId,
                      @Field("client_secret") String clientSecret,
                      @Field("grant_type") String grantType,
                      @Field("refresh_token") String refreshToken,
                      Callback<OAuthCredential> cb);
}

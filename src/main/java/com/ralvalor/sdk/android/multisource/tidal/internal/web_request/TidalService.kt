/*
 * Declares the OAuth2 token calls as Retrofit form-encoded POSTs. Both methods hit the same token
 * path and are told apart by the grant_type the caller supplies, with the result delivered
 * asynchronously to the callback.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.web_request

import androidx.annotation.Keep

import com.ralvalor.sdk.android.multisource.tidal.internal.models.OAuthCredential
import com.ralvalor.sdk.android.multisource.tidal.internal.models.RefreshTokenResponse

import retrofit.Callback
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.POST

@Keep
internal interface TidalService {

    /**
     * Authorization-code exchange with a PKCE verifier, which must match the challenge sent when
     * the code was obtained.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    fun authenticateUser(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String,
        callback: Callback<OAuthCredential>
    )

    @FormUrlEncoded
    @POST("/oauth2/token")
    fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
        callback: Callback<RefreshTokenResponse>
    )

    /**
     * Auth hosts, separate from the API base URLs.
     */
    companion object {

        const val ENDPOINT_DEV = "https://auth.stage.tidal.com/v1"
        const val ENDPOINT_PROD = "https://auth.tidal.com/v1"
    }
}

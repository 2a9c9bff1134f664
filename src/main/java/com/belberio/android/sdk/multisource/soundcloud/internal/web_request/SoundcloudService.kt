/*
 * Retrofit 1 interface for the OAuth host at ENDPOINT, used to exchange an authorization code for
 * tokens, refresh them and sign out. The token calls post form-encoded fields and decode the reply
 * into OAuthCredential, while signOutUser sends a SignOutRequest body instead.
 */
package com.belberio.android.sdk.multisource.soundcloud.internal.web_request

import androidx.annotation.Keep

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.POST

@Keep
internal interface SoundcloudService {

    companion object {
        const val ENDPOINT = "https://secure.soundcloud.com/"
    }

    /**
     * The code_verifier must match the challenge sent when the code was requested, and grantType
     * comes from the caller rather than being fixed here.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    fun authenticateUser(
        @Field("client_id") clientId: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        callback: Callback<OAuthCredential>
    )

    @FormUrlEncoded
    @POST("/oauth/token")
    fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        callback: Callback<OAuthCredential>
    )

    /**
     * Blocking twin of refreshToken; it throws RetrofitError on failure and must not run on the
     * main thread.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    fun refreshTokenSynchronously(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String
    ): OAuthCredential

    @POST("/sign-out")
    fun signOutUser(
        @Body signOutRequest: SignOutRequest,
        callback: Callback<Void>
    )
}

package com.ralvalor.sdk.android.multisource.tidal.network.oauth

import com.ralvalor.sdk.android.multisource.tidal.internal.web_request.TidalService
import retrofit.RestAdapter

/**
 * Builds the client of the Tidal auth host (token calls of the sign-in).
 */
internal object OAuthClients {

    /** The auth host; a setting, today's address by default. */
    @JvmField
    var endpoint: String = TidalService.ENDPOINT_PROD

    fun create(): TidalService = RestAdapter.Builder()
        .setEndpoint(endpoint)
        .build()
        .create(TidalService::class.java)
}

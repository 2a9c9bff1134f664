package com.renvoza.core.mixfaderstore;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * Retrofit service for the Seldenor store.
 */
interface PriceApiService {

    /**
     * Get Seldenor store price
     */
    @GET("/shop/android/info")
    void get(Callback<Object> callback);
}

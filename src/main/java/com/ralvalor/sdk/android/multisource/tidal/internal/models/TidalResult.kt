/*
 * Extends the music source's search callback with the offset and limit a request asked for, both
 * mutable and zero by default.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.models

import androidx.annotation.Keep

import music.provider.MusicSource

@Keep
internal data class TidalResult<T>(
    var requestedOffset: Int = 0,
    var requestedLimit: Int = 0
) : MusicSource.MusicSourceSearchCallback<T>()

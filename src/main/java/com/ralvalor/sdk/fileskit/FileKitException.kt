/*
 * Base exception with an optional cause, plus a NetworkException subtype that callers can catch
 * separately.
 */
package com.ralvalor.sdk.fileskit

import androidx.annotation.Keep

@Keep
open class FileKitException(message: String, e: Throwable? = null) : Exception(message, e) {

    @Keep
    class NetworkException(message: String, e: Throwable? = null) : FileKitException(message, e)
}

/*
 * Reports how an OAuth login ended: a credential on success, or a bare failure signal.
 */
package com.belberio.android.sdk.multisource.soundcloud.oauth;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.OAuthCredential;

interface AuthCallback {

    void onAuthSucceeded(OAuthCredential credential);

    void onAuthFailed();

}

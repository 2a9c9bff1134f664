package com.belberio.android.sdk.vimeosource.library.oauth;

import com.belberio.android.sdk.vimeosource.library.model.vimeo.oauth.OAuthToken;

/**
 * Outcome of the Vimeo sign-in; one of the two is called once per redirect.
 */
public interface OAuthListener {

    void onAuthConnectionFailure();

    void onAuthConnectionSuccess(OAuthToken token);
}

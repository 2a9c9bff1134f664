package com.ralvalor.sdk.android.multisource.tidal.internal.oauth

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvalor.sdk.android.multisource.tidal.internal.models.OAuthCredential
import com.ralvalor.sdk.android.multisource.tidal.internal.web_request.TidalService
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Watches page loads for the redirect URI and trades its "code" (with the PKCE code verifier) for
 * credentials. The outcome comes back to the sign-in screen as a new intent: a VIEW intent with
 * the redirect as data and the credential as extras on success, a VIEW intent without data on
 * failure.
 */
internal class OAuthWebViewClient(
    private val service: TidalService,
    private val clientId: String,
    private val clientSecret: String,
    private val codeVerifier: String,
    private val redirectUri: String,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!url.startsWith(redirectUri)) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        val code = Uri.parse(url).getQueryParameter("code")
        if (code == null) {
            Log.e("TidalOAuthWVC", "No code in the redirect URI (found : '$url')")
            deliver(view, Intent(Intent.ACTION_VIEW))
            return true
        }
        service.authenticateUser(clientId, clientSecret, code, codeVerifier, redirectUri, "authorization_code",
            object : Callback<OAuthCredential> {
                override fun success(credential: OAuthCredential?, response: Response?) {
                    if (credential == null) {
                        deliver(view, Intent(Intent.ACTION_VIEW))
                        return
                    }
                    deliver(view, Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .putExtra("accessToken", credential.accessToken)
                        .putExtra("refreshToken", credential.refreshToken)
                        .putExtra("tokenType", credential.tokenType)
                        .putExtra("expiresIn", credential.expireIn))
                }

                override fun failure(error: RetrofitError?) {
                    Log.e("TidalOAuthWVC", "Error during requesting the token -> $error")
                    deliver(view, Intent(Intent.ACTION_VIEW))
                }
            })
        return true
    }

    private fun deliver(view: WebView, intent: Intent) {
        val context = view.context
        intent.setClass(context, ConnectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
    }
}

// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the contract between the interstitial screen and its presenter.
package com.belberio.android.sdk.end.djitads;

public interface AdContract {

    interface View {
        void closeAd();
    }

    interface Presenter {
        void setView(View view);

        AdContent getContent(InterstitialAd ad, int orientation);

        void onError(String errorCode, int statusCode);
    }
}

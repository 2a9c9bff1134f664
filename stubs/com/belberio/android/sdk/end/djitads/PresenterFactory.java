// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the presenter of the interstitial screen. It has no ad content to give, and on an error it
// closes the screen it is bound to.
package com.belberio.android.sdk.end.djitads;

public final class PresenterFactory {

    private PresenterFactory() {
    }

    public static AdContract.Presenter create() {
        return new StandInPresenter();
    }

    private static final class StandInPresenter implements AdContract.Presenter, ImageAdView.Listener, VideoAdView.Listener {
        private AdContract.View view;

        @Override
        public void setView(AdContract.View view) {
            this.view = view;
        }

        @Override
        public AdContent getContent(InterstitialAd ad, int orientation) {
            return null;
        }

        @Override
        public void onError(String errorCode, int statusCode) {
            if (view != null) {
                view.closeAd();
            }
        }
    }
}

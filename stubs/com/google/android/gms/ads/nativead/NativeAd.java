// Stand-in for the Google Mobile Ads SDK's native ad: the assets it was made with.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String headline, body, callToAction;
    private final MediaContent mediaContent;

    public NativeAd(String headline, String body, String callToAction, MediaContent mediaContent) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() { return headline; }

    public String getBody() { return body; }

    public String getCallToAction() { return callToAction; }

    public MediaContent getMediaContent() { return mediaContent; }

    /**
     * Does nothing here; the SDK's destroy frees the ad's resources.
     */
    public void destroy() { }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}

// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    /** The ad that each load delivers; null is no fill, and nothing is delivered. */
    public static NativeAd served;

    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** Delivers the served ad on the main looper. */
    public void loadAd(AdRequest request) {
        // The request is ignored and no ad service is reached, unlike the SDK, which fetches an ad
        // for the unit.
        NativeAd ad = served;
        if (ad != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(ad));
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        /**
         * Context and ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}

// Stand-in for the ad service's SDK: a banner view that shows no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Nothing is requested: there is no ad service to ask, so a load reports an error.
     */
    public void loadAd(LoadConfig config) {
        if (config.listener != null) {
            // Errors synchronously here; the SDK calls back after loading.
            config.listener.onError(this, new AdError("No ad service in this build"));
        }
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public static class LoadConfig {
        private AdListener listener;

        public LoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}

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
     * Nothing is requested: there is no ad service to ask.
     */
    public void loadAd() {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public static class LoadConfig {
        public LoadConfig withAdListener(AdListener listener) {
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}

// Stand-in for Google Mobile Ads (not served by any registry): ads that load, show and reward.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

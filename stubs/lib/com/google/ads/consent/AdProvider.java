// Stand-in for the Google Mobile Ads consent SDK (not served by any registry).
package com.google.ads.consent;

public class AdProvider {
    private final String name, privacyPolicyUrlString;

    AdProvider(String name, String privacyPolicyUrlString) {
        this.name = name;
        this.privacyPolicyUrlString = privacyPolicyUrlString;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrlString;
    }
}

// Stand-in for the Google Mobile Ads consent SDK (not served by any registry).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}

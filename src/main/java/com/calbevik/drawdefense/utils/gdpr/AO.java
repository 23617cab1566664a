/*
 * Sets up the top banner ad for the current activity and keeps retrying it until a load succeeds.
 * The constructor marks ads as enabled, then skips the banner only when the stored user ID is "1"
 * and BANNERAKTIF is false. Otherwise starthere finds the layout's AdView, publishes it as
 * CONSTANTS.adContainer and calls loadBanner, whose request comes from Utils.adRequest and so
 * follows the saved consent status.
 */
package com.calbevik.drawdefense.utils.gdpr;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.api.USAGE.Constants;
import com.calbevik.drawdefense.utils.CONSTANTS;

public class AO {

    AdView mAdView;


    public AO() {
        // Set before the check, so interstitials can still show through Utils.showAds even when
        // the banner is skipped.
        CONSTANTS.AD = true;
        CONSTANTS.logCat(getClass().getName() + "  Constants.collectPoint = " + Constants.collectPoint + "   CONSTANTS.BANNERAKTIF = " + CONSTANTS.BANNERAKTIF);
        if (Constants.pref.getUserID().equals("1") == false || CONSTANTS.BANNERAKTIF) {
            //ustte reklam gosterilcek
            starthere();
        }
    }


    private void starthere() {
        // CONSTANTS.a must be an activity whose layout holds R.id.adView; otherwise mAdView is
        // null and loadBanner throws.
        mAdView = CONSTANTS.a.findViewById(R.id.adView);
        CONSTANTS.adContainer = mAdView;

        loadBanner();
    }

    private void loadBanner() {

        AdRequest adRequest = Utils.adRequest(CONSTANTS.a);
        mAdView.loadAd(adRequest);
        // Each call sets a fresh listener on the same view, replacing the previous one.
        bannerListener();
    }

    public void bannerListener() {

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                CONSTANTS.logCat("banner reklami yuklendi");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                CONSTANTS.logCat("banner reklami yuklenmediiii " + errorCode + "   " + CONSTANTS.AB);
                // Retries on the same AdView after 60000 ms (one minute); every further failure
                // schedules another retry.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                        CONSTANTS.logCat("banner reklamini tekrar yuklicek");
                    }
                }, 60000);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
                // Counts how often the banner sent the user out of the app.
                CONSTANTS.BAC++;
            }
        });
    }

}

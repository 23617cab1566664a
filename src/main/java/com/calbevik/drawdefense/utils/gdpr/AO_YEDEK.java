/*
 * Shows the same top banner as AO under the same user-ID and BANNERAKTIF gate, but builds the
 * AdView in code inside the R.id.adView container. starthere posts the work to the container, and
 * loadBanner then creates an AdView with unit ID CONSTANTS.AB and an adaptive size from the screen
 * width, replaces the container's children with it and loads it. On failure, after a minute the
 * container is cleared and starthere runs again, so each retry uses a brand-new AdView rather than
 * reloading the old one.
 */
package com.calbevik.drawdefense.utils.gdpr;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.api.USAGE.Constants;
import com.calbevik.drawdefense.utils.CONSTANTS;

public class AO_YEDEK {

    AdView mAdView;


    public AO_YEDEK() {
        CONSTANTS.AD = true;
        CONSTANTS.logCat(getClass().getName() + "  Constants.collectPoint = " + Constants.collectPoint + "   CONSTANTS.BANNERAKTIF = " + CONSTANTS.BANNERAKTIF);
        if (Constants.pref.getUserID().equals("1") == false || CONSTANTS.BANNERAKTIF) {
            //ustte reklam gosterilcek
            starthere();
        }
    }


    private void starthere() {
        // Here CONSTANTS.adContainer holds the container view, whereas AO stores the AdView itself
        // in it.
        CONSTANTS.adContainer = CONSTANTS.a.findViewById(R.id.adView);

        // Posting queues the load onto the view's message queue, so it runs after the constructor
        // returns rather than inside it.
        CONSTANTS.adContainer.post(new Runnable() {
            @Override
            public void run() {
                CONSTANTS.logCat(getClass().getName() + "  banner reklamini yuklemeye basladi");
                loadBanner();
            }
        });
    }

    private void loadBanner() {


        CONSTANTS.logCat("banner kodu = " + CONSTANTS.AB);

        // Create a new ad view.
        mAdView = new AdView(CONSTANTS.a);
        mAdView.setAdUnitId(CONSTANTS.AB);

        // Clearing first keeps exactly one AdView in the container across retries.
        CONSTANTS.adContainer.removeAllViews();
        CONSTANTS.adContainer.addView(mAdView);



        AdSize adSize = getAdSize();

        // The size must be set before loadAd, because a banner without a size cannot load.
        mAdView.setAdSize(adSize);

        AdRequest adRequest = Utils.adRequest(CONSTANTS.a);
        mAdView.loadAd(adRequest);
        bannerListener();
    }

    private AdSize getAdSize() {

        Display display = CONSTANTS.a.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, truncating: a 1080 px wide screen at density 2.625 gives 411.4,
        // stored as 411.
        int adWidth = (int) (widthPixels / density);
        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CONSTANTS.a, adWidth);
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both removal calls drop the failed AdView before starthere builds a
                        // replacement.
                        CONSTANTS.adContainer.removeAllViews();
                        CONSTANTS.adContainer.removeAllViewsInLayout();
                        starthere();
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
                CONSTANTS.BAC++;
            }
        });
    }

}

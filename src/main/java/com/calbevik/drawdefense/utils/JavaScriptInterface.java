/*
 * Bridges a WebView's JavaScript to native Android features: toasts, rewarded and regular ads, and
 * Google Play in-app purchases for game unlocks. Each unlock entry point checks a CONSTANTS flag
 * and either reports success to the page through sendOK or starts a purchase through
 * buySubscription. buySubscription falls back to a rewarded ad when the stored purchase preference
 * is off. Purchase results arrive later in onPurchasesUpdated, which acknowledges them and sets
 * the matching CONSTANTS flags; a cancelled purchase shows a dialog that can switch that
 * preference off. Work that touches the UI is posted to the main looper, because JavaScript bridge
 * calls arrive on a WebView background thread.
 */
package com.calbevik.drawdefense.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calbevik.drawdefense.utils.gdpr.Utils;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptInterface implements PurchasesUpdatedListener {

    /**
     * Context supplied by the creator; in this class it is used for the toast and to build the
     * billing client.
     */
    Context mContext;
    //BILLING
    private BillingClient mBillingClient;

    /**
     * Instantiate the interface and set the context
     */
    public JavaScriptInterface(Context c) {
        mContext = c;
        // Registering this object as the listener sends every purchase result to
        // onPurchasesUpdated, and the billing library requires enablePendingPurchases before
        // build. The client is not connected here; buySubscription connects it on each purchase
        // attempt.
        mBillingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public boolean showTrialRewardsAds() {
        // Starts a rewarded ad on the main thread and returns true at once, so the return value
        // says nothing about whether an ad was shown.
        Log.e("takip", "free trial burda reklam gelcek");
        return rewardAdsStatus();
    }

    @JavascriptInterface
    public boolean specialSoldier() {
        Log.e("takip", "special soldier");
        // If an earlier purchase already set the flag, the page is told straight away through
        // sendOK; otherwise a purchase of "reward_special_soldier" begins. The method returns true
        // in both branches, so the return value does not show whether the unlock happened.
        if (CONSTANTS.SPECIALSOLDIER) {
            sendOK();
        } else {
            buySubscription("reward_special_soldier");
        }
        return true;
    }

    @JavascriptInterface
    public boolean addBoss() {
        Log.e("takip", "boss ekle");
        // Follows the same pattern as specialSoldier, gated by ALLBOSS and buying
        // "reward_boos_place".
        if (CONSTANTS.ALLBOSS) {
            sendOK();
        } else {
            buySubscription("reward_boos_place");
        }
        return true;
    }

    @JavascriptInterface
    public boolean gameWinner() {
        Log.e("takip", "game winner");
        // Gated by GAMEWIN; otherwise buys "reward_game_win".
        if (CONSTANTS.GAMEWIN) {
            sendOK();
        } else {
            buySubscription("reward_game_win");

        }
        return true;
    }

    /**
     * Posts Utils.sendJSFun(1) to the main looper with a 1 ms delay so the call leaves the
     * JavaScript bridge thread; the caller returns before it runs.
     */
    public void sendOK() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {

                Utils.sendJSFun(1);

            }
        }, 1);
    }

    /**
     * Makes the same main-thread hop as sendOK but shows a rewarded ad through
     * Utils.showRewardAds, and returns true whether or not an ad is available.
     */
    public boolean rewardAdsStatus() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {

                CONSTANTS.logCat(CONSTANTS.a.getLocalClassName() + "odullu reklamin gostericek");
                Utils.showRewardAds();
            }
        }, 1);

        return true;
    }

    @JavascriptInterface
    public boolean showAds() {
        // Calls Utils.showAds directly on the bridge thread and returns its result, without
        // posting to the main looper.
        return Utils.showAds();
    }

    //BILLING SETUP

    private void buySubscription(String productID) {

        // getPurchase defaults to true, so billing is tried until the user picks Disable in
        // showDialog; after that, every purchase request becomes a rewarded ad instead.
        if (CONSTANTS.pref.getPurchase()) {
            // A new connection is started on every purchase request, and the rest of the flow runs
            // in the setup callback once the client reports ready.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // An empty productID takes the same branch as a setup failure, where it is
                    // only logged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productID.equals("")) {
                        // The BillingClient is ready. You can query purchases here.

                        List<String> skuList = new ArrayList<>();
                        skuList.add(productID);
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        // The single product ID is queried as a one-time in-app product type.
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                        mBillingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        CONSTANTS.logCat("querySkuDetailsAsync " + billingResult.getResponseCode());
                                        // A non-OK response or a null list is only logged, and
                                        // nothing is sent back to the page.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                            // Process the result.
                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                BillingFlowParams billingFlowParams = BillingFlowParams
                                                        .newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build();
                                                // Opens the Play purchase sheet over the activity
                                                // held in CONSTANTS.a, once for each returned
                                                // SkuDetails; the query asked for one ID.
                                                mBillingClient.launchBillingFlow(CONSTANTS.a, billingFlowParams);
                                            }

                                        } else {
                                            CONSTANTS.logCat(" error: " + billingResult.getDebugMessage());
                                        }
                                    }
                                });

                    } else {
                        CONSTANTS.logCat("onBillingSetupFinished() error code: " + billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection is only logged and not retried here; the next
                    // buySubscription call starts a fresh connection.
                    CONSTANTS.logCat("onBillingServiceDisconnected()");
                }
            });
        } else {
            rewardAdsStatus();
        }

    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Response codes other than OK and USER_CANCELED lead to no action.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {

                // Pending purchases, which the constructor enables, are skipped, so nothing is
                // unlocked before payment completes.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                // Play refunds purchases that are never acknowledged, so each new purchase is
                // acknowledged here. The result is only logged, and the unlock below goes ahead
                // regardless.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                            .newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult ackResult) {
                            CONSTANTS.logCat("acknowledgePurchase " + ackResult.getResponseCode());
                        }
                    });

                }
                // These flags are CONSTANTS fields and this method neither writes them to
                // SharedPref nor notifies the page. A later call to specialSoldier, addBoss or
                // gameWinner finds the flag set and answers through sendOK.
                if (purchase.getSku().equals("reward_special_soldier")) {
                    CONSTANTS.SPECIALSOLDIER = true;
                }
                if (purchase.getSku().equals("reward_boos_place")) {
                    CONSTANTS.ALLBOSS = true;

                }
                if (purchase.getSku().equals("reward_game_win")) {
                    CONSTANTS.GAMEWIN = true;

                }
                if (purchase.getSku().equals("free_ads")) {
                    CONSTANTS.FREEADS = true;

                }
                // "all_in_one" sets all four flags at once, overlapping the single-item cases
                // above.
                if (purchase.getSku().equals("all_in_one")) {
                    CONSTANTS.SPECIALSOLDIER = true;
                    CONSTANTS.ALLBOSS = true;
                    CONSTANTS.GAMEWIN = true;
                    CONSTANTS.FREEADS = true;

                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            CONSTANTS.logCat("user satin almayi iptal etti");
            // After a cancel, the disable offer and a rewarded ad are both started.
            showDialog();
            rewardAdsStatus();

        }
    }

    ////////////// dialog /////////////
    public void showDialog() {
        // Shows a warning dialog over CONSTANTS.a. Confirming stores purchase=false, so
        // buySubscription goes straight to rewarded ads from then on; Cancel only closes the
        // dialog.
        new SweetAlertDialog(CONSTANTS.a, SweetAlertDialog.WARNING_TYPE).setTitleText("Disable Purchase Dialogue ? ").setContentText("Would you like to disable the purchasing dialogue and continue with ads?").setConfirmText("Disable").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                CONSTANTS.pref.writePurchase(false);
                sDialog.cancel();
            }
        }).setCancelText("Cancel").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();

            }
        }).show();
    }


}

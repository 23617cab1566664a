// Stand-in for Google Play Billing (not served by any registry): a store that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connects at once, knows the app's five products, has no purchase history, and every billing
 * flow ends with the user cancelling. Answers come on the main thread, as from the Play Store.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<SkuDetails> PRODUCTS = Arrays.asList(
            new SkuDetails("all_in_one", "All in One", "$9.99", "Every reward and no ads."),
            new SkuDetails("free_ads", "No Ads", "$2.99", "Plays without ads."),
            new SkuDetails("reward_special_soldier", "Special Soldier", "$1.99", "The special soldier in every game."),
            new SkuDetails("reward_boos_place", "Boss Place", "$1.99", "Adds a boss to every game."),
            new SkuDetails("reward_game_win", "Game Winner", "$3.99", "Wins the game at once."));

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    protected BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainThread.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * Answers from a fixed five-product list without contacting any store; requested skus not in
     * the list are dropped.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : PRODUCTS) {
            if (params.skus.contains(product.getSku())) {
                found.add(product);
            }
        }
        mainThread.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * History is always an empty list here, whereas Google Play Billing returns the account's
     * recorded purchases.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        mainThread.post(() -> historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>()));
    }

    /**
     * Every flow ends as if the user cancelled, with USER_CANCELED and a null list, while the real
     * client opens the Play purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainThread.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        mainThread.post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}

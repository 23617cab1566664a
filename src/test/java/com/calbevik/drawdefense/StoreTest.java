/*
 * Checks the purchase menu and the reward flags that purchases set. The activity's billingClient
 * is replaced with anonymous subclasses that override launchBillingFlow or
 * queryPurchaseHistoryAsync. This avoids the default client, which cancels every flow and has an
 * empty history. Rewards arrive three ways: MainActivity as listener, the JavaScript bridge as
 * listener, and purchase history. assertSetsItsFlags runs the same five-product check for each,
 * resetting the static CONSTANTS flags before every product.
 */
package com.calbevik.drawdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.CONSTANTS;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The store, and the reward flags that purchases and purchase history set. */
public class StoreTest extends AppHarness {
    /**
     * One OK result shared by every fake answer.
     */
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK);
    /**
     * Pairs each single-reward sku with the CONSTANTS field it must set, read later by reflection;
     * all_in_one has no row because it must set all four.
     */
    private static final String[][] REWARDS = {{"reward_special_soldier", "SPECIALSOLDIER"},
            {"reward_boos_place", "ALLBOSS"}, {"reward_game_win", "GAMEWIN"}, {"free_ads", "FREEADS"}};

    @Test
    public void storeListsTheProductsAndBuyStartsTheBillingFlow() {
        MainActivity main = startMain();
        boolean[] launched = {false};
        // The override records that a flow was launched instead of letting the default client
        // report a cancel.
        main.billingClient = new BillingClient(main) {
            @Override
            public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
                launched[0] = true;
                return OK;
            }
        };
        main.findViewById(R.id.billing_button).performClick();
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        ListView products = store.getListView();
        // The five rows are one per product, each shown as title and price, so row 0 reads "All in
        // One - $9.99".
        assertEquals(5, products.getCount());
        assertEquals("All in One - $9.99", products.getItemAtPosition(0));
        // Row 2 is the special-soldier product, and the message of the dialog it opens is that
        // product's description.
        shadowOf(store).clickOnItem(2);
        AlertDialog product = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The special soldier in every game.", shadowOf(product).getMessage());
        product.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the main-looper work queued by the buy button before the flag is checked.
        idle();
        assertTrue(launched[0]);
    }

    /**
     * Lets each caller choose how a sku reaches the app, so one table of expectations serves all
     * three delivery paths.
     */
    private interface Delivery {
        void deliver(String sku);
    }

    /** The sku sets its own flag alone; all_in_one sets all four. */
    private static void assertSetsItsFlags(Delivery delivery) throws Exception {
        for (String sku : new String[]{"reward_special_soldier", "reward_boos_place", "reward_game_win", "free_ads", "all_in_one"}) {
            // All four flags are cleared before each sku, so a flag left over from the previous
            // sku cannot pass the check.
            CONSTANTS.SPECIALSOLDIER = CONSTANTS.ALLBOSS = CONSTANTS.GAMEWIN = CONSTANTS.FREEADS = false;
            delivery.deliver(sku);
            idle();
            for (String[] reward : REWARDS) {
                // For example, "free_ads" expects only FREEADS to be true, while "all_in_one"
                // expects all four.
                boolean expected = sku.equals("all_in_one") || sku.equals(reward[0]);
                // The fields are static, so getBoolean takes null as the instance.
                assertEquals(sku + " sets " + reward[1], expected, CONSTANTS.class.getField(reward[1]).getBoolean(null));
            }
        }
    }

    @Test
    public void purchasesAndPurchaseHistorySetTheRewardFlags() throws Exception {
        MainActivity main = startMain();
        // The object registered on the WebView as "Android" is itself a PurchasesUpdatedListener,
        // so purchases can be reported to it directly.
        PurchasesUpdatedListener bridge = (PurchasesUpdatedListener) shadowOf(PlayGameFragment.myWebView).getJavascriptInterface("Android");
        for (PurchasesUpdatedListener listener : new PurchasesUpdatedListener[]{main, bridge}) {
            // Each sku arrives as an OK update carrying a single purchase.
            assertSetsItsFlags(sku -> listener.onPurchasesUpdated(OK, Collections.singletonList(new Purchase(sku))));
        }
        assertSetsItsFlags(sku -> {
            // A new client is set for each sku and answers at once with one history record; it
            // must be in place before checkPurchaseHistory runs, since that method uses
            // main.billingClient.
            main.billingClient = new BillingClient(main) {
                @Override
                public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
                    listener.onPurchaseHistoryResponse(OK, Collections.singletonList(new PurchaseHistoryRecord(sku)));
                }
            };
            main.checkPurchaseHistory();
        });
    }
}

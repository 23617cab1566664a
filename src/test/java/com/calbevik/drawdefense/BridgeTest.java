/*
 * Starts MainActivity and accepts consent so that ads load. It then takes the JavaScriptInterface
 * registered as "Android" on the game WebView and calls its methods the way the page would.
 * Answers to the page are read back as the last JavaScript the WebView evaluated.
 */
package com.calbevik.drawdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.JavaScriptInterface;
import com.calbevik.drawdefense.utils.gdpr.Utils;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** What the game page calls through the bridge, once the player has answered the consent. */
public class BridgeTest extends AppHarness {
    private JavaScriptInterface bridge;

    @Before
    public void playWithAds() {
        startMain();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gdprAcceptButton).performClick();
        idle();
        bridge = (JavaScriptInterface) shadowOf(PlayGameFragment.myWebView).getJavascriptInterface("Android");
    }

    private static String lastPageCall() {
        // Runs the tasks due within the next millisecond, which is enough for the posted page call
        // to be evaluated.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        return shadowOf(PlayGameFragment.myWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void toastAndInterstitial() {
        bridge.showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // showAds answers true and counts one interstitial in IA. After idling, ADSHOW reads false
        // and an interstitial is loaded for the next call.
        assertTrue(bridge.showAds());
        assertEquals(1, CONSTANTS.IA);
        idle();
        assertFalse(CONSTANTS.ADSHOW);
        assertTrue(Utils.interstitialAd.isLoaded());
    }

    @Test
    public void trialRewardedAdAnswersOneAndNotLoadedAnswersZero() {
        // A loaded rewarded ad makes the page receive rewardAdsTest(1). A freshly built RewardedAd
        // that has not loaded makes it 0.
        assertTrue(bridge.showTrialRewardsAds());
        assertEquals("javascript:rewardAdsTest(1);", lastPageCall());
        Utils.rewardedAd = new RewardedAd(CONSTANTS.a, CONSTANTS.ARW);
        bridge.showTrialRewardsAds();
        assertEquals("javascript:rewardAdsTest(0);", lastPageCall());
    }

    @Test
    public void ownedRewardsAnswerOneAtOnce() {
        // With all three reward flags set, each call answers 1 at once, with no rewarded ad shown
        // and no SweetAlert dialog opened.
        CONSTANTS.SPECIALSOLDIER = CONSTANTS.ALLBOSS = CONSTANTS.GAMEWIN = true;
        // Kept so that an identity check can prove the rewarded ad was neither shown nor replaced.
        RewardedAd unused = Utils.rewardedAd;
        for (Runnable reward : new Runnable[]{bridge::specialSoldier, bridge::addBoss, bridge::gameWinner}) {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            reward.run();
            assertEquals("javascript:rewardAdsTest(1);", lastPageCall());
        }
        assertSame(unused, Utils.rewardedAd);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void cancelledPurchaseOffersToDisableThePurchaseDialogueThenRewardsAreAds() {
        // Without ALLBOSS, addBoss leads to the SweetAlert offer. Confirming it sets the stored
        // purchase flag to false.
        bridge.addBoss();
        idle();
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disable Purchase Dialogue ? ", offer.getTitleText());
        offer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(CONSTANTS.pref.getPurchase());

        // With purchases turned off, gameWinner shows the rewarded ad instead. The page gets 1, a
        // new ad replaces the shown one, and the latest dialog is still the offer, so no further
        // dialog opened.
        RewardedAd shown = Utils.rewardedAd;
        bridge.gameWinner();
        assertEquals("javascript:rewardAdsTest(1);", lastPageCall());
        idle();
        assertNotSame(shown, Utils.rewardedAd);
        assertSame(offer, ShadowDialog.getLatestDialog());
    }
}

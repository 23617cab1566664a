/*
 * Starts MainActivity under each start code that Login stores in AD_RESULT and checks what the ads
 * setup does for each. It also exercises the consent dialog: accept, reject, the provider list and
 * its links, and setup again after a rotation. Each test begins from the reset state AppHarness
 * gives, with the test server answering start code 0. Results are read through CONSTANTS, the
 * stored SharedPref, Utils' ad objects and the adView container.
 */
package com.calbevik.drawdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.Jparser;
import com.calbevik.drawdefense.utils.SharedPref;
import com.calbevik.drawdefense.utils.gdpr.Utils;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** ads_options by the start code, the consent dialog, the ads it sets up and the banner. */
public class AdsTest extends AppHarness {

    /**
     * The latest dialog counts as the consent dialog only while it is showing and holds the accept
     * button. Otherwise the result is null, so a later plain alert does not pass.
     */
    private static AlertDialog consentDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.gdprAcceptButton) != null ? dialog : null;
    }

    /**
     * Installed means three things hold together: the AD flag is set, the consent dialog is
     * showing, and adView has exactly one child. Not installed means all three are absent.
     */
    private void assertAdsInstalled(MainActivity main, boolean installed) {
        assertEquals(installed, CONSTANTS.AD);
        assertEquals(installed, consentDialog() != null);
        assertEquals(installed ? 1 : 0, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void codeZeroInstallsAdsWithTheAppsSettings() {
        // AD_RESULT is 0 after the harness reset, so this is the default path.
        assertAdsInstalled(startMain(), true);
        // The app's built-in banner id differs from the one fetched under code 1, which shows that
        // nothing was fetched here.
        assertEquals("ca-app-pub-1000000000000000/1000000002", CONSTANTS.AB);
    }

    @Test
    public void codeOneFetchesTheSettingsStoresThemAndInstalls() {
        CONSTANTS.AD_RESULT = 1;
        MainActivity main = startMain();
        // Code 1 fetches the settings over the network, so the test polls until AD turns true
        // instead of idling once.
        waitFor(() -> CONSTANTS.AD);
        assertAdsInstalled(main, true);
        assertEquals("ca-app-pub-2000000000000000/2000000002", CONSTANTS.AB);
        // AIC marks the settings as fetched, and the stored AB must equal the live value.
        assertTrue(CONSTANTS.pref.getAIC());
        assertEquals(CONSTANTS.AB, CONSTANTS.pref.getAB());
    }

    @Test
    public void codeTwoForgetsStoredSettingsAndInstalls() {
        CONSTANTS.AD_RESULT = 2;
        // Preferences are preloaded as if settings had been fetched earlier. Code 2 must clear AIC
        // and still install ads.
        SharedPref fetched = new SharedPref(app);
        fetched.writeAIC(true);
        fetched.writeGPDR("pub-2000000000000000");
        assertAdsInstalled(startMain(), true);
        assertFalse(CONSTANTS.pref.getAIC());
    }

    @Test
    public void otherCodesAndFreeAdsInstallNothing() {
        // Code 5 installs nothing, and code 0 installs nothing once FREEADS is set.
        CONSTANTS.AD_RESULT = 5;
        assertAdsInstalled(startMain(), false);
        CONSTANTS.AD_RESULT = 0;
        CONSTANTS.FREEADS = true;
        assertAdsInstalled(startMain(), false);
    }

    @Test
    public void jparserReadsStoredAdSettingsOnceTheyAreFetched() {
        // No MainActivity here. Because AIC is true, a bare Jparser takes AB and GPDR from
        // preferences, while server paths such as AUAAL still come from native-lib.
        CONSTANTS.pref = new SharedPref(app);
        CONSTANTS.pref.writeAIC(true);
        CONSTANTS.pref.writeAB("stored banner");
        CONSTANTS.pref.writeGPDR("stored publisher");
        new Jparser();
        assertEquals("stored banner", CONSTANTS.AB);
        assertEquals("stored publisher", CONSTANTS.GPDR);
        assertEquals("api/usage/points", CONSTANTS.AUAAL);
    }

    @Test
    public void acceptingConsentSetsUpPersonalizedAds() {
        // Accepting closes the dialog, records personalized consent, and leaves both the
        // interstitial and the rewarded ad loaded.
        startMain();
        consentDialog().findViewById(R.id.gdprAcceptButton).performClick();
        idle();
        assertNull(consentDialog());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertTrue(Utils.interstitialAd.isLoaded());
        assertTrue(Utils.rewardedAd.isLoaded());
    }

    /**
     * A request counts as non-personalized when its AdMob extras bundle carries npa set to "1". A
     * request with no extras counts as personalized.
     */
    private static boolean nonPersonalized(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras != null && "1".equals(extras.getString("npa"));
    }

    @Test
    public void rejectedConsentIsKeptAndNotAskedAgain() {
        // Rejecting stores non-personalized consent. The second start then checks that the stored
        // answer is reused with no dialog, and that both the new interstitial and the banner
        // request carry npa.
        startMain();
        consentDialog().findViewById(R.id.gdprRejectButton).performClick();
        idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertTrue(Utils.interstitialAd.isLoaded());
        assertTrue(nonPersonalized(Utils.rewardedAd.request));

        // The dialog flag is reset so that the second start behaves like a fresh launch. The old
        // interstitial is dropped, so a loaded one afterwards must be new.
        CONSTANTS.DIYALOGSHOW = false;
        Utils.interstitialAd = null;
        MainActivity main = startMain();
        assertNull(consentDialog());
        assertTrue(Utils.interstitialAd.isLoaded());
        assertTrue(nonPersonalized(((AdView) main.findViewById(R.id.adView)).request));
    }

    /**
     * Expects the provider list to be visible with two entries. It clicks the row at position and
     * expects a VIEW intent for the given address.
     */
    private void assertOpensProvider(AlertDialog dialog, int position, String address) {
        assertTrue(dialog.findViewById(R.id.gdprListLinear).isShown());
        ListView providers = dialog.findViewById(R.id.gdprListVoew);
        assertEquals(2, providers.getCount());
        providers.performItemClick(null, position, position);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(address, opened.getDataString());
    }

    @Test
    public void providerListOpensFromTheLinkAndTheListButtonAndBackReturns() {
        startMain();
        AlertDialog dialog = consentDialog();
        TextView link = dialog.findViewById(R.id.gdprAciklamaTxView);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertOpensProvider(dialog, 0, "https://policies.google.com/privacy");

        dialog.findViewById(R.id.gdprBackButton).performClick();
        assertFalse(dialog.findViewById(R.id.gdprListLinear).isShown());
        assertTrue(dialog.findViewById(R.id.gdprAciklamaLinear).isShown());

        dialog.findViewById(R.id.gdprListButton).performClick();
        assertOpensProvider(dialog, 1, "https://ads.example.com/privacy");
    }

    /**
     * assertSame shows the activity is kept across rotation rather than recreated, so the ads
     * setup must run again from the configuration change. Code 5 still installs nothing.
     */
    @Test
    public void rotationInstallsAdsAgainUnlessTheCodeIsFive() {
        for (int code : new int[]{0, 5}) {
            CONSTANTS.AD_RESULT = code;
            MainActivity main = startMain();
            // AD is cleared before rotating, so a true value afterwards can only come from the
            // rotation.
            CONSTANTS.AD = false;
            RuntimeEnvironment.setQualifiers("+land");
            mainController.configurationChange();
            idle();
            assertSame(main, mainController.get());
            assertEquals(code != 5, CONSTANTS.AD);
            assertEquals(code != 5 ? 1 : 0, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
            // Portrait is restored so that the next code in the loop starts from the same
            // orientation.
            RuntimeEnvironment.setQualifiers("+port");
        }
    }
}

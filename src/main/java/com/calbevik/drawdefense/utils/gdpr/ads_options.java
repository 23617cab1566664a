/*
 * Chooses how ad startup proceeds, unless CONSTANTS.FREEADS is set. A CRAIC of 0 starts ads with
 * the values already in CONSTANTS, and 1 first fetches fresh settings and starts ads only if that
 * request succeeds. A CRAIC of 2 stores false through writeAIC and then starts ads, while any
 * other value does nothing.
 */
package com.calbevik.drawdefense.utils.gdpr;

import com.calbevik.drawdefense.api.ApiService;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.utils.CONSTANTS;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//Loads the ad settings from the json file and starts the ads
public class ads_options {

    public ads_options(int CRAIC) {

        if (CONSTANTS.FREEADS == false) {
            if (CRAIC == 0) {
                installAds();

            } else if (CRAIC == 1) {
                newAdsInfos();

            } else if (CRAIC == 2) {
                CONSTANTS.pref.writeAIC(false);
                installAds();

            }
        }
    }

    private void newAdsInfos() {

        ApiService apiService = RetroClient.getApiService();
        final Map<String, String> map = new HashMap<>();
        map.put("t", "t");
        // Sends one parameter, t=t, to the URL in CONSTANTS.AAIL; enqueue runs the call
        // asynchronously and returns at once.
        Call<adsOptions> call = apiService.requestA(CONSTANTS.AAIL, map);
        call.enqueue(new Callback<adsOptions>() {
            @Override
            public void onResponse(Call<adsOptions> call, Response<adsOptions> response) {

                if (response.isSuccessful()) {

                    // The values are assigned before they are saved, and both happen before
                    // installAds, so the consent lookup and the banner use the new IDs.
                    CONSTANTS.GPDR = response.body().getGpdr();
                    CONSTANTS.AA = response.body().getAA();
                    CONSTANTS.AB = response.body().getAdmob_banner();
                    CONSTANTS.AI = response.body().getAI();

                    // Marks that downloaded settings are now stored.
                    CONSTANTS.pref.writeAIC(true);
                    CONSTANTS.pref.writeGPDR(CONSTANTS.GPDR);
                    CONSTANTS.pref.writeAA(CONSTANTS.AA);
                    CONSTANTS.pref.writeAB(CONSTANTS.AB);
                    CONSTANTS.pref.writeAI(CONSTANTS.AI);

                    installAds();


                }

            }

            @Override
            public void onFailure(Call<adsOptions> call, Throwable t) {

            }
        });

    }

    //burada reklamlar yükleniyor kurulus tamamlanıyor
    private void installAds() {
        // DIYALOGSHOW lets the consent check run only once, even if installAds is called again.
        if (!CONSTANTS.DIYALOGSHOW) {
        //gdpr avrupa cevresi icin kontrol yapiyor
        CONSTANTS.DIYALOGSHOW = true;
        Utils.checkConsentInformation(CONSTANTS.a, CONSTANTS.GPDR);
        }

        // A new AO is created on every call, so each call sets up the banner again.
        new AO();
    }


}

/*
 * Splash screen that makes sure a user ID exists before opening MainActivity. With no stored ID,
 * sendApiRequest gets the advertising ID in the background, saves it, and posts an encrypted
 * request; a successful response's value is stored as the user ID. A background thread polls every
 * 500 ms. Once an ID exists it creates a Login and opens MainActivity; if none appears, it opens
 * MainActivity anyway after about 10.5 seconds.
 */
package com.calbevik.drawdefense;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.ApiService;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.api.requests.login.Login;
import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.CryptoHandler;
import com.calbevik.drawdefense.utils.Jparser;
import com.calbevik.drawdefense.utils.SharedPref;
import com.calbevik.drawdefense.utils.googleid;
import com.santalu.emptyview.EmptyView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarterActivity extends Activity {
    /**
     * Cleared when the first poll with a user ID creates the Login, in the same pass that opens
     * MainActivity.
     */
    private boolean start = true;
    private boolean send = true;
    /**
     * Counts polls. Each pass adds 1 and then sleeps 500 ms, so sec reaches 21 after 21 sleeps,
     * about 10.5 seconds, and the loop ends.
     */
    private int sec = 0;
    public EmptyView empty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter);
        empty = findViewById(R.id.empty_view);

        // Starts a new StarterActivity from CONSTANTS.a, ignoring any failure to do so, and then
        // ends the process with System.exit(0).
        empty.error().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CONSTANTS.logCat("StarterActivity error page butona tikladi");
                try {
                    Intent i = new Intent(CONSTANTS.a, StarterActivity.class);
                    CONSTANTS.a.startActivity(i);
                } catch (Exception e) {
                }
                System.exit(0);
            }
        });

        CONSTANTS.a = this;
        CONSTANTS.pref = new SharedPref(this);
        new Jparser();
        // Only a device without a stored user ID asks the server; with one, the timer opens
        // MainActivity on its first poll.
        if (CONSTANTS.pref.getUserID() == null) {
            sendApiRequest();
        }

        // Runs off the main thread, so startActivity and finish are called from it. Any exception,
        // including an interrupted sleep, ends the thread without opening MainActivity.
        Thread timerThread = new Thread() {
            public void run() {
                try {

                    do {
                        if (CONSTANTS.pref.getUserID() != null) {
                            if (start) {
                                new Login();
                                start = false;
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }

                            if (CONSTANTS.isBakimdami) {
                                return;
                            }

                            if (CONSTANTS.STARTRESULT) {
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                        }

                        sec = sec + 1;
                        sleep(500);
                    }
                    while (sec <= 20 || !send) ;
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                }
            }
        };
        timerThread.start();
    }


    private void sendApiRequest() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Play services' AdvertisingIdClient is tried first. If it throws, adInfo stays
                // null and adInfo.getId() throws a NullPointerException, which is caught and
                // leaves GAID null for the googleid fallback.
                AdvertisingIdClient.Info adInfo = null;
                String GAID = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CONSTANTS.a);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    GAID = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (GAID == null) {
                    try {
                        GAID = googleid.getAdvertisingIdInfo(CONSTANTS.a).getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return GAID;
            }

            @Override
            protected void onPostExecute(String GAID) {
                // With no ID from either source, a fixed text is used. The stored GAID is
                // rewritten only when it does not already contain the new value.
                if (GAID == null) {
                    GAID = "google play servisleri yok";
                }
                if (!CONSTANTS.pref.getGAID().contains(GAID)) {
                    CONSTANTS.pref.writeGAID(GAID);
                }

                ApiService apiService = RetroClient.getApiService();
                Map<String, String> map = new HashMap<>();
                // The JSON carries "3" under CONSTANTS.SKGR, the stored GAID under
                // CONSTANTS.SKGAID and CONSTANTS.AKK under CONSTANTS.SK1. It is encrypted by
                // CryptoHandler and sent as the single field info to CONSTANTS.AGRLL.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(CONSTANTS.SKGR, "3");
                    jsonObject.put(CONSTANTS.SKGAID, CONSTANTS.pref.getGAID());
                    jsonObject.put(CONSTANTS.SK1, CONSTANTS.AKK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CONSTANTS.logCat("StarterActivity gonderilicek bilgi = " + new CryptoHandler().getEncrypted(jsonObject.toString()));
                CONSTANTS.logCat("StarterActivity adres = " + CONSTANTS.AGRLL);
                map.put("info", new CryptoHandler().getEncrypted(jsonObject.toString()));
                apiService.request(CONSTANTS.AGRLL, map).enqueue(new Callback<ApiModel>() {
                    @Override
                    public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                        // The body's value becomes the user ID, and the timer thread sees it on
                        // its next poll. A non-success HTTP code writes nothing, so the timer runs
                        // out and opens MainActivity without an ID.
                        if (response.isSuccessful()) {
                            CONSTANTS.pref.writeUserID(response.body().getValue());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiModel> call, Throwable t) {
                        // A network failure shows the error view, whose button restarts this
                        // activity.
                        empty.error().show();
                        CONSTANTS.logCat("StarterActivity hata olusturdu = " + t.getMessage());
                    }
                });
            }
        }.execute();
    }
}

package com.calbevik.drawdefense.api;

import android.os.Handler;
import android.os.Looper;

import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.CryptoHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    /**
     * The game's server is at the server_url setting; the paths from native-lib are relative to
     * it. Answers are handed to the main thread, as on a device.
     */
    public static ApiService getApiService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(CONSTANTS.a.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }

    /**
     * The form of a request from the stored user: "info", encrypted, holds the user id (SK2) and
     * the given field names and values, in pairs.
     */
    public static Map<String, String> userInfo(Object... fields) {
        JSONObject info = new JSONObject();
        try {
            info.put(CONSTANTS.SK2, CONSTANTS.pref.getUserID());
            for (int i = 0; i + 1 < fields.length; i += 2) {
                info.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            CONSTANTS.logCat("RetroClient = " + e.getMessage());
        }
        Map<String, String> map = new HashMap<>();
        map.put("info", new CryptoHandler().getEncrypted(info.toString()));
        return map;
    }
}

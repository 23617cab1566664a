/*
 * Posts the usage counters DAUT, SEC, IA, IAC and BAC, read from CONSTANTS at the moment the
 * constructor runs, to the AUAL path. Only the response's status code, or the failure message, is
 * logged.
 */
package com.calbevik.drawdefense.api.requests.user_activities;

import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.utils.CONSTANTS;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the usage that MainActivity.onPause collected: the session's and all sessions' seconds
 * and the ad counters.
 */
public class UserActivities {

    public UserActivities() {
        // The counters' values are taken when the map is built, so later changes go out only with
        // a new instance.
        RetroClient.getApiService().request(CONSTANTS.AUAL, RetroClient.userInfo("DAUT", CONSTANTS.DAUT,
                "SEC", CONSTANTS.SEC, "IA", CONSTANTS.IA, "IAC", CONSTANTS.IAC, "BAC", CONSTANTS.BAC))
                .enqueue(new Callback<ApiModel>() {
                    @Override
                    public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                        CONSTANTS.logCat("UserActivities = " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ApiModel> call, Throwable t) {
                        CONSTANTS.logCat("UserActivities hata = " + t.getMessage());
                    }
                });
    }
}

/*
 * Sends the application key under SK1, with the stored user id, to the AL path. On success it
 * stores the answer's value as the integer AD_RESULT and sets STARTRESULT. On failure it only
 * logs, and both keep their old values.
 */
package com.calbevik.drawdefense.api.requests.login;

import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.utils.CONSTANTS;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the server which stored user plays. Its answer is the start code for ads_options.
 */
public class Login {

    public Login() {
        RetroClient.getApiService().request(CONSTANTS.AL, RetroClient.userInfo(CONSTANTS.SK1, CONSTANTS.AKK))
                .enqueue(new Callback<ApiModel>() {
                    @Override
                    public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                        if (response.isSuccessful()) {
                            // The code is stored before STARTRESULT is set, so anything that waits
                            // for the flag finds the code already in place.
                            CONSTANTS.AD_RESULT = Integer.parseInt(response.body().getValue());
                            CONSTANTS.STARTRESULT = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiModel> call, Throwable t) {
                        CONSTANTS.logCat("Login hata = " + t.getMessage());
                    }
                });
    }
}

package com.calbevik.drawdefense.api.requests.connection_test;

import com.calbevik.drawdefense.MainActivity;
import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.CONSTANTS;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server whether it answers. When it does, MainActivity's error page gives way to the
 * content and the game page loads again; when not, the error page stays.
 */
public class ServerConnectionTest {

    public ServerConnectionTest() {
        RetroClient.getApiService().request(CONSTANTS.ACL, new HashMap<>()).enqueue(new Callback<ApiModel>() {
            @Override
            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                if (response.isSuccessful()) {
                    MainActivity.emptyView.showContent();
                    PlayGameFragment.myWebView.reload();
                }
            }

            @Override
            public void onFailure(Call<ApiModel> call, Throwable t) {
                CONSTANTS.logCat("ServerConnectionTest hata = " + t.getMessage());
            }
        });
    }
}

/*
 * Posts a game id under JGID and the player's text under "report", encrypted along with the user
 * id, to the ARGL path. It then shows a short toast on the given Activity with the outcome.
 */
package com.calbevik.drawdefense.api.requests.report;

import android.app.Activity;
import android.widget.Toast;

import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.utils.CONSTANTS;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Sends the player's report on a game and tells the player whether it went through.
public class SendGameReport {
    private final Activity activity;

    public SendGameReport(Activity activity, int id, String text) {
        this.activity = activity;
        // The request starts in the constructor. The instance needs nothing beyond the activity
        // reference that the callbacks use.
        RetroClient.getApiService().request(CONSTANTS.ARGL, RetroClient.userInfo(CONSTANTS.JGID, id, "report", text))
                .enqueue(new Callback<ApiModel>() {
                    @Override
                    public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                        // A reply with an error status counts as failed, the same as no reply at
                        // all. The server's value is never read.
                        tell(response.isSuccessful() ? R.string.report_sent : R.string.report_failed);
                    }

                    @Override
                    public void onFailure(Call<ApiModel> call, Throwable t) {
                        tell(R.string.report_failed);
                    }
                });
    }

    private void tell(int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

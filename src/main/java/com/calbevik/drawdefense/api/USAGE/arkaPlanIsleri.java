/*
 * Schedules a repeating one-minute task on MainActivity.mHandler. Each run raises the shared
 * collectPoint counter and posts its running total, with the stored user id, to the AUAAL path.
 * The task is kept in MainActivity.runnable so that it can be removed, and each run posts itself
 * again, so one execute call starts one chain.
 */
package com.calbevik.drawdefense.api.USAGE;

import android.app.Activity;

import com.calbevik.drawdefense.MainActivity;
import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The background usage job: each minute of play adds a collect point and reports the total for
 * the user. It runs again through MainActivity.mHandler until onPause removes MainActivity.runnable.
 */
public class arkaPlanIsleri {
    private static final long PERIOD = 60 * 1000;
    private final Activity activity;

    public arkaPlanIsleri(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        // The task goes into the shared static field, so code outside this class can remove it
        // from mHandler.
        MainActivity.runnable = new Runnable() {
            @Override
            public void run() {
                Constants.collectPoint++;
                Constants.logCat(activity.getLocalClassName() + " collectPoint = " + Constants.collectPoint);
                RetroClient.getApiService().request(Constants.AUAAL, RetroClient.userInfo("collectPoint", Constants.collectPoint))
                        .enqueue(new Callback<ApiModel>() {
                            @Override
                            public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                            }

                            @Override
                            public void onFailure(Call<ApiModel> call, Throwable t) {
                                Constants.logCat("arkaPlanIsleri hata = " + t.getMessage());
                            }
                        });
                // Posting itself again from inside run keeps the period. From a counter of zero,
                // the runs send 1, 2 and 3 after the first three minutes.
                MainActivity.mHandler.postDelayed(this, PERIOD);
            }
        };
        // The first run comes one full PERIOD after execute, not at once.
        MainActivity.mHandler.postDelayed(MainActivity.runnable, PERIOD);
    }
}

// Stand-in for RateThisApp (not served by any registry): counts launches and the days since the
// first launch, and asks for a rating once both reach the configured numbers.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class RateThisApp {
    private static final String FIRST_LAUNCH = "first_launch", LAUNCHES = "launches";
    private static Config config = new Config(7, 10);

    public static class Config {
        private final int days, launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences preferences = preferences(context);
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis()));
        if (days < config.days || preferences.getInt(LAUNCHES, 0) < config.launches) {
            return false;
        }
        // Neither button writes anything here, so once the thresholds are met every later call
        // shows the dialog again; the real RateThisApp stops asking after Rate now and starts
        // counting afresh after Later.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy playing, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
        return true;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE);
    }
}

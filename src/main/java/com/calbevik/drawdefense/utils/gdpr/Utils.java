/*
 * Runs the consent step that precedes ads and holds the shared interstitial and rewarded ad state.
 * checkConsentInformation asks the Consent SDK for the user's status and shows the custom dialog
 * only when that status is UNKNOWN and the request comes from the EEA or an unknown location. The
 * dialog's accept and reject buttons store PERSONALIZED or NON_PERSONALIZED before calling back,
 * and every path, including a failed lookup, ends in initializeAdmob. That method initializes the
 * SDK and starts loading both the interstitial and the rewarded ad, each through adRequest, which
 * reads the stored consent status at request time. showAds and showRewardAds display the ads, and
 * rewarded outcomes reach the game's WebView through sendJSFun.
 */
package com.calbevik.drawdefense.utils.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.CONSTANTS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Utils {

    /**
     * Gives each list row a stable ID equal to its string's index in the list passed to the
     * constructor, and draws row text in blue.
     */
    public static class StableArrayAdapter extends ArrayAdapter<String> {
        HashMap<String, Integer> mIdMap = new HashMap<>();
        public StableArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            // Duplicate names keep the last index: for ["A","B","A"] the map is A→2 and B→1, so
            // rows 0 and 2 both report ID 2.
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }
        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            // The item always comes from the constructor's list, so the lookup finds it, as long
            // as the adapter's contents are not changed afterwards.
            return mIdMap.get(item);
        }
        @Override
        public boolean hasStableIds() {
            return true;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Works only with row layouts that contain android.R.id.text1, such as the
            // simple_list_item_1 layout used below.
            TextView textView = view.findViewById(android.R.id.text1);

            // Change the text color of TextView.
            textView.setTextColor(Color.BLUE);

            return view;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press accept or reject; each of these
     * dismisses it, saves a status and invokes the callback. The views are looked up after show()
     * because the dialog's content is installed only once the dialog has been created.
     */
    public static void showConsentDialog(final Context ctx, final List<AdProvider> adProviders, final ConsentInformation consentInformation, final Handler.Callback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setCancelable(false);
        builder.setView(CONSTANTS.a.getLayoutInflater().inflate(R.layout.gdprcostumdialog, null));
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        final LinearLayout admobConsentForm = alertDialog.findViewById(R.id.gdprAciklamaLinear);
        final LinearLayout admobProviderLayout = alertDialog.findViewById(R.id.gdprListLinear);
        final ListView listView = alertDialog.findViewById(R.id.gdprListVoew);
        Button backButton = alertDialog.findViewById(R.id.gdprBackButton);
        Button listButton = alertDialog.findViewById(R.id.gdprListButton);
        Button acceptButton = alertDialog.findViewById(R.id.gdprAcceptButton);
        Button rejectButton = alertDialog.findViewById(R.id.gdprRejectButton);
        TextView aciklamaView = alertDialog.findViewById(R.id.gdprAciklamaTxView);
        TextView messageView = alertDialog.findViewById(R.id.gdprmessage);


        // Without LinkMovementMethod, taps on the ClickableSpan below would never reach its
        // onClick.
        aciklamaView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setMovementMethod(LinkMovementMethod.getInstance());


        SpannableString spannableString = new SpannableString("Learn how Admob interstitial example and our partners collect and use data.");



        // Tapping the sentence swaps to the provider panel and fills it with provider names;
        // tapping a name opens that provider's privacy policy URL with ACTION_VIEW.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                admobProviderLayout.setVisibility(View.VISIBLE);
                admobConsentForm.setVisibility(View.GONE);


                ArrayList<String> stringList = new ArrayList<>();

                for (int i = 0; i < adProviders.size(); i++) {
                    stringList.add(adProviders.get(i).getName());
                }

                StableArrayAdapter adapter = new StableArrayAdapter(ctx, android.R.layout.simple_list_item_1, stringList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        CONSTANTS.logCat("internet sayfasina gidicek link = " + adProviders.get(i).getPrivacyPolicyUrlString());
                        Intent viewIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(adProviders.get(i).getPrivacyPolicyUrlString()));
                        ctx.startActivity(viewIntent);
                    }
                });

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline but keeps the default link colour set by the superclass.
                ds.setUnderlineText(false);
            }

        }, 0, 75, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Appends to whatever text the layout already gives this view rather than replacing it.
        aciklamaView.append(spannableString);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The status is saved before the callback, so the first ad requests built by
                // adRequest already see it.
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                callback.handleMessage(new Message());
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // NON_PERSONALIZED adds the "npa"="1" extra to ad requests.
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                callback.handleMessage(new Message());
            }
        });


        // Same provider list as the tappable sentence, but built with a plain ArrayAdapter and the
        // support dropdown row, so these rows are not drawn in blue.
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admobProviderLayout.setVisibility(View.VISIBLE);
                admobConsentForm.setVisibility(View.GONE);


                ArrayList<String> stringList = new ArrayList<>();

                for (int i = 0; i < adProviders.size(); i++) {
                    stringList.add(adProviders.get(i).getName());
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(ctx, R.layout.support_simple_spinner_dropdown_item, stringList);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        CONSTANTS.logCat("internet sayfasina gidicek link = " + adProviders.get(i).getPrivacyPolicyUrlString());
                        Intent viewIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(adProviders.get(i).getPrivacyPolicyUrlString()));
                        ctx.startActivity(viewIntent);
                    }
                });
            }
        });

        // Returns to the explanation panel; the list keeps its adapter, so reopening it rebuilds
        // the same rows.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admobProviderLayout.setVisibility(View.GONE);
                admobConsentForm.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns at once for a null activity or an empty ID, and in that case this path never
     * initializes ads. Otherwise admobAppID is sent as the only ID in the consent lookup.
     */
    public static void checkConsentInformation(final Activity ctx, String admobAppID) {

        if (ctx == null || admobAppID.equals("")) {
            return;
        }

        CONSTANTS.logCat("baslangica geldi");

        final ConsentInformation consentInformation = ConsentInformation.getInstance(ctx);
        consentInformation.requestConsentInfoUpdate(new String[]{admobAppID}, new ConsentInfoUpdateListener() {

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                CONSTANTS.logCat("consentStatus = " + consentStatus);
                // UNKNOWN inside the EEA or an unknown location shows the dialog and initializes
                // ads after a button press; UNKNOWN elsewhere, or any already known status,
                // initializes ads at once without asking.
                if (ConsentStatus.UNKNOWN == consentStatus) {
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        List<AdProvider> adProviders = consentInformation.getAdProviders();
                         Utils.showConsentDialog(ctx, adProviders, consentInformation, new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message message) {
                                        initializeAdmob(ctx);
                                        Log.e(getClass().getName(),"reklam gostericek 1");
                                        return false;
                                    }
                                });

                            } else {
                                initializeAdmob(ctx);
                                Log.e(getClass().getName(),"reklam gostericek 2");
                        }
                            } else {
                        initializeAdmob(ctx);
                        Log.e(getClass().getName(),"reklam gostericek 3");
                    }
                            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed lookup still starts ads; adRequest then uses whatever consent status is
                // already stored.
                initializeAdmob(ctx);
                Log.e(getClass().getName(),"reklam gostericek 4");
                            }

        });

                        }
    /**
     * Shared by all callers; null until initializeAdmob or loadRewardAds first runs.
     */
    public static InterstitialAd interstitialAd;
    public static RewardedAd rewardedAd;
    /**
     * Each call creates a new InterstitialAd and, through loadRewardAds, a new RewardedAd,
     * replacing the ones held in the static fields.
     */
    public static void initializeAdmob(Context ctx) {

        CONSTANTS.logCat("admob =          " +CONSTANTS.AA+"         "+ CONSTANTS.AI+"         "+CONSTANTS.AB+"         "+ CONSTANTS.ARW);
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                CONSTANTS.logCat("reklamlar tanimlandi");
            }
        });



        // Ad requests from the devices listed here receive test ads.
        List<String> testDeviceIds = Arrays.asList("339F6E7CCA009EE534B39AB1F2B7BDFF");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        interstitialAd = new InterstitialAd(ctx);
        // CONSTANTS.AI serves as the interstitial's ad unit ID.
        interstitialAd.setAdUnitId(CONSTANTS.AI);
        loadAd(ctx);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // ADSHOW is set true in showAds and cleared here or on a click, so it stays true
                // only while an interstitial is up.
                CONSTANTS.ADSHOW = false;

                // Reloads right after closing so that the next showAds call finds an ad ready.
                loadAd(ctx);
                Log.e("amk", "gecis reklamini kapatildi");


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("amk", "gecis reklamini yuklendi");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                CONSTANTS.ADSHOW = false;
                CONSTANTS.IAC++;

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Records when the ad opened and counts the opening.
                CONSTANTS.adsTime = System.currentTimeMillis();
                CONSTANTS.IA++;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Retries after 60000 ms; every further failure schedules another retry.
                new Handler().postDelayed(new Runnable() {
                    //reklam  hata verince tekrar reklami yukluyor
                    @Override
                    public void run() {
                        loadAd(ctx);
                        Log.e("amk", "gecis reklamini tekrar yuklicek " + CONSTANTS.AI);
                    }
                }, 60000);
            }
        });

        loadRewardAds();


    }
    /**
     * Builds a new RewardedAd on CONSTANTS.a with unit ID CONSTANTS.ARW and starts loading it with
     * the consent-aware request.
     */
    public static void loadRewardAds() {


        CONSTANTS.logCat(" odullu reklam yuklenicek "+ CONSTANTS.ARW);
        rewardedAd = new RewardedAd(CONSTANTS.a,
                CONSTANTS.ARW);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                super.onRewardedAdFailedToLoad(errorCode);

                CONSTANTS.logCat(" odullu reklam hata verdi "+ errorCode);
                // 1000*60 is 60000 ms; every further failure schedules the next attempt in the
                // same way.
                new Handler().postDelayed(new Runnable() {
                    // 1 dakika sonra reklami tekrar yuklemesi icin gerekli.
                    @Override
                    public void run() {
                        loadRewardAds();
                        CONSTANTS.logCat("odullu reklamini tekrar yuklicek");

                    }
                }, 1000*60);
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(adRequest(CONSTANTS.a), adLoadCallback);
    }

    /**
     * NON_PERSONALIZED gives a request carrying an extras bundle for AdMobAdapter; PERSONALIZED or
     * UNKNOWN gives a plain request. The status is read anew on every call, so a choice made in
     * the dialog applies to the next request.
     */
    public static AdRequest adRequest(Context ctx) {
        AdRequest adRequest;
        if (ConsentInformation.getInstance(ctx).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        return adRequest;
    }

    /** Loads the interstitial with adRequest(ctx). */
    public static void loadAd(Context ctx) {
        AdRequest adRequest = adRequest(ctx);

        try {
            interstitialAd.loadAd(adRequest);
        } catch (NullPointerException e) {
            // A null interstitial means ads were never initialized; initializeAdmob creates the
            // interstitial and starts its load.
            initializeAdmob(CONSTANTS.a);
            isLoaded(); // try again

        }
    }

    /**
     * Returns true only when the interstitial exists and has finished loading; if it is null, ads
     * are initialized, a load is started and false is returned.
     */
    public static boolean isLoaded() {

        try {

            return interstitialAd.isLoaded();
        } catch (NullPointerException e) {
            initializeAdmob(CONSTANTS.a);
            isLoaded();
            loadAd(CONSTANTS.a);
            return false;

        }
    }

    public static boolean showAds() {
        // Both a loaded ad and CONSTANTS.AD are needed; the return value tells the caller whether
        // an ad was shown, so it can go on without one.
        if (isLoaded() && CONSTANTS.AD) {
            CONSTANTS.ADSHOW = true;
            interstitialAd.show();

            return true;
        }
        return false;
    }

    /**
     * rewardedAd must already exist, which loadRewardAds ensures. If the ad is loaded it is shown,
     * true is returned and a reward later reaches the page as 1. Otherwise a new load starts, 0 is
     * sent to the page at once and false is returned. Closing the ad without earning the reward
     * sends nothing to the page.
     */
    public static boolean showRewardAds(){
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                @Override
                public void onRewardedAdClosed() {
                    CONSTANTS.logCat(getClass().getSimpleName()+ " odullu reklam kapandi tekrar yuklenicek");
                    // Ad closed.
                    loadRewardAds();
                }


                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // User earned reward.
                    // tiki gondericez odul verildigi icin
                    sendJSFun(1);


                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.
                    super.onRewardedAdFailedToShow(errorCode);
                    // A failed show also starts a new load.
                    loadRewardAds();

                }
            };
            rewardedAd.show(CONSTANTS.a, adCallback);
            return true;
        }else{
            loadRewardAds();
            CONSTANTS.logCat(CONSTANTS.a.getLocalClassName() +"The rewarded ad wasn't loaded yet.");
            //red gondericez burada odul verilmedi ondan dolayi bura calisirsa
            sendJSFun(0);
            return false;
        }
    }

    /**
     * Calls rewardAdsTest(odulVeridimi) in the page shown by PlayGameFragment.myWebView, which
     * must already exist. KitKat and later use evaluateJavascript, while older versions run the
     * script through a javascript: URL.
     */
    public static void sendJSFun(int odulVeridimi) {
        CONSTANTS.logCat(CONSTANTS.a.getLocalClassName() + "sendJSFun tetiklendi");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PlayGameFragment.myWebView.evaluateJavascript("javascript:rewardAdsTest(" + odulVeridimi + ");",null);
        } else {
            PlayGameFragment.myWebView.loadUrl("javascript:rewardAdsTest(" + odulVeridimi + ");");
        }

    }
}

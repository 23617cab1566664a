/*
 * Hosts the game screen and the in-app store. onCreate points CONSTANTS at this activity and a new
 * SharedPref, starts background work, wires the search bar and error view, adds a PlayGameFragment
 * tagged "oyunlar", and connects a BillingClient. Once billing connects, the product query fills
 * skuDetayListesi and checkPurchaseHistory sets the CONSTANTS reward flags from past purchases.
 * onPurchasesUpdated sets the same flags for new purchases. The store button builds its dialog
 * from skuDetayListesi, so the dialog is empty until the product query has answered. onResume
 * stamps CONSTANTS.runTime and onPause turns the elapsed time into seconds.
 */
package com.calbevik.drawdefense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calbevik.drawdefense.api.USAGE.arkaPlanIsleri;
import com.calbevik.drawdefense.api.requests.connection_test.ServerConnectionTest;
import com.calbevik.drawdefense.api.requests.search.SearchGames;
import com.calbevik.drawdefense.api.requests.user_activities.UserActivities;
import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.Jparser;
import com.calbevik.drawdefense.utils.SharedPref;
import com.calbevik.drawdefense.utils.gdpr.ads_options;
import com.kobakei.ratethisapp.RateThisApp;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.mancj.materialsearchbar.SimpleOnSearchActionListener;
import com.santalu.emptyview.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own PurchasesUpdatedListener, so purchases finished through launchBillingFlow come
 * back to onPurchasesUpdated in this class.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Set by the first back press and cleared 3000 ms later; a second press while it is true ends
     * the process.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private TextView titleText;
    private RelativeLayout topBar;
    /**
     * Static so other classes can reach the search bar without a reference to this activity; each
     * onCreate replaces it with the new view.
     */
    public static MaterialSearchBar searchBar;


    /**
     * Created in onCreate. onPause calls removeCallbacks(runnable), which cancels only posts of
     * that exact Runnable object, so code posting to mHandler must store what it posts in runnable
     * for the cancel to work.
     */
    public static Handler mHandler;
    public static Runnable runnable;
    /**
     * Set when the object is constructed, before onCreate; startGame, addFragment and SearchGames
     * all use this same manager.
     */
    public FragmentManager manager = getSupportFragmentManager();

    private ImageButton billingButton;
    /**
     * Static; its error button creates a new ServerConnectionTest.
     */
    public static EmptyView emptyView;
    BillingClient  billingClient;
    /**
     * Starts empty and is replaced by the product query result; store dialog rows and the index
     * the dialog passes back are positions in this list.
     */
    List<SkuDetails> skuDetayListesi = new ArrayList<>();
    /**
     * Row chosen in the store list. It is kept in a field because the Buy listener's own which
     * parameter is the dialog button, not the row.
     */
    int dialogProductIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Overwrites the activity and preferences that StarterActivity stored in CONSTANTS, so
        // CONSTANTS now points at this activity.
        CONSTANTS.a = this;
        CONSTANTS.pref = new SharedPref(this);
        new Jparser();
        mHandler = new Handler();
        new arkaPlanIsleri(this).execute();
        titleText = findViewById(R.id.titleText);
        topBar = findViewById(R.id.topBar);
        emptyView = findViewById(R.id.empty_view);
        searchBar = findViewById(R.id.searchBar);
        searcBarListener();
        startGame();

        new ads_options(CONSTANTS.AD_RESULT);

        emptyView.error().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CONSTANTS.logCat("error page butona tikladi");
                new ServerConnectionTest();
            }
        });


        // enablePendingPurchases lets purchases arrive in a pending state; onPurchasesUpdated
        // skips those because their state is not PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    CONSTANTS.logCat("onBillingSetupFinished google playe baglandi");
                    // Product IDs requested from Play; they are the same IDs checked in
                    // checkPurchaseHistory and onPurchasesUpdated, where all_in_one sets all four
                    // flags.
                    List<String> stringList = new ArrayList<>();
                    stringList.add("all_in_one");
                    stringList.add("free_ads");
                    stringList.add("reward_special_soldier");
                    stringList.add("reward_boos_place");
                    stringList.add("reward_game_win");

                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(stringList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                            // The response code is not checked; a null list leaves the earlier
                            // list, empty at first, in place.
                            if (list != null) {
                                skuDetayListesi = list;
                            }
                        }
                    });
                    // Sent right after the product query rather than after it answers, so the two
                    // callbacks can arrive in either order.
                    checkPurchaseHistory();
                } else {
                    CONSTANTS.logCat("onBillingSetupFinished google playe satin alma icin baglanmadi ");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                CONSTANTS.logCat("onBillingServiceDisconnected google playe satin alma icin baglanmadi ");
            }
        });
        billingButton = findViewById(R.id.billing_button);
        billingButtonListener();
    }

    /**
     * Besides adding the game fragment, counts a launch with RateThisApp and shows its rating
     * dialog once the configured thresholds are met.
     */
    private void startGame() {
        RateThisApp.onCreate(this);
// Custom condition: 3 days and 100 launches
        RateThisApp.Config config = new RateThisApp.Config(3, 100);
        RateThisApp.init(config);
        RateThisApp.showRateDialogIfNeeded(this);
        titleText.setText("Candy Love Match");
        if (manager.findFragmentByTag("oyunlar") != null) {
            return; // restored with the saved state
        }
        // The fragment gets game_link "1532" and the app name as game_title through its arguments.
        PlayGameFragment fragment = new PlayGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_link", "1532");
        bundle.putString("game_title" , getString(R.string.app_name));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.frameLayout, fragment, "oyunlar");
        transaction.addToBackStack("oyunlar");
        transaction.commit();
    }

    private void searcBarListener() {

        searchBar.setOnSearchActionListener(new SimpleOnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                super.onSearchStateChanged(enabled);
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                super.onSearchConfirmed(text);
                new SearchGames("" + text, manager);
                hideKeyboardFrom();
                searchBar.disableSearch();
                searchBar.setPlaceHolder(text);
            }

            @Override
            public void onButtonClicked(int buttonCode) {
                super.onButtonClicked(buttonCode);
            }
        });
    }

    /**
     * Uses the window token of the focused view, so getCurrentFocus must return a view, as it does
     * right after the search bar was used.
     */
    public void hideKeyboardFrom() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Adds rather than replaces, so earlier fragments stay underneath. When sveOlsunmu is true,
     * sveTag also names the back-stack entry, and a back press removes the fragment.
     */
    public void addFragment(Fragment frag, boolean sveOlsunmu, String sveTag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (sveOlsunmu) {
            transaction.addToBackStack(sveTag);
        }
        transaction.add(R.id.frameLayout, frag, sveTag);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Time since onResume stamped CONSTANTS.runTime: resuming at 10,000 ms and pausing at
        // 75,500 ms gives 65,500 ms, so 65 whole seconds. DAUT gets this session's seconds, SEC
        // adds them to its total, and UserActivities is created after both are set.
        Long run_time = System.currentTimeMillis() - CONSTANTS.runTime;
        CONSTANTS.DAUT = (int) TimeUnit.MILLISECONDS.toSeconds(run_time);
        CONSTANTS.SEC += (int) TimeUnit.MILLISECONDS.toSeconds(run_time);
        new UserActivities();
        CONSTANTS.onPause = true;
        // Drops pending posts of runnable so they do not run while the activity is paused.
        mHandler.removeCallbacks(runnable);

    }

    @Override
    protected void onResume() {
        // Stamped before super.onResume so the start time is in place for the subtraction in
        // onPause.
        CONSTANTS.runTime = System.currentTimeMillis();
        super.onResume();
        CONSTANTS.onPause = false;
        CONSTANTS.logCat("on resume calisti");
        adsControl(this);

    }


    public static void adsControl(final Activity activity) {
    }


    /**
     * Every press shows the top bar again. The first press arms the flag and shows the exit_game
     * toast, and a second press within 3000 ms (2000 + 1000) calls System.exit(0).
     */
    @Override
    public void onBackPressed() {
        topBar.setVisibility(View.VISIBLE);
        if (doubleBackToExitPressedOnce) {
            System.exit(0);
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            String text = getResources().getString(R.string.exit_game);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

            // Clears the flag after 3000 ms, so two presses further apart than that only show the
            // toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000 + 1000);
        }
    }

    private void updateLanguage() {
        CONSTANTS.logCat("dil = " + Locale.getDefault().getCountry());
        Resources resources = getResources(); // resource objemizi aldık
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(Locale.getDefault().getCountry().toLowerCase()));
        resources.updateConfiguration(configuration, metrics);
    }


    /**
     * Unless CONSTANTS.AD_RESULT is 5, empties the ad container and builds the ads again for the
     * new configuration. Any exception here is caught and ignored, so it does not interrupt the
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        CONSTANTS.logCat("ekran dondu yapragim " + newConfig + "     " + newConfig.orientation);
        try {
            if (CONSTANTS.AD_RESULT != 5) {
                CONSTANTS.adContainer.removeAllViews();
                CONSTANTS.adContainer.removeAllViewsInLayout();
                new ads_options(CONSTANTS.AD_RESULT);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Restores rewards at each start from the Play purchase history. Flags are only ever set to
     * true here, never cleared, and a non-OK response or a null list changes nothing.
     */
    public void checkPurchaseHistory() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord purchase : list) {
                        CONSTANTS.logCat("satin alinan = " + purchase.getSku());
                        if (purchase.getSku().equals("reward_special_soldier")) {
                            CONSTANTS.SPECIALSOLDIER = true;
                        }
                        if (purchase.getSku().equals("reward_boos_place")) {
                            CONSTANTS.ALLBOSS = true;
                        }

                        if (purchase.getSku().equals("reward_game_win")) {
                            CONSTANTS.GAMEWIN = true;
                        }

                        if (purchase.getSku().equals("free_ads")) {
                            CONSTANTS.FREEADS = true;
                        }

                        // all_in_one grants every reward, so it sets the same four flags as the
                        // four single products together.
                        if (purchase.getSku().equals("all_in_one")) {
                            CONSTANTS.SPECIALSOLDIER = true;
                            CONSTANTS.ALLBOSS = true;
                            CONSTANTS.GAMEWIN = true;
                            CONSTANTS.FREEADS = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Reached after launchBillingFlow. Only OK responses with a list are handled, and any purchase
     * whose state is not PURCHASED, such as a pending one, is skipped without setting flags.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Acknowledges purchases not yet acknowledged. The result is only logged, and the
                // flags below are set whether or not acknowledgement succeeds.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult ackResult) {
                            CONSTANTS.logCat("acknowledge = " + ackResult.getResponseCode());
                        }
                    });
                }
                if (purchase.getSku().equals("reward_special_soldier")) {
                    CONSTANTS.SPECIALSOLDIER = true;
                }
                if (purchase.getSku().equals("reward_boos_place")) {
                    CONSTANTS.ALLBOSS = true;
                }

                if (purchase.getSku().equals("reward_game_win")) {
                    CONSTANTS.GAMEWIN = true;
                }

                if (purchase.getSku().equals("free_ads")) {
                    CONSTANTS.FREEADS = true;
                }

                if (purchase.getSku().equals("all_in_one")) {
                    CONSTANTS.SPECIALSOLDIER = true;
                    CONSTANTS.ALLBOSS = true;
                    CONSTANTS.GAMEWIN = true;
                    CONSTANTS.FREEADS = true;
                }
            }
        }
    }

    /**
     * The store button opens a list dialog of products. Picking a row opens a second dialog with
     * that product's description, and its Buy button starts the purchase.
     */
    private void billingButtonListener() {

        billingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.outline_local_grocery_store_black_48);
                builder.setTitle("STORE");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.select_dialog_item);
                // One row per loaded product: the title with "(Draw Duel Defence)" removed, then "
                // - " and the price. For example, "Free Ads (Draw Duel Defence)" at $1.99 becomes
                // "Free Ads  - $1.99", with the space left behind by the removal.
                for (SkuDetails s : skuDetayListesi) {
                    CONSTANTS.logCat(s.getTitle());
                    arrayAdapter.add((s.getTitle().replace("(Draw Duel Defence)", "")) + " - " + s.getPrice());
                }
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Rows were added in list order, so which is also the position in skuDetayListesi;
                // it is saved in dialogProductIndex for the Buy button.
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogProductIndex = which;
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        builder1.setMessage(skuDetayListesi.get(which).getDescription());
                        builder1.setTitle(skuDetayListesi.get(which).getTitle().replace("(Draw Duel Defence)", ""));
                        builder1.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the Play purchase flow for the saved row; the result is
                                // delivered to onPurchasesUpdated.
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetayListesi.get(dialogProductIndex)).build();
                                billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
                            }
                        });
                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder1.show();
                    }
                });
                builder.show();
            }
        });
    }
}

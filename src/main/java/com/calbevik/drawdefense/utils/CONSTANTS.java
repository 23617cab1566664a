package com.calbevik.drawdefense.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * The app's shared state: the running Activity, the preferences, the flags and counters that the
 * screens, ads and usage reports share, and the values that Jparser reads from native-lib.
 */
public class CONSTANTS {
    public static Activity a;
    public static SharedPref pref;
    public static FrameLayout adContainer;

    // The start code from Login, passed to ads_options.
    public static int AD_RESULT = 0;
    public static boolean STARTRESULT, isBakimdami, onPause;
    public static boolean AD, ADSHOW, BANNERAKTIF, DIYALOGSHOW;
    public static boolean FREEADS, GAMEWIN, ALLBOSS, SPECIALSOLDIER;

    // Usage: seconds of the last and of all sessions, interstitials shown and clicked, banner clicks.
    public static int DAUT, SEC, IA, IAC, BAC;
    public static long runTime, adsTime;

    // Ads: consent publisher id, app id, banner, interstitial and rewarded unit ids.
    public static String GPDR, AA, AB, AI, ARW;
    // Server paths.
    public static String AL, AIL, ACL, AGRLL, AGRL, ADGL, AAIL, ARGL, AUAL, AGTL, ARDL, AGDL, AMBL, ASGL,
            ACIL, GIL, ACID, AGL, AMPL, AFLL, AFL, AUL, AURL, AUAAL;
    // CryptoHandler's key and the application key.
    public static String CSK, AKK;
    // JSON field names of the requests and answers.
    public static String SK1, SK2, SKGR, SKGAID, JCID, JCN, JCI, JGN, JGI, JGID, JGD, JGRU, JGL, JGR, JGTV,
            JGLK, JGRV, JGP, JGF, JVSGK, AMBKMP, AMBKL, AMBKS;

    public static void logCat(String message) {
        Log.d("drawdefense", message);
    }
}

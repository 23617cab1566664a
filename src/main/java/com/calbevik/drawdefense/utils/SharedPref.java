/*
 * Provides typed getters and setters over the app's default SharedPreferences, one key per value.
 * One editor is reused and every setter commits synchronously. Missing keys give defaults: a null
 * user ID, a single-space GAID, purchase true, like/favorite flags and AIC false, and for GPDR,
 * AA, AB and AI the current CONSTANTS value, which lets Jparser keep what it already has.
 */
package com.calbevik.drawdefense.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

public class SharedPref {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;
    private Random rnd = new Random();

    public SharedPref(Context context){
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // All setters share this one editor. Each setter puts one value and then commits, so
        // writes are not batched and each one blocks the caller until it is stored.
        this.editor = this.preferences.edit();

    }

    public void writeUserID(String id) {
        editor.putString("user_id",id);
        editor.commit();
    }

    public String getUserID() {
        return preferences.getString("user_id",null);
    }

    //GPS advertising id
    public void writeGAID(String id) {
        editor.putString("GAID",id);
        editor.commit();
    }

    public String getGAID() {
        // The default is a single space, not null or empty.
        return preferences.getString("GAID"," ");
    }
    //PURSCHARSE
    public void writePurchase(boolean check) {
        editor.putBoolean("purchase",check);
        editor.commit();

    }
    public Boolean getPurchase() {
        // Defaults to true, so purchasing stays enabled until the JavaScriptInterface dialog calls
        // writePurchase(false).
        return preferences.getBoolean("purchase",true);
    }

    public void writeIsLiked(boolean check) {
        editor.putBoolean("liked",check);
        editor.commit();

    }
    public Boolean getIsLiked() {
        return preferences.getBoolean("liked",false);
    }

    public void writeIsDisLiked(boolean check) {
        editor.putBoolean("disliked",check);
        editor.commit();

    }
    public Boolean getIsDisLiked() {
        return preferences.getBoolean("disliked",false);
    }

    public void writeIsFavorited(boolean check) {
        editor.putBoolean("favorite",check);
        editor.commit();

    }
    public Boolean getIsFavorited() {
        return preferences.getBoolean("favorite",false);
    }

    public void writeIsUnFavorited(boolean check) {
        editor.putBoolean("unfavorite",check);
        editor.commit();

    }

    //GPDR
    public  String getGPDR() {
        // The default is read from CONSTANTS at call time. When Jparser's AIC branch assigns the
        // result back to CONSTANTS.GPDR and the key was never stored, the field stays the same.
        return preferences.getString("GPDR",CONSTANTS.GPDR);
    }

    public void writeGPDR(String gpdr) {
        editor.putString("GPDR",gpdr);
        editor.commit();
    }

    //AA
    public  String getAA() {
        return preferences.getString("AA",CONSTANTS.AA);
    }

    public void writeAA(String AA) {
        editor.putString("AA",AA);
        editor.commit();
    }

    //AB
    public  String getAB() {
        return preferences.getString("AB",CONSTANTS.AB);
    }

    public void writeAB(String AB) {
        editor.putString("AB",AB);
        editor.commit();
    }

    //AI
    public  String getAI() {
        return preferences.getString("AI",CONSTANTS.AI);
    }

    public void writeAI(String AI) {
        editor.putString("AI",AI);
        editor.commit();
    }


    public Boolean getIsUnFavorited() {
        return preferences.getBoolean("unfavorite",false);
    }

    //AIC
    public void writeAIC(boolean check) {
        editor.putBoolean("AIC",check);
        editor.commit();

    }

    public Boolean getAIC() {
        // When this is true, Jparser takes GPDR, AA, AB and AI from these getters instead of from
        // its JSON.
        return preferences.getBoolean("AIC",false);
    }

}

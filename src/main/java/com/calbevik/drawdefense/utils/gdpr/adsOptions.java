/*
 * Holds the ad settings that Gson parses from the server's JSON response, one String field per key
 * named in its @SerializedName. @Expose includes each field when Gson runs in expose-only mode,
 * and keys missing from the JSON leave their fields null. ads_options copies gpdr, AA,
 * admob_banner and AI into CONSTANTS and saves them to preferences. Apart from plain getters and
 * setters, the class only has a toString that prints all ten fields.
 */
package com.calbevik.drawdefense.utils.gdpr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class adsOptions {

    @Expose
    @SerializedName("CRIA")
    private String CRIA;

    @Expose
    @SerializedName("CRRA")
    private String CRRA;

    @Expose
    @SerializedName("PO")
    private String PO;

    @Expose
    @SerializedName("PO499")
    private String PO499;


    @Expose
    @SerializedName("WC")
    private String WC;

    /**
     * Copied into CONSTANTS.AB, which AO_YEDEK uses as the banner's ad unit ID.
     */
    @Expose
    @SerializedName("admob_banner")
    private String admob_banner;

    @Expose
    @SerializedName("AA")
    private String AA;

    @Expose
    @SerializedName("AR")
    private String AR;

    /**
     * Copied into CONSTANTS.AI, which becomes the interstitial's ad unit ID in
     * Utils.initializeAdmob.
     */
    @Expose
    @SerializedName("AI")
    private String AI;

    /**
     * The key is spelled "gpdr"; its value goes to CONSTANTS.GPDR, which installAds passes to the
     * consent lookup as its ID.
     */
    @Expose
    @SerializedName("gpdr")
    private String gpdr;


    public String getGpdr() {
        return gpdr;
    }

    public void setGpdr(String gpdr) {
        this.gpdr = gpdr;
    }

    public String getAA() {
        return AA;
    }

    public void setAA(String AA) {
        this.AA = AA;
    }

    public String getAR() {
        return AR;
    }

    public void setAR(String AR) {
        this.AR = AR;
    }

    public String getAI() {
        return AI;
    }

    public void setAI(String AI) {
        this.AI = AI;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public void setAdmob_banner(String admob_banner) {
        this.admob_banner = admob_banner;
    }

    public String getWC() {
        return WC;
    }

    public void setWC(String WC) {
        this.WC = WC;
    }

    public String getPO499() {
        return PO499;
    }

    public void setPO499(String PO499) {
        this.PO499 = PO499;
    }

    public String getPO() {
        return PO;
    }

    public void setPO(String PO) {
        this.PO = PO;
    }

    public String getCRRA() {
        return CRRA;
    }

    public void setCRRA(String CRRA) {
        this.CRRA = CRRA;
    }

    public String getCRIA() {
        return CRIA;
    }

    public void setCRIA(String CRIA) {
        this.CRIA = CRIA;
    }

    /**
     * Prints the fields in a different order from their declaration; fields still null appear as
     * the word null inside quotes.
     */
    @Override
    public String toString() {
        return "adsOptions{" +
                "gpdr='" + gpdr + '\'' +
                ", AA='" + AA + '\'' +
                ", AR='" + AR + '\'' +
                ", AI='" + AI + '\'' +
                ", admob_banner='" + admob_banner + '\'' +
                ", WC='" + WC + '\'' +
                ", PO499='" + PO499 + '\'' +
                ", PO='" + PO + '\'' +
                ", CRRA='" + CRRA + '\'' +
                ", CRIA='" + CRIA + '\'' +
                '}';
    }
}

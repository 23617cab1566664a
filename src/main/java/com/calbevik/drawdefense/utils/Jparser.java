/*
 * Loads a native library and fills many static CONSTANTS string fields from JSON text returned by
 * its stringFromJNI method. The constructor does all the work, parsing that JSON and copying its
 * keys into CONSTANTS. When the stored AIC flag is true, four of the values come from SharedPref
 * instead.
 */
package com.calbevik.drawdefense.utils;

import org.json.JSONObject;

public class Jparser {
    static {
        // Runs once when the class is first initialized, so stringFromJNI is bound before any
        // constructor runs. A load failure throws an Error, which the constructor's catch does not
        // handle.
        System.loadLibrary("native-lib");
    }

    public Jparser() {

        try {
            JSONObject object = new JSONObject(stringFromJNI());
            // With AIC false, GPDR, AA, AB, AI and ARW come from the JSON, with ARW read from key
            // "AR". With AIC true, the first four are read from preferences, whose defaults are
            // the current CONSTANTS values, so an unstored key leaves its field unchanged; ARW is
            // not assigned in that branch.
            if (!CONSTANTS.pref.getAIC()) {
                CONSTANTS.GPDR = object.getString("GPDR");
                CONSTANTS.AA = object.getString("AA");
                CONSTANTS.AB = object.getString("AB");
                CONSTANTS.AI = object.getString("AI");
                CONSTANTS.ARW = object.getString("AR");
            } else {
                CONSTANTS.GPDR = CONSTANTS.pref.getGPDR();
                CONSTANTS.AA = CONSTANTS.pref.getAA();
                CONSTANTS.AB = CONSTANTS.pref.getAB();
                CONSTANTS.AI = CONSTANTS.pref.getAI();
            }
            // These keys are read from the JSON in both branches.
            CONSTANTS.AL = object.getString("AL");
            CONSTANTS.AIL = object.getString("AIL");
            CONSTANTS.ACL = object.getString("ACL");
            CONSTANTS.AGRLL = object.getString("AGRLL");
            CONSTANTS.AGRL = object.getString("AGRL");
            CONSTANTS.ADGL = object.getString("ADGL");
            CONSTANTS.AAIL = object.getString("AAIL");
            CONSTANTS.ARGL = object.getString("ARGL");
            CONSTANTS.AUAL = object.getString("AUAL");
            CONSTANTS.AGTL = object.getString("AGTL");
            CONSTANTS.ARDL = object.getString("ARDL");
            CONSTANTS.AGDL = object.getString("AGDL");
            CONSTANTS.AMBL = object.getString("AMBL");
            CONSTANTS.ASGL = object.getString("ASGL");
            CONSTANTS.CSK = object.getString("CSK");
            CONSTANTS.ACIL = object.getString("ACIL");
            CONSTANTS.GIL = object.getString("GIL");
            CONSTANTS.ACID = object.getString("ACID");
            CONSTANTS.AGL = object.getString("AGL");
            CONSTANTS.AKK = object.getString("AKK");
            CONSTANTS.AMPL = object.getString("AMPL");
            CONSTANTS.AFLL = object.getString("AFLL");
            CONSTANTS.AFL = object.getString("AFL");
            CONSTANTS.SK1 = object.getString("SK1");
            CONSTANTS.SK2 = object.getString("SK2");
            CONSTANTS.SKGR = object.getString("SKGR");
            CONSTANTS.SKGAID = object.getString("SKGAID");
            CONSTANTS.JCID = object.getString("JCID");
            CONSTANTS.JCN = object.getString("JCN");
            CONSTANTS.JCI = object.getString("JCI");
            CONSTANTS.JGN = object.getString("JGN");
            CONSTANTS.JGI = object.getString("JGI");
            CONSTANTS.JGID = object.getString("JGID");
            CONSTANTS.JGD = object.getString("JGD");
            CONSTANTS.JGRU = object.getString("JGRU");
            CONSTANTS.JGL = object.getString("JGL");
            CONSTANTS.JGR = object.getString("JGR");
            CONSTANTS.JGTV = object.getString("JGTV");
            CONSTANTS.JGLK = object.getString("JGLK");
            CONSTANTS.JGRV = object.getString("JGRV");
            CONSTANTS.JGP = object.getString("JGP");
            CONSTANTS.JGF = object.getString("JGF");
            CONSTANTS.JVSGK = object.getString("JVSGK");
            CONSTANTS.AMBKMP = object.getString("AMBKMP");
            CONSTANTS.AMBKL = object.getString("AMBKL");
            CONSTANTS.AMBKS = object.getString("AMBKS");
            CONSTANTS.AUL = object.getString("AUL");
            CONSTANTS.AURL = object.getString("AURL");
            CONSTANTS.AUAAL = object.getString("AUAAL");
        } catch (Exception e) {
            CONSTANTS.logCat("JPARSER = " + e.getMessage());
        }


    }

    /**
     * Implemented in the native library loaded above; the constructor needs its result to parse as
     * a JSON object.
     */
    public native String stringFromJNI();
}

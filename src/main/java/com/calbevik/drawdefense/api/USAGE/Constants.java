package com.calbevik.drawdefense.api.USAGE;

import com.calbevik.drawdefense.utils.CONSTANTS;

/**
 * The usage job's state. Constants.pref is CONSTANTS.pref itself, inherited, so both names hold
 * the same SharedPref.
 */
public class Constants extends CONSTANTS {
    public static int collectPoint = 0;
}

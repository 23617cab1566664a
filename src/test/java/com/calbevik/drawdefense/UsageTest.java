/*
 * Checks usage reporting. Pausing MainActivity sends the static CONSTANTS counters to the server
 * under the user's id. A job on the main looper raises Constants.collectPoint once a minute and
 * reports it, until pause stops it.
 */
package com.calbevik.drawdefense;

import static org.junit.Assert.assertEquals;

import com.calbevik.drawdefense.api.USAGE.Constants;
import com.calbevik.drawdefense.utils.CONSTANTS;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The usage that onPause sends, and the background job that counts collect points. */
public class UsageTest extends AppHarness {

    @Test
    public void pauseSendsTheUsage() throws Exception {
        // Removing the old entry makes the wait below see only a new send.
        GameServer.usage.remove(USER_ID);
        startMain();
        // BAC is set after start and before pause, so the sent value of 3 must be read at pause.
        CONSTANTS.BAC = 3;
        mainController.pause();
        waitFor(() -> GameServer.usage.containsKey(USER_ID));
        assertEquals(3, GameServer.usage.get(USER_ID).getInt("BAC"));
        assertEquals(CONSTANTS.SEC, GameServer.usage.get(USER_ID).getInt("SEC"));
    }

    @Test
    public void backgroundJobCountsAndReportsEachMinuteUntilPause() {
        startMain();
        for (int minute = 1; minute <= 2; minute++) {
            // Each 60 seconds of looper time runs the job once, taking the count to 1 and then 2.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            assertEquals(minute, Constants.collectPoint);
            Integer reported = minute;
            waitFor(() -> reported.equals(GameServer.collectPoints.get(USER_ID)));
        }
        mainController.pause();
        // Two more minutes after pause leave the count at 2, so pause must cancel the job.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(2, Constants.collectPoint);
    }
}

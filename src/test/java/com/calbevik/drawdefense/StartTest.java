/*
 * Checks StarterActivity's start-up paths against the test game server. With no stored id it
 * registers and goes to MainActivity. With the server down it shows an error page with a restart
 * button. A stored known id logs in, and the login answer sets CONSTANTS.AD_RESULT; an unknown id
 * is refused and keeps the defaults. Results are read through SharedPref, the intents that were
 * started and static CONSTANTS fields.
 */
package com.calbevik.drawdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.SharedPref;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A first launch registers the player; a later one logs in. */
public class StartTest extends AppHarness {

    /**
     * Each call removes one intent from Robolectric's queue of started activities.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls until a started intent names MainActivity; intents for other activities taken off the
     * queue meanwhile are dropped.
     */
    private void waitForMain() {
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    @Test
    public void firstLaunchRegistersThenLogsInAndStartsMain() {
        Robolectric.buildActivity(StarterActivity.class).setup();
        waitFor(() -> new SharedPref(app).getUserID() != null);
        String userId = new SharedPref(app).getUserID();
        // The server's entry for the new id holds this text, which shows the registration request
        // reached it and saved the id that the app stored.
        assertEquals("google play servisleri yok", GameServer.users.get(userId));
        waitForMain();
        // STARTRESULT turning true shows that the login after registration completed, not just
        // that MainActivity opened.
        waitFor(() -> CONSTANTS.STARTRESULT);
    }

    @Test
    public void failedRegistrationShowsErrorPageWhoseButtonRestarts() throws Exception {
        // With the server stopped, registration fails and the starter shows its error page.
        GameServer.stop();
        try {
            StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
            View retry = starter.empty.findViewById(android.R.id.button1);
            waitFor(retry::isShown);
            // The retry button must finish the starter and start a new StarterActivity, and no
            // user id may be saved by the failed attempt.
            assertExits(retry::performClick);
            assertEquals(StarterActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(null, new SharedPref(app).getUserID());
        } finally {
            GameServer.start(serverPort());
        }
    }

    @Test
    public void storedUserLogsInAndTheAnswerSetsTheStartCode() {
        // The server answers the login with "2", and AD_RESULT becoming 2 shows the answer was
        // read as a number.
        GameServer.startCode = "2";
        new SharedPref(app).writeUserID(USER_ID);
        Robolectric.buildActivity(StarterActivity.class).setup();
        waitForMain();
        waitFor(() -> CONSTANTS.STARTRESULT);
        assertEquals(2, CONSTANTS.AD_RESULT);
    }

    @Test
    public void unknownUserIsRefusedAndStartsWithTheDefaultCode() {
        GameServer.startCode = "2";
        // "unknown" was never registered, so the server refuses the login; MainActivity still
        // starts, but STARTRESULT stays false and AD_RESULT stays 0.
        new SharedPref(app).writeUserID("unknown");
        Robolectric.buildActivity(StarterActivity.class).setup();
        waitForMain();
        // settle is used because nothing is expected to change that waitFor could wait on.
        settle();
        assertFalse(CONSTANTS.STARTRESULT);
        assertEquals(0, CONSTANTS.AD_RESULT);
    }
}

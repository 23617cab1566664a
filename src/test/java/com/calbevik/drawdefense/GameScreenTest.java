/*
 * Runs MainActivity's game screen against the test game server and checks what the player sees.
 * The checks cover the game page and its "Android" bridge, a single game fragment after
 * recreation, the error view and its retry button, reporting, search, the rate prompt and the
 * double-back exit. The tests share static state: PlayGameFragment.myWebView,
 * MainActivity.emptyView and searchBar, and GameServer's fields. A test that stops the server
 * therefore restarts it in finally. Outcomes that depend on a server answer are awaited with
 * waitFor rather than asserted at once.
 */
package com.calbevik.drawdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.JavaScriptInterface;
import com.calbevik.drawdefense.utils.ReportDialog;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** MainActivity: play, report, search, rate and back. */
public class GameScreenTest extends AppHarness {

    /**
     * Gives the URL last handed to a load call on the static WebView, as recorded by its
     * Robolectric shadow.
     */
    private static String loadedUrl() {
        return shadowOf(PlayGameFragment.myWebView).getLastLoadedUrl();
    }

    @Test
    public void mainPlaysTheGamePageFromTheServerWithTheBridge() throws Exception {
        MainActivity main = startMain();
        // The page is the server base from R.string.server_url plus game/1532, the same game id
        // that the report test expects in the server's record.
        assertEquals(main.getString(R.string.server_url) + "game/1532", loadedUrl());
        assertTrue(shadowOf(PlayGameFragment.myWebView).getJavascriptInterface("Android") instanceof JavaScriptInterface);
        // Reads the page back from the running test server and checks that it calls
        // Android.showAds(), which can only work because the bridge is registered under the name
        // "Android" checked just above.
        try (InputStream page = new URL(loadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Android.showAds()"));
        }
    }

    @Test
    public void restoredMainKeepsOneGame() {
        startMain();
        // recreate rebuilds the activity from its saved state; if the restored activity added a
        // new game fragment next to the restored one, the count below would be 2.
        mainController.recreate();
        idle();
        long games = mainController.get().manager.getFragments().stream().filter(f -> f instanceof PlayGameFragment).count();
        assertEquals(1, games);
    }

    /**
     * Fakes a failed page load by calling the WebView's client directly, then returns the retry
     * button that the error must reveal.
     */
    private View failPageLoad() {
        WebView webView = PlayGameFragment.myWebView;
        // WebResourceRequest is an interface, so a dynamic proxy answers for it: isForMainFrame()
        // gives true, any other boolean method gives false, and a method with any other return
        // type would fail on the cast.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame"));
        // An anonymous WebResourceError supplies the error code and description that the client
        // receives.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, mainFrame, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        // android.R.id.button1 inside MainActivity.emptyView is the retry button; isShown being
        // true proves the error view replaced the page.
        View retry = MainActivity.emptyView.findViewById(android.R.id.button1);
        assertTrue(retry.isShown());
        return retry;
    }

    @Test
    public void failedPageShowsErrorWhichGivesWayWhenTheServerAnswers() {
        startMain();
        View retry = failPageLoad();
        // With the server up, one click must hide the error and call reload exactly once, reusing
        // the failed page instead of loading a new URL.
        retry.performClick();
        waitFor(() -> !retry.isShown());
        assertEquals(1, shadowOf(PlayGameFragment.myWebView).getReloadInvocations());
    }

    @Test
    public void errorStaysWhileTheServerIsDown() throws Exception {
        startMain();
        View retry = failPageLoad();
        // With the server stopped, the retry's attempt cannot succeed, so the error view must stay
        // and reload must never be called.
        GameServer.stop();
        try {
            retry.performClick();
            // settle is used instead of waitFor because the expected outcome is that nothing
            // changes.
            settle();
            assertTrue(retry.isShown());
            assertEquals(0, shadowOf(PlayGameFragment.myWebView).getReloadInvocations());
        } finally {
            // Restarts on the same port even if an assertion failed, so the following tests still
            // find the server.
            GameServer.start(serverPort());
        }
    }

    @Test
    public void reportFromTheGameIsSentAndThePlayerIsTold() {
        MainActivity main = startMain();
        main.findViewById(R.id.report_button).performClick();
        // The report button's dialog is taken as the latest dialog shown and cast to ReportDialog.
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.report_aciklama_edittext)).setText("the boss never moves");
        dialog.findViewById(R.id.report_gonder_Button).performClick();
        // The server keeps each report as "<game id>: <text>", so the 1532 prefix ties the report
        // to the game loaded at start.
        waitFor(() -> GameServer.reports.contains("1532: the boss never moves"));
        // The toast is awaited as well, so the test does not depend on whether it appears before
        // or after the server stores the report.
        waitFor(() -> main.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Types into the search bar's first child and fires the IME search action, as the keyboard's
     * search key would.
     */
    private void search(MainActivity main, String text) {
        EditText field = (EditText) ((ViewGroup) MainActivity.searchBar).getChildAt(0);
        field.requestFocus();
        // Marks the field as the activity's focused view, so getCurrentFocus returns it while the
        // search runs.
        shadowOf(main).setCurrentFocus(field);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsTheGamesFoundAndAPickOpensIt() {
        MainActivity main = startMain();
        // The alert already showing is remembered, so the results dialog is recognised as the
        // first newer one.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        search(main, "castle");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != consent);
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        // "castle" matches two games; picking position 1, "Castle Siege", must load game/4275.
        assertEquals(2, found.getListView().getCount());
        assertEquals("Castle Siege", found.getListView().getItemAtPosition(1));
        shadowOf(found).clickOnItem(1);
        idle();
        assertTrue(loadedUrl().endsWith("game/4275"));
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        MainActivity main = startMain();
        search(main, "no such game");
        waitFor(() -> main.getString(R.string.no_game_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Writes the rate prompt's stored counters directly: the launches so far and a first launch
     * the given number of days ago. commit writes synchronously, so the values are stored before
     * the activity starts.
     */
    private void launchesSoFar(int launches, int days) {
        app.getSharedPreferences("rate_this_app", 0).edit().putInt("launches", launches)
                .putLong("first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).commit();
    }

    @Test
    public void rateDialogShowsAtTheHundredthLaunchAfterThreeDays() {
        // With 98 stored launches and a first launch 4 days ago, the first start makes launch 99
        // and shows no prompt; the second makes launch 100 and shows it.
        launchesSoFar(98, 4);
        startMain();
        assertNull(shownAlert("Rate this app"));
        startMain();
        assertNotNull(shownAlert("Rate this app"));
    }

    @Test
    public void rateDialogWaitsForTheThirdDay() {
        // 500 launches are well past the count, but with only 2 days since the first launch no
        // prompt may show.
        launchesSoFar(500, 2);
        startMain();
        assertNull(shownAlert("Rate this app"));
    }

    @Test
    public void backShowsExitGameThenASecondBackWithinThreeSecondsExits() {
        MainActivity main = startMain();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_game), ShadowToast.getTextOfLatestToast());
        // Running 3 seconds of main-looper time lets the exit window lapse, so the next press
        // starts over with the toast instead of exiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Clearing the toasts makes the next assertion see a new toast rather than the first one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_game), ShadowToast.getTextOfLatestToast());
        // A third press, within three seconds of the second, must finish the activity.
        assertExits(main::onBackPressed);
    }
}

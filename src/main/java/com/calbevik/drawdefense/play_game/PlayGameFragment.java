/*
 * Builds the game screen from its arguments. It shows the title, wires the report button to a
 * ReportDialog for this game, and loads the game page into a JavaScript-enabled WebView from
 * server_url plus AGL plus the link. A load error on the main frame switches MainActivity's empty
 * view to its error state. ServerConnectionTest later reloads the same WebView through the static
 * field.
 */
package com.calbevik.drawdefense.play_game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calbevik.drawdefense.MainActivity;
import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.utils.CONSTANTS;
import com.calbevik.drawdefense.utils.JavaScriptInterface;
import com.calbevik.drawdefense.utils.ReportDialog;

/**
 * Plays the game whose link is in the arguments: its page from the server in a WebView, with
 * JavaScriptInterface added for the page as "Android".
 */
public class PlayGameFragment extends Fragment {
    /**
     * Static so that other classes can reach the page. Each onCreateView overwrites it with the
     * newest WebView.
     */
    public static WebView myWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_game, container, false);
        // getArguments must hold "game_link" and "game_title", as SearchGames puts them.
        final String gameLink = getArguments().getString("game_link");
        ((TextView) view.findViewById(R.id.game_title)).setText(getArguments().getString("game_title"));
        // The link is parsed as the integer game id for the report, so the button expects a
        // numeric link.
        view.findViewById(R.id.report_button).setOnClickListener(v -> new ReportDialog(getActivity(), Integer.parseInt(gameLink)).show());

        myWebView = view.findViewById(R.id.webView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the error page. A failing image or script inside
                // the page does not.
                if (request.isForMainFrame()) {
                    CONSTANTS.logCat("oyun sayfasi yuklenmedi = " + error.getDescription());
                    MainActivity.emptyView.error().show();
                }
            }
        });
        myWebView.loadUrl(getString(R.string.server_url) + CONSTANTS.AGL + gameLink);
        return view;
    }
}

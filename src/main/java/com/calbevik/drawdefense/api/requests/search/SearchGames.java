/*
 * Sends the search text under JGN to the ASGL path and, on success, parses the answer's value as a
 * JSON array of game objects. An empty array gives a toast. Otherwise a list dialog on CONSTANTS.a
 * shows each game's JGN. The chosen row builds a PlayGameFragment from that game's JGL link and
 * name, and swaps it into frameLayout on the given manager.
 */
package com.calbevik.drawdefense.api.requests.search;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.api.ApiModel;
import com.calbevik.drawdefense.api.RetroClient;
import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.CONSTANTS;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the games whose names hold the text. Its answer is a JSON list of games
 * (JGN, JGL); a pick opens that game in a PlayGameFragment through the manager.
 */
public class SearchGames {
    private final FragmentManager manager;

    public SearchGames(String text, FragmentManager manager) {
        this.manager = manager;
        RetroClient.getApiService().request(CONSTANTS.ASGL, RetroClient.userInfo(CONSTANTS.JGN, text))
                .enqueue(new Callback<ApiModel>() {
                    @Override
                    public void onResponse(Call<ApiModel> call, Response<ApiModel> response) {
                        try {
                            if (response.isSuccessful()) {
                                // A value that is not a JSON array, or an entry with no JGN,
                                // throws JSONException, which is only logged, so no dialog shows.
                                showGames(new JSONArray(response.body().getValue()));
                            }
                        } catch (JSONException e) {
                            CONSTANTS.logCat("SearchGames = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiModel> call, Throwable t) {
                        CONSTANTS.logCat("SearchGames hata = " + t.getMessage());
                    }
                });
    }

    private void showGames(final JSONArray games) throws JSONException {
        if (games.length() == 0) {
            Toast.makeText(CONSTANTS.a, R.string.no_game_found, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[games.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = games.getJSONObject(i).getString(CONSTANTS.JGN);
        }
        // The toast and the dialog both use the shared Activity CONSTANTS.a, not the manager's
        // host.
        new AlertDialog.Builder(CONSTANTS.a).setItems(names, (dialog, which) -> {
            PlayGameFragment fragment = new PlayGameFragment();
            Bundle bundle = new Bundle();
            // which is the row index, and names was filled in the same order. Row 2 therefore gets
            // games[2]'s link and names[2] as its title. optString gives an empty link when JGL is
            // absent.
            bundle.putString("game_link", games.optJSONObject(which).optString(CONSTANTS.JGL));
            bundle.putString("game_title", names[which]);
            fragment.setArguments(bundle);
            // The fragment is added to the back stack, so Back returns to the screen where the
            // search started.
            manager.beginTransaction().replace(R.id.frameLayout, fragment, "oyunlar").addToBackStack("oyunlar").commit();
        }).show();
    }
}

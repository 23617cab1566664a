// Stand-in for MaterialSearchBar (not served by any registry): a search field that reports the
// confirmed text to its listener.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {
    private final EditText searchEdit;
    private SimpleOnSearchActionListener listener = new SimpleOnSearchActionListener();

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("Search");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnFocusChangeListener((view, hasFocus) -> listener.onSearchStateChanged(hasFocus));
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            listener.onSearchConfirmed(searchEdit.getText().toString());
            return true;
        });
        addView(searchEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only the search and focus callbacks fire in this stub; it has no navigation or speech
     * buttons, so onButtonClicked, which the real bar calls for those, never runs.
     */
    public void setOnSearchActionListener(SimpleOnSearchActionListener listener) {
        this.listener = listener;
    }

    public void disableSearch() {
        searchEdit.setText("");
        searchEdit.clearFocus();
    }

    public void setPlaceHolder(CharSequence placeHolder) {
        searchEdit.setHint(placeHolder);
    }
}

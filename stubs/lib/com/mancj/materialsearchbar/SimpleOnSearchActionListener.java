// Stand-in for MaterialSearchBar (not served by any registry): the listener that MainActivity extends.
package com.mancj.materialsearchbar;

public class SimpleOnSearchActionListener {
    public void onSearchStateChanged(boolean enabled) {
    }

    public void onSearchConfirmed(CharSequence text) {
    }

    public void onButtonClicked(int buttonCode) {
    }
}

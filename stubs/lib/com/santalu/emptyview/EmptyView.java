// Stand-in for EmptyView (not served by any registry): a container whose error state shows over
// its content, with a button (android.R.id.button1) that runs the listener set through error().
package com.santalu.emptyview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyView extends FrameLayout {
    private final LinearLayout errorView;
    private final Button errorButton;
    private final State error = new State();

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setVisibility(GONE);
        TextView message = new TextView(context);
        // The error message and button text are fixed in this stub, whereas the real EmptyView
        // takes them from its layout attributes.
        message.setText("Could not reach the game server.");
        message.setTextColor(Color.BLACK);
        errorButton = new Button(context);
        errorButton.setId(android.R.id.button1);
        errorButton.setText("Try again");
        errorView.addView(message);
        errorView.addView(errorButton);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public State error() {
        return error;
    }

    public void showContent() {
        errorView.setVisibility(GONE);
    }

    public class State {
        public State setOnClickListener(View.OnClickListener listener) {
            errorButton.setOnClickListener(listener);
            return this;
        }

        public void show() {
            errorView.setVisibility(VISIBLE);
            errorView.bringToFront();
        }
    }
}

/*
 * A title-less dialog that collects a text description and hands it to SendGameReport along with
 * the id given at construction.
 */
package com.calbevik.drawdefense.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.calbevik.drawdefense.R;
import com.calbevik.drawdefense.api.requests.report.SendGameReport;

public class ReportDialog extends Dialog {


    private Activity activity;
    private EditText aciklamaEdittext;
    private Button gonder;
    private int id;

    public ReportDialog(@NonNull Activity activity, int id) {
        super(activity);
        this.id = id;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_dialog);
        // init must run before listener, since listener uses the button that init looks up.
        init();
        listener();

    }

    private void init() {
        aciklamaEdittext = findViewById(R.id.report_aciklama_edittext);
        gonder = findViewById(R.id.report_gonder_Button);
    }

    private void listener() {
        gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap constructs a new SendGameReport from the current text, and this code
                // does not dismiss the dialog.
                new SendGameReport(activity, id, aciklamaEdittext.getText().toString());

            }
        });
    }
}

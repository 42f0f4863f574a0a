package com.braranor.tripscan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.android.lib.common.R;

/**
 * Shows the scanned text given in the "url" extra; web addresses in it can be opened.
 */
public class ScanResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        ((TextView) findViewById(R.id.scan_result_text)).setText(getIntent().getStringExtra("url"));
    }
}

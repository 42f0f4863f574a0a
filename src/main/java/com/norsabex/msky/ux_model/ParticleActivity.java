/*
 * Activity whose creation only runs the base AppCompatActivity setup and sets no content view.
 */
package com.norsabex.msky.ux_model;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class ParticleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

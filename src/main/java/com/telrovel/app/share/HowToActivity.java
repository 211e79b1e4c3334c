package com.telrovel.app.share;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows how to use the app; opened from the main screen's options menu.
 */
public class HowToActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
    }
}

package com.lorvadex.borderlightwallpaper.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Entry point of the app (launcher icon and push notifications): opens the home screen and
 * finishes, so back from the home screen does not return here.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finished right after starting MainActivity, so back never lands on this empty screen.
        finish();
    }
}

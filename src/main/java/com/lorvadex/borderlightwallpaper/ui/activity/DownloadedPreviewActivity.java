/*
 * Shows one downloaded wallpaper image full screen from a file path passed in the Intent, with
 * only a back arrow in the toolbar.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.lorvadex.borderlightwallpaper.R;

import java.io.File;

/**
 * Full-screen view of one downloaded wallpaper; extra "wallpaper" is the absolute file path.
 */
public class DownloadedPreviewActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_downloaded_preview);
        //Set toolbar
        final Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The empty title leaves just the navigation arrow on the toolbar.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // This extra has to be present, because new File(null) throws NullPointerException.
        final String path = getIntent().getStringExtra("wallpaper");
        final ImageView previewImage = findViewById(R.id.viewPreviewImage);
        // Glide decodes the file off the main thread and ties the request to this activity's
        // lifecycle.
        Glide.with(activity)
                .load(new File(path))
                .into(previewImage);
    }
}

/*
 * Exit confirmation screen. A list of promoted applications is fetched only when the device is
 * online, and tapping an entry opens its link. "Exit" ends the whole task. "Stay" and the back key
 * both start MainActivity again and close this screen. The list object is shared with the adapter
 * and refilled in place, so a single notifyDataSetChanged refreshes the view.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.model.Application;
import com.lorvadex.borderlightwallpaper.network.provider.NetworkProvider;
import com.lorvadex.borderlightwallpaper.ui.adapter.ApplicationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit confirmation opened by MainActivity's back (in a fresh task): promoted apps, "Exit" closes
 * the app and "Stay" (or back) returns to the home screen.
 */
public class ExitActivity extends AppCompatActivity {

    /**
     * Owned by this activity and handed by reference to the adapter, so it must be changed in
     * place, never reassigned.
     */
    private final List<Application> mApplicationList = new ArrayList<>();
    private Activity activity;
    private RecyclerView mApplicationListView;
    private ApplicationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_exit);

        mAdapter = new ApplicationAdapter(mApplicationList, (application, position) -> {
            // The link string is parsed as-is and opened with ACTION_VIEW by whichever app handles
            // that URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(application.getLink())));
        });
        mApplicationListView = findViewById(R.id.viewApplicationListView);
        mApplicationListView.setLayoutManager(new LinearLayoutManager(activity));
        mApplicationListView.setAdapter(mAdapter);

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        findViewById(R.id.viewExitText).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.viewStayText).setOnClickListener(view -> stay());

        // The promoted apps are optional: without a connection the list just stays hidden.
        if (ApiClient.isConnectedToNetwork(activity)) {
            loadApplications();
        }
    }

    private void loadApplications() {
        new NetworkProvider().getApplications(new NetworkProvider.ApplicationProviderListener<Application>() {
            @Override
            public void onSuccessFull(List<Application> data) {
                // An empty reply keeps any earlier list and visibility as they were.
                if (!data.isEmpty()) {
                    mApplicationList.clear();
                    mApplicationList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    mApplicationListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // The list is hidden only if nothing was shown before, so a failure after a
                // success keeps the loaded apps on screen.
                if (mApplicationList.isEmpty()) {
                    mApplicationListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * MainActivity was cleared when this screen opened, so staying starts it again.
     */
    private void stay() {
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as "Stay", so MainActivity is reopened instead of the screen
        // simply closing.
        stay();
    }
}

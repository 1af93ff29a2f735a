/*
 * Collects feedback text and, if it is not blank, opens a chooser of e-mail apps with the
 * recipient, subject and body already filled in.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

/**
 * Lets the user write feedback and hands it to an e-mail app addressed to StringUtilities.EMAIL.
 */
public class FeedBackActivity extends AppCompatActivity {

    private Activity activity;
    private EditText mFeedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_feedback);
        //Set toolbar
        final Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Feedback");
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        mFeedbackEdit = findViewById(R.id.viewFeedbackEdit);
        findViewById(R.id.viewSendText).setOnClickListener(view -> sendFeedback());
    }

    private void sendFeedback() {
        // Text that is only whitespace trims to "" and is rejected by the check below.
        final String feedback = mFeedbackEdit.getText().toString().trim();
        if (feedback.isEmpty()) {
            Toast.makeText(activity, "Please write your feedback", Toast.LENGTH_SHORT).show();
            return;
        }
        // SENDTO with a mailto: uri limits the chooser to e-mail apps.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + StringUtilities.EMAIL));
        // The address is also put in EXTRA_EMAIL, as well as in the mailto: URI.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{StringUtilities.EMAIL});
        // The subject is the app_name string followed by " Feedback".
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        // The chooser is started even when there is only one e-mail app.
        startActivity(Intent.createChooser(intent, "Send feedback"));
    }
}

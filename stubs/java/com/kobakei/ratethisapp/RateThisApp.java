// Stand-in for RateThisApp: shows a "Rate this app" AlertDialog whose "Rate now" button opens
// the app's Play Store page (market://details?id=<package>).
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RateThisApp {
    private RateThisApp() {
    }

    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // No store app installed: nothing to open.
                    }
                })
                .setNegativeButton("No, thanks", (dialog, which) -> dialog.dismiss())
                .setNeutralButton("Later", (dialog, which) -> dialog.dismiss())
                .show();
    }
}

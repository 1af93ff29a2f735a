// Stand-in for nabinbhandari Android Permissions: checks the given permissions with
// Context.checkSelfPermission and reports onGranted, or onDenied with the missing ones
// (posted on the main looper). It does not prompt the user.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class Permissions {
    private Permissions() {
    }

    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        final ArrayList<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(context, denied);
            }
        });
    }

    public static class Options {
        private String mRationaleDialogTitle = "Permissions Required";
        private String mSettingsDialogTitle = "Permissions Required";

        public Options setRationaleDialogTitle(String title) {
            mRationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            mSettingsDialogTitle = title;
            return this;
        }

        public String getRationaleDialogTitle() {
            return mRationaleDialogTitle;
        }

        public String getSettingsDialogTitle() {
            return mSettingsDialogTitle;
        }
    }
}

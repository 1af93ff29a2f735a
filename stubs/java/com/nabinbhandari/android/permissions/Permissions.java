// Stand-in for nabinbhandari Android Permissions: checks the given permissions with
// Context.checkSelfPermission and reports onGranted, or onDenied with the missing ones
// at once. It does not prompt the user: a test grants permissions as the user would.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public final class Permissions {
    private Permissions() {
    }

    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        final ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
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
    }
}

// Stand-in for the com.hjq.permissions library (XXPermissions), written for this app's calls only.
// It checks and asks through Android's own APIs; a headless fragment carries the outcome back.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static final int REQUEST_CODE = 1025;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The app-op check of isExternalStorageManager(); the primary volume names the storage.
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            return granted(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    && granted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return granted(context, permission);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean allGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    private static boolean usesSettingsScreen(List<String> permissions) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** Opens the settings screen of the permissions for a result (all-files access, else the app's details). */
    public static void startPermissionActivity(Activity activity, List<String> permissions, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity, permissions), requestCode);
    }

    private static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        return new Intent(usesSettingsScreen(permissions) ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /** Reports at once when granted, else asks and reports the user's answer. The activity must be a FragmentActivity. */
    public void request(OnPermissionCallback callback) {
        if (allGranted(activity, permissions)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions").commitNowAllowingStateLoss();
        fragment.ask();
    }

    /** Headless fragment: starts the request and turns its result into one callback. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;

        void ask() {
            if (usesSettingsScreen(permissions)) {
                startActivityForResult(settingsIntent(requireContext(), permissions), REQUEST_CODE);
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String p : permissions) {
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                    runtime.addAll(Arrays.asList(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
                } else {
                    runtime.add(p);
                }
            }
            requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Coming back from the settings screen without the grant means only that screen can still grant it.
            if (requestCode == REQUEST_CODE) report(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) return;
            boolean never = false;
            for (String p : perms) {
                if (!granted(requireContext(), p) && !shouldShowRequestPermissionRationale(p)) never = true;
            }
            report(never);
        }

        private void report(boolean never) {
            OnPermissionCallback cb = callback;
            if (cb == null) return; // recreated by the system: nobody waits for this answer any more
            List<String> list = permissions;
            boolean ok = allGranted(requireContext(), list);
            finish();
            // A partial grant only reaches onDenied here, with the whole requested list. The
            // library instead reports the granted part through onGranted with all set to false,
            // and passes onDenied only the denied permissions.
            if (ok) {
                cb.onGranted(list, true);
            } else {
                cb.onDenied(list, never);
            }
        }

        private void finish() {
            callback = null;
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

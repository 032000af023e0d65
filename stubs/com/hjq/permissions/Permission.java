// Stand-in for the com.hjq.permissions library (XXPermissions), written for this app's calls only.
package com.hjq.permissions;

public final class Permission {
    /** All-files access: its own settings screen on SDK 30+, READ/WRITE_EXTERNAL_STORAGE below. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}

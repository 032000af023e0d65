// Stand-in for the com.hjq.permissions library (XXPermissions), written for this app's calls only.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the permission can no longer be asked for; only its settings screen can grant it. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}

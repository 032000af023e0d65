/*
 * Shows dialogs for activities: one loading dialog held in a static field and shared across
 * screens, and a one-off dialog for a permission refused for good. initLoadingDialog closes any
 * earlier loading dialog before building a new one, so only one is tracked at a time;
 * loadingDismiss closes it and clears the field.
 */
package com.pelverio.app.fenqiyi.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelverio.app.fenqiyi.R;

import java.util.List;

/**
 * 加载弹窗与权限被永久拒绝时的提示弹窗
 */
public class DialogUtils {
    /**
     * Static, so it outlives the activity that showed it until loadingDismiss clears it.
     */
    private static AlertDialog loadingDialog;

    /**
     * Shows a non-cancelable loading dialog; message is shown under the image when not empty.
     */
    public static void initLoadingDialog(Activity activity, String message) {
        // Dismissing first means a second request made before the first reply replaces the dialog
        // instead of stacking another.
        loadingDismiss(activity);
        loadingDialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        TextView contentText = view.findViewById(R.id.content_text);
        contentText.setText(message);
        contentText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        loadingDialog.setView(view);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A finishing activity cannot show a dialog, but the dialog is still stored so that
        // loadingDismiss clears it.
        if (!activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    public static void loadingDismiss(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was never shown, so the dialog is not kept.
        loadingDialog = null;
    }

    /**
     * Tells the user that the permission was refused for good; confirm opens its settings screen,
     * whose result comes back to the activity with requestCode.
     */
    public static void initJurisdictionDialog(final Activity activity, final List<String> permissions, final int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_jurisdiction, null);
        // The message names the permission: a list containing MANAGE_EXTERNAL_STORAGE gives
        // 所有文件访问, while any other list, or null, gives 存储.
        String name = permissions != null && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) ? "所有文件访问" : "存储";
        ((TextView) view.findViewById(R.id.content_text)).setText("您已永久拒绝" + name + "权限，请前往设置页面手动授予该权限");
        view.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the settings screen opens, so it is not left over
                // the activity on return.
                XXPermissions.startPermissionActivity(activity, permissions, requestCode);
            }
        });
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}

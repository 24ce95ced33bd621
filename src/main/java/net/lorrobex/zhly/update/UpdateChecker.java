/*
 * Sends a GET through MyXUtil, which parses the answer as RetData around a JSON object. Because
 * MyXUtil falls back to a kept answer when a request fails, the dialog can come from an earlier
 * response. The server's versionCode is compared with the installed one read from the package
 * manager. On a failure with nothing kept, the default failed() runs and does nothing, so neither
 * dialog nor toast appears.
 */
package net.lorrobex.zhly.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.net.MyXUtil;

/**
 * Asks the server for the latest version ({versionCode, versionName, url, info}) and, when it is
 * newer than the installed one, offers it in a dialog whose button opens its download address.
 */
public class UpdateChecker {
    /** toastWhenCurrent: say so when the installed version is the latest. */
    public static void checkForDialog(final Activity activity, String url, final boolean toastWhenCurrent) {
        MyXUtil.sendGetReq(url, null, new TypeReference<RetData<JSONObject>>() {
        }, new MyXUtil.SuccessCallBackListener<RetData<JSONObject>>() {
            @Override
            public void successData(RetData<JSONObject> successData) {
                JSONObject latest = successData.getData();
                // The answer arrives later, so the activity may already be closing; showing a
                // dialog on it is skipped then.
                if (activity.isFinishing()) {
                    return;
                }
                // Example: a server versionCode of 12 against an installed 11 shows the dialog.
                // 11, or a missing field (getIntValue gives 0), goes to the toast branch, as does
                // a false status or missing data.
                if (successData.isStatus() && latest != null && latest.getIntValue("versionCode") > versionCode(activity)) {
                    final Uri apk = Uri.parse(latest.getString("url"));
                    new AlertDialog.Builder(activity).setTitle("发现新版本 " + latest.getString("versionName"))
                            .setMessage(latest.getString("info"))
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The address is opened with ACTION_VIEW, so what happens next
                                    // is left to whichever app handles that URI.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, apk));
                                }
                            })
                            .setNegativeButton("以后再说", null).show();
                } else if (toastWhenCurrent) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static int versionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With the package not found, 0 stands in for the installed version, so any positive
            // server code counts as newer.
            return 0;
        }
    }
}

/*
 * Checks whether a newer app version has been published and, if so, runs the caller's action. It
 * reads the installed versionCode and fetches a VersionInfoDto from the given URL through
 * RestConnect in the background. It then compares the published latest version with the installed
 * one as integers. Nothing happens when no network is available, when the fetch fails or when the
 * package lookup fails.
 */
package com.valvara.commons.utils;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valvara.commons.dto.VersionInfoDto;
import com.valvara.commons.task.RestConnect;
import com.valvara.commons.task.callback.RestCallback;
import com.valvara.commons.task.callback.SimpleCallback;

public class UpgradeUtil {

    private static String TAG = UpgradeUtil.class.getName();

    /**
     * Returns before the check finishes; simpleCallback runs later on the main thread, and only
     * when an upgrade is needed.
     */
    public static void checkUpgradeRequired(final String VERSION_INFO_URL, final ContextWrapper contextWrapper,
             final SimpleCallback simpleCallback) {
        // When NetworkUtil reports no network, the check is skipped and the caller gets no signal.
        if (NetworkUtil.isNetworkAvailable(contextWrapper)) {
            try {
                final PackageInfo pInfo = contextWrapper.getPackageManager()
                        .getPackageInfo(contextWrapper.getPackageName(), 0);

                RestConnect versionCheckAsyncTask = new RestConnect<VersionInfoDto>(VERSION_INFO_URL,
                        new RestCallback<VersionInfoDto>() {
                            @Override
                            public void onSuccess(VersionInfoDto versionInfoDto) {
                                // getLatestVersion must be a decimal integer string: for example,
                                // "12" against versionCode 11 runs the action, but "11" does not;
                                // a non-numeric value throws NumberFormatException on the main
                                // thread.
                                if (Integer.parseInt(versionInfoDto.getLatestVersion()) > pInfo.versionCode) {
                                    simpleCallback.performAction();
                                }
                            }
                        }, VersionInfoDto.class);
                versionCheckAsyncTask.execute();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}

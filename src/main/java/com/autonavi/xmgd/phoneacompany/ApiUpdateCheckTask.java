/*
 * Asks the Mtop update service whether a newer app build exists and reports the answer on the
 * person-center screen. doInBackground builds the request from the device SDK level, a fixed group
 * and name, and the installed version name. It sends the request synchronously with a 5000 ms
 * connect timeout. It returns the response body as text, or an empty string on any failure.
 * onPostExecute runs on the UI thread, treats the empty string as failure, and otherwise parses
 * the body to show either the update dialog or a "newest version" toast.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.autonavi.xmgd.dto.AppUpdateDto;
import com.autonavi.xmgd.dto.mtop.MtopAtlasGetBaseUpdateListRequest;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.AppUpdateUtil;
import com.autonavi.xmgd.util.DeviceUtil;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONException;

class ApiUpdateCheckTask
extends AsyncTask<String, Void, String> {
    final PersonCenterActivity activity;

    ApiUpdateCheckTask(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    protected String doInBackground(String... params) {
    	MtopAtlasGetBaseUpdateListRequest mtopAtlasGetBaseUpdateListRequest = new MtopAtlasGetBaseUpdateListRequest();
        mtopAtlasGetBaseUpdateListRequest.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
        mtopAtlasGetBaseUpdateListRequest.setGroup("navi-companion-android");
        mtopAtlasGetBaseUpdateListRequest.setName("700606");
        mtopAtlasGetBaseUpdateListRequest.setVersion(DeviceUtil.getAppVersionName(this.activity));
       MtopBuilder mtopBuilder = Mtop.instance(this.activity).build(mtopAtlasGetBaseUpdateListRequest, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(5000);
        // syncRequest blocks until the reply arrives, which is allowed here only because
        // doInBackground runs off the UI thread.
        MtopResponse response = mtopBuilder.syncRequest();
        AppLog.debug("{?} -> [sdf] ApiRequestTask doInBackground response.isApiSuccess : {?}", this, response.isApiSuccess());
        if (response.isApiSuccess()) {
            // The bytes are turned into text with the platform default charset.
            return new String(response.getBytedata());
        }
        // Every listed failure kind returns the same empty string as the fallthrough below, so
        // onPostExecute sees one failure case.
        if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) return "";
        return "";
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d("resultR", "result:" + result);
        AppLog.debug("{?} -> [sdf] ApiRequestTask onPostExecute mtop response : {?}", this, result);
        // The empty string is the failure sentinel from doInBackground; a successful reply with an
        // empty body also lands here and shows the failure toast.
        if ("".equals(result)) {
            this.activity.dismissLoading();
            this.activity.showToast(R.string.get_versionname_failed);
        } else {
            try {
                AppUpdateDto appUpdateDto = AppUpdateUtil.parseAppUpdateResponse(result);
                this.activity.dismissLoading();
                // hasAvailableUpdate is compared as the text "true", so null, "false" or any other
                // value shows the newest-version toast.
                if (appUpdateDto != null && "true".equals(appUpdateDto.hasAvailableUpdate)) {
                    this.activity.showUpdateDialog(appUpdateDto);
                } else {
                    this.activity.showToast(R.string.my_version_isthe_newest);
                }
            }
            catch (JSONException e) {
                // A parse failure only hides the loading indicator and shows no toast.
                this.activity.dismissLoading();
            }
        }
    }

    @Override
    protected void onPreExecute() {
    }
}

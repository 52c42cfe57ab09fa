/*
 * Finishes an avatar upload. On success, six profile fields from the server are copied onto the
 * stored login info and saved. The uploaded bitmap is then cached under a key built from the new
 * avatar value. On failure, -900 shows the network toast and any other code shows the
 * upload-failed tip.
 */
package com.autonavi.xmgd.phoneacompany;

import android.graphics.Bitmap;

import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.util.BitmapCache;

class UploadAvatarCallback
implements Callback<UserInfo> {
    final PersonCenterActivity activity;
    final Bitmap bitmap;

    UploadAvatarCallback(PersonCenterActivity personCenterActivity, Bitmap bitmap) {
        this.activity = personCenterActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        AppLog.debug("update onFailure code = {?}, msg = {?}", errorCode, errorMessage);
        if (errorCode == -900) {
            this.activity.showToast(R.string.network_invalidate);
        } else {
            this.activity.showTip(R.string.vip_update_pic_failed);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        AppLog.debug("upload userhead onSuccess result = {?} ", userInfo);
        // Fields are copied onto the stored object rather than replacing it, so stored fields not
        // listed here keep their values.
        UserInfo storedInfo = this.activity.settings.getLoginInfo();
        storedInfo.avatar = userInfo.avatar;
        storedInfo.nickname = userInfo.nickname;
        storedInfo.username = userInfo.username;
        storedInfo.email = userInfo.email;
        storedInfo.mobile = userInfo.mobile;
        storedInfo.uid = userInfo.uid;
        this.activity.settings.saveLoginInfo(storedInfo);
        String string = "#W60#H60" + userInfo.avatar;
        BitmapCache.getInstance().putBitmap(string, this.bitmap);
    }
}

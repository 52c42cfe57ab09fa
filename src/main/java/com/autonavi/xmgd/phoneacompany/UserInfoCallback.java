/*
 * Refreshes the stored login profile from a user-info reply and then redraws the profile; failures
 * are only logged.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class UserInfoCallback
implements Callback<UserInfo> {
    final PersonCenterActivity activity;

    UserInfoCallback(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        AppLog.debug("update onFailure code = {?}, msg = {?}", errorCode, errorMessage);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        AppLog.debug("getuserinfo onSuccess result = {?} ", userInfo);
        // Copies the same six fields as UploadAvatarCallback onto the stored object, so other
        // stored fields survive; showProfile runs after the save.
        UserInfo storedInfo = this.activity.settings.getLoginInfo();
        storedInfo.avatar = userInfo.avatar;
        storedInfo.nickname = userInfo.nickname;
        storedInfo.username = userInfo.username;
        storedInfo.email = userInfo.email;
        storedInfo.mobile = userInfo.mobile;
        storedInfo.uid = userInfo.uid;
        this.activity.settings.saveLoginInfo(storedInfo);
        this.activity.showProfile();
    }
}

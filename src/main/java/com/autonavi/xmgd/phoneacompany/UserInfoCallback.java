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
    public void onFailure(int n, String string) {
        // Failures are only logged; the stored user info stays unchanged.
        AppLog.debug("update onFailure code = {?}, msg = {?}", n, string);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        AppLog.debug("getuserinfo onSuccess result = {?} ", userInfo);
        // Merges the same fields as the avatar upload callback, saves them, then starts location.
        UserInfo userInfo2 = this.activity.settings.getLoginInfo();
        userInfo2.avatar = userInfo.avatar;
        userInfo2.nickname = userInfo.nickname;
        userInfo2.username = userInfo.username;
        userInfo2.email = userInfo.email;
        userInfo2.mobile = userInfo.mobile;
        userInfo2.uid = userInfo.uid;
        this.activity.settings.saveLoginInfo(userInfo2);
        this.activity.startLocation();
    }
}

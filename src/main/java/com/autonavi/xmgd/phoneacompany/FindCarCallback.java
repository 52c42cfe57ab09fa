/*
 * Handles the result of a find-car request for the route-plan activity. Both outcomes first
 * dismiss the activity's dialog. A successful result puts the car's position into waypoints slot
 * 0, and a failure shows a toast picked by error code.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.xmgd.dto.aos.CarLocation;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.util.MapUtil;

class FindCarCallback implements Callback<CarLocation> {
final RoutePlanActivity activity;

FindCarCallback(RoutePlanActivity routePlanActivity) {
    activity = routePlanActivity;
}

@Override
public void onFailure(int code, String errorMessage) {
    activity.dismissDialog();
    AppLog.log("{?} -> [sdf] findCar onFailure code ==  {?} msg = {?}",
            Integer.valueOf(code), errorMessage);
    // Codes 1005, 14 and -900 each map to a fixed string resource, and code 14 also calls
    // logoutNow; any other code shows errorMessage as received.
    if (code == 1005) {
        activity.showToast(2131427404);
    } else if (code == 14) {
        activity.showToast(2131427396);
        this.activity.logoutNow();
    } else if (code == -900) {
        activity.showToast(2131427425);
    } else {
        activity.showToast(errorMessage);
    }
}

@Override
public void onSuccess(CarLocation result) {
    AppLog.log("{?} -> [sdf] findCar onSuccess result = {?} ", this, result);
    activity.dismissDialog();
    // A null result is treated as its own failure case and shows a separate toast.
    if (result != null) {
        NaviLatLng naviPoint = new NaviLatLng(result.latitude, result.longitude);
        activity.waypoints[0] = MapUtil.naviPointToPoiItem(naviPoint, "\u6211\u7684\u8f66\u4f4d");
        // Slot 0 is shown through mStartAdapter, so the adapter is notified to show the updated
        // slot.
        this.activity.mStartAdapter.notifyDataSetChanged();
        return;
    }
    activity.showToast(2131427428);
}
}

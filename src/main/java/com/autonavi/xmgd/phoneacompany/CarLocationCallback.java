/*
 * Receives the answer to a car-location request made from the home page and acts on it through
 * that activity. Both outcomes close the activity's progress dialog. A failure clears the
 * activity's requesting flag, shows a message chosen by error code and records an analytics event.
 * A non-null success opens the car-position map at the returned coordinates.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.aos.CarLocation;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class CarLocationCallback implements Callback<CarLocation> {

    final HomePageActivity activity;

    CarLocationCallback(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onFailure(int errcode, String errmsg) {
        this.activity.requesting = false;
        this.activity.dismissDialog();
        AppLog.log("find Car fail code ==  {?} msg = {?}", errcode, errmsg);

        // Codes 1005, 14 and -900 get fixed resource messages, and code 14 also logs the user out
        // at once; any other code shows the server's own text.
        if (errcode == 1005) {
            this.activity.showToast(2131427404);
        } else if (errcode == 14) {
            this.activity.showToast(2131427396);
            this.activity.logoutNow();
        } else if (errcode == -900) {
            this.activity.showToast(2131427425);
        } else {
            this.activity.showToast(errmsg);
        }

        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_GETCARLOCATIONFAILED", null);
    }

    @Override
    public void onSuccess(CarLocation result) {
        AppLog.log("{?} -> [sdf] findCar onSuccess result = {?} ", this, result);
        this.activity.dismissDialog();
        if (result != null) {
            AppLog.log("{?} -> [sdf] findCar onSuccess result.latitude = {?} ,result.longitude = {?}", this, result.latitude, result.longitude);
            AppLog.log("{?} -> [sdf] findCar onSuccess result.altitude = {?} ,result.bearing = {?} ,result.speed = {?}", this, result.altitude, result.bearing, result.speed);
            AppLog.log("{?} -> [sdf] findCar onSuccess result.diu = {?} ", this, result.diu);
            LatLng latlon = new LatLng(result.latitude, result.longitude);

            Intent intent = new Intent(this.activity.getApplicationContext(), MapCarPositionActivity.class);

            Bundle b = new Bundle();
            // Whatever reads this intent must use this exact key, spelling included.
            b.putParcelable("carPostion", latlon);
            intent.putExtras(b);

            this.activity.startActivity(intent);
        } else {
            // A null result is reported to the user as a failure but sends no analytics event.
            this.activity.showToast(2131427428);
            this.activity.requesting = false;
        }
    }
}

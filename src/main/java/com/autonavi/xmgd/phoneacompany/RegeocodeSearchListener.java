/*
 * Turns a reverse-geocode result into the home page's current city. On a zero error code with a
 * non-empty city, it announces the find, stores the city name and requests weather for the area
 * code. A failed search or a missing address shows a failure toast.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

class RegeocodeSearchListener implements OnGeocodeSearchListener {

    final HomePageActivity activity;

    RegeocodeSearchListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
        if (errorCode == 0) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                // An address with a null or empty city ends here with no message and no weather
                // request.
                if (regeocodeAddress.getCity() != null && regeocodeAddress.getCity().length() > 0) {
                    this.activity.showToast(2131427411);
                    this.activity.setCityName(regeocodeAddress.getCity());
                    this.activity.requestWeather(regeocodeAddress.getAdCode());
                }
            } else {
                this.activity.showToast("当前城市获取失败，请检查网络...");
            }

        } else {
            this.activity.showToast("当前城市获取失败，请检查网络...");
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {}
}

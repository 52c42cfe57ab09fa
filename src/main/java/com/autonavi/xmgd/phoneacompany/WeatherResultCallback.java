/*
 * Shows weather on the home page from the server when the request succeeds, or from the user
 * store's cached copy when it fails. Either way, the shown info is stamped with the activity's
 * current city name, and a success also overwrites the cache.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.dto.aos.WeatherInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.google.gson.Gson;

class WeatherResultCallback implements Callback<WeatherInfo> {

    final HomePageActivity activity;

    WeatherResultCallback(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        AppLog.log("[HomePageActivity] requestWeatherAos onFailure code = {?}, msg = {?}", errorCode, msg);

        if (errorCode == -900) {
            this.activity.showToast(2131427465);
        } else {
            this.activity.showToast(2131427466);
        }

        WeatherInfo wea_info = this.activity.userStore.getWeatherInfo();

        // The cached info is turned into JSON only when logging is on, since it exists just for
        // the log line.
        if (AppLog.isEnabled()) {
            Gson gson = new Gson();
            AppLog.log("[HomePageActivity] requestWeatherAos : {?} ", wea_info == null ? " is null" : gson.toJson(wea_info));
        }

        if (wea_info != null) {
            wea_info.setCity(this.activity.getCityName());
            this.activity.showWeather(wea_info);
        } else {
            // With no cached info, only the city name is shown, followed by a no-data toast.
            this.activity.cityText.setText(this.activity.getCityName());
            this.activity.showToast(2131427464);
        }
    }

    @Override
    public void onSuccess(WeatherInfo result) {
        AppLog.log("[HomePageActivity] requestWeatherAos  onSuccess result = {?} ", result);

        this.activity.showToast(2131427467);

        result.setCity(this.activity.getCityName());

        // 更新缓存
        this.activity.userStore.saveWeatherInfo(result);
        // 更新当前的widget
        this.activity.showWeather(result);
    }
}

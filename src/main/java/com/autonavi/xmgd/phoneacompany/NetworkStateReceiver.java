/*
 * Watches connectivity broadcasts for the home page. When a change leaves an available active
 * network, it refreshes the activity's network fields and loads the weather. When no network is
 * available, it shows a failure text in the city label.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class NetworkStateReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    private boolean connected = false;

    NetworkStateReceiver(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            this.activity.connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.activity.networkInfo = this.activity.connectivityManager.getActiveNetworkInfo();
            if (this.activity.networkInfo != null && this.activity.networkInfo.isAvailable()) {
                // 防止启动多个请求
                if (!connected) {
                    // The connected flag lets only the first broadcast after the network returns
                    // trigger a weather load; later broadcasts while still connected are ignored.
                    this.connected = true;
                    this.activity.loadWeather();
                }
            } else {
                this.connected = false;
                this.activity.cityText.setText(this.activity.getResources().getString(2131427468)); // 设置获取失败
            }
        }
    }
}

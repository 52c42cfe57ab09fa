/*
 * Reacts to network status changes by passing the new status to the meter's model. Only while the
 * app is in the foreground and a meter exists does it also reset the model and restart metering.
 */
package anetwork.channel.monitor.speed;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;

import mtopsdk.xstate.AppState;

class SpeedMeterListener implements INetworkStatusListener {
    final SpeedMeter meter;

    SpeedMeterListener(SpeedMeter meter) {
        this.meter = meter;
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (this.meter.mSpeedModel != null) {
            this.meter.mSpeedModel.setNetworkStatus(status);
        }
        if (!AppState.isAppBackground() && mSpeedMeter != null) {
            mSpeedMeter.networkChanged();
            mSpeedMeter.startNetworkMeter();
        }
    }

    @Override
    public void onNetworkQualityChanged() {
    }
}

/*
 * Background probe run for a SpeedMeterTask. It times one request to the model's CDN URL and one
 * to its Mtop URL, stores both in the SpeedModel, and retries the pair once if either failed. It
 * then reports both times and the resulting speed code as a statistics event. onPostExecute clears
 * the meter's asyncTask reference so that stopNetworkMeter no longer cancels a finished probe.
 */
package anetwork.channel.monitor.speed;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.stat.report.StatReporter;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.AppState;

class SpeedMeterProbe extends AsyncTask<Void, Void, Void> {
    final SpeedMeterTask task;

    SpeedMeterProbe(SpeedMeterTask task) {
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        TBSdkLog.d("ANet.SpeedMeter", "[doInBackground]");
        // In the background the repeating task is cancelled so no more probes run until
        // startNetworkMeter schedules a new one.
        if (AppState.isAppBackground()) {
            if (this.task.meter.mNetworkMeterTask != null) {
                this.task.meter.mNetworkMeterTask.cancel();
            }
            return null;
        } else if (this.task.meter.mNetworkMeterTask == null || this.task.meter.mNetworkMeterTask.isCancelled()) {
            return null;
        } else {
            try {
                this.task.meter.mSpeedModel.setCDNNetworkTime(this.task.meter.startNetworkMeterForUrl(this.task.meter.mSpeedModel.getCDNServerUrl()));
                this.task.meter.mSpeedModel.setMtopNetworkTime(this.task.meter.startNetworkMeterForUrl(this.task.meter.mSpeedModel.getMtopServerUrl()));
                TBSdkLog.d("ANet.SpeedMeter", "[doInBackground]mSpeedModel. Speed:" + this.task.meter.mSpeedModel.getCDNNetworkTime() + "  " + this.task.meter.mSpeedModel.getMtopNetworkTime());
                TBSdkLog.d("ANet.SpeedMeter", "[doInBackground]mSpeedModel. Speed:" + this.task.meter.mSpeedModel.computeNetworkSpeed() + " network status" + this.task.meter.mSpeedModel.getNetworkStatus());
                // A time of zero or less means a request failed, since startNetworkMeterForUrl
                // returns -1; both URLs are then timed again, and the second results are kept even
                // if they fail too.
                if (this.task.meter.mSpeedModel.getCDNNetworkTime() <= 0 || this.task.meter.mSpeedModel.getMtopNetworkTime() <= 0) {
                    this.task.meter.mSpeedModel.setCDNNetworkTime(this.task.meter.startNetworkMeterForUrl(this.task.meter.mSpeedModel.getCDNServerUrl()));
                    this.task.meter.mSpeedModel.setMtopNetworkTime(this.task.meter.startNetworkMeterForUrl(this.task.meter.mSpeedModel.getMtopServerUrl()));
                    TBSdkLog.d("ANet.SpeedMeter", "[doInBackground]mSpeedModel. Retry Speed:" + this.task.meter.mSpeedModel.getCDNNetworkTime() + "  " + this.task.meter.mSpeedModel.getMtopNetworkTime());
                    TBSdkLog.d("ANet.SpeedMeter", "[doInBackground]mSpeedModel. Retry Speed:" + this.task.meter.mSpeedModel.computeNetworkSpeed() + " network status" + this.task.meter.mSpeedModel.getNetworkStatus());
                }
                // Reporting is wrapped separately so that an error while committing the event
                // cannot affect the stored measurements.
                try {
                    Map<String, String> pages = new HashMap<>();
                    pages.put("mtopSpeed", "" + this.task.meter.mSpeedModel.getMtopNetworkTime());
                    pages.put("cdnSpeed", "" + this.task.meter.mSpeedModel.getCDNNetworkTime());
                    // The computed speed's code is sent as the network_type dimension, and both
                    // times go as string values in the map.
                    StatReporter.commitEvent("Page_NetworkSpeed", 65118, "network_type", "" + this.task.meter.mSpeedModel.computeNetworkSpeed().getCode(), "", pages);
                } catch (Throwable th) {
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    protected void onPostExecute(Void v) {
        // Runs on the main thread after doInBackground returns.
        if (this.task.meter.asyncTask != null) {
            this.task.meter.asyncTask = null;
        }
        super.onPostExecute(v);
    }
}

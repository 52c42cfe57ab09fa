/*
 * Owns the one SpeedModel used for speed estimation and drives periodic probing. initSpeedMeter
 * creates the singleton, whose constructor registers a SpeedMeterListener through Monitor.
 * startNetworkMeter schedules a Task wrapping SpeedMeterTask at the model's meter delay, and
 * startNetworkMeterForUrl turns one synchronous request into a time for the probe to store in the
 * model. getInstance returns null until initSpeedMeter has run, so callers null-check it.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class SpeedMeter {
    private static final String TAG = "ANet.SpeedMeter";
    private static volatile SpeedMeter mSpeedMeter;
    AsyncTask<Void, Void, Void> asyncTask;
    private Context mContext;
    Task mNetworkMeterTask;
    SpeedModel mSpeedModel;
    private INetworkStatusListener networkStatusListener;

    private SpeedMeter(Context context) {
        if (context != null) {
            // Keeps the application context so the long-lived singleton does not hold on to the
            // caller's component; with a null context the model is built with null.
            this.mContext = context.getApplicationContext();
        }
        this.mSpeedModel = new SpeedModel(this.mContext);
        this.networkStatusListener = new SpeedMeterListener(this);
        Monitor.addListener(this.networkStatusListener);
    }

    public static SpeedMeter getInstance() {
        return mSpeedMeter;
    }

    public static synchronized void initSpeedMeter(Context context) {
        synchronized (SpeedMeter.class) {
            // Only the first call creates the meter; later contexts are ignored.
            if (mSpeedMeter == null) {
                mSpeedMeter = new SpeedMeter(context);
            }
        }
    }

    final void networkChanged() {
        this.mSpeedModel.networkChanged();
    }

    final long startNetworkMeterForUrl(String url) {
        TBSdkLog.i(TAG, "[startNetworkMeterForUrl]");
        // Stays -1 unless a usable response arrives, so a null response, a non-positive status
        // code or any exception, such as a malformed URL, all yield -1.
        long networkTime = -1;
        try {
            long userTime = System.currentTimeMillis();
            Response response = new DegradableNetwork(this.mContext).syncSend(new RequestImpl(new URL(url)), this.mContext);
            if (response == null || response.getStatusCode() <= 0) {
                return -1;
            }
            long endTime = System.currentTimeMillis() - userTime;
            // Prefers the one-way time from the response statistics and falls back to the
            // wall-clock time measured around syncSend.
            if (response.getStatisticData() != null) {
                networkTime = response.getStatisticData().oneWayTime_AEngine;
            } else {
                networkTime = endTime;
            }
            return networkTime;
        } catch (Exception e) {
            e.printStackTrace();
            return networkTime;
        }
    }

    public void applyParameterFromConfig(Map<String, String> map) {
        this.mSpeedModel.applyParameterFromConfig(map);
    }

    public NetworkSpeed getNetworkSpeed() {
        // With the switch off the meter always reports Fast, whatever has been measured.
        if (this.mSpeedModel.isSwitchOff()) {
            return NetworkSpeed.Fast;
        }
        return this.mSpeedModel.computeNetworkSpeed();
    }

    public synchronized void startNetworkMeter() {
        try {
            TBSdkLog.i(TAG, "[startNetworkMeter]" + this.mSpeedModel.is2G() + "  " + this.mSpeedModel.isSwitchOff());
            if (!this.mSpeedModel.isSwitchOff()) {
                this.mSpeedModel.setNetworkStatus(NetworkStatusHelper.getStatus());
                // Nothing is scheduled on 2G or with the switch off; the status is refreshed first
                // so that the 2G check sees the current network.
                if (!this.mSpeedModel.is2G()) {
                    // Cancels any earlier task so that only the newest one stays scheduled when
                    // start is called repeatedly, as on each network change.
                    if (this.mNetworkMeterTask != null) {
                        this.mNetworkMeterTask.cancel();
                    }
                    TBSdkLog.i(TAG, "[startNetworkMeter]mSpeedModel.getMeterDelayTime():" + this.mSpeedModel.getMeterDelayTime());
                    this.mNetworkMeterTask = new Task(new SpeedMeterTask(this), true, this.mSpeedModel.getMeterDelayTime());
                    DelayTaskMgr.sendTaskDelayed(this.mNetworkMeterTask, 0);
                }
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "startNetworkMeter fail.", e);
        }
    }

    public void stopNetworkMeter() {
        if (this.mNetworkMeterTask != null) {
            this.mNetworkMeterTask.cancel();
        }
        if (this.asyncTask != null) {
            // cancel(true) may interrupt a probe that is mid-request; clearing the field keeps a
            // later stop from cancelling it again.
            this.asyncTask.cancel(true);
            this.asyncTask = null;
        }
    }
}

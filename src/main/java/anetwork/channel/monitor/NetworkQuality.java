/*
 * Keeps running per-protocol counts of calls, successes and failures, the shortest and longest
 * one-way times, and a mean of transfer size over successful calls. update changes all of these
 * under the object lock and logs them after each call.
 */
package anetwork.channel.monitor;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.statist.StatisticData;

import mtopsdk.common.util.TBSdkLog;

public class NetworkQuality {
    private static final String TAG = "ANet.NetworkQuality";
    public long mAverageSpeed;
    public long mCallTime;
    ConnTypeEnum connType;
    public long mFailedTime;
    public long mLongestTime = 0;
    /**
     * Starts at Long.MAX_VALUE so that the first successful time always replaces it.
     */
    public long mShortestTime = Long.MAX_VALUE;
    public long mSuccessTime;

    public NetworkQuality(ConnTypeEnum connType) {
        this.connType = connType;
    }

    public String toString() {
        return "协议 :" + this.connType + "  调用数  :" + this.mCallTime + "  成功数  :" + this.mSuccessTime + "  失败数  :" + this.mFailedTime + "  最短时间=" + this.mShortestTime + "  最长时间  :" + this.mLongestTime + "  平均速度:" + this.mAverageSpeed;
    }

    public synchronized void update(StatisticData statistic) {
        this.mCallTime++;
        if (statistic.isRequestSuccess) {
            this.mSuccessTime++;
            long mCurrentTime = statistic.oneWayTime_AEngine;
            if (this.mShortestTime > mCurrentTime) {
                this.mShortestTime = mCurrentTime;
            }
            if (this.mLongestTime < mCurrentTime) {
                this.mLongestTime = mCurrentTime;
            }
            // Incremental mean of totalSize over successes, using integer division; for example, a
            // second success with old mean 100 and size 301 gives (1*100+301)/2 = 200.
            this.mAverageSpeed = ((this.mSuccessTime - 1) * this.mAverageSpeed + statistic.totalSize) / this.mSuccessTime;
        } else {
            this.mFailedTime++;
        }
        TBSdkLog.i(TAG, "" + this);
    }
}

/*
 * Keeps the traffic counters of TrafficStatsManager across restarts and day changes. It saves a
 * JSON snapshot per day of year in ConfigStoreManager, and ITEM_DATE names the day the stored
 * counters belong to. The constructor starts a background recovery that restores today's snapshot
 * or uploads an older one. persistTrafficStats(), reached from TrafficStatsManager.count(), starts
 * a background persist that saves the counters and, once the day has changed, uploads and resets
 * them. Both run through AsyncTrafficTask.
 */
package anetwork.channel.traffic;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.traffic.TrafficStatsManager.TrafficStatsEntity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class TrafficStatistics {

    private static final String   TAG               = "ANet.TrafficStatistics";

    /**
     * TrafficStatsManager.count() uses this as a modulus, so it must stay positive. It is
     * refreshed from RemoteConfig at construction and after each persist.
     */
    public static int      PERSIST_TRAFFIC_THRESHOLD = 20;

    /**
     * Holds only the day of year, 1 to 366, so the date comparisons below ignore the year.
     */
    private int                   mDate;

    private static final String  STORE_ITEM_DATE    = "ITEM_DATE";

    private Context               mContext;

    private IUploadTrafficStats uploadStats;

    public TrafficStatistics(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("[TrafficStatistics] mContext can not be null.");
        }
        this.mContext = context.getApplicationContext();
        this.uploadStats = new UTUploadTrafficStats();
        this.mDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        initPersistTrafficThreshold();
        new AsyncTrafficTask(this).execute(false);
    }

    private void initPersistTrafficThreshold() {
        PERSIST_TRAFFIC_THRESHOLD = RemoteConfig.getInstance().persistTrafficThreshold;
    }

    /**
     * Returns -1 when no date is stored or the stored one fails to parse; both callers treat that
     * as having no earlier day.
     */
    private int parseLastDate() {
        int mLastDate = -1;
        String mLastDateStr = ConfigStoreManager.getInstance().getConfigItem(mContext,
                "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE);
        if (StringUtils.isBlank(mLastDateStr)) {
            return mLastDate;
        }
        try {
            mLastDate = Integer.parseInt(mLastDateStr);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[parseLastDate] parse mLastDateStr error ---", e);
        }
        return mLastDate;
    }

    final void persistTrafficStatsTask() {
        TBSdkLog.d(TAG, "[persistTrafficStatsTask] called");
        // Re-read on each persist so a process that stays up past midnight notices the new day.
        this.mDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Map<String, Long> bizIdDomainStats = new HashMap<String, Long>();
        // Copies each counter's current value into a plain map so the snapshot can be serialized.
        Iterator<Entry<String, TrafficStatsEntity>> it = TrafficStatsManager.getTrafficStatsMap().entrySet().iterator();
        Entry<String, TrafficStatsEntity> entry;
        while (it.hasNext()) {
            entry = it.next();
            bizIdDomainStats.put(entry.getKey(), entry.getValue().get());
        }
        TrafficStatsDO td = new TrafficStatsDO();
        td.bizIdDomainStats = bizIdDomainStats;
        final int lastDate = parseLastDate();
        String key = null;
        // With no stored day (-1) or the same day, the snapshot is filed under today's key, and
        // ITEM_DATE is written only the first time.
        if (lastDate < 0 || lastDate == this.mDate) {
            td.setDate(this.mDate);
            key = String.valueOf(this.mDate);
            if (lastDate < 0) {
                ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                        "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(this.mDate));
            }
        } else {
            // The day has changed, e.g. stored 120 and today 121. ITEM_DATE becomes 121, the
            // totals counted so far are filed under "120" and uploaded with date 120, and the live
            // counters start empty.
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                    "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(this.mDate));
            key = String.valueOf(lastDate);
            TrafficStatsManager.reset();
            td.setDate(lastDate);
            uploadTrafficStats(td);

        }
        // On the same day, this overwrites that day's earlier snapshot with the newer running
        // totals.
        final String json = serializeToJson(td);
        if (StringUtils.isNotBlank(json)) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                    "TRAFFIC_STATS_STORE.", key, json);
        }

        initPersistTrafficThreshold();
    }

    final void recoveryTrafficStatsTask() {
        TBSdkLog.d(TAG, "[recoveryTrafficStatsTask] called");
        String trafficStatsDOStr = null;
        final int lastDate = parseLastDate();
        // If nothing is stored, nothing is restored. Otherwise ITEM_DATE is set to today before
        // the old snapshot is read.
        if (lastDate >= 0) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                    "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(mDate));
            trafficStatsDOStr = ConfigStoreManager.getInstance().getConfigItem(mContext,
                    "MtopConfigStore", "TRAFFIC_STATS_STORE.", String.valueOf(lastDate));
            TrafficStatsDO tds = null;
            try {
                if (StringUtils.isNotBlank(trafficStatsDOStr)) {
                    tds = JSON.parseObject(trafficStatsDOStr, TrafficStatsDO.class);
                }
            } catch (Exception e) {
                // An unreadable snapshot is dropped, the same as a missing one.
                TBSdkLog.e(TAG, "[recoveryTrafficStats] parse trafficStatsDOStr error. ---" + e.toString());
                tds = null;
            }
            if (tds != null) {
                // A snapshot from an earlier day is only uploaded. Today's is added into the live
                // counters, e.g. a stored 300 plus 50 already counted in this process gives 350.
                if (lastDate != this.mDate) {
                    uploadTrafficStats(tds);
                } else {
                    if (tds.bizIdDomainStats != null) {
                        for (Entry<String, Long> entry : tds.bizIdDomainStats.entrySet()) {
                            TrafficStatsManager.addAndGet(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "" for null and null when fastjson fails; the caller's blank check skips saving in
     * both cases.
     */
    private String serializeToJson(TrafficStatsDO tdo) {
        if (tdo == null) {
            return "";
        }
        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(tdo);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[serializeToJson] Serialieze TrafficStatsDO to Json error . ---" + e.toString());
        }
        return jsonString;
    }

    private void uploadTrafficStats(TrafficStatsDO tsdo) {
        if (uploadStats != null) {
            uploadStats.upload(tsdo);
        }
    }

    /**
     * Runs persistTrafficStatsTask() off the calling thread.
     */
    public void persistTrafficStats() {
        new AsyncTrafficTask(this).execute(true);
    }

    interface IUploadTrafficStats {

        void upload(TrafficStatsDO tds);
    }

    static class AsyncTrafficTask extends AsyncTask<Boolean, Void, Void> {
        final TrafficStatistics statistics;

        AsyncTrafficTask(TrafficStatistics statistics) {
            this.statistics = statistics;
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            // true: persist current stats, false: recover stored stats
            if (params[0]) {
                statistics.persistTrafficStatsTask();
            } else {
                statistics.recoveryTrafficStatsTask();
            }
            return null;
        }

    }

    /**
     * fastjson saves and reads this as JSON through the public map field and the date getter and
     * setter.
     */
    static class TrafficStatsDO implements Serializable {

        private static final long serialVersionUID = 826010711592549463L;

        public Map<String, Long> bizIdDomainStats = null;

        private int date;

        public TrafficStatsDO() {

        }

        public int getDate() {
            return date;
        }

        public boolean isValid() {
            // upload() drops snapshots with a negative date or with a null or empty map.
            return (date >= 0) && (null != bizIdDomainStats) && !bizIdDomainStats.isEmpty();
        }

        public void setDate(int date) {
            this.date = date;
        }

        @Override
        public String toString() {
            StringBuilder strBuilder = new StringBuilder("TrafficStatsDO [");
            strBuilder.append(" date=").append(date);
            strBuilder.append(", bizIdDomainStats=").append(bizIdDomainStats);
            strBuilder.append("]");
            return strBuilder.toString();
        }

    }
}

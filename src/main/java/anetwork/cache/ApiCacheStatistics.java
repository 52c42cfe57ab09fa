/*
 * Keeps running daily totals of API cache reads and writes in one shared static
 * ApiCacheStatisticsDO and persists them in SharedPreferences. init2 must run first: it stores the
 * uploader, restores saved counters and reads the save threshold, and until it gets preferences,
 * statistics stays null and recordRequest and recordWrite return at once. Each record call first
 * checks whether the day of year differs from storeDate; if it does, the totals go to the uploader
 * and counting restarts from zero. Counters are saved each time the sum of requests and writes
 * reaches a multiple of cacheThreshold. All three public methods are synchronized on the class,
 * which guards this shared static state.
 */
package anetwork.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;

/**
 * api缓存，缓存性能数据统计。
 */
public class ApiCacheStatistics {

    private static SharedPreferences  preferences;

    private static SharedPreferences.Editor editor;

    /**
     * Day of year (1 to 366) that the current counters belong to.
     */
    private static long storeDate;

    private static ApiCacheStatisticsDO statistics;

    /**
     * Number of combined request and write records between saves; starts at 20 and is replaced
     * from RemoteConfig by refreshThreshold.
     */
    private static int cacheThreshold = 20;

    /**
     * Set by the first init2 call with valid arguments; once it is non-null, later init2 calls do
     * nothing.
     */
    private static IUploadStatistics uploader;

    /**
     * Zeros every counter in place, creating the object if needed, and stamps today as storeDate
     * so the next day check compares against today.
     */
    private static void resetStatistics() {
        if (statistics == null){
            statistics = new ApiCacheStatisticsDO();
        }
        statistics.requestCount = 0;
        statistics.hitCount = 0;
        statistics.networkCount = 0;
        statistics.readCacheTotalTimeCost = 0;
        statistics.writeCacheCount = 0;
        statistics.writeCacheTotalTimeCost = 0;
        statistics.writeCacheTotalSize = 0;

        storeDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * <p>初始化：校验参数、恢复上次统计数据并读取阀值</p>
     *
     * @param context the context
     * @param uploadStatistics the uploadStatistics
     */
    public static synchronized void init2(Context context,IUploadStatistics uploadStatistics){
        if(context == null || uploadStatistics ==null){
            TBSdkLog.e("mtopsdk.ApiCacheStatistics", "[init] parameters in " +
                    "init(Context context,IUploadStatistics uploadStatistics) are invalid ");
        }else if(uploader == null){
            uploader = uploadStatistics;
            preferences = context.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
            if(preferences == null){
                TBSdkLog.e("mtopsdk.ApiCacheStatistics", "[init]mSharedPreferences is null");
            }else{
                editor = preferences.edit();
                // Restores counters and storeDate from the last session; a stale storeDate is
                // caught by the next record call, which uploads and resets.
                loadStatistics(preferences);
                refreshThreshold();
                TBSdkLog.d("mtopsdk.ApiCacheStatistics", "ApiCacheStatistics init succeed");
            }
        }
    }

    /**
     * <p>存储统计数据</p>
     * @param editor the editor
     */
    private static synchronized void saveStatistics(SharedPreferences.Editor editor){
        if(editor != null){
            if(statistics == null){
                TBSdkLog.e("mtopsdk.ApiCacheStatistics", "apiCacheStatisticsDO is null");
            }else{
                // Each key is prefixed by saveLong and must match the key read in loadStatistics,
                // including the spelling WRIETCACHE_TOTAL_TIMECOST.
                saveLong("STATISTICS_STORE_DATE",storeDate);
                saveLong("REQUEST_COUNT", statistics.requestCount);
                saveLong("HIT_COUNT", statistics.hitCount);
                saveLong("NETWORK_COUNT", statistics.networkCount);
                saveLong("READCACHE_TOTAL_TIMECOST", statistics.readCacheTotalTimeCost);
                saveLong("WRITECACHE_COUNT", statistics.writeCacheCount);
                saveLong("WRIETCACHE_TOTAL_TIMECOST", statistics.writeCacheTotalTimeCost);
                saveLong("WRITECACHE_TOTAL_SIZE", statistics.writeCacheTotalSize);
                // apply writes to disk asynchronously; below API 9, where apply does not exist,
                // commit writes synchronously.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                    editor.apply();
                }else{
                    editor.commit();
                }
            }
        }
    }

    /**
     * <p>初始化恢复上次中断时的统计信息</p>
     * @param preferences the preferences
     */
    private static void loadStatistics(SharedPreferences preferences) {
        if(preferences != null) {
            // With nothing saved, storeDate defaults to today, so a first run starts a fresh day
            // instead of uploading at once.
            storeDate = getLong("STATISTICS_STORE_DATE", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            if (statistics == null){
                statistics =  new ApiCacheStatisticsDO();
            }
            statistics.requestCount = getLong("REQUEST_COUNT", 0);
            statistics.hitCount = getLong("HIT_COUNT", 0);
            statistics.networkCount = getLong("NETWORK_COUNT", 0);
            statistics.readCacheTotalTimeCost = getLong("READCACHE_TOTAL_TIMECOST", 0);
            statistics.writeCacheCount = getLong("WRITECACHE_COUNT", 0);
            statistics.writeCacheTotalTimeCost = getLong("WRIETCACHE_TOTAL_TIMECOST", 0);
            statistics.writeCacheTotalSize = getLong("WRITECACHE_TOTAL_SIZE", 0);
        }
    }

    /**
     * <p>统计记录读缓存数据</p>
     * @param cacheStatisticsRecord the cacheStatisticsRecord
     */
    public static synchronized void recordRequest(CacheStatisticsRecord cacheStatisticsRecord){
        if( cacheStatisticsRecord == null || !cacheStatisticsRecord.isRequest
            || statistics == null){
            return;
        }else{
            // The day check runs before counting, so this record is counted in the new day's
            // totals rather than the uploaded ones.
            if(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != storeDate){
                uploadAndReset();
            }
            statistics.requestCount+=1;
            if(cacheStatisticsRecord.isHit){
                statistics.hitCount +=1;
            }
            if(cacheStatisticsRecord.isNetwork){
                statistics.networkCount+=1;
            }
            statistics.readCacheTotalTimeCost += cacheStatisticsRecord.readCacheTimeCost;
            //次数达到阀值的整数倍时，存储统计数据并刷新阀值
            if(uploader != null && (statistics.requestCount + statistics.writeCacheCount) % cacheThreshold ==0){
                TBSdkLog.d("mtopsdk.ApiCacheStatistics", statistics.toString());
                saveStatistics(editor);
                refreshThreshold();
            }
        }
    }

    /**
     * <p>long型存储</p>
     * @param key the key
     * @param value the value
     */
    private static void saveLong(String key,long value){
        try {
            // getLong adds the same prefix, so the two methods read and write the same keys.
            key = "APICACHE_STATS_STORE."+key;
            editor.putLong(key, value);
        }catch(Exception ex){
            TBSdkLog.e("mtopsdk.ApiCacheStatistics", "[saveLong] saveLong error. ---key=" + key+",value="+value);
        }
    }

    /**
     * <p>long型读取</p>
     * @param key the key
     * @param defValue the defValue
     * @return long
     */
    private static long getLong(String key,long defValue){
        long value=0;
        try {
            key = "APICACHE_STATS_STORE."+key;
            // If the read throws, the error is logged and 0 is returned, not defValue.
            value = preferences.getLong(key, defValue);
        }catch(Exception ex){
            TBSdkLog.e("mtopsdk.ApiCacheStatistics", "[getLong] getLong error. ---key=" + key+",defValue="+defValue);
        }

        return value;
    }

    /**
     * <p>上传并重置统计数据</p>
     */
    private static synchronized void uploadAndReset(){
        // Upload runs before reset so the uploader gets the finished totals; the zeroed counters
        // and new storeDate are then persisted.
        if(uploader != null && statistics != null) {
            uploader.upload(statistics);
        }
        resetStatistics();
        saveStatistics(editor);
    }

    /**
     * <p>统计记录写缓存数据</p>
     * @param cacheStatisticsRecord the CacheStatisticsRecord
     */
    public static synchronized void recordWrite(CacheStatisticsRecord cacheStatisticsRecord){
        if( cacheStatisticsRecord == null || !cacheStatisticsRecord.isWrite
                || statistics == null){
            return;
        }else{
            if(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != storeDate){
                uploadAndReset();
            }
            statistics.writeCacheCount+=1;
            statistics.writeCacheTotalSize += cacheStatisticsRecord.writeCacheSize;
            statistics.writeCacheTotalTimeCost += cacheStatisticsRecord.writeCacheTimeCost;
            //次数达到阀值的整数倍时，存储统计数据并刷新阀值
            if(((statistics.requestCount + statistics.writeCacheCount) % cacheThreshold)==0){
                TBSdkLog.d("mtopsdk.ApiCacheStatistics",statistics.toString());
                saveStatistics(editor);
                refreshThreshold();
            }
        }
    }

    /**
     * 刷新阀值
     */
    private static void refreshThreshold(){
        // Called at init and after each periodic save, so a remote change takes effect at the next
        // save.
        cacheThreshold = RemoteConfig.getInstance().persistCacheThreshold;
    }
}

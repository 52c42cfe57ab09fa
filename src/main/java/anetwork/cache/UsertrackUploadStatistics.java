/*
 * Sends a finished ApiCacheStatisticsDO to UTAdapter under the "apicache" name, logging it first;
 * null input is ignored.
 */
package anetwork.cache;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.UTAdapter;

/**
 * <p>UT默认统计上传</p>
 */
public class UsertrackUploadStatistics implements IUploadStatistics {

    @Override
    public void upload(ApiCacheStatisticsDO apiCacheStatisticsDO) {
        if(apiCacheStatisticsDO != null) {
            TBSdkLog.d("UsertrackUploadStatistics", "[uploadStatistics]" + apiCacheStatisticsDO.toString());
            // Hit count, request count and total read time go in as the numeric arguments; the
            // write and network totals follow as labelled strings.
            UTAdapter.commit("apicache", 64302, apiCacheStatisticsDO.hitCount, apiCacheStatisticsDO.requestCount, apiCacheStatisticsDO.readCacheTotalTimeCost, "wt=" + apiCacheStatisticsDO.writeCacheCount, "wc=" + apiCacheStatisticsDO.writeCacheTotalTimeCost,
                    "ws=" + apiCacheStatisticsDO.writeCacheTotalSize, "nt=" + apiCacheStatisticsDO.networkCount);
        }
    }
}

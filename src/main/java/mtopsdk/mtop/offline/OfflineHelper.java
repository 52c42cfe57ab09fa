package mtopsdk.mtop.offline;

import anetwork.channel.http.NetworkStatusHelper;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.domain.ApiCacheDo;

public class OfflineHelper {

    /**
     * Check if the interface supports offline operation
     *
     * @param mtopProxy MtopProxy
     * @return true if supported, else false
     */
    private static boolean isApiSupportOffline(MtopProxy mtopProxy) {
        // Offline handling needs a cache config for this API with offlineOp set; a missing config
        // means no offline.
        ApiCacheDo apiCacheDo = CacheConfigManager.getInstance().getApiCacheDoByKey(mtopProxy.getMtopRequest().getKey());
        if (apiCacheDo == null || !apiCacheDo.offlineOp) {
            return false;
        }

        return true;
    }

    /**
     * check if the offline mode is needed
     *
     * @param mtopProxy MtopProxy
     * @return true if needed, else false
     */
    public static boolean isNeedOffline(MtopProxy mtopProxy) {
        // The total counter counts every call to an offline-capable API, the offline counter only
        // those made while the status is NO. True tells the caller to queue the request.
        if (isApiSupportOffline(mtopProxy)) {
            OfflineRequestStatistic.getInstance().onTotalOpCount();
            if (isNetworkOffline()) {
                OfflineRequestStatistic.getInstance().onOfflineOpCount();
                return true;
            }
        }

        return false;
    }

    /**
     * check if the network is off line
     *
     * @return the result
     */
    public static boolean isNetworkOffline() {
        return NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO;
    }

    /**
     * check if the network is recovery from off line
     *
     * @return the result
     */
    public static boolean isNetworkRecover(NetworkStatusHelper.NetworkStatus oldStatus, NetworkStatusHelper.NetworkStatus newStatus) {
        boolean ret = false;
        // Relies on enum order: any status at or before NO counts as offline and any after it as
        // online. Recovery is a move across that line. A null status throws.
        if (oldStatus.ordinal() <= NetworkStatusHelper.NetworkStatus.NO.ordinal()
                && newStatus.ordinal() > NetworkStatusHelper.NetworkStatus.NO.ordinal()) {
            ret = true;
        }

        return ret;
    }

}

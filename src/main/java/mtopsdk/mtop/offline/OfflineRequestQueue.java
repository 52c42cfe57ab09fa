package mtopsdk.mtop.offline;

import anetwork.offline.OfflineRequestCache;

import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.xstate.XState;

/**
 * Queue of pending requests.
 * Requests are processed when there is network signals to wake up the processing thread.
 * Cache keys are kept in memory, the requests themselves in a local cache on disk.
 * Cache is read in upon creation and user status change, and written to when a request is enqueued.
 * Max capacity is MAX_COUNT.
 */
class OfflineRequestQueue {

    private static final String TAG = "mtopsdk.OfflineRequestQueue";

    // Anonymous user
    private static final String anonymousUser = "anonymous";

    // Max capacity of the queue
    private static final int MAX_COUNT = 50;
    // cache layer for persisting disk storage
    private OfflineRequestCache cache = null;
    // queue of requests stored in cache
    private BlockingQueue<String> queue = new LinkedBlockingQueue<String>(MAX_COUNT);
    // user id
    private String  userId;
    // next request id to be used
    private int     requestId = -1;

    // constructor
    public OfflineRequestQueue() {
        cache = new OfflineRequestCache(SDKConfig.getInstance().getGlobalContext(), SDKConfig.getInstance().getGlobalSaveFileRootDir());
        // Loads the current user's pending keys at creation.
        userStatusChanged();
    }

    // generate cache key
    private String genCacheKey() {
        // Example: user "u1" with requestId 7 gives "u1&7".
        return String.format("%s&%d", userId, requestId);
    }

    // put an offline request to cache; return result
    private boolean putCachedRequest(OfflineRequest offlineRequest, String cacheKey) {
        boolean ret = false;
        if (offlineRequest != null) {
            byte[] bytes = OfflineRequest.toByteArray(offlineRequest);
            if (bytes != null) {
                ret = cache.put(cacheKey, bytes);
            }
        }
        return ret;
    }

    // retrieve a offline request from cache; return it
    private OfflineRequest getCachedRequest(String cacheKey) {
        OfflineRequest offlineRequest = null;
        if (!StringUtils.isBlank(cacheKey)) {
            byte[] bytes = cache.get(cacheKey);
            if (bytes == null) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, "[get] cached offline request is null; cacheKey=" + cacheKey);
                }
            } else {
                offlineRequest = OfflineRequest.fromByteArray(bytes);
            }
        }
        return offlineRequest;
    }

    // get request id from cache key(userId&requestId)
    private int getRequestId (String cacheKey) {
        // format: userId&requestId
        int ret = -1;
        // A key without exactly one '&', belonging to another user, or with a non-numeric id gives
        // -1 and is skipped.
        String[] segs = cacheKey.split("&");
        if (segs.length == 2 && segs[0].equals(userId)) {
            try {
                ret = Integer.parseInt(segs[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        return ret;
    }

    // recover queue data from cache
    private void initQueueFromCache() {
        queue.clear();

        String [] keys = cache.getAllKeys();
        if (keys == null || keys.length == 0) {
            // With nothing stored, numbering restarts at 0.
            requestId = 0;
            return;
        }

        // get qualified keys from all cache keys
        TreeMap<Integer, String> treeMap = new TreeMap<Integer, String>();
        for (int i = 0; i < keys.length; ++i) {
            int r = getRequestId(keys[i]);
            // Only ids from 0 are kept. TreeMap orders them by id, so the oldest comes first.
            // Example: u1&3 and u1&1 give queue u1&1, u1&3 and a next id of 4.
            if (r >= 0) {
                treeMap.put(r, keys[i]);
            }
        }
        // put qualified keys into the queue, the oldest up to its capacity
        for (Integer k : treeMap.keySet()) {
            queue.offer(treeMap.get(k));
        }

        if (!treeMap.isEmpty()) {
            requestId = treeMap.lastKey().intValue() + 1;
        } else {
            // With nothing of this user stored, numbering restarts at 0.
            requestId = 0;
        }

        TBSdkLog.d(TAG, "[initQueueFromCache] Queue size:" + queue.size() + " requestId:" + requestId);
    }

    // add an offline request to the queue and the cache
    public boolean addRequest(MtopProxy mtopProxy) {
        boolean result = false;

        if (mtopProxy != null) {
            // Shares the lock with userStatusChanged, so a rebuild cannot interleave with taking
            // an id.
            synchronized (this) {
                // do not persist if queue capacity has been reached
                if (queue.size() >= MAX_COUNT) {
                    TBSdkLog.d(TAG, "[addRequest] Queue size exceed limit.");
                } else {
                    // generate cache key
                    final String cacheKey = genCacheKey();
                    // generate offline request
                    OfflineRequest offlineRequest = new OfflineRequest(mtopProxy);
                    // put in cache
                    boolean cacheRet = putCachedRequest(offlineRequest, genCacheKey());
                    // put cache key in queue with sequential order
                    if (cacheRet) {
                        queue.add(cacheKey);
                        // The id advances only on success, so a failed store reuses it.
                        requestId++;
                        result = true;
                    } else {
                        OfflineRequestStatistic.getInstance().onOpEnqueueFailCount();
                    }

                    TBSdkLog.d(TAG, "[addRequest] result:" + cacheRet + " cache key:" + cacheKey + " Queue size:" + queue.size());
                }
            }
        }
        return result;
    }

    // retrieve an offline request from the queue and the cache
    public MtopProxy getRequest() {
        MtopProxy mtopProxy = null;
        String cacheKey;

        // read the request with default order from the queue
        do {
            // Keys of other users (not "userId&...") are polled and dropped.
            cacheKey = queue.poll();
            if (cacheKey == null) {
                return null;
            } else if (cacheKey.startsWith(userId + "&")) { // do not return a request belongs to a different user
                break;
            }
        } while (true);

        TBSdkLog.d(TAG, "[getRequest] Cache key:" + cacheKey + " Queue size:" + queue.size());

        // If the stored request cannot be read, its key is already gone from the queue and null is
        // returned, which stops the manager's sending.
        OfflineRequest offlineRequest = getCachedRequest(cacheKey);
        // remove the request from cache
        if (offlineRequest != null) {
            mtopProxy = offlineRequest.getMtopProxy();
            cache.remove(cacheKey);
        }

        return mtopProxy;
    }

    // check if the queue is empty
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    // upon user's switching, rebuild queue
    public synchronized void userStatusChanged() {
        String id = XState.getUserId();
        // Every blank user id maps to "anonymous", so all logged-out sessions share one queue.
        if (StringUtils.isBlank(id)) {
            id = anonymousUser;
        }
        // check if user has changed
        if (!id.equals(userId)) {
            userId = id;
        }
        // recreate queue
        initQueueFromCache();
    }

}

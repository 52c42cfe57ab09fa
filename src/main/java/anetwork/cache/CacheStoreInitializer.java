/*
 * Initializes the cache store lazily and at most once, using the context and cacheName that
 * callers must place in its public static fields first. checkInit is the entry point: off the main
 * thread it waits up to two seconds for a lock and runs initCacheStore under a double check of the
 * volatile initialized flag; on the main thread it only reports the flag. initCacheStore also sets
 * up ApiCacheStatistics with a UsertrackUploadStatistics uploader.
 */
package anetwork.cache;

import android.content.Context;

import com.taobao.nbcache.f;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

/**
 * CacheStore 初始化
 */

public class CacheStoreInitializer {


    /**
     * 初始化 CacheStore 时使用的缓存名称
     */
    public static String cacheName;
    public static Context context;


    public static volatile boolean initialized = false;
    private static Lock initLock = new ReentrantLock();


    private static void initCacheStore(Context context,String cacheName) {
        try {
            // initResult is only logged; initialized becomes true once both steps return without
            // throwing, whatever their result.
            boolean initResult = f.a();
            if (!initResult) {
                initResult = f.a(cacheName, context);
            }
            ApiCacheStatistics.init2(context,new UsertrackUploadStatistics());
            initialized =true;
            if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
                TBSdkLog.d("mtopsdk.CacheStoreInitializer", "[init]CacheStore init. initResult="+initResult);
            }
        } catch (Throwable e) {
            TBSdkLog.e("mtopsdk.CacheStoreInitializer", "[init] init CacheStore error.---" + e.toString());
        }
    }

    public static boolean checkInit(){
        if(!initialized && !MtopUtils.isMainThread()){
            try {
                // If the lock is not acquired within two seconds, nothing is initialized and the
                // current flag is returned.
                boolean locked = initLock.tryLock(2, TimeUnit.SECONDS);
                if(locked) {
                    try {
                        if(!initialized) {
                            initCacheStore(context, cacheName);
                        }
                    }catch(Throwable e){
                        TBSdkLog.e("mtopsdk.CacheStoreInitializer", "[checkInit]  checkInit error.---" + e.toString());
                    }finally{
                        initLock.unlock();
                    }
                }
            }catch (InterruptedException e) {
                TBSdkLog.w("mtopsdk.CacheStoreInitializer", "[checkInit] try lock InterruptedException.",e);
            }
        }
        return initialized;
    }
}

/*
 * Stores, fetches, lists and removes byte arrays by string key in a single cache block named
 * "OfflineRequest_" through calls on f. The constructor copies context and cacheName into
 * CacheStoreInitializer's static fields, which must be set before checkInit can initialize, then
 * registers a ConfigObject for the block. Each access method calls checkInit first but ignores its
 * result, so it proceeds even when initialization has not happened. Any Throwable is logged and
 * turned into false or null, so callers never see an exception.
 */
package anetwork.offline;

import android.content.Context;

import anetwork.cache.CacheStoreInitializer;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.f;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class OfflineRequestCache {

    public OfflineRequestCache(Context context,String cacheName){
        CacheStoreInitializer.cacheName = cacheName;
        CacheStoreInitializer.context = context;
        CacheStoreInitializer.checkInit();
        // Block registration runs even if checkInit returned false, as it always does on the main
        // thread before initialization.
        initBlockConfig();
    }

    private void initBlockConfig(){
        //初始化-设置持久缓存块配置
        try{
            ConfigObject configObject = new ConfigObject();
            configObject.a = 5; // 缓存块大小
            configObject.b = false; // 是否压缩
            configObject.c = false; // 是否加密存储
            configObject.d = true;  // 是否可被自动清理

            // The outcome is only logged; the instance is usable either way and registration is
            // not retried.
            if(f.a("OfflineRequest_",configObject)){
                TBSdkLog.d("mtopsdk.OfflineRequestCache", "MultiNBCache setBlockConfig succeed -- BlockName: OfflineRequest_" );
            }else{
                TBSdkLog.d("mtopsdk.OfflineRequestCache", "MultiNBCache setBlockConfig failed -- BlockName: OfflineRequest_");
            }
        }catch(Throwable e){
            TBSdkLog.e("mtopsdk.OfflineRequestCache", "MultiNBCache setBlockConfig failed.---" + e.toString());
        }
    }

    /**
     * Returns false if the call throws; otherwise it passes on the result of f.b.
     */
    public boolean put( String key, byte[] bytes){
        CacheStoreInitializer.checkInit();
        boolean bResult = false;
        try {
            bResult = f.b("OfflineRequest_",key,bytes,true,-1);
        } catch (Throwable e) {
            TBSdkLog.e("mtopsdk.OfflineRequestCache","[put] offline request cache failed.---" + e.toString());
        }
        return bResult;
    }

    public byte[] get(String key){
        CacheStoreInitializer.checkInit();
        byte[] entry = null;
        try{
            entry = f.b("OfflineRequest_",key);
            // A null result and a thrown error both give null; the first logs a warning when
            // warnings are enabled, the second an error.
            if(entry == null){
                if(TBSdkLog.isLogEnable(LogEnable.WarnEnable)){
                    TBSdkLog.w("mtopsdk.OfflineRequestCache","[get] query offline request from cachestore is null; cacheKey="+key);
                }
                return null;
            }
        }catch (Throwable e){
            TBSdkLog.e("mtopsdk.OfflineRequestCache", "[get] query query offline request from cachestore failed.---" + e.toString());
            return  null;
        }

        return entry;
    }

    /**
     * Returns null if the call throws.
     */
    public String[] getAllKeys() {
        CacheStoreInitializer.checkInit();
        String[] keys = null;
        try {
            keys = f.b("OfflineRequest_");
        } catch (Throwable e) {
            TBSdkLog.e("mtopsdk.OfflineRequestCache", "[get] get all keys for blockName=OfflineRequest_ fails.---" + e.toString());
        }
        return keys;
    }

    public boolean remove(String key){
        CacheStoreInitializer.checkInit();
        boolean result= false;
        try{
            result = f.d("OfflineRequest_", key);
        }catch(Throwable e){
            TBSdkLog.e("mtopsdk.OfflineRequestCache", "[remove] remove cacheItem cacheKey="+ key + " error.---"+ e.toString());
        }
        // The result is logged at info level whether the removal succeeded, failed or threw.
        if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i("mtopsdk.OfflineRequestCache", "[remove] execute remove cacheItem cacheKey="+ key + ";result="+result);
        }
        return result;
    }

}

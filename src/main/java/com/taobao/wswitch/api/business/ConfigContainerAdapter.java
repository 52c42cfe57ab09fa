/*
 * Gives callers one shared entry point to a config-center service that is looked up in the
 * background. Every read or registration method first checks the shared static service field.
 * While that field is null, the method only starts the lookup and returns the caller's default,
 * null or an empty result rather than waiting. INIT_LOCK_MAP stores one-shot guards: one key for
 * the service lookup, which is cleared again if the lookup fails, and one key per broadcast action
 * name. The deprecated init queues group names while the service is missing and merges them into
 * the next init call made after it exists. JSON strings from the service become Config, List or
 * Map results, and observers of this Observable are notified when the default receiver sees its
 * action.
 */
package com.taobao.wswitch.api.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.wswitch.api.model.Config;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.api.util.LogUtil;
import com.taobao.wswitch.api.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import mtopsdk.mtop.global.SDKConfig;

public class ConfigContainerAdapter extends Observable {

    private static final String                                   TAG                       = "ConfigContainerAdapter";
    /**
     * Written by initServiceAsyncTask on a background thread and read by every public method, so
     * it is volatile; null means the lookup has not finished or has failed.
     */
    static volatile IConfigCenterService                          configCenterService       = null;
    /**
     * Holds group names from init calls made before the service existed, with a capacity of 200;
     * offer returns false and drops a name once the queue is full instead of blocking.
     */
    private static final BlockingQueue<String>                    WAIT_INIT_GROUP_NAMES     = new LinkedBlockingQueue<String>(
            200);
    /**
     * putIfAbsent returning null tells the caller it is the first to claim a key, so the guarded
     * lookup or receiver registration runs once per key.
     */
    static final ConcurrentHashMap<String, Object>                INIT_LOCK_MAP             = new ConcurrentHashMap<String, Object>();
    /**
     * Application context set by init(Context); initService and receiver registration do nothing
     * until it is set.
     */
    static Context                                                context                   = null;

    /**
     * Package-private, so the instance created by ConfigContainerAdapterInstanceHolder is the only
     * one.
     */
    ConfigContainerAdapter() {
    }

    /**
     * For example, appKey "abc" gives "com.taobao.taobao.config.update.notify_abc", while a null
     * or blank appKey gives the base action with no suffix.
     */
    private String getDefaultIActionName(String appKey) {

        if (StringUtils.isBlank(appKey)) {
        	return "com.taobao.taobao.config.update.notify";
        } else {
            return "com.taobao.taobao.config.update.notify" + "_" + appKey;
        }
 }

    /**
     * The holder class is initialised on first access, and JVM class initialisation creates the
     * instance exactly once even with concurrent callers.
     */
    public static ConfigContainerAdapter getInstance() {

        return ConfigContainerAdapterInstanceHolder.instance;
    }

    /**
     * 通过ThreadPool初始化service
     * 
     * 注：这个方法不能在子线程中调用
     */
    private void initService() {
        // A missing context means no lookup can be started, so a later init(Context) call is
        // needed before any service call can succeed.
        if (null == context) {
            LogUtil.Logw(TAG, "[initService]context is null.initService error");
            return;
        }
        if (configCenterService == null) {
            // The guard key stops a second task from starting while one is pending; the task
            // removes the key if the service is still null afterwards, so a later call retries.
            if (null == INIT_LOCK_MAP.putIfAbsent("configCenterService", new Object())) {
                initServiceAsyncTask  initServiceAsyncTask = new initServiceAsyncTask(this);
                // true selects the service-lookup branch of the task rather than observer
                // notification.
                initServiceAsyncTask.execute(true);
            }
        }
    }

    final void notifyRegisteredObservers() {

        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // afterwards, so setChanged must come first on every notification.
        setChanged();
        notifyObservers();
    }

    /**
     * 根据appKey注册ConfigContainertDefaultReceiver
     * 
     * @param appKey
     */
    private void registerDefaultBoradcastReceiver(String appKey) {
        if(null!=context){
        	try{
        	        final String defaultIActionName = getDefaultIActionName(appKey);
                // A second call with the same appKey finds the key already present and skips
                // registration, so at most one receiver exists per action name.
                final Object notifyAction = INIT_LOCK_MAP.putIfAbsent(defaultIActionName, new Object());
                if (null == notifyAction) {
                    final IntentFilter
                            iFilter =
                            new IntentFilter();
                    final BroadcastReceiver
                            bReceiver =
                            new ConfigContainertDefaultReceiver(this, defaultIActionName);

                    iFilter.addAction(defaultIActionName);

                    // Registered on the stored application context, so the receiver lives as long
                    // as the process.
                    context.registerReceiver(bReceiver, iFilter);
                }
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[registerDefaultBoradcastReceiver] register DefaultBoradcastReceiver error");
            }
        }
    }

    public void addExtraGroup(String groupName) {
        // Uses a null appKey and the production flag set to true.
        addExtraGroup(null, groupName, true);
    }

    @Deprecated
    public void addExtraGroup(String appKey, String groupName, boolean isPrd) {
        // While the service is missing, this only starts the lookup and returns without forwarding
        // the group.
        if (configCenterService == null) {
            initService();
        } else {
            try {
                configCenterService.addExtraGroup(appKey, groupName, isPrd);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[addExtraGroup]configCenterService addExtraGroup exception,appKey:"
                        + appKey
                        + ",groupName" + groupName + ",detail:" + e.getMessage());
            }
        }

    }

    public void addIntentActionGroupNames(String[] groupNames) {
        if ((null != groupNames) && (groupNames.length > 0)) {
        	if (configCenterService == null) {
        		initService();
        		LogUtil.Loge(TAG, "[addIntentActionGroupNames]configCenterService didn't init,groupNames:" + groupNames);
        	} else {
	        	try {
	        		configCenterService.addIntentActionGroupNames(groupNames);
	        	} catch (Exception e) {
	        		LogUtil.Loge(TAG, "[addIntentActionGroupNames]configCenterService addIntentActionGroupNames exception,"
	        				+ "groupNames:" + groupNames + ",detail:" + e.getMessage());
	        	}
        	}
        }
	}

	/**
	 * Returns defaultValue unchanged when the service is missing or its call throws.
	 */
	public String getConfig(String groupName, String key, String defaultValue) {
        if (configCenterService == null) {
            initService();
        } else {
            try {
                defaultValue = configCenterService.getConfig(groupName, key, defaultValue);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfig]configCenterService getConfig exception,groupName:" + groupName + ",key:"
                        + key
                        + ",detail:" + e.getMessage());
            }
        }
        return defaultValue;
    }

    public String getConfig(String appKey, String groupName, String key, String defaultValue) {
        if (configCenterService == null) {
            initService();
        } else {
            try {
                // Same pattern as the three-argument form, but it forwards the app key to
                // getConfigRecommend.
                defaultValue = configCenterService.getConfigRecommend(appKey, groupName, key, defaultValue);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfig]configCenterService getConfig exception,appKey:" + appKey + ",groupName"
                        + groupName
                        + ",key:" + key + ",detail:" + e.getMessage());
            }
        }
        return defaultValue;
    }

    /**
     * Returns null when the service is missing, the fetched content is blank, or parsing it as
     * Config fails.
     */
    public Config getConfigContent(String groupName) {
        String contents = null;
        Config config = null;
        if (configCenterService == null) {
            initService();
        } else {
            try {
                contents = configCenterService.getConfigContent(groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigContent]configCenterService getConfig exception,groupName:" + groupName
                        + ",detail:" + e.getMessage());
            }
            // A blank or null string is not parsed, which leaves config null.
            if (!StringUtils.isBlank(contents)) {
                try {
                    config = JSON.parseObject(contents, Config.class);
                } catch (Exception e) {
                    LogUtil.Loge(TAG, "[getConfigContent]JSON.parseObject exception,contents:" + contents + ",detail:"
                            + e.getMessage());
                }
            }
        }
        return config;
    }

    public Config getConfigContent(String appKey, String groupName) {
        String contents = null;
        Config config = null;
        if (configCenterService == null) {
            initService();
        } else {
            try {
                contents = configCenterService.getConfigContentRecommand(appKey, groupName);
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigContent]configCenterService getConfig exception,appKey:" + appKey
                        + ",groupName:"
                        + groupName + ",detail:" + e.getMessage());
            }
            if (!StringUtils.isBlank(contents)) {
                try {
                    config = JSON.parseObject(contents, Config.class);
                } catch (Exception e) {
                    LogUtil
                            .Loge(TAG, "[getConfigContent]JSON.parseObject exception,contents:" + contents + ",detail:"
                                    + e
                                    .getMessage());
                }
            }
        }
        return config;
    }

    /**
     * Example: the value ["a","b"] yields a list with a and b; a blank value or one that is not a
     * JSON array of strings yields a new empty list.
     */
    public List<String> getConfigListByKey(String appKey, String groupName, String key, String defaultValue) {
        String sValue = getConfig(appKey, groupName, key, defaultValue);
        List<String> list;
        if (StringUtils.isBlank(sValue)) {
            list = new ArrayList<String>();
        } else {
            try {
                list = JSON.parseObject(sValue, new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigListByKey]string value to list action fail! content:" + sValue
                        + ",detail:" + e.getMessage());
                list = new ArrayList<String>();
            }
        }
        return list;
    }

    /**
     * Example: the value {"k":"v"} yields a map from k to v; a blank or unparsable value yields a
     * new empty map.
     */
    public Map<String, String> getConfigMapByKey(String appKey, String groupName, String key, String defaultValue) {
        final String sValue = getConfig(appKey, groupName, key, defaultValue);
        Map<String, String> map;
        if (StringUtils.isBlank(sValue)) {
            map = new HashMap<String, String>();
        } else {
            try {
                map = JSON.parseObject(sValue, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                LogUtil.Loge(TAG, "[getConfigMapByKey]string value to map action fail! content:"
                        + sValue + ",detail:" + e.getMessage());
                map = new HashMap<String, String>();
            }
        }
        return map;
    }

    /**
     * 通过groupName取回intentActionName
     * 
     * @param groupName
     * @return intentActionName
     */
    public String getIntentActionNameByGroupName(String groupName) {

        // Stays null when groupName is blank, the service is missing, or the lookup throws.
        String intentActionName = null;
        if (!StringUtils.isBlank(groupName)) {
        	if (configCenterService == null) {
        		initService();
        		LogUtil.Loge(TAG, "[getIntentActionNameByGroupName]configCenterService didn't init,"
        				+ "groupNames:" + groupName);
        	} else {
	        	try {
	        		intentActionName = configCenterService.getIntentActionNameByGroupName(groupName);
	        	} catch (Exception e) {
	                LogUtil.Loge(TAG, "[getIntentActionNameByGroupName]configCenterService "
	                		+ "getIntentActionNameByGroupName exception,groupName:" + groupName + ",detail:" + e.getMessage());
	            }
        	}
        }
        
        return intentActionName;
	}

	public void init(Context context) {

        if (context == null) {
            LogUtil.Logw(TAG, "[init]context is null.init error");
            return;
        }
        // Only the application context is kept in the static field, so a passed-in Activity is not
        // retained beyond its own lifetime.
        ConfigContainerAdapter.context = context.getApplicationContext();
        initService();
    }

    @Deprecated
    public void init(final String appKey, final String deviceId, final String appVersion,
                     boolean isPrd, final String[] groupNames) {
        try {
	        // An empty or null array returns before the receiver is registered or any lookup
	        // starts.
	        if (groupNames == null || groupNames.length == 0) {
	            return;
	        }
	        LogUtil.Logd(TAG, "[init]ConfigContainerAdapter init entry");
	        // Registration does not depend on the service, so it happens on both branches below.
	        registerDefaultBoradcastReceiver(appKey);
	        if (configCenterService == null) {
	            // Null names are skipped; the queued names reach the service only through a later
	            // init call made after the lookup succeeds.
	            for (String groupName : groupNames) {
	                if (null != groupName) {
	                    WAIT_INIT_GROUP_NAMES.offer(groupName);
	                }
	            }
	            initService();
	        } else {
	        	long t1 = System.currentTimeMillis();
	            LogUtil.Logi(TAG, "[init]ConfigContainerAdapter init start:" + t1);
	            // Arrays.asList is fixed-size, so it is copied into an ArrayList before queued
	            // names are appended.
	            List<String> gNames = new ArrayList<String>(Arrays.asList(groupNames));
	            if (!WAIT_INIT_GROUP_NAMES.isEmpty()) {
	                // Drains at most 200 names, matching the queue capacity; for example, queued x
	                // and y with groupNames [a] pass a, x, y to the service.
	                for (int i = 0; i < 200; i++) {
	                    String poll = WAIT_INIT_GROUP_NAMES.poll();
	                    if (poll == null) {
	                        break;
	                    }
	                    gNames.add(poll);
	                }
	            }
	            configCenterService.init(appKey, deviceId, appVersion, isPrd,
	                    gNames.toArray(new String[gNames.size()]));
	            long t2 = System.currentTimeMillis();
	            LogUtil.Logi(TAG, "[init]ConfigContainerAdapter init stop:" + t2 + ", cost=" + (t2 - t1));
	        }
        } catch(Throwable e) {
        	LogUtil.Loge(TAG, "[init]configCenterService init exception,appKey:"+appKey+",deviceId:"+deviceId+",appVersion:"+appVersion+",groupNames:"+groupNames+",isPrd"+isPrd+",detail:" + e.getMessage());
        }
    }

    public void initialize(String[] groupNames) {
        // The app key is the SDK's, whose action the config center broadcasts on; deviceId and
        // appVersion are null and isPrd is true.
        init(SDKConfig.getInstance().getGlobalAppKey(), null, null, true, groupNames);
    }
}

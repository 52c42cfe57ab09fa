/*
 * Keeps one in-process store of config groups for an app: it loads them from the local config
 * store, answers reads from memory, persists and installs server updates, and sends Android
 * broadcasts when a group is loaded or changed. A call to initialize or the public init registers
 * group names, reads the app key and environment from SDKConfig, stores the context, adds the xcmd
 * listener, and then submits LoadLocalAndRequestConfigTask to the shared scheduled executor.
 * Readers such as getConfig and getConfigByGroupName only read mConfigMap, and for a group that is
 * neither loaded nor registered they start an initialize and return the default. Updates go
 * through getNeedUpdateConfigs, saveConfigs2disk and updateRuntimeConfigs. Every stored key is
 * built from mAppKey, so lookups only match once initAppKeyAndIsPrd has set it.
 */
package com.taobao.wswitch.business;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.util.CCFileUtil;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.util.VersionUtil;
import com.taobao.wswitch.xcmd.listener.WswitchXcmdExListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

/**
 * The only instance comes from getInstance. Its collections are concurrent because loading tasks
 * run on the shared executor while callers read from other threads.
 */
public class ConfigContainer extends Observable {

	/**
	 * tag for log
	 */
	private static final String TAG = "wswitch.ConfigContainer";

	/**
	 * Singleton patten of ConfigContainer 
	 */
	private volatile static ConfigContainer mIntance;

	/**
	 * All biz group in one app
	 */
	final CopyOnWriteArrayList<String> mAllBizGroupNames = new CopyOnWriteArrayList<String>();
    
    /**
     * record loaded config keys
     */
    private final ConcurrentMap<String, Object> mLoadedConfigMap = new ConcurrentHashMap<String, Object>();

	/**
	 * Configuration Map, Key groupNameKey value ValidConfig  valid Config with unWrap
	 */
	private final Map<String, ValidConfig> mConfigMap = new ConcurrentHashMap<String, ValidConfig>();

	/**
	 * Configuration Map, Key groupNameKey Value IntentActionName
	 */
	private final Map<String, String> mIntentNameMap = new ConcurrentHashMap<String, String>();

	/**
	 * Filled once from the package versionName by initAppVersion, and only while blank.
	 */
	public String mAppVersion = null;

	/**
	 * True for the ONLINE and PREPARE environments, and left true if reading SDKConfig throws.
	 */
	public boolean mIsPrd = true;

	/**
	 * Set only after isParamLegal passes. While it is null, addExtraGroup only records names, and
	 * no broadcasts are sent.
	 */
	public Context mGlobalContext = null;
	
	public EnvModeEnum envMode = EnvModeEnum.ONLINE;

	private String mAppKey = null;

	/**
	 * Cached default action, computed on first use with a non-blank app key and never recomputed
	 * afterwards.
	 */
	private String defaultIActionName = null;

	private String xcmdVersion = null;

	/**
	 * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
	 * check stops two racing first callers from each creating an instance.
	 */
	public static ConfigContainer getInstance() {
		if (mIntance == null) {
			synchronized (ConfigContainer.class) {
				if (mIntance == null) {
					mIntance = new ConfigContainer();
				}
			}
		}
		return mIntance;
	}

	private ConfigContainer() {
	}

	/**
	 * With a blank app key the action name is computed fresh each call and not cached, so a blank
	 * key never fills the cache. Otherwise the first result is cached.
	 */
	private String getDefaultIActionName(String appKey) {
		if (StringUtils.isBlank(appKey)) {
			return EntityHelper.getIActionNameByAppKey(appKey);
		} else if (StringUtils.isBlank(defaultIActionName)) {
			defaultIActionName = EntityHelper.getIActionNameByAppKey(appKey);
		}

		return defaultIActionName;
	}

	/**
	 * Get all need request groupNames from ConfigCenter
	 *
	 * @return
	 */
	final Set<String> getMissedConfigGroupNames() {
		Set<String> allNeedRequestGroupNames = new HashSet<String>();
		// There is no config
		if (null == mConfigMap || mConfigMap.isEmpty()) {
			allNeedRequestGroupNames.addAll(mAllBizGroupNames);
			return allNeedRequestGroupNames;
		}
		for (String configGroupName : mAllBizGroupNames.toArray(new String[mAllBizGroupNames.size()])) {
			if(StringUtils.isEmpty(configGroupName)){
				continue;
			}
			// Has new mtopGroupEntity enqueued , not request for group config
			String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, configGroupName);
			// Skipping here keeps a group that already has a pending request from being requested
			// a second time.
			if (ConfigStatusUtil.isGroupNameEnqueuedAndValid(groupNameKey)) {
				continue;
			}

			if (StringUtils.isEmpty(groupNameKey)){
				allNeedRequestGroupNames.add(configGroupName);
				continue;
			}

			ValidConfig validConfig = mConfigMap.get(groupNameKey);
			if(validConfig == null){
			    allNeedRequestGroupNames.add(configGroupName);
			    continue;
			}
			
			// cache cur version missed
			if (VersionUtil.isCurVersionMiss(validConfig)) {
				allNeedRequestGroupNames.add(configGroupName);
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
				TBSdkLog.d(TAG, "[getMissedConfigGroupNames]ConfigGroupNames.version.expired,groupNameKey:"+groupNameKey);
				continue;
			}
		}
		
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            StringBuilder infoSb = new StringBuilder("[getMissedConfigGroupNames]");
            infoSb.append("appKey:").append(mAppKey).append(",");
            infoSb.append("missedGroupNames:").append(allNeedRequestGroupNames);
            TBSdkLog.i(TAG, infoSb.toString());
		}
		return allNeedRequestGroupNames;
	}

	/**
	 * Order matters: the app key must be read before isParamLegal checks it and before ReceiptUtil
	 * and the key prefix use it. On illegal parameters it returns quietly and leaves
	 * mGlobalContext unset.
	 */
	private void init(Context context, String[] groupNames) {
		initAppKeyAndIsPrd();
		if(!isParamLegal(mAppKey, context, groupNames)) {
			TBSdkLog.w(TAG, "[init]init params is illegal,pls check!");
			return;
		}
		
		mGlobalContext = context;
		ReceiptUtil.init(context, mAppKey);
		initAppVersion(context);
		addXcmdListener();

		List<String> gNames = Arrays.asList(groupNames);
		// First Load local config .then request config
		loadLocalAndRequestConfig(mGlobalContext, gNames);
	}
	
	/**
	 * If SDKConfig throws, the exception is only logged and the earlier values remain (ONLINE,
	 * true and the prior app key at first).
	 */
	private synchronized void initAppKeyAndIsPrd(){
	    try{
	        SDKConfig curSDKConfig = SDKConfig.getInstance();
	        this.envMode = curSDKConfig.getGlobalEnvMode();
            this.mAppKey = curSDKConfig.getGlobalAppKey();
            this.mIsPrd = (this.envMode == EnvModeEnum.ONLINE || this.envMode == EnvModeEnum.PREPARE);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                StringBuilder initSB = new StringBuilder();
                initSB.append("[initAppKeyAndIsPrd] appkey:").append(mAppKey);
                initSB.append(",EnvModeEnum:").append(this.envMode);
                initSB.append(",isPrd:").append(mIsPrd);
                TBSdkLog.i(TAG, initSB.toString());
            }
	    }catch(Exception e){
	        TBSdkLog.w(TAG, "[initAppKeyAndIsPrd]initAppKeyAndIsPrd error,detail:", e);
	    }
	    
	}

	/**
	 * A failure leaves mAppVersion blank, so the next init tries again.
	 */
	private synchronized void initAppVersion(Context context) {
        try {
            if (StringUtils.isBlank(mAppVersion)) {
                mAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                TBSdkLog.i(TAG, "[initAppVersion] mAppVersion:" + mAppVersion);
            }
        } catch (Exception ex) {
            TBSdkLog.e(TAG, "[initAppVersion]getVersionName error,detail:", ex);
        }
    }

	final boolean isLoaded(String configPrefix) {
		boolean isLoaded = false;
		if (StringUtils.isBlank(configPrefix)) {
			return isLoaded;
		}
		isLoaded = mLoadedConfigMap.containsKey(configPrefix);
		return isLoaded;
	}

	/**
	 * Checks run in the order app key, context, group names, and only the first failure is logged.
	 * An empty array fails the same way a null one does.
	 */
	private boolean isParamLegal(String appKey, Context context, String[] groupNames) {

		if (StringUtils.isEmpty(appKey)) {
			TBSdkLog.w(TAG, "[isParamLegal]init param appKey is null!");
			return false;
		} else if (null == context) {
			TBSdkLog.w(TAG, "[isParamLegal]init param context is null!");
			return false;
		} else if (null == groupNames || groupNames.length < 1) {
			TBSdkLog.w(TAG, "[isParamLegal]init param groupNames is null!");
			return false;
		}

		return true;

	}

	/**
	 * Submits at most one load-and-request task per call, using the prefix and the confirm-flag
	 * key that the task receives.
	 */
	private void loadLocalAndRequestConfig(Context context, List<String> groupNames) {
		if (null == context || null == groupNames) {
			TBSdkLog.w(TAG, "[loadLocalAndRequestConfig]params error:context|gNames is null!");
			return;
		}
		String sdkGroupNameKeyPrefix = EntityHelper.getConfigNameKeyPrefix(mAppKey);
		if (StringUtils.isBlank(sdkGroupNameKeyPrefix)) {
			return;
		}

		// GroupNameKey of the update confirm flag
		String defaultConfirmGroupNameKey = EntityHelper.getConfigNameKey(mAppKey,
				"DEFAULT_ALLOW_UPDATE_FLAG");
		// If local config has not been loaded, or the update confirm flag is already loaded
		if (!isLoaded(sdkGroupNameKeyPrefix) || isLoaded(defaultConfirmGroupNameKey)) {
			// Covers the first load, and any load once the confirm flag is marked. If the prefix
			// is already loaded but the flag is not, nothing is submitted, so an initialize for a
			// new group does no work at this point.
			ScheduledExecutorService service = ConfigCenterExecutorFactory.getDefaultScheduledExecutorService();
			service.submit(new LoadLocalAndRequestConfigTask(this, sdkGroupNameKeyPrefix, context, defaultConfirmGroupNameKey));
		}
	}

	/**
	 * Scans every entry in the "ConfigCenterStore" store whose key starts with the prefix. Keys
	 * already loaded are skipped, so a repeated scan never overwrites newer in-memory configs.
	 * Empty or unparseable values are still marked loaded, so they are not parsed again.
	 */
	final void loadLocalConfig(Context context, String sdkGroupNameKeyPrefix) {
		// First Load local config.
		try {
			Map<String, String> localConfigs = ConfigStoreManager.getInstance().getAllConfigItemsByPrefix(context, "ConfigCenterStore", sdkGroupNameKeyPrefix);
			if (localConfigs == null || localConfigs.isEmpty()) {
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
					TBSdkLog.w(TAG, "[loadLocalConfig] local cache file is blank. prefix=" + sdkGroupNameKeyPrefix);
				}
				return;
			}

			for (Map.Entry<String, String> entryVersion : localConfigs.entrySet()) {
				String groupNameKey = entryVersion.getKey();
				if (StringUtils.isBlank(groupNameKey) || isLoaded(groupNameKey)) {
					continue;
				}
				String configContent = entryVersion.getValue();
				if (StringUtils.isEmpty(configContent)) {
					markAsLoaded(groupNameKey);
					continue;
				}
				ValidConfig validConfig = EntityHelper.string2ValidConfig(configContent);
				if (validConfig == null) {
					markAsLoaded(groupNameKey);
					continue;
				}
				// The config is stored before the broadcast, so a receiver that reads the group
				// during its handler finds the new value.
				mConfigMap.put(groupNameKey, validConfig);
				markAsLoaded(groupNameKey);
				// Send load local config successfully Broadcast
				sendBroadcastMsgByLoadGroupName(groupNameKey);
				UserTrackUtil.commitSuccess(UserTrackUtil.TBS_ARG1_NOTIFY_LOAD_CONFIG, validConfig.getConfigUniqueKey());
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
					StringBuilder localLogSb = new StringBuilder();
					localLogSb.append("[loadLocalConfig]load local config successful,groupName:").append(groupNameKey);
					TBSdkLog.i(TAG, localLogSb.toString());
				}
			}

		} catch (Exception e) {
			TBSdkLog.w(TAG, "[loadLocalConfig] load local config error,detail:", e);
		} finally {
			// The prefix is marked in finally, so even an empty store or a thrown error counts as
			// loaded and the next loadLocalAndRequestConfig does not scan again.
			markAsLoaded(sdkGroupNameKeyPrefix);
		}
	}

	/**
	 * The flag is set after a successful add, or when one was already done. If the add throws, the
	 * flag stays false and the next init tries again.
	 */
	private void addXcmdListener() {
		try {
			if (!isInitXcmdListener) {
				XcmdEventMgr.getInstance().addNewXcmdListener(WswitchXcmdExListener.getInstance());
				TBSdkLog.i(TAG, "[addXcmdListener] add Wswitch Xcmd Listener succeed.");
			}
			isInitXcmdListener = true;
		} catch (Exception e) {
            TBSdkLog.w(TAG, "[addXcmdListener]add Wswitch XcmdListener fail！detail：", e);
		}
	}

	/**
	 * Returns true only for the call that inserts the key; a repeat call or a blank name returns
	 * false.
	 */
	final boolean markAsLoaded(String groupName) {
		if (StringUtils.isBlank(groupName)) {
			return false;
		}
		return (mLoadedConfigMap.putIfAbsent(groupName, groupName) == null);
	}

	/**
	 * A blank action falls back to the default action. The extra key is the package name plus
	 * ".type" (package p gives "p.type") with value "update". Nothing is sent before a context is
	 * set.
	 */
	private void sendBroadcastMsg(String actionName) {
		if (mGlobalContext != null) {
			Intent wsIntent = new Intent();
			if (StringUtils.isBlank(actionName)) {
				wsIntent.setAction(getDefaultIActionName(mAppKey));
			} else {
				wsIntent.setAction(actionName);
			}

			if (StringUtils.isBlank(broadcastType)) {
				broadcastType = mGlobalContext.getPackageName() + ".type";
			}
			wsIntent.putExtra(broadcastType, "update");
			mGlobalContext.sendBroadcast(wsIntent);
		}
	}

	/**
	 * Unlike sendBroadcastMsg, there is no fallback to the default action: a group without a
	 * mapped action gets no load broadcast. The extra value is "load".
	 */
	private void sendBroadcastMsgByLoadGroupName(String groupNameKey) {
		if (mGlobalContext == null) {
			return;
		}
		String actionName = mIntentNameMap.get(groupNameKey);
		if (StringUtils.isBlank(actionName)) {
			return;
		}
		Intent wsIntent = new Intent();
		wsIntent.setAction(actionName);
		if (StringUtils.isBlank(broadcastType)) {
			broadcastType = mGlobalContext.getPackageName() + ".type";
		}
		wsIntent.putExtra(broadcastType, "load");
		mGlobalContext.sendBroadcast(wsIntent);
		if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
			// Send load local config successfully Broadcast
			StringBuilder infoSb = new StringBuilder();
			infoSb.append("[sendBroadcastMsgByLoadGroupName]");
			infoSb.append("intent actionName:").append(wsIntent.getAction()).append(",");
			infoSb.append(broadcastType).append(":").append("load");
			TBSdkLog.i(TAG, infoSb.toString());
		}
	}

    /**
     * Schedules DelayConfigSyncTask once on the shared executor with a fixed 10000 ms delay. A
     * call does not cancel an earlier scheduled task.
     */
    final void sendDelayConfigSyncRequest(){
        //Retry load config
        Runnable delayConfigSyncTask = new DelayConfigSyncTask(this);
        // Request after 10 seconds
        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().schedule(delayConfigSyncTask, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * Add extra group
     *
     * @param appKey     appKey
     * @param groupName  group name
     * @param isPrd      isPrd
     */
    public void addExtraGroup(String appKey, String groupName, boolean isPrd) {
        if (StringUtils.isEmpty(groupName)) {
            return;
        }
        if (null != mGlobalContext) {
            initialize(mGlobalContext, new String[] {groupName});
        } else {
            mAllBizGroupNames.add(groupName);
        }
    }

	/**
	 * Map each groupName to its intent action name
	 *
	 * @param groupNames
	 */
	public void addIntentActionNameMapping(String[] groupNames) {
		if (groupNames == null || groupNames.length <= 0) {
			return;
		}

		for (String gName : groupNames) {
			if (StringUtils.isBlank(gName)) {
				continue;
			}
			String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, gName);
			if (StringUtils.isBlank(mIntentNameMap.get(groupNameKey))) {
				String actionName = EntityHelper.getIActionNameByGroupName(mAppKey, gName);
				mIntentNameMap.put(groupNameKey, actionName);
				if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
					StringBuilder infoSb = new StringBuilder();
					infoSb.append("[addIntentActionNameMapping]");
					infoSb.append("add action:groupNameKey:").append(groupNameKey).append(",");
					infoSb.append("actionName:").append(actionName);
					TBSdkLog.i(TAG, infoSb.toString());
				}
			}
		}

	}

    /**
     * Get ConfigByGroupName
     *
     * @param groupName    groupName
     * @return
     */
    @Deprecated
    public Config getConfig(String groupName) {
        return getConfigByGroupName(groupName);
    }

    public <T> T getConfig(String groupName, String configKey, T defaultValue) {
        return getConfig(mAppKey, groupName, configKey, defaultValue);
    }

    /**
     * Get Config By appKey groupName
     *
     * @param appKey
     * @param groupName
     * @param configKey
     * @param defaultValue
     * @param <T>
     * @return
     */
    @SuppressWarnings("unused")
    @Deprecated
    public <T> T getConfig(String appKey, String groupName, String configKey, T defaultValue) {
        if (StringUtils.isEmpty(groupName) || StringUtils.isEmpty(configKey)  || null == mConfigMap || mConfigMap.isEmpty()) {
            return defaultValue;
        }
        String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
        if (StringUtils.isEmpty(groupNameKey)) {
            return defaultValue;
        }

        // Example: getConfig("x", "k", 5) for an unregistered x registers x, submits loading and
        // returns 5 at once. A later call returns the loaded value once it exists.
        if (!isLoaded(groupNameKey) && !mAllBizGroupNames.contains(groupName)) {
            // The public init registers the name before the private init checks the context. With
            // a null context the name stays registered, so the next call does not try again.
            initialize(mGlobalContext, new String[] {groupName});
            return defaultValue;
        }
        
        Config config = null;
        T result = null;
        try {
        	config = EntityHelper.vcfg2cfg(mConfigMap.get(groupNameKey));
			if (config == null) {
				return defaultValue;
			}
			
			if (config.getVal(configKey) == null) {
				return defaultValue;
			}

			result = (T)config.getVal(configKey);
			return result;
        }catch(Exception e){
        	if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
        		StringBuilder warnSb = new StringBuilder();
        		warnSb.append("[getConfig] ");
        		warnSb.append("getConfig error,groupName:").append(groupName).append(",");
        		warnSb.append("key:").append(configKey).append(",");
        		warnSb.append("defaultValue:").append(defaultValue);
        		
        		TBSdkLog.w(TAG, warnSb.toString(), e);
        	}
        }finally{
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
				StringBuilder debugSb = new StringBuilder();
				debugSb.append("[getConfig] ");
				debugSb.append("groupName:").append(groupName).append(",");
				debugSb.append("key=").append(configKey).append(",");
				debugSb.append("defaultValue=").append(defaultValue).append(",");
				debugSb.append("value=");
				if (config == null) {
					debugSb.append("null");
				} else {
					debugSb.append(config.getVal(configKey));
				}

				TBSdkLog.d(TAG, debugSb.toString());
			}
        }
        
        // Reached only after an exception is caught in the try block. Every other path returns
        // earlier.
        return defaultValue;
    }

	public Config getConfigByGroupName(String groupName) {
		return getConfigByGroupName(mAppKey, groupName);
	}

	@Deprecated
    public Config getConfigByGroupName(String appKey, String groupName) {
        Config result = null;
        if (StringUtils.isEmpty(groupName)) {
            return result;
        }
        String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
        if (StringUtils.isEmpty(groupNameKey)) {
            return result;
        }
        
        if (!isLoaded(groupNameKey) && !mAllBizGroupNames.contains(groupName)) {
            initialize(mGlobalContext, new String[] {groupName});
            return result;
        }

        ValidConfig cfg = mConfigMap.get(groupNameKey);
        if(cfg == null){
        	return result;
        }
        result = EntityHelper.vcfg2cfg(cfg);
        
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[getConfigByGroupName]");
            sb.append(" groupName:").append(groupName);
            sb.append(",config=").append(result);
            TBSdkLog.d(TAG, sb.toString());
        }
        
        return result;
    }

	/**
	 * Get IntentName By groupName, if not found Intent by groupName Name then use defaultActionName
	 *
	 * @param groupName
	 * @return
	 */
	public String getIntentActionName(String groupName) {
		String result = null;
		if (StringUtils.isBlank(groupName)) {
			return result;
		}
		// find IntentAction form Loaded GroupName record
		String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
		result = mIntentNameMap.get(groupNameKey);

		if (StringUtils.isBlank(result)) {
			return getDefaultIActionName(mAppKey);
		}
		return result;
	}

    /**
     * Returns the entries of compareMap that are new or not equal to the cached value. When either
     * map is empty, compareMap itself is returned unfiltered, null values included. Example:
     * cached {k1=A}, incoming {k1=A, k2=B} gives {k2=B}.
     */
    public Map<String, ValidConfig> getNeedUpdateConfigs(Map<String, ValidConfig> compareMap){
        if (null == compareMap || compareMap.isEmpty() || null == mConfigMap || mConfigMap.isEmpty()) {
            return compareMap;
        }
        
        Map<String,ValidConfig> hashMap = new ConcurrentHashMap<String,ValidConfig>();

        for(Map.Entry<String,ValidConfig> entry : compareMap.entrySet()){
            ValidConfig newCfg = entry.getValue();
            if(newCfg == null){
                continue;
            }
            ValidConfig oldCfg = mConfigMap.get(entry.getKey());
            if(oldCfg == null) {
                hashMap.put(entry.getKey(), newCfg);
                continue;
            }

            if(!newCfg.equals(oldCfg)){
                hashMap.put(entry.getKey(), newCfg);
            }
        }
        return hashMap;
    }

    /**
     * Unlike the getConfig variants, it reads only memory and never starts initialization.
     */
    public ValidConfig getValidConfigByGroupName(String groupName){
        ValidConfig vc = null;
        if (StringUtils.isEmpty(groupName)) {
            return vc;
        }
        String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
        if (StringUtils.isEmpty(groupNameKey)) {
            return vc;
        }

        return mConfigMap.get(groupNameKey);
    }
    
    public String getXcmdVersion() {
		return xcmdVersion;
	}
    
    public String getmAppKey() {
		return mAppKey;
	}

	/**
     *
     * @param appKey
     * @param serverConfigs
     * @param appVersion
     * @param context
     * @param isRelease
     * @param groupNames
     */
    @Deprecated
    public void init(final String appKey, String serverConfigs, String appVersion, Context context, boolean isRelease,
                     String[] groupNames) {
        // Collects the names not registered before this call. Example: registered [a] and called
        // with [a, b] gives added [b], so a thrown error removes only b.
        List<String> added = new ArrayList<String>();
        try {
            TBSdkLog.d(TAG, "[init]ConfigContainer init invoke start");
            added.addAll(Arrays.asList(groupNames));
            added.removeAll(this.mAllBizGroupNames);
            this.mAllBizGroupNames.addAllAbsent(Arrays.asList(groupNames));

            init(context, groupNames);

            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                StringBuilder sb = new StringBuilder();
                sb.append("[init]init appKey with:").append(mAppKey).append(",");
                sb.append("groupNames:").append(Arrays.toString(groupNames));
                sb.append(", ThreadName:").append(Thread.currentThread().getName());
                TBSdkLog.i(TAG, sb.toString());
            }
        } catch (Throwable t) {
            // Only a thrown error rolls back the registration, of the names this call added.
            this.mAllBizGroupNames.removeAll(added);
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder sb = new StringBuilder();
                sb.append("[init]init fail!,");
                sb.append("appKey:").append(mAppKey).append(",");
                sb.append("groupNames:").append(Arrays.toString(groupNames));
                sb.append(", ThreadName:").append(Thread.currentThread().getName());
                TBSdkLog.w(TAG, sb.toString(), t);
            }
        }
    }

    /**
     * Init Wswitch Config Center
     *
     * @param context Application Context
     * @param groupNames BizConfig group name
     */
    public void initialize(Context context, String[] groupNames) {
        this.init(mAppKey, null, mAppVersion, context, mIsPrd, groupNames);
    }

    /**
     * Whether the group config is missed
     * 
     * @param groupName
     * @param groupId
     * @param groupVersion
     * @return
     */
	public boolean isGroupCacheMiss(String groupName, long groupId, long groupVersion) {
		// Illegal config group name
		if (StringUtils.isEmpty(groupName)) {
			return false;
		}
		String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
		ValidConfig localValidCfg = mConfigMap.get(groupNameKey);
		// cache start miss
		if (null == localValidCfg) {
			return true;
		}
		// version miss
		if (groupId != 0 && groupId != localValidCfg.getId().longValue() || localValidCfg.getVersion() < groupVersion) {
			return true;
		}
		return false;
	}

    /**
     * Check the group (cache in memory/disk or request) is everRequested
     *
     * @param groupName
     * @return
     */
    public boolean isGroupEverRequested(String groupName){
    	if (StringUtils.isBlank(groupName)) {
            return true;
        }

    	return mAllBizGroupNames.contains(groupName);
    }

    /**
     * Synchronized, so concurrent saves write one at a time. Each non-null config is stored as
     * JSON under its config name, and one failure does not stop the rest. Returns false for an
     * empty or null map or if any write failed, and does not touch mConfigMap.
     */
    public synchronized boolean saveConfigs2disk(Map<String, ValidConfig> configMap){

        if(configMap == null || configMap.isEmpty()){
            return false;
        }
        boolean saveSuccess = true;

        for(Map.Entry<String,ValidConfig> entry : configMap.entrySet()) {
            ValidConfig vCfg = entry.getValue();
            if (vCfg == null) {
                continue;
            }

            try {
                if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                    StringBuilder debugSb = new StringBuilder();
                    debugSb.append("[saveConfigs2disk]save config content with");
                    debugSb.append(" appKey:").append(mAppKey).append(",");
                    debugSb.append("configName:").append(vCfg.getConfigName()).append(",");
                    debugSb.append("config:").append(vCfg);
                    TBSdkLog.d(TAG, debugSb.toString());
                }
                boolean isOk = CCFileUtil.save(mGlobalContext, mAppKey, vCfg.getConfigName(), JSON.toJSONString(vCfg));
                if (!isOk) {
                    saveSuccess = false;
                    UserTrackUtil.commitFail(UserTrackUtil.TBS_ARG1_SAVE_CONFIG_ERROR, vCfg.getConfigUniqueKey(), null);

                }
            } catch (Exception e) {
                saveSuccess = false;
                UserTrackUtil.commitFail(UserTrackUtil.TBS_ARG1_SAVE_CONFIG_ERROR, vCfg.getConfigUniqueKey(), null);
                TBSdkLog.w(TAG, "[saveConfigs2disk]save config to disk error,"
                        + "groupName:" + entry.getKey()
                );
            }
        }
        
        return saveSuccess;
    }


    /**
     * Submits ConfigSyncTask immediately, unlike sendDelayConfigSyncRequest, which waits 10
     * seconds.
     */
    public void sendConfigSyncRequest(final String defaultConfirmGroupNameKey){
        Runnable command = new ConfigSyncTask(this, defaultConfirmGroupNameKey);

        ScheduledExecutorService service = ConfigCenterExecutorFactory.getDefaultScheduledExecutorService();
        service.submit(command);
    }
    
    private volatile boolean isInitXcmdListener = false;

	public void setXcmdVersion(String xcmdVersion) {
		this.xcmdVersion = xcmdVersion;
	}

    /**
     * Returns only the map size. Each cached group is also written to the log at error level when
     * that level is enabled.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ConfigContainer [");
        buffer.append("mConfigMapSize=").append(mConfigMap.size());
        buffer.append("]");
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
            for (Map.Entry<String, ValidConfig> config : mConfigMap.entrySet()) {
                Config cfg = EntityHelper.vcfg2cfg(config.getValue());
                StringBuilder infoSb = new StringBuilder();
                infoSb.append("groupNameKey=").append(config.getKey());
                infoSb.append(", Config=").append(cfg);
                TBSdkLog.e(TAG, infoSb.toString());
            }
        }

        return buffer.toString();
    }

	/**
	 * Extra key for broadcasts, set lazily from the package name on the first send.
	 */
	private String broadcastType = null;

	/**
	 * Resets the flag so a later init adds the listener again. Cached configs and loaded marks are
	 * kept.
	 */
	public void uninit() {
		try {
			XcmdEventMgr.getInstance().removeNewXcmdListener(WswitchXcmdExListener.getInstance());
			isInitXcmdListener = false;
			TBSdkLog.i(TAG, "[uninit] remove Wswitch Xcmd Listener succeed.");
		} catch (Exception e) {
            TBSdkLog.w(TAG, "[uninit]remove WswitchXcmdExListener fail！detail：", e);
		}
	}

	/**
	 * Stores every non-null config first and broadcasts afterwards, so a receiver of the first
	 * broadcast already sees the whole batch. Groups with no mapped action share one default
	 * broadcast. Returns true for any non-empty map, even one with only null values.
	 */
	public boolean updateRuntimeConfigs(Map<String, ValidConfig> validConfigMap) {
		if (validConfigMap == null || validConfigMap.isEmpty()) {
			return false;
		}

		for (Map.Entry<String, ValidConfig> config : validConfigMap.entrySet()) {
			if (config.getValue() != null) {
				mConfigMap.put(config.getKey(), config.getValue());
			}
		}
		
		boolean needSendDefaultIntent = false;
		for (Map.Entry<String, ValidConfig> config : validConfigMap.entrySet()) {
			if (config.getValue() == null) {
				continue;
			}
			ValidConfig validCfg = config.getValue();
			// Entries are stored under the incoming map's keys, but the action lookup rebuilds the
			// key from the config's own name.
			String groupNameKey = EntityHelper.getConfigNameKey(mAppKey, validCfg.getConfigName());
			String actionName = mIntentNameMap.get(groupNameKey);
			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder();
				sb.append("[updateRuntimeConfigs]send update succeed broadcast");
				sb.append(", groupNameKey :").append(groupNameKey);
				sb.append(", actionName:").append(actionName);
				TBSdkLog.i(TAG, sb.toString());
			}

			if (StringUtils.isBlank(actionName)) {
				needSendDefaultIntent = true;
				continue;
			}
			sendBroadcastMsg(actionName);
			UserTrackUtil.commitSuccess(UserTrackUtil.TBS_ARG1_NOTIFY_CONFIG_CHANGED, validCfg.getConfigUniqueKey());
		}
		if (needSendDefaultIntent) {
			String defaultActionName = getDefaultIActionName(mAppKey);
			sendBroadcastMsg(defaultActionName);
			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder();
				sb.append("[updateRuntimeConfigs]send update succeed broadcast for all groupNameKeys , ");
				sb.append("actionName:").append(defaultActionName);
				TBSdkLog.i(TAG, sb.toString());
			}
		}
		return true;
	}

}

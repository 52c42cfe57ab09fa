/*
 * Keeps the SDK-wide dispatch config and failure statistics in step with the server. A response
 * header is checked against its md5 signature, parsed into a DispatchConfig, installed in
 * SDKConfig and written to the config store on a pool thread. loadDispatchConfig reads the same
 * store entry back when no config matches the current environment. countTotal and
 * countFailAndDegradeDispatch feed the shared DispatchStatistics, and enough failures within one
 * window set the global config to degraded. Loading and header parsing do nothing unless the
 * global dispatch switch is on. Every read and write goes through the singletons SDKConfig and
 * ConfigStoreManager.
 */
package mtopsdk.mtop.dispatch;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.UTAdapter;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.MtopProxyBase;
import mtopsdk.mtop.dispatch.DispatchConfig.DomainTypeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.mtop.util.Result;

public final class DispatchConfigManager {

    private static final String TAG = "mtopsdk.DispatchConfigManager";
    private static final String MD5_SEPERATOR = ";md5:";

    private DispatchConfigManager(){}

    /**
     * Sends one tracking event for a degrade, with the config's domain and the captured error-code
     * list as its last two arguments. It builds a debug log line only when debug logging is
     * enabled.
     */
    private static void commitDegradeUTRecord(DispatchConfig dispatchConfig, String errorListString) {
        String pageName = "Page_MTOP_ACCS_Degrade";
        int eventId = 65113;
        int arg1 = 301;
        String arg2 = null;
        String arg3 = dispatchConfig.domain;
        String arg4 = errorListString;
        UTAdapter.commit(pageName, eventId, arg1, arg2, arg3, arg4);
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
            StringBuilder tempBuilder = new StringBuilder("[commitDegradeUTRecord] ");
            tempBuilder.append("pageName=").append(pageName);
            tempBuilder.append(",eventId=").append(eventId);
            tempBuilder.append(",arg1=").append(arg1);
            tempBuilder.append(",arg2= ");
            tempBuilder.append(",arg3=").append(arg3);
            tempBuilder.append(",ext=").append(arg4);
            TBSdkLog.d(TAG, tempBuilder.toString());
        }
    }

    /**
     * 统计API请求失败次数，超过配置次数&时间，进行降级操作
     * 
     * @param failErrorCode
     *            错误码
     */
    public static void countFailAndDegradeDispatch(int failErrorCode) {
        // Both the global config and the statistics may be absent, for example before anything has
        // been loaded. In that case failures are not even counted.
        DispatchConfig dispatchConfig = SDKConfig.getInstance().getGlobalDispatchConfig();
        DispatchStatistics dispatchStatistics = SDKConfig.getInstance().getDispatchStatistics();
        if(dispatchStatistics == null || dispatchConfig == null){
            return;
        }
        // Counts the failure first, so the threshold check below includes this call.
        dispatchStatistics.failed(failErrorCode);
        // Degrading needs failover enabled in the current config's strategy. It also needs the
        // failure count for the current time window to have reached the threshold.
        if (dispatchConfig.failOverStrategy.isEnableFailOver && dispatchStatistics.isOverThreshold()) {
            dispatchConfig.degraded = true;
            try {
                // The error list is turned into a string before reset, because reset clears that
                // list. Degraded is already set, so an exception here only loses the tracking
                // event.
                String errorListString = "errorList:" + dispatchStatistics.getErrorCodeList().toString();
                dispatchStatistics.reset();
                commitDegradeUTRecord(dispatchConfig, errorListString);
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[countFailAndDegradeDispatch] commit degrade errorList error --- " + e.toString());
            }
        }
    }

    /**
     * 统计API请求总次数，过期清空重新计时
     * 
     */
    public static void countTotal() {
        // Only the total counter in the current window is raised; a change of window resets the
        // counters first.
        DispatchStatistics dispatchStatistics = SDKConfig.getInstance().getDispatchStatistics();
        if(dispatchStatistics != null){
            dispatchStatistics.incr();
        }
    }

    /**
     * 加载降级设置
     */
    public static void loadDispatchConfig() {
        // The storage read is kept off the main thread. On a worker thread it runs inline; on the
        // main thread it is queued to the SDK pool.
        if (SwitchConfig.getInstance().isGlobalAccsDispatchOpen()) {
            if (!MtopUtils.isMainThread()) {
                loadDispatchConfigFromStore();
            } else {
                MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {

                    @Override
                    public void run() {
                        loadDispatchConfigFromStore();
                    }
                });
            }
        }
    }

    /**
     * Reads only when there is no global config or its environment differs from the current global
     * one. A config that already matches the environment is never overwritten from storage.
     */
    static void loadDispatchConfigFromStore() {
        SDKConfig sdkConfig = SDKConfig.getInstance();
        // 根据当前环境决定是否从本地持久层加载数据
        if (sdkConfig.getGlobalDispatchConfig() == null
                || sdkConfig.getGlobalDispatchConfig().envMode != sdkConfig.getGlobalEnvMode()) {
            // The store name, prefix and key match those that updataAndStoreDispatchConfig writes,
            // so this reads back the last persisted header config.
            String dispatchConfigStr = ConfigStoreManager.getInstance().getConfigItem(sdkConfig.getGlobalContext(),
                    "MtopConfigStore", "DISPATCH_CONFIG_STORE.",
                    "DISPATCH_CONFIG_ITEM");

            if (StringUtils.isBlank(dispatchConfigStr)) {
                TBSdkLog.i(TAG, "[loadDispatchConfigFromStore] dispatchConfigStr queryed from local storage is null");
            } else {
                DispatchConfig dispatchConfig = null;
                try {
                    // 反序列化,解析成DispatchConfig对象
                    dispatchConfig = JSON.parseObject(dispatchConfigStr, DispatchConfig.class);
                    TBSdkLog.d(TAG,"[loadDispatchConfigFromStore] parse dispatchConfig from local Storage succeed. "+" dispatchConfig="+dispatchConfig);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "[loadDispatchConfigFromStore] parse dispatchConfig from local Storage error ---" + e.toString());
                }
                // A parse failure leaves dispatchConfig null. A stored config from another
                // environment is ignored, so the current global config stays as it was.
                if (dispatchConfig != null && sdkConfig.getGlobalEnvMode() == dispatchConfig.envMode) {
                    sdkConfig.setGlobalDispatchConfig(dispatchConfig);
                }
            }
        }
    }

    /**
     * 解析服务器下发降级设置
     * @param headerMap  Http response header
     */
    public static void parseDispatchConfigHeader(Map<String, List<String>> headerMap, MtopProxy mtopProxy) {
        // With the switch off, headers are ignored entirely, so the global config stays as it was.
        if(!SwitchConfig.getInstance().isGlobalAccsDispatchOpen()){
            TBSdkLog.i(TAG, "[parseDispatchConfigHeader]accsDispatchOpen is false");
            return;
        }
        // 解析响应header中是否有dispatch
        if (headerMap != null && !headerMap.isEmpty() && mtopProxy != null) {
            // Get DispatchConfig From Response's Header
            String dispatchConfigStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerMap,
                    "x-dispatch-config");

            // Header value format is the content string followed by ";md5:" and its signature. A
            // missing or blank header changes nothing.
            if (StringUtils.isNotBlank(dispatchConfigStr)) {
                // Validate DispatchConfig
                Result<String> validateResult = validateDispatchConfigSign(dispatchConfigStr,
                        mtopProxy.getProperty().mtopSignAppkey);
                // Nothing is applied unless the signature recomputed with the proxy's sign app key
                // matches the one in the header.
                if (!validateResult.isSuccess()) {
                    TBSdkLog.e(TAG, mtopProxy.stat.getSeqNo(),
                            "[parseDispatchConfigHeader]validate dispatchConfig Sign error");
                    return;
                }
                // The model is the content before the last ";md5:", without the signature.
                String originDispatchConfigStr = validateResult.getModel();

                // parseOriginalDispatchConfig
                DispatchConfig dispatchConfig = parseOriginDispatchConfigContent(originDispatchConfigStr);

                // updataAndStoreDispatchConfig
                updataAndStoreDispatchConfig(dispatchConfig);

            }

        }

    }

    /**
     * 解析dispatchConfig的原始内容
     * 
     * @param originDispatchConfigStr
     *          "version:&lt;version&gt;;&lt;key&gt;:&lt;domainType&gt;,&lt;domain&gt;,&lt;enableFailOver&gt;,&lt;failedTimes&gt;,&lt;failedPeriod&gt;"
     */
    private static DispatchConfig parseOriginDispatchConfigContent(String originDispatchConfigStr) {
        // Returns null for blank input and for any shape the checks below reject. Callers treat
        // null as "no update".
        if(StringUtils.isBlank(originDispatchConfigStr)){
            return null;
        }
        DispatchConfig dispatchConfig = null;
        // Only the first two ";" segments are used, version then domain entry, and any further
        // segments are ignored. In each segment the value is the part after the first ":", and
        // anything after a second ":" is dropped.
        String[] keyValues = originDispatchConfigStr.split(";");
        if (keyValues != null && keyValues.length >= 2 && StringUtils.isNotBlank(keyValues[0]) && StringUtils.isNotBlank(keyValues[1])) {
            String[] versionKeyValue = keyValues[0].split(":");
            if (versionKeyValue != null && versionKeyValue.length >= 2  && StringUtils.isNotBlank(versionKeyValue[1])) {
                String[] domainKeyValue = keyValues[1].split(":");
                if (domainKeyValue != null && domainKeyValue.length >= 2 && StringUtils.isNotBlank(domainKeyValue[1])) {
                    // domainType,domain,enableFailOver,failedTimes,failedPeriod
                    String[] dispatchConfigs = domainKeyValue[1].split(",");
                    // At least five comma fields are required. String.split drops trailing empty
                    // strings, so "a,b,c,d," yields four fields and is rejected.
                    if (dispatchConfigs != null && dispatchConfigs.length >= 5) {
                        // Any blank field rejects the whole entry. For example "a,,c,d,e" returns
                        // null instead of a config with gaps.
                        for(String dispatchConfigItem:dispatchConfigs){
                            if(StringUtils.isBlank(dispatchConfigItem)){
                                return dispatchConfig;
                            }
                        }
                        // Example: "version:3;k:aserver,d,true,5,60" gives version "3", ASERVER,
                        // degraded false, domain "d", failover enabled, failed_times 5 and
                        // failed_period 60.
                        dispatchConfig = new DispatchConfig();
                        dispatchConfig.version = versionKeyValue[1];
                        // Only an ASERVER entry clears degraded. Any other type keeps domainType
                        // WJAS and degraded true.
                        if (DomainTypeEnum.ASERVER.getDomainType().equalsIgnoreCase(dispatchConfigs[0])) {
                            dispatchConfig.domainType = DomainTypeEnum.ASERVER;
                            dispatchConfig.degraded = false;
                        }
                        dispatchConfig.domain = dispatchConfigs[1];
                        // The config takes the environment in force when it is parsed, which later
                        // decides whether it is accepted from storage.
                        dispatchConfig.envMode = MtopProxyBase.envMode;
                        FailOverStrategy failOverStrategy = new FailOverStrategy();
                        if ("true".equalsIgnoreCase(dispatchConfigs[2])) {
                            failOverStrategy.isEnableFailOver = true;
                        }
                        // If a number does not parse, the strategy keeps its constructed values
                        // from that field on. A bad failed_times also leaves failed_period
                        // unparsed.
                        try {
                            failOverStrategy.failed_times = Long.parseLong(dispatchConfigs[3]);
                            failOverStrategy.failed_period = Long.parseLong(dispatchConfigs[4]);
                        } catch (Exception e) {
                            TBSdkLog.e(TAG, "[parseOriginDispatchConfigStr]parse dispatchConfig configdetail error."
                                                   + "---" + e.toString());
                        }
                        dispatchConfig.failOverStrategy = failOverStrategy;
                    }
                }
            }
        }
        return dispatchConfig;
    }
    
    /**
     * 更新并持久化DispatchConfig
     * @param dispatchConfig
     */
    private static void updataAndStoreDispatchConfig(final DispatchConfig dispatchConfig) {
        
        // Null or invalid configs, for example from a rejected header, are dropped without a log.
        if (dispatchConfig != null && dispatchConfig.isValid()) {

            DispatchConfig runtimeDispatchConfig = SDKConfig.getInstance().getGlobalDispatchConfig();
            // A header with the same version for the same environment is a no-op, so repeated
            // responses don't cause repeated storage writes.
            if (runtimeDispatchConfig != null && runtimeDispatchConfig.envMode == dispatchConfig.envMode
                    && dispatchConfig.version.equals(runtimeDispatchConfig.version)) {
                TBSdkLog.d(TAG, "[updataAndStoreDispatchConfig]Runtime DispatchConfig is already new. ");
            } else {
                // 更新全局DispatchConfig
                SDKConfig.getInstance().setGlobalDispatchConfig(dispatchConfig);
                // The in-memory config is replaced before it is persisted. Requests see the new
                // config even if serialization or the write later fails.
                MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        // 将dispatchConfig对象序列化，保存到持久层
                        String dispatchConfigStr = null;
                        try {
                            dispatchConfigStr = JSON.toJSONString(dispatchConfig);
                            TBSdkLog.d(TAG, "[updataAndStoreDispatchConfig] Serialize dispatchConfig to json succeed. "
                                    + "dispatchConfig=" + dispatchConfig);
                        } catch (Exception e) {
                            TBSdkLog.e(TAG, "[updataAndStoreDispatchConfig] Serialize dispatchConfig to json error ---"
                                    + e.toString());
                        }
                        // Persist
                        if (StringUtils.isNotBlank(dispatchConfigStr)) {
                            // A blank or failed serialization skips the write, so the previously
                            // stored config remains.
                            ConfigStoreManager.getInstance().saveConfigItem(SDKConfig.getInstance().getGlobalContext(),
                                    "MtopConfigStore",
                                    "DISPATCH_CONFIG_STORE.",
                                    "DISPATCH_CONFIG_ITEM", dispatchConfigStr);
                        }
                    }
                });
            }
        }
    }

    /**
     * 验证Header中的dispatchConfig安全块
     */
    private static Result<String> validateDispatchConfigSign(String dispatchConfigStr, String appKey) {
        // The result starts as a failure, and only a matching signature turns it into a success
        // carrying the content.
        Result<String> result = new Result<String>();
        result.setSuccess(false);
        // 验证签名
        int idx = dispatchConfigStr.lastIndexOf(MD5_SEPERATOR);
        // The last ";md5:" is used, so the separator may appear earlier inside the content.
        // Example: "v;k;md5:x;md5:y" gives content "v;k;md5:x" and sign "y".
        if (idx < 0) {
            TBSdkLog.e(TAG, "[validateDispatchConfigSign] dispatchConfig missed md5 signature");
        } else {
            String inputStr = null;
            String sign = null;
            try {
                inputStr = dispatchConfigStr.substring(0, idx);
                sign = dispatchConfigStr.substring(idx + MD5_SEPERATOR.length());
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[validateDispatchConfigSign] parse original config content and md5 sign from "
                        + "dispatchConfig error");
            }
            // A blank content or blank sign fails without computing a signature.
            if (StringUtils.isNotBlank(inputStr) && StringUtils.isNotBlank(sign)) {

                // 计算原始设置内容的md5签名
                String signature = null;
                // The global signer receives the content under the single key "INPUT" together
                // with the app key. Any Throwable it raises leaves signature null, so the
                // comparison below fails.
                HashMap<String, String> tempMap = new HashMap<String, String>();
                tempMap.put("INPUT", inputStr);
                try {
                    signature = SDKConfig.getInstance().getGlobalSign().sign(tempMap,
                            appKey);
                } catch (Throwable e) {
                    TBSdkLog.e(TAG, "[validateDispatchConfigSign] compute dispatchConfig md5 sign error. ---"
                            + e.toString());
                }
                // 比较header中的md5签名和计算出的签名是否相同
                if (sign.equals(signature)) {
                    // Only the content is returned, so the parser never sees the ";md5:" suffix.
                    result.setSuccess(true);
                    result.setModel(inputStr);
                }
            } else {
                TBSdkLog.e(TAG, "[validateDispatchConfigSign] config content or md5 sign from dispatchConfig is "
                        + "blank--- dispatchConfig=" + dispatchConfigStr);
            }
        }
        return result;
    }

}

/*
 * Adds a timestamp and a signature to a dispatch parameter map. appendSignature stamps "t", joins
 * a fixed sequence of parameter values with "&" and passes the string to sign, then stores the
 * result under "sign". sign asks the platform security component, using the app key from
 * AppConfig, and returns an empty string whenever any step is unavailable. The map is changed in
 * place, and buildUrl later moves t, sign, appkey and domain into the query.
 */
package anet.channel.amdc;

import anet.channel.AppConfig;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;

import java.util.Map;

class RequestSigner {

    public static RequestSigner getInstance() {
        return RequestSignerHolder.instance;
    }

    /**
     * Keeps field positions fixed: a missing key adds nothing between its ampersands, e.g. a
     * missing domain gives "key&&name".
     */
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public String sign(String pre_sign_str) {
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(AppConfig.getContext());
        // A null input, a missing manager, a missing component or a null result all end in "", so
        // the stored "sign" is never null.
        if (sgm != null && null != pre_sign_str) {
            ISecureSignatureComponent comp = sgm.getSecureSignatureComp();
            if (null != comp) {
                SecurityGuardParamContext paramContent = new SecurityGuardParamContext();
                paramContent.appKey = AppConfig.getAppKey();
                paramContent.paramMap.put("INPUT", pre_sign_str);
                paramContent.requestType = 1;
                String sign_result = comp.signRequest(paramContent);
                if (null != sign_result) {
                    return sign_result;
                }
            }
        }
        return "";
    }

    public Map<String, String> appendSignature(Map<String, String> params) {
        StringBuilder signStr;
        // Set before the string is built so the same timestamp is both signed and sent; any "t"
        // already in the map is overwritten.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        signStr = new StringBuilder(128);
        // The values are joined in exactly this order, with repeats kept, and any change to the
        // order changes the signature. The 18 values are separated by 17 ampersands.
        signStr.append(nullToEmpty(params.get("appkey"))).append("&")
                .append(nullToEmpty(params.get("domain"))).append("&")
                .append(nullToEmpty(params.get("appName"))).append("&")
                .append(nullToEmpty(params.get("appVersion"))).append("&")
                .append(nullToEmpty(params.get("bssid"))).append("&")
                .append(nullToEmpty(params.get("channel"))).append("&")
                .append(nullToEmpty(params.get("deviceId"))).append("&")
                .append(nullToEmpty(params.get("lat"))).append("&")
                .append(nullToEmpty(params.get("lng"))).append("&")
                .append(nullToEmpty(params.get("machine"))).append("&")
                .append(nullToEmpty(params.get("netType"))).append("&")
                .append(nullToEmpty(params.get("lng"))).append("&")
                .append(nullToEmpty(params.get("platform"))).append("&")
                .append(nullToEmpty(params.get("platformVersion"))).append("&")
                .append(nullToEmpty(params.get("preIp"))).append("&")
                .append(nullToEmpty(params.get("sid"))).append("&")
                .append(nullToEmpty(params.get("t"))).append("&")
                .append(nullToEmpty(params.get("v")));
        // Stores the signature in the same map the caller passed, then returns that map.
        params.put("sign", sign(signStr.toString()));
        return params;
    }
}

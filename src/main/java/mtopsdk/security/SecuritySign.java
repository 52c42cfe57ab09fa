/*
 * Copies the parameters and app key into the security component's parameter context and asks its
 * signature component, found through the global context, to sign them.
 */
package mtopsdk.security;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

import java.util.HashMap;

import mtopsdk.mtop.global.SDKConfig;

/**
 * Signs with the security component.
 */
public class SecuritySign {

    /**
     * The security component's signature of the parameters under the app key; null when it gives none.
     */
    public String sign(HashMap<String, String> params, String appKey) {
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.appKey = appKey;
        // params must not be null; its entries are copied into the context.
        paramContext.paramMap.putAll(params);
        return SecurityGuardManager.getInstance(SDKConfig.getInstance().getGlobalContext()).getSecureSignatureComp()
                .signRequest(paramContext);
    }
}

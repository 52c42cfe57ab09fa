// Stand-in for the security component's SecurityGuardParamContext: what a signature is asked for
// (the app key, the parameters with the text to sign under "INPUT", the request type).
package com.taobao.wireless.security.sdk;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardParamContext {

	public String appKey;
	public Map<String, String> paramMap = new HashMap<String, String>();
	public int requestType;
}

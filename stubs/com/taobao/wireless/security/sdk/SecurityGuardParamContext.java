// Stand-in for the security component's signing input: the app key, the parameters to sign and the
// kind of request (the stand-in signs every kind alike).
package com.taobao.wireless.security.sdk;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardParamContext {

	public String appKey;
	public Map<String, String> paramMap = new HashMap<String, String>();
	public int requestType;
}

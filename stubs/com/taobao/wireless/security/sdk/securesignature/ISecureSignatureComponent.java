// Stand-in for the security component's request signing interface.
package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

public interface ISecureSignatureComponent {

	String signRequest(SecurityGuardParamContext paramContext);
}

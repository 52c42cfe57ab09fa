// Stand-in for the security component's signer: the signature of a request's parameters, or null.
package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

public interface ISecureSignatureComponent {

	String signRequest(SecurityGuardParamContext paramContext);
}

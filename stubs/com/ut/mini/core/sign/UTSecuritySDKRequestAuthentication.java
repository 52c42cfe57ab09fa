// Stand-in for the analytics SDK's request signer that uses the security component: it only keeps
// the app key (nothing is sent, so nothing is signed).
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication {

	private final String appKey;

	public UTSecuritySDKRequestAuthentication(String appKey) {
		this.appKey = appKey;
	}
}

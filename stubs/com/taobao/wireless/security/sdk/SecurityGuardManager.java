// Stand-in for the security component's SecurityGuardManager (keys and request signing for the
// push, analytics and network SDKs). It records that it was initialised with the app's context,
// and signs a request's "INPUT" as a hex HMAC-SHA1 under a secret of its own (the real component's
// secrets for the app's key can't be had).
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {

	private static SecurityGuardManager initializer;

	private Context context;

	public static synchronized SecurityGuardManager getInitializer() {
		if (initializer == null) {
			initializer = new SecurityGuardManager();
		}
		return initializer;
	}

	public static SecurityGuardManager getInstance(Context context) {
		return getInitializer();
	}

	public ISecureSignatureComponent getSecureSignatureComp() {
		return paramContext -> {
			String input = paramContext.paramMap.get("INPUT");
			if (input == null) {
				return null;
			}
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(new SecretKeySpec("security guard stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
				StringBuilder hex = new StringBuilder();
				for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
					hex.append(String.format("%02x", b));
				}
				return hex.toString();
			} catch (GeneralSecurityException e) {
				return null;
			}
		};
	}

	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
	}
}

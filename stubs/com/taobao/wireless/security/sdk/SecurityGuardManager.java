// Stand-in for the security component's SecurityGuardManager (keys and request signing for the
// push, analytics, network and mtop SDKs). The real component and its keys can't be had here: it records the
// context it was initialised with, holds one app key of its own, and signs with its own secret
// (HMAC-MD5 over the app key and the sorted parameters, in hex), so whoever shares this stand-in
// (the stand-in gateway in stubs/server) can make and check the same signatures.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {

	private static final String APP_KEY = "standin-appkey";
	private static final String SECRET = "stand-in security guard secret";

	private static SecurityGuardManager initializer;

	private Context context;

	public static synchronized SecurityGuardManager getInitializer() {
		if (initializer == null) {
			initializer = new SecurityGuardManager();
		}
		return initializer;
	}

	/** The one manager; the context is not needed for signing. */
	public static SecurityGuardManager getInstance(Context context) {
		return getInitializer();
	}

	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The app key this component holds for the app. */
	public String getAppKey() {
		return APP_KEY;
	}

	public ISecureSignatureComponent getSecureSignatureComp() {
		return new ISecureSignatureComponent() {
			@Override
			public String signRequest(SecurityGuardParamContext paramContext) {
				StringBuilder input = new StringBuilder(String.valueOf(paramContext.appKey));
				for (Map.Entry<String, String> param : new TreeMap<String, String>(paramContext.paramMap).entrySet()) {
					input.append('&').append(param.getKey()).append('=').append(param.getValue());
				}
				try {
					Mac mac = Mac.getInstance("HmacMD5");
					mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
					StringBuilder hex = new StringBuilder();
					for (byte b : mac.doFinal(input.toString().getBytes(StandardCharsets.UTF_8))) {
						hex.append(String.format("%02x", b & 0xFF));
					}
					return hex.toString();
				} catch (java.security.GeneralSecurityException e) {
					return null;
				}
			}
		};
	}
}

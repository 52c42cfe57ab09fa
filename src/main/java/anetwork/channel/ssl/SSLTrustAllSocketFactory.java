/*
 * Builds a TLS socket factory from an SSLContext that was initialised with null managers and a
 * null random source, so the platform defaults are used for each.
 */
package anetwork.channel.ssl;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import mtopsdk.common.util.TBSdkLog;

/**
 * SocketFactory，使用系统默认的证书校验。
 * 
 */
public class SSLTrustAllSocketFactory {
	private static final String TAG = "SSLTrustAllSocketFactory";
	/**
	 * 获取使用系统默认证书校验的SSLSocketFactory
	 */
	public static SSLSocketFactory getSocketFactory(){
		SSLSocketFactory socketFactory = null;
		try{
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null,null,null);
			socketFactory = ctx.getSocketFactory();
		}catch (Throwable e) {
			TBSdkLog.d(TAG, e.getMessage());
			e.printStackTrace();
		}
		// Null when context creation or initialisation threw, so callers must check for it.
		return socketFactory;
	}
}

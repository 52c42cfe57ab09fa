/*
 * Keeps cookies in an in-memory CookieStore taken from java.net.CookieManager. setup must run
 * before getCookie or setCookie; until then, both fail inside their catch blocks, getCookie
 * returning null and setCookie only logging.
 */
package anetwork.channel.cookie;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

class CookieStoreImpl{

    public static final String TAG = "ANet.CookieStoreImpl";
    
	private static CookieStore cookieStore;
	
	public static void setup(){
		cookieStore = new java.net.CookieManager().getCookieStore();
	}

	/**
	 * Joins every matching cookie with ";" and leaves a trailing one, e.g. "a=1;b=2;". It returns
	 * null when there are no cookies or when the URL is invalid.
	 */
	public static String getCookie(String url){
		try {
			List<HttpCookie> cookies = cookieStore.get(new URI(url));
			if(cookies != null && !cookies.isEmpty()) {
			    StringBuilder cookieStrBuilder = new StringBuilder();
                for (HttpCookie cookie : cookies) {
                    cookieStrBuilder.append(cookie.toString()).append(";");
                }
				return cookieStrBuilder.toString();						
			}
		} catch (Throwable e) {
		    TBSdkLog.e(TAG, "get cookie failed. url=" + url, e);
		}
		return null;
	}
	
	public static void setCookie(String url, List<HttpCookie> cookies){
		try {
			URI uri = new URI(url);
			for (HttpCookie coo : cookies) {
				cookieStore.add(uri, coo);
			}
		} catch (Throwable e) {
		    TBSdkLog.e(TAG, "set cookie failed. url=" + url + " cookies=" + cookies, e);
		}
	}
	
	/**
	 * Has nothing to flush, because the store lives only in memory.
	 */
	public static void sync(){
	}
	
}

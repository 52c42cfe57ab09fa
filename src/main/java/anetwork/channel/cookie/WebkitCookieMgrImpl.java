/*
 * Keeps cookies in the WebView cookie manager shared with Android web content. setup creates the
 * CookieSyncManager, which CookieSyncManager.getInstance requires before use, so sync() fails if
 * it is called before setup. Until setup runs, getCookie returns null and setCookie does nothing.
 */
package anetwork.channel.cookie;

import android.content.Context;
import android.webkit.CookieSyncManager;

import java.net.HttpCookie;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

class WebkitCookieMgrImpl{

    public static final String TAG = "ANet.WebkitCookieMgrImpl";
    
	public static	android.webkit.CookieManager webkitCookMgr;
	
	@SuppressWarnings("deprecation")
	public static void setup(Context context){
		CookieSyncManager.createInstance(context);
		webkitCookMgr = android.webkit.CookieManager.getInstance();
		webkitCookMgr.setAcceptCookie(true);
		webkitCookMgr.removeExpiredCookie();
	}

	public static String getCookie(String url){
		String cookieStr = null;
		if(webkitCookMgr != null){
			try {
			    cookieStr = webkitCookMgr.getCookie(url);
			} catch (Throwable e) {
                TBSdkLog.e(TAG, "get cookie failed. url=" + url, e);
			}
		}
		return cookieStr;
	}
	
	/**
	 * Writes each cookie's string form under url, then syncs once after the whole list. Errors are
	 * logged and stop the remaining writes.
	 */
	public static void setCookie(String url, List<HttpCookie> cookies){
		if(webkitCookMgr != null){
			try {
                for (HttpCookie cookie : cookies) {
                    String CookieStr = cookie.toString();
                    webkitCookMgr.setCookie(url, CookieStr);
                }
                CookieSyncManager.getInstance().sync();
			} catch (Throwable e) {
                TBSdkLog.e(TAG, "set cookie failed. url=" + url + " cookies=" + cookies, e);
			}
		}
	}
	
	public static void sync(){
		CookieSyncManager.getInstance().sync();
	}
}

/*
 * Routes cookie reads, writes and flushes to one of two stores, chosen once in setup: the
 * WebView-backed implementation when its setup succeeds, otherwise the in-process store. The
 * choice lives in a volatile flag that starts false, so any call made before setup goes to the
 * in-process store.
 */
package anetwork.channel.cookie;

import android.content.Context;

import java.net.HttpCookie;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * The requests' cookies: kept in the WebView's cookie store, shared with the app's web pages, or
 * where that store cannot be had, in one of this process.
 */
public class CookieManager {

    private static final String TAG = "ANet.CookieManager";
    private static volatile boolean isWebkit;

    public static synchronized void setup(Context context) {
        // Any Throwable from the WebView setup, not only an exception, leads to the fallback;
        // isWebkit is set only after that setup returns normally.
        try {
            WebkitCookieMgrImpl.setup(context);
            isWebkit = true;
        } catch (Throwable e) {
            TBSdkLog.w(TAG, "no webkit cookie store, cookies kept in memory", e);
            CookieStoreImpl.setup();
        }
    }

    /** The Cookie header value for url, or null. */
    public static String getCookie(String url) {
        return isWebkit ? WebkitCookieMgrImpl.getCookie(url) : CookieStoreImpl.getCookie(url);
    }

    public static void setCookie(String url, List<HttpCookie> cookies) {
        if (isWebkit) {
            WebkitCookieMgrImpl.setCookie(url, cookies);
        } else {
            CookieStoreImpl.setCookie(url, cookies);
        }
    }

    /**
     * For the in-process store, sync does nothing.
     */
    public static void sync() {
        if (isWebkit) {
            WebkitCookieMgrImpl.sync();
        }
    }
}

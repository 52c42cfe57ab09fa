/*
 * Keeps a process-wide, static picture of the device's connectivity and answers proxy and
 * IP-request questions from it. startListener registers a connectivity broadcast receiver once,
 * runs a first check and stores the Context; each broadcast reruns checkNetworkStatus. That method
 * maps the active NetworkInfo to a NetworkStatus and, for mobile, a type keyword, then posts the
 * status to the monitor on the extra thread pool. Most queries read the cached status and type;
 * isNetworkAvailable in the background and the proxy lookups ask the system.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anet.channel.network.NetTypeResolver;
import anet.channel.network.NetworkCategory;

import anetwork.channel.monitor.MonitorDelegate;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.AppState;

import org.apache.http.HttpHost;

public class NetworkStatusHelper {
	private static final String TAG = "ANet.NetworkStatusHelper";

	/**
	 * Stored by startListener only after its first check; getHttpsProxyInfo and isNetworkConnected
	 * return null or false while it is unset.
	 */
	static Context context = null;

	/**
	 * Keyword found in the mobile extra info, or "other"; it is left unchanged for Wi-Fi, for no
	 * connection and for empty extra info, so it can keep an earlier mobile value.
	 */
	private static String type = "other";
	
	/**
	 * volatile because checkNetworkStatus writes it while request threads read it; NONE until the
	 * first check.
	 */
	static volatile NetworkStatus status = NetworkStatus.NONE;

	private static boolean isRegistered = false;

    /**
     * Read by isIpRequest on cmwap; HttpTask clears it when it retries on cmwap, and nothing here
     * sets it back to true.
     */
    public static boolean isCMWapIpRequest = true;

	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkNetworkStatus(context);
		}
	};

	public static void checkNetworkStatus(Context context){
		// Without a context the cached status is just announced again.
		if(context == null) {
			notifyStatusChange(status);
			return;
		}

		NetworkInfo networkInfo = null;
		synchronized (context) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any failure from the system service counts as no active network, which ends as NO.
			try {
				if (connManager != null)
					networkInfo = connManager.getActiveNetworkInfo();
			} catch (Throwable e) {
				networkInfo = null;
			}
		}

		if (networkInfo != null && networkInfo.isConnected()){
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = networkInfo.getSubtype();
				NetworkCategory netClass = NetTypeResolver.fromSubtype(subType);

				// NetTypeResolver classes the subtype first; within 2G, CDMA and EDGE are told
				// apart and every other 2G subtype counts as GPRS.
				switch (netClass) {
				case NET_2G:
					if (subType == TelephonyManager.NETWORK_TYPE_CDMA)
						status = NetworkStatus.CDMA;
					else if (subType == TelephonyManager.NETWORK_TYPE_EDGE)
						status = NetworkStatus.EDGE;
					else
						status = NetworkStatus.GPRS;
					break;
				case NET_3G:
					status = NetworkStatus.G3;
					break;
				case NET_4G:
					status = NetworkStatus.G4;
					break;
				case NET_NO:
					status = NetworkStatus.NO;
					break;
				default:
					status = NetworkStatus.NONE;
					break;
				}

				// Checks run in order and the first match wins, e.g. an extra info of "CMWAP" is
				// lowered and gives "cmwap"; types containing "wap" later make isProxy true.
				String extraInfo = networkInfo.getExtraInfo();
				if (!TextUtils.isEmpty(extraInfo)) {
					String extraLowerCase = extraInfo.toLowerCase();
					if (extraLowerCase.contains("cmwap"))
						type = "cmwap";
					else if (extraLowerCase.contains("uniwap"))
						type = "uniwap";
					else if (extraLowerCase.contains("3gwap"))
						type = "3gwap";
					else if (extraLowerCase.contains("ctwap"))
						type = "ctwap";
					else if (extraLowerCase.contains("cmnet"))
						type = "cmnet";
					else if (extraLowerCase.contains("uninet"))
						type = "uninet";
					else if (extraLowerCase.contains("3gnet"))
						type = "3gnet";
					else if (extraLowerCase.contains("ctnet"))
						type = "ctnet";
					else
						type = "other";
				}
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				status = NetworkStatus.WIFI;
			}
		} else {
			status = NetworkStatus.NO;
		}
		// Announced on every call, even when unchanged; a connected network that is neither mobile
		// nor Wi-Fi keeps the previous status.
		notifyStatusChange(status);
	}

	public static HttpHost getHttpsProxyInfo(){
		if(context == null) return null;
		HttpHost mHttpHost = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// API < 11: the proxy of a mobile connection comes from android.net.Proxy
			NetworkInfo info = null;
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = cm.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// On these old versions an unavailable or non-mobile network means no proxy.
			if (info == null || !info.isAvailable()) {
				return null;
			}
			if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return null;
			}

			final String proxyHost = Proxy.getDefaultHost();
			final int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null) {
				mHttpHost = new HttpHost(proxyHost, proxyPort);
			}
		} else {
			// API >= 11: the proxy comes from the system properties
			String proxyHost = System.getProperty("https.proxyHost");
			String proxyPort = System.getProperty("https.proxyPort");
			// Only a non-empty host yields a proxy; parseInt throws NumberFormatException here if
			// the port property is missing or not a number, and it is not caught in this method.
			if (!TextUtils.isEmpty(proxyHost)) {
				int port = Integer.parseInt(proxyPort);
				mHttpHost = new HttpHost(proxyHost, port);
			}

		}
		return mHttpHost;
	}

	public static String getNetType(){
		return type;
	}
	
	/**
	 * Builds a one-line log description; Wi-Fi adds BSSID and SSID, a proxy adds its type, and a
	 * Wi-Fi proxy also adds host and port; any exception makes it return null.
	 */
	public static String getNetworkDetail()
	{
		String info = null;
		try{
			StringBuilder sb = new StringBuilder(" Network detail: ");
			sb.append(" status=" + getStatus()).append(" type=" + getNetType());
			if(status == NetworkStatus.WIFI)
			{
				sb.append(" BSSID=" + getWifiBSSID());
				sb.append(" SSID=" + getWifiSSID());
			}
			if(isProxy())
			{
				sb.append(" proxy=" + getProxyType());
				HttpHost proxy = getWifiProxy();
				if(proxy != null){
					sb.append(" proxyHost=" + proxy.getHostName());
					sb.append(" proxyPort=" + proxy.getPort());
				}
			}
			info = sb.toString();
		}catch(Exception e){
			// ignore
		}
		
		return info;
	}
	
	/**
	 * Uses the same tests as isProxy: "proxy" for a Wi-Fi proxy, "wap" for a mobile type
	 * containing "wap" such as "cmwap", otherwise the empty string.
	 */
	public static String getProxyType()
	{
		if(status == NetworkStatus.WIFI && getWifiProxy() != null)
		{
			return "proxy";
		}
		else if(status.isMobile() && type.contains("wap"))
		{
			return "wap";
		}
		return "";
	}
	
	public static NetworkStatus getStatus() {
		return status;
	}
	
	public static String getWifiBSSID()
	{
		String bssid = null;
		if(status == NetworkStatus.WIFI)
		{
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiMgr != null)
			{
				WifiInfo info = wifiMgr.getConnectionInfo();
				if(info != null){
					bssid = info.getBSSID();
				}
			}
		}
		return bssid;
	}
	
	/**
	 * Only Wi-Fi has a proxy here; on API 11 and later a missing or non-numeric http.proxyPort is
	 * caught and yields null even when a host is set.
	 */
	public static HttpHost getWifiProxy()
	{
		HttpHost httpHost = null;
		if(status == NetworkStatus.WIFI)
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				
				String proxyHost=android.net.Proxy.getDefaultHost();
				int proxyPortInt=android.net.Proxy.getDefaultPort();
				
				if (proxyHost != null) {
					httpHost =new HttpHost(proxyHost, proxyPortInt);
				}
			}else{
				try{
					String proxyHost = System.getProperty("http.proxyHost");
					String proxyPort = System.getProperty("http.proxyPort");
					int proxyPortInt=Integer.parseInt(proxyPort);
					if (!StringUtils.isEmpty(proxyHost)) {
						httpHost =new HttpHost(proxyHost, proxyPortInt);
					}
				}catch(NumberFormatException e){
					// ignore
				}
			}
		}
		return httpHost;
	}
	
	public static String getWifiSSID()
	{
		String ssid = null;
		if(status == NetworkStatus.WIFI)
		{
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiMgr != null)
			{
				WifiInfo info = wifiMgr.getConnectionInfo();
				if(info != null){
					ssid = info.getSSID();
				}
			}
		}
		return ssid;
	}
	
	/**
	 * On mobile cmwap the answer is the shared flag; elsewhere IP requests are used only when no
	 * proxy is found, e.g. Wi-Fi with http.proxyHost and a numeric port set gives false.
	 */
	public static boolean isIpRequest(){
		boolean result = false;
		if(status.isMobile() && type.equals("cmwap")){
            result = isCMWapIpRequest;
        } else{
            result = !isProxy();
        }
        return result;
	}
	
	public static boolean isNetworkAvailable(){
		boolean result = false;
		// In the background ConnectivityManager is asked directly; otherwise the cached status is
		// used, and NONE still counts as available.
		boolean isStrictVer = AppState.isAppBackground();
		if(isStrictVer && isNetworkConnected()){
			result = true;
		}else if(!isStrictVer && status != NetworkStatus.NO){
			result = true;
		}
		return result;
	}

	/**
	 * Asks ConnectivityManager directly and treats an available active network as connected; no
	 * context or any exception gives false.
	 */
	private static boolean isNetworkConnected() {
		boolean result = false;
		if (context != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null) {
					result = networkInfo.isAvailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A Wi-Fi proxy from system settings or a mobile WAP type, e.g. status G3 with type "uniwap",
	 * counts as a proxy.
	 */
	public static boolean isProxy(){

		return (status == NetworkStatus.WIFI && getWifiProxy() != null) ||
			(status.isMobile() && type.contains("wap"));
	}

	/**
	 * Tells the status to the Monitor's listeners on the extra pool; a failed submit is ignored.
	 */
	private static void notifyStatusChange(final NetworkStatus status) {
        try {
            ThreadPoolExecutorFactory.getExtraThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    TBSdkLog.i(TAG, null, "[notifyStatusChange] status: " + status);
                    MonitorDelegate.getInstance().notifyNetworkStatusChanged(status);
                }
            });
        } catch (Exception e) {
        }
    }

	private static void registerNetworkReceiver(Context context) {
		// Runs under the context's lock, the same lock that checkNetworkStatus and stopListener
		// take; a failed registration is only printed.
		if (context != null)
			synchronized (context) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				try {
					context.registerReceiver(receiver, filter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Synchronized and guarded by isRegistered, so the receiver is registered at most once; the
	 * first check runs before context is stored, using the parameter instead.
	 */
	public synchronized static void startListener(Context context) {
		if(isRegistered || context == null) return;
		isRegistered = true;
		registerNetworkReceiver(context);
		checkNetworkStatus(context);
		NetworkStatusHelper.context = context;
	}

	/**
	 * Unregisters the shared receiver but leaves isRegistered true, so a later startListener call
	 * does nothing.
	 */
	public void stopListener(Context context) {
		if (context != null)
			synchronized (context) {
				context.unregisterReceiver(receiver);
			}
	}

	/**
	 * Values set by checkNetworkStatus: NONE before any check or for an unclassed mobile subtype,
	 * NO when nothing is connected.
	 */
	public enum NetworkStatus {

	    NONE, NO, GPRS, CDMA, EDGE, G3, G4, WIFI;

	    /**
	     * The three 2G values give "2G", G3 and G4 give "3G" and "4G", and the rest return the
	     * constant name, e.g. WIFI gives "WIFI".
	     */
	    public String getType() {
	        if (is2G()) {
	            return "2G";
	        } else if (this == NetworkStatus.G3) {
	            return "3G";
	        } else if (this == NetworkStatus.G4) {
	            return "4G";
	        }
	        return toString();
	    }

	    public boolean is2G() {
	        return this == GPRS || this == CDMA || this == EDGE;
	    }

	    /**
	     * GPRS, CDMA, EDGE, G3 and G4 count as mobile; WIFI, NO and NONE do not.
	     */
	    public boolean isMobile() {
	        return is2G() || this == G3 || this == G4;
	    }

	}
}

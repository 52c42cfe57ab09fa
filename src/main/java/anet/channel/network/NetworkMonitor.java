/*
 * Tracks the current network type and APN type in static fields, refreshed from
 * ConnectivityManager at init and on each connectivity broadcast. When a refresh finds a change,
 * listeners are notified on a single background thread. The proxy, BSSID and SSID helpers decide
 * from the stored type rather than querying the system again. init must run first with a non-null
 * context: it registers the receiver and sets appContext, which getBssid, getSsid and isAvailable
 * depend on.
 */
package anet.channel.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;

/**
 * 网络状态类
 */
public class NetworkMonitor {


    /**
     * Set only by init. Before that, isAvailable returns false, and getBssid or getSsid would
     * dereference null if the stored type were WIFI.
     */
    static Context appContext = null;
    /**
     * Changes only on a connected mobile network with non-empty extra info, so on Wi-Fi it keeps
     * the value from the last mobile network.
     */
    private static String apnType = "other";
    /**
     * NONE means not yet refreshed or an unknown mobile subtype; NO means a refresh found no
     * connection. Volatile because the receiver thread writes it and any thread reads it.
     */
    static volatile NetworkType networkType = NetworkType.NONE;
    private static boolean initialized = false;
    /**
     * A single thread keeps notifications in the order their refreshes ran and keeps listener
     * calls off the broadcast thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write so ListenerNotifier can iterate while listeners are added; a listener added
     * twice is called twice.
     */
    static CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();
    private static BroadcastReceiver receiver = new NetworkChangeReceiver();

    public static NetworkType getNetworkType() {
        return networkType;
    }


    /**
     * The flag under the class lock makes repeat calls no-ops; a null context leaves the monitor
     * uninitialised, so a later call can still succeed.
     */
    public synchronized static void init(Context context) {
        if (!initialized && context != null) {
            initialized = true;
            registerReceiver(context);
            appContext = context;
            refresh(context);
        }

    }

    public static void addListener(NetworkChangeListener listener) {
        listeners.add(listener);
    }

    public static String getApnType() {
        return apnType;
    }


    /**
     * The old values are captured first so the end of the method can tell whether listeners need a
     * notification. A null context changes nothing and notifies no one.
     */
    public static void refresh(Context context) {
        NetLog.infoEmpty();
        NetworkType oldType = networkType;
        String oldApnType = apnType;
        if (context != null) {
            NetworkInfo info = null;
            // Locks on the same context object as registerReceiver. Any failure from
            // getActiveNetworkInfo is treated as no network.
            synchronized (context) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    try {
                        info = manager.getActiveNetworkInfo();
                    } catch (Throwable e) {
                        info = null;
                    }
                }
            }

            if (info == null || !info.isConnected()) {
                networkType = NetworkType.NO;
                NetLog.debug(null, null, "NO NETWORK");
            }

            // A connected network that is neither mobile nor Wi-Fi leaves networkType as it was
            // before this refresh.
            if (info != null && info.isConnected()) {
                NetLog.info(null, null, "info.isConnected():", info.isConnected(), " info.isAvailable():", info.isAvailable());
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    NetworkCategory category = NetTypeResolver.fromSubtype(subType);
                    switch (category) {
                        case NET_NO:
                            networkType = NetworkType.NO;
                            break;
                        case NET_2G: {
                            // The 2G category is split further: CDMA and EDGE keep their own
                            // types, and all other 2G subtypes (GPRS, 1xRTT, IDEN) become GPRS.
                            if (subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                                networkType = NetworkType.CDMA;
                            } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                                networkType = NetworkType.EDGE;
                            } else {
                                networkType = NetworkType.GPRS;
                            }
                            break;
                        }
                        case NET_3G: {
                            networkType = NetworkType.G3;
                            break;
                        }
                        case NET_4G: {
                            networkType = NetworkType.G4;
                            break;
                        }
                        default: {
                            networkType = NetworkType.NONE;
                            break;
                        }
                    }

                    // The extra info is lower-cased and matched by substring in the order listed;
                    // the first hit wins, e.g. "CMWAP" becomes "cmwap". An empty value leaves
                    // apnType unchanged.
                    String apn = info.getExtraInfo();
                    if (!TextUtils.isEmpty(apn)) {
                        apn = apn.toLowerCase();
                        if (apn.contains("cmwap")) {
                            apnType = "cmwap";
                        } else if (apn.contains("uniwap")) {
                            apnType = "uniwap";
                        } else if (apn.contains("3gwap")) {
                            apnType = "3gwap";
                        } else if (apn.contains("ctwap")) {
                            apnType = "ctwap";
                        } else if (apn.contains("cmnet")) {
                            apnType = "cmnet";
                        } else if (apn.contains("uninet")) {
                            apnType = "uninet";
                        } else if (apn.contains("3gnet")) {
                            apnType = "3gnet";
                        } else if (apn.contains("ctnet")) {
                            apnType = "ctnet";
                        } else {
                            apnType = "other";
                        }
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = NetworkType.WIFI;
                }

            }

            NetLog.info(getNetworkDetail(), null);
            // Notifies when the type changed or the APN type changed, ignoring case. Example:
            // moving from G3 to WIFI notifies, while a second Wi-Fi refresh with the same APN does
            // not.
            if (networkType != oldType || apnType != null && !apnType.equalsIgnoreCase(oldApnType)) {
                notifyListeners();
            }
        }
    }

    private static void registerReceiver(Context context) {
        if (context != null) {
            synchronized (context) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                try {
                    // A failed registration is printed and ignored, so init still sets appContext
                    // and refreshes; the monitor then updates only when refresh is called
                    // directly.
                    context.registerReceiver(receiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当前网络是否使用代理
     */
    public static boolean isProxyEnabled() {
        // True for Wi-Fi with a system proxy configured, or a 2G network whose APN contains "wap";
        // 3G and 4G never count as proxied here, whatever the APN.
        return networkType == NetworkType.WIFI && getProxyHost() != null || networkType.isCellular2G() && apnType.contains("wap");
    }


    /**
     * 当前Network的数据流量代理mode，或者返回""。
     */
    public static String getProxyMode() {
        // "proxy" is checked before "wap"; the two cases cannot both hold, since Wi-Fi is never
        // 2G.
        return networkType == NetworkType.WIFI && getProxyHost() != null ? "proxy" : (networkType.isCellular2G() && apnType.contains("wap") ? "wap" : "");
    }


    /**
     * Asks the system directly instead of using the stored type. It returns false for a null
     * context, no active network, or any exception.
     */
    private static boolean isNetworkAvailable(Context context) {
        boolean availble = false;
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return availble;

    }


    /**
     * Only Wi-Fi can have a proxy host. Before Honeycomb it uses android.net.Proxy defaults; later
     * it reads the http.proxyHost and http.proxyPort system properties.
     */
    public static HttpHost getProxyHost() {
        String proxyHost = null;
        if (networkType == NetworkType.WIFI) {
            HttpHost host = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                proxyHost = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (proxyHost != null) {
                    host = new HttpHost(proxyHost, port);
                }
            } else {
                try {
                    // A missing or non-numeric port makes parseInt throw NumberFormatException,
                    // which is caught, so the result is null even when a host is set.
                    int port = Integer.parseInt(System.getProperty("http.proxyPort"));
                    proxyHost = System.getProperty("http.proxyHost");
                    if (!TextUtils.isEmpty(proxyHost)) {
                        host = new HttpHost(proxyHost, port);
                    }
                } catch (NumberFormatException e) {
                }
            }

            return host;
        } else {
            return null;
        }
    }

    public static String getBssid() {
        NetworkType type = getNetworkType();
        if (type.isWifi()) {
            // Relies on appContext having been set by init.
            WifiManager wifiMgr = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (info != null) {
                    return info.getBSSID();
                }
            }
        }
        return null;
    }


    public static String getSsid() {
        NetworkType type = getNetworkType();
        if (type.isWifi()) {
            WifiManager wifiMgr = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (info != null) {
                    return info.getSSID();
                }
            }
        }
        return null;
    }


    /**
     * 检测网络是否可用
     */
    public static boolean isAvailable() {
        return isNetworkAvailable(appContext);
    }

    /**
     * Example output: " Network detail:  status=G3 type=cmnet"; Wi-Fi adds BSSID and SSID, and a
     * proxy adds its mode, host and port. Any exception makes it return null.
     */
    public static String getNetworkDetail() {
        String detail = null;
        try {
            StringBuilder sb = new StringBuilder(" Network detail: ");

            sb.append(" status=").append(getNetworkType());

            sb.append(" type=").append(getApnType());

            if (getNetworkType().isWifi()) {

                sb.append(" BSSID=").append(getBssid());

                sb.append(" SSID=").append(getSsid());
            }

            if (isProxyEnabled()) {

                sb.append(" proxy=").append(getProxyMode());

                HttpHost proxyHost = getProxyHost();
                if (proxyHost != null) {

                    sb.append(" proxyHost=").append(proxyHost.getHostName());

                    sb.append(" proxyPort=").append(proxyHost.getPort());
                }
            }

            detail = sb.toString();
        } catch (Exception e) {
        }
        return detail;
    }

    /**
     * The work is queued rather than run here, so refresh and the broadcast thread never wait on
     * listener code.
     */
    private static void notifyListeners() {
        executor.submit(new ListenerNotifier());

    }


}

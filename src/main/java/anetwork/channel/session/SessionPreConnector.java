/*
 * In the main process only, queues one background task that opens SPDY connections to predefined
 * hosts. It does so when no proxy is set, the heartbeat interval is positive and SPDY is enabled.
 * Hosts already present in SessionAliveKeeper's host set are skipped. Each connection carries a
 * MySessionCallback, which records connect statistics and the plain-connection port and retries a
 * failed connect once. buildURL turns a host key into the probe URL and strips the SSL suffix.
 */
package anetwork.channel.session;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.webkit.CookieSyncManager;

import anetwork.channel.anet.AEngine;
import anetwork.channel.anet.ASessionCallbackDispatcher;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyDefaultPortCache;
import anetwork.channel.statist.SessionStatistic;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.xstate.AppState;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class SessionPreConnector {
	public static final String TAG = "ANet.SessionPreConnector";

	/**
	 * SSL host keys carry HOST_SSL_SUFFIX, which is stripped for the URL, e.g.
	 * "api.m.mall.example-ssl" becomes https on "api.m.mall.example".
	 */
	static URL buildURL(String host, boolean isSSL)
			throws MalformedURLException {
		// Both schemes use the same fixed path, and no port is given, so the protocol's default
		// port applies.
		if (!isSSL) {
			return new URL("http", host, "/mtop/net/a.htm");
		} else {
			return new URL("https", host.replace(SessionUtil.HOST_SSL_SUFFIX, ""),
					"/mtop/net/a.htm");
		}
	}

	//在主进程中调用
	public static void startPreConnect(final Context context) {
		String pkgName = context.getPackageName();
		// Returns an empty string when no running process matches this pid, and the check below
		// then fails.
		final String procName = getProcessName(context, android.os.Process.myPid());
		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d(TAG, "package name="+pkgName+" processName="+procName);
		}
		// The package name equals the process name only in the main process; other processes of
		// the app never pre-connect.
		if ((pkgName != null) && (pkgName.equals(procName))) {
			DelayTaskMgr.sendTask(new Task(new Runnable() {
				public void run() {
					if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
						TBSdkLog.d(TAG, "isBackground=" + AppState.isAppBackground() + " heartbeat="
								+ SessionUtil.getHeartbeatInterval()+NetworkStatusHelper.getNetworkDetail());
					}
					// The same switches are checked again when the task runs, so a config change
					// between queueing and running is respected.
					if ((!NetworkStatusHelper.isProxy())
							&& (SessionUtil.getHeartbeatInterval() > 0)
							&& (SessionUtil.getIsSpdyEnable())) {
						CookieSyncManager.createInstance(context);
						
						Iterator<String> iter = SessionUtil.PRE_DEFINED_HOST_SET.iterator();
						// Keys in this snapshot use the same suffix convention as
						// PRE_DEFINED_HOST_SET, so "host-ssl" entries match their SSL sessions
						// directly.
						Set<String> connected = SessionAliveKeeper.getCurrHostSet();
						while (iter.hasNext()) {
							String host = iter.next();
							if (!connected.contains(host)) {
								try {
									if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
										TBSdkLog.d(TAG, "try preConnect for host="+host);
									}
									RequestConfig conf = new RequestConfig(null,
											RequestConfig.PROTOCOL_SPDY_3);
									// The suffix decides the scheme: a key ending in
									// HOST_SSL_SUFFIX gets an https URL, and any other key gets
									// http.
									conf.setOrigUrl(buildURL(host,host.endsWith(SessionUtil.HOST_SSL_SUFFIX)));
									AEngine.sendSocket(conf, null,new MySessionCallback(conf));
								} catch (Exception e) {
									if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
										TBSdkLog.w(TAG,"pre connect failed.", e);
									}
								}
							}
						}
					}
				}
			}));
		}
	}
	
	private static String getProcessName(Context context, int pid){ 
		String processName = ""; 
		ActivityManager manager = (ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE); 
		List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses(); 
        // When several entries share the pid, the last match wins; entries with other pids keep
        // the current value.
        for (Iterator<RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext();) { 
            RunningAppProcessInfo processInfo = iterator.next(); 
            try { 
            	processName = processInfo.pid == pid ? processInfo.processName : processName; 
            } catch (Exception e) { 
            } 
        } 
        return processName; 
    } 
	
	
	static class MySessionCallback extends ASessionCallbackDispatcher {

		private RequestConfig config;

		public MySessionCallback(RequestConfig config) {
			super();
			this.config = config;
		}

		public void spdySessionConnectCB(SpdySession spdySession,
				SuperviseConnectInfo info) {
			// Statistics are keyed like SessionAliveKeeper's map, with HOST_SSL_SUFFIX appended
			// for SSL connections.
			String host = config.getHost();
			//统计
			SessionStatistic.onSessionConnect(spdySession,
					config.isSsl() ? host + SessionUtil.HOST_SSL_SUFFIX : host,
					config.getPort());
			// Only plain connections record their port per IP. A blank IP or a port of 0 or less
			// is ignored by the cache.
			if (!config.isSsl()) {
				SpdyDefaultPortCache.setDefaultPort(config.getHostIp(), config.getIntPort());
			}
		}

		public void spdySessionFailedError(SpdySession session, int errorId,
				Object userData) {
			// The retry count starts below 1, so the first failure raises it to 1 and resends the
			// same config with this same callback. A second failure sees 1 and stops, which gives
			// exactly one retry.
			if (config.getCurrentRetryTimes() < 1) {
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					TBSdkLog.d(TAG, "retry preConnect for host="+config.getHost());
				}
				config.increaseRetryTime();
				AEngine.sendSocket(config, null, this);
			}
		}
	}
}

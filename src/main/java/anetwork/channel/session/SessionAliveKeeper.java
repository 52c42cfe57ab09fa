/*
 * Keeps at most one heartbeat task per host key in a static map guarded by one lock; SSL sessions
 * are keyed with HOST_SSL_SUFFIX. tryPutSession registers a session when the host needs
 * keep-alive, or reschedules the existing task when the same live session is registered again.
 * Each SessionTask schedules a repeating Task through DelayTaskMgr that pings the session. The
 * task removes its own entry through clearSession when SPDY is switched off, the interval drops to
 * 0 or a ping throws SpdyErrorException. getCurrHostSet lets the pre-connector skip hosts that
 * already have a kept-alive session.
 */
package anetwork.channel.session;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.URLUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.xstate.AppState;

import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;

/**
 * 维护了一个session的keepAlive的map,key=host;value=SessionTask
 *         网络连接断开前清理掉session即可
 * 
 */
public class SessionAliveKeeper {
    private static final String         TAG        = "ANet.SessionAliveKeeper";
    // 记录当前保活的 session
    private static Map<String, SessionTask> sessionMap = new HashMap<String, SessionTask>();

    /**
     * Guards sessionMap for tryPutSession, clearSession and getCurrHostSet.
     */
    private static Lock                 lock       = new ReentrantLock();

    /**
     * 清除指定spdySession 的任务
     */
    public static void clearSession(final SpdySession spdySession) {
        // The lock is held across both the scan and the removal, so a concurrent tryPutSession
        // cannot replace the entry in between.
        lock.lock();
        try {
            String hostKey = null;
            Iterator<Map.Entry<String, SessionTask>> it = sessionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SessionTask> entry = it.next();
                SessionTask task = entry.getValue();
                // Sessions are matched by identity, not equals, and the heartbeat is cancelled
                // before the entry leaves the map.
                if (task.spdySession == spdySession) {//对于同一个session只会找到一个host
                    task.cancelHeartbeat();
                    hostKey = entry.getKey();
                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "cancel session task. host=" + hostKey + ";session=" + spdySession);
                    }
                    break;//循环直接终止
                }
            }
            // hostKey stays null when the session was never registered, and the map is then left
            // unchanged.
            if (hostKey != null) {
                sessionMap.remove(hostKey);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 返回当前保活的host集合
     */
    public static Set<String> getCurrHostSet() {
        // Returns a copy of the map's keys, taken under the lock. SSL keys carry HOST_SSL_SUFFIX.
        lock.lock();
        try {
            // Callers get a snapshot and can iterate it without holding the lock; later puts or
            // removals do not show in it.
            return new HashSet<String>(sessionMap.keySet());
        } finally {
            lock.unlock();
        }
    }

    //接口需要心跳保活的host
    private static boolean isNeedKeepAlive(String host, boolean isSSL) {
        // Mtop hosts are kept alive over both plain and SSL connections, but predefined hosts only
        // over plain ones. For example, a predefined non-mtop host with isSSL true returns false.
        return URLUtils.isMtopHost(host)
            || (SessionUtil.PRE_DEFINED_HOST_SET.contains(host) && !isSSL);//对于ssl链接,不保活
    }

    public static void tryPutSession(final String host, boolean isSSL, SpdySession session) {
        // A null session or host, or a host that needs no keep-alive, returns before the lock is
        // taken.
        if (session != null && host != null && isNeedKeepAlive(host, isSSL)) {
            lock.lock();
            // The suffix gives the SSL and plain sessions of one host separate entries, e.g.
            // "api.m.mall.example" becomes "api.m.mall.example-ssl".
            String realhost = isSSL ? host + SessionUtil.HOST_SSL_SUFFIX : host;
            try {
                //检查ssl 和 非 ssl
                if (sessionMap.containsKey(realhost)) {
                    SessionTask old = sessionMap.get(realhost);
                    // The old task is replaced when it belongs to another session or was already
                    // cancelled. A cancelled task no longer pings, so keeping it would leave the
                    // host without heartbeats.
                    if (session != old.getSession() || old.isCancelled()) {
                        //保证session为同一个
                        old.cancelHeartbeat();
                        sessionMap.remove(realhost);
                    } else {
                        // The same live session was handed in again: its task is rescheduled with
                        // keepAliveInterval, and no second task is created.
                        sessionMap.get(realhost).delayNextHeartbeat();
                        return;
                    }
                }
                //get keepalive interval
                int keepAliveInterval = SessionUtil.getHeartbeatInterval();
                // An interval of 0 means keep-alive is off (see SessionUtil). Any old entry has
                // already been removed, so the host ends up with no task.
                if (keepAliveInterval > 0) {
                    SessionTask task = new SessionTask(session, keepAliveInterval, realhost);
                    sessionMap.put(realhost, task);
                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                        // The interval is logged in seconds, e.g. 45000 ms prints as 45.
                        TBSdkLog.d(TAG, "create session task. host=" + realhost + " session=" + session
                                       + " keepAliveInterval=" + keepAliveInterval / 1000);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * One heartbeat loop for one session; the lambda-like Runnable reads and updates this object's
     * keepAliveInterval.
     */
    static class SessionTask {
        SpdySession spdySession       = null;

        /**检测间隔时间*/
        int         keepAliveInterval = 0;

        private final String host;

        Task         task;

        /**
         * @param keepAliveInterval 检测间隔时间
         */
        public SessionTask(final SpdySession session, int keepAliveInterval, final String host) {
            super();
            this.spdySession = session;
            this.keepAliveInterval = keepAliveInterval;
            this.host = host;
            // The Task is built as repeating (true) with keepAliveInterval as its period, and the
            // first run is delayed by the same amount.
            task = new Task(new Runnable() {
                public void run() {
                    try {
                        // In the background or without a network the run is skipped, but the task
                        // is not cancelled.
                        if (AppState.isAppBackground() || NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
                            return;//后台或无网络,先不发
                        }
                        if (!SessionUtil.getIsSpdyEnable()) {
                            // spdy disable
                            clearSession(session);
                            return;
                        }
                        // The interval is re-read on every run, so a remote config change takes
                        // effect at the next heartbeat without re-registering the session.
                        SessionTask.this.keepAliveInterval = SessionUtil.getHeartbeatInterval();
                        if (SessionTask.this.keepAliveInterval <= 0) {
                            clearSession(session);
                            return;
                        }
                        task.updateRepeatInterval(SessionTask.this.keepAliveInterval);
                        heartbeat();
                    } catch (SpdyErrorException e) {
                        // A failed ping drops the session's entry and cancels this task through
                        // clearSession.
                        clearSession(session);
                    }
                }
            }, true, this.keepAliveInterval);
            DelayTaskMgr.sendTaskDelayed(task, this.keepAliveInterval);
        }

        public void cancelHeartbeat() {
            task.cancel();
        }

        public void delayNextHeartbeat() {
            // This uses the interval stored at the most recent run, which may differ from the one
            // given to the constructor.
            task.updateExecuteTime(keepAliveInterval);
        }

        public SpdySession getSession() {
            return spdySession;
        }

        public void heartbeat() {
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "heartbeat. host=" + host + " interval=" + keepAliveInterval / 1000);
            }
            spdySession.submitPing();
        }

        public boolean isCancelled() {
            return task.isCancelled();
        }
    }

}

/*
 * Receives session-level SPDY events and fans them out to the requests on that session. Ping,
 * connect and failure events are packed into an ASessionCallbackParam and passed to the callback
 * of every stream on the session that implements ISessionCallback. A failure also cleans up the
 * session before the streams hear about it. Session close and ping also feed SessionStatistic.
 */
package anetwork.channel.anet;

import anetwork.channel.statist.SessionStatistic;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackDispatcher implements SessionCb {

    private static final String TAG = "ANet.ASessionCallbackDispatcher";


    /**
     * Does nothing beyond a log line when either the session or the param is null.
     */
    private void dispatcherCallBack(SpdySession sess, ASessionCallbackParam param) {
        if (null != sess && null != param) {
            SpdyStreamContext[] streams = sess.getAllStreamCb();
            int cb_size = (streams == null ? 0 : streams.length);
            TBSdkLog.i(TAG, "[dispatcherCallBack] cb_size=" + cb_size);
            if (ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR == param.methodId) {
                try {
                    // Cleanup comes before dispatch, so stream callbacks see a failed session that
                    // has already been cleaned up; cleanup errors are logged and dispatch still
                    // goes on.
                    sess.cleanUp();
                } catch (Throwable e) {
                    TBSdkLog.w(TAG, "session colse() error", e);
                }
            }
            if (null != streams) {
                Spdycb callback = null;
                for (int i = 0; i < streams.length; i++) {
                    callback = streams[i].callBack;
                    // Streams whose callback is null or is not an ISessionCallback are skipped.
                    if (callback != null && callback instanceof ISessionCallback) {
                        ((ISessionCallback) callback).onSessionCallback(param);
                    }
                }
            } else {
                // Reached only when the session reports no stream array; the log then shows null.
                TBSdkLog.i(TAG, "cbs:" + streams);
            }

        } else {
            TBSdkLog.w(TAG, "[dispatcherCallBack] session is null.");
        }
    }

    @Override
    public void bioPingRecvCallback(SpdySession sess, int code) {

    }

    @Override
    public byte[] getSSLMeta(SpdySession sess) {
        return null;
    }

    @Override
    public int putSSLMeta(SpdySession sess, byte[] meta) {
        return 0;
    }

    @Override
    public void spdyCustomControlFrameRecvCallback(SpdySession sess, Object user, int type, int flags, int id,
            int len, byte[] data) {

    }

    @Override
    public void spdyPingRecvCallback(SpdySession sess, long unique_id, Object sessionUserData) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {//LOG等级为info的时候使用
            TBSdkLog.i(TAG, "[spdyPingRecvCallback]" + sess);
        }
        ASessionCallbackParam param = new ASessionCallbackParam();
        param.session = sess;
        param.unique_id = unique_id;
        param.sessionUserData = sessionUserData;
        param.methodId = ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK;
        //分发回调
        this.dispatcherCallBack(sess, param);
        // Statistics are recorded only after the streams have been notified.
        SessionStatistic.onSpdyPingReceived(sess);

    }

    @Override
    public void spdySessionCloseCallback(SpdySession sess, Object user, SuperviseConnectInfo superviseConnectInfo,
            int error) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {//LOG等级为info的时候使用
            TBSdkLog.i(TAG, "[spdySessionCloseCallback]" + sess);
        }
        //统计session close
        if (superviseConnectInfo != null) {
            // Close is not dispatched to streams; it only updates statistics, and only when
            // connection info is supplied.
            SessionStatistic.onSessionClosed(sess, superviseConnectInfo);
        }
    }

    @Override
    public void spdySessionConnectCB(SpdySession sess, SuperviseConnectInfo data) {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {//LOG等级为info的时候使用
            TBSdkLog.i(TAG, "[spdySessionConnectCB]" + sess);
        }
        ASessionCallbackParam param = new ASessionCallbackParam();
        param.session = sess;
        // Connect info travels in param.data so that each stream can read it.
        param.data = data;
        param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB;
        //分发回调
        this.dispatcherCallBack(sess, param);

    }

    @Override
    public void spdySessionFailedError(SpdySession sess, int errorId, Object userData) {
        TBSdkLog.i(TAG, "[spdySessionFailedError]");
        ASessionCallbackParam param = new ASessionCallbackParam();
        param.session = sess;
        // The error id is passed on unchanged; the cleanup branch in dispatcherCallBack keys on
        // this methodId.
        param.error = errorId;
        param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR;
        //分发回调
        this.dispatcherCallBack(sess, param);
    }
}

/*
 * Adapts an ISslCallback to spdy's SslCertcb interface. getPublicKey copies the fields of the
 * callback's SSLPublickey into a new spdy SslPublickey. putCertificate forwards delivered
 * certificate bytes and the sequence number and returns the callback's status. With no callback,
 * the key is null and the status is NOT_USEABLE.
 */
package anetwork.channel.ssl;

import anetwork.channel.ssl.constant.CheckCert;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SslCertcb;
import org.android.spdy.SslPermData;
import org.android.spdy.SslPublickey;

public class SslCertcbImpl implements SslCertcb {

    private static final String TAG = "ANet.SslCertcbImpl";

    private ISslCallback sslCallback;

    private ICertificationValidate certificationValidate;

    public SslCertcbImpl(ISslCallback impl, ICertificationValidate certVerify) {
        this.sslCallback = impl;
        this.certificationValidate = certVerify;
    }

    @Override
    public void getPerformance(SpdySession arg0, SslPermData arg1) {

    }

    @Override
    public SslPublickey getPublicKey(SpdySession sess) {
        SslPublickey sslPublickey = null;

        if (sslCallback == null) {
            TBSdkLog.d(TAG, "[The ISslCallback is null.]");
        } else {
            // A null key from the callback is logged and returned to spdy as null.
            SSLPublickey parcelableSslPublickey = this.sslCallback.getPublicKey();
            if (parcelableSslPublickey != null) {
                sslPublickey = new SslPublickey();
                sslPublickey.module = parcelableSslPublickey.module;
                sslPublickey.exponent = parcelableSslPublickey.exponent;
                sslPublickey.seqnum = parcelableSslPublickey.versionSeqNum;
                // The byte arrays are assigned, not cloned, so both key objects refer to the same
                // arrays.
                sslPublickey.error = parcelableSslPublickey.errorCode;
            } else {
                TBSdkLog.e(TAG, "[The ParcelableSslPublickey is null.]");
            }

        }

        return sslPublickey;
    }

    @Override
    public int putCertificate(SpdySession sess, byte[] cert, int seqnum) {
        // Default status, returned unchanged when there is no callback to decide.
        int status = CheckCert.NOT_USEABLE.intValue();
        if (sslCallback == null) {
            TBSdkLog.d(TAG, "[The ParcelableSslCallback is null.]");
        } else {
            status = this.sslCallback.putCertificate(cert, seqnum);
        }
        return status;
    }

    @Override
    public String toString() {
        // Calls getPublicKey(null), so printing this object loads the stored certificate and
        // writes log entries.
        return "SslCertcbImpl [sslCallback=" + sslCallback + ", getPublicKey()=" + getPublicKey(null) + ", toString()=" + super.toString() + "]";
    }


}

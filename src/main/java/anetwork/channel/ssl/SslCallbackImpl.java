/*
 * Acts as the ISslCallback for SSL key exchange. getPublicKey loads the stored DOMAIN certificate
 * through CertificationValiditor and turns its public key into modulus and exponent bytes by
 * parsing the key's text form. If that gives nothing, it falls back to DefaultPublicKey.
 * putCertificate validates a delivered bundle, stores it, and saves its sequence number in
 * preferences, and later keys carry that number. The constructor passes the context to
 * NetworkSdkSetting, which CertificationValiditor needs to locate the certificate file.
 */
package anetwork.channel.ssl;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.ssl.constant.CheckCert;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.util.HexUtil;
import anetwork.channel.util.NetworkSharePerferenceMgr;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class SslCallbackImpl implements ISslCallback {

    private static final String TAG = "ANet.SslCallbackImpl";
    private static final String SEQNUM = "seqnum";
    private int sslMode = SslMode.SSL_0_RTT.intValue();

    public SslCallbackImpl(Context context) {
        NetworkSdkSetting.init(context);
    }

    /**
     * Parses the text of cert.getPublicKey(), expecting "{...}" with comma-separated key=value
     * pairs that include modulus and publicExponent. Example:
     * "...{modulus=ab12,publicExponent=10001}" gives the modulus "ab12" and the exponent "10001".
     * Keys must match exactly, and any parsing exception gives null.
     */
    public SSLPublickey certToPublicKey(X509Certificate cert) {
        SSLPublickey parcelableSslPublickey = null;
        if (cert != null) {
            synchronized (this) {
                String key_content = "" + cert.getPublicKey();
                try {
                    int start = key_content.indexOf("{");
                    int end = key_content.indexOf("}");
                    // Without a closing brace, the content runs to the end of the text.
                    if (end == -1) {
                        end = key_content.length();
                    }
                    if (start != -1) {
                        String cont = key_content.substring(start + 1, end);
                        String[] kvs = cont.split(",");
                        Map<String, String> map = new HashMap<String, String>();

                        if (kvs != null) {
                            for (int i = 0; i < kvs.length; i++) {
                                String string = kvs[i];
                                String[] kv = string.split("=");
                                // Pieces without exactly one '=' are logged and skipped, so their
                                // keys never enter the map.
                                if (kv != null && kv.length == 2) {
                                    String key = kv[0];
                                    String value = kv[1];
                                    map.put(key, value);
                                } else {
                                    TBSdkLog.i(TAG, "kv:" + kv);
                                }

                            }
                        }

                        String modulus = map.get("modulus");
                        String publicExponet = map.get("publicExponent");
                        int seqnum = 1;
                        try {
                            // If the stored value is missing or cannot be cast to int, the
                            // Throwable is caught and seqnum stays 1. A stored -1 is also treated
                            // as 1.
                            seqnum = (int) NetworkSharePerferenceMgr.get(SEQNUM);
                        } catch (Throwable e) {
                            TBSdkLog.w(TAG, "seqnum:" + NetworkSharePerferenceMgr.get(SEQNUM));
                        }

                        if (seqnum == -1) {
                            seqnum = 1;
                        }

                        TBSdkLog.i(TAG, "modulus:" + modulus + " publicExponet:" + publicExponet + " seqnum" + seqnum);
                        if (!TextUtils.isEmpty(modulus) && !TextUtils.isEmpty(publicExponet)) {
                            // pad odd-length hex to whole bytes
                            if (!(publicExponet.length() >= 0 && publicExponet.length() % 2 == 1)) {

                            } else {
                                // Example: "10001" becomes "010001", which HexUtil turns into
                                // three bytes.
                                publicExponet = "0" + publicExponet;
                            }
                            parcelableSslPublickey = new SSLPublickey(HexUtil.hexStringToBytes(modulus), HexUtil.hexStringToBytes(publicExponet), seqnum, 0);
                        } else {
                            parcelableSslPublickey = null;
                        }


                    } else {
                        TBSdkLog.i(TAG, "pk content error:" + key_content);
                        parcelableSslPublickey = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parcelableSslPublickey = null;
                }
            }
        } else {
            TBSdkLog.i(TAG, "certificate=" + cert);
        }
        return parcelableSslPublickey;
    }

    @Override
    public SSLPublickey getPublicKey() {
        X509Certificate cert = CertificationValiditor.getCertification();

        SSLPublickey pubkey = certToPublicKey(cert);

        if (pubkey == null) {
            TBSdkLog.i(TAG, "certToPublicKey pubkey:" + pubkey + " try to getDefault pubKey");
            pubkey = DefaultPublicKey.instance().getPubkey();
        }

        TBSdkLog.i(TAG, "[getPublicKey]证书提取 pubkey:" + pubkey);
        return pubkey;
    }

    @Override
    public int putCertificate(byte[] cert, int arg1) {
        TBSdkLog.i(TAG, "[putCertificate]证书下发 seqnum:" + arg1 + " cert:" + (cert == null ? "" : new String(cert)));
        if (cert == null || cert.length == 0) {
            return CheckCert.NOT_USEABLE.intValue();
        } else {

            Boolean validateRet = CertificationValiditor.validate(cert);
            if (validateRet) {
                TBSdkLog.i(TAG, "证书链检验成功，写入seqnum,cert");
                Boolean isSuccess = CertificationValiditor.putCertificateions(cert, arg1);
                if (isSuccess) {
                    NetworkSharePerferenceMgr.put(SEQNUM, arg1);
                }
                return CheckCert.USEABLE.intValue();
            } else {
                TBSdkLog.i(TAG, "证书链检验失败");
                return CheckCert.NOT_USEABLE.intValue();
            }

        }
    }

    @Override
    public int sslMode() {
        return sslMode;
    }


}

/*
 * Wraps the platform's default X.509 trust manager so that server chains are judged against a
 * clock shifted by the time offset from XState. The constructor takes the first X509TrustManager
 * from the default factory, and every other method uses it. checkServerTrusted first checks each
 * certificate's validity window at the shifted time, then delegates to that manager. If the
 * delegate fails and one of the causes is an expiry or not-yet-valid error, it runs PKIX path
 * validation again at the shifted time against the same accepted issuers, and accepts the chain if
 * that passes.
 */
package anetwork.channel.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

public class ANetX509TrustManager implements X509TrustManager {

    private static final String TAG = "ANetX509TrustManager";

    /**
     * Delegate for trust decisions and for the accepted issuer list. If the factory returns no
     * X509TrustManager it stays null, and getAcceptedIssuers and checkServerTrusted would then
     * throw NullPointerException.
     */
    X509TrustManager myX509TrustManager;

    public ANetX509TrustManager() throws KeyStoreException, NoSuchAlgorithmException {

            /*
             * 获取默认的TrustManager
             */
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                myX509TrustManager = (X509TrustManager) trustManagers[i];
                break;
            }
        }

    }

    /**
     * Builds a CertPath from the list in its given order, which must be leaf first, and validates
     * it against the default accepted issuers with revocation checking off. It returns true only
     * when the validator returns a result; any exception is logged and gives false.
     */
    private Boolean validateChain(List<X509Certificate> list) {
        Boolean result = Boolean.valueOf(false);
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            CertPath certPath = certFactory.generateCertPath(list);

            X509Certificate[] rootCerts = getAcceptedIssuers();
            ArrayList<TrustAnchor> rootAnchors = new ArrayList<TrustAnchor>();    //根证书列表
            if (rootCerts != null) {
                for (int i = 0; i < rootCerts.length; i++) {
                    rootAnchors.add(new TrustAnchor(rootCerts[i], null));
                }
            }

            // PKIXParameters throws if the anchor set is empty, for example when
            // getAcceptedIssuers returned null, so that case ends in the catch and returns false.
            PKIXParameters verifyParams = new PKIXParameters(new HashSet<TrustAnchor>(rootAnchors));
            verifyParams.setRevocationEnabled(false);
            Security.setProperty("ocsp.enable", "true");
            if ((PKIXCertPathValidatorResult) CertPathValidator.getInstance(CertPathValidator.getDefaultType()).validate(certPath, verifyParams) != null) {
                result = Boolean.valueOf(true);
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "validateChain exception", e);
        }

        return result;
    }

    /**
     * Same path validation as validateChain, but run at the given date instead of now. This lets a
     * chain that is valid at the shifted clock pass even when the device clock is wrong.
     */
    private boolean validateChainAt(X509Certificate[] chain, Date date) {
        try {
            CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain));
            HashSet<TrustAnchor> rootAnchors = new HashSet<TrustAnchor>();
            X509Certificate[] rootCerts = getAcceptedIssuers();
            if (rootCerts != null) {
                for (int i = 0; i < rootCerts.length; i++) {
                    rootAnchors.add(new TrustAnchor(rootCerts[i], null));
                }
            }
            PKIXParameters verifyParams = new PKIXParameters(rootAnchors);
            verifyParams.setRevocationEnabled(false);
            verifyParams.setDate(date);
            return CertPathValidator.getInstance(CertPathValidator.getDefaultType()).validate(certPath, verifyParams) != null;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "validateChain exception", e);
            return false;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String string) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String arg1) throws CertificateException {
        // Example: an offset of "3600" moves the check time one hour ahead of the device clock,
        // and "-120" moves it two minutes back. A blank or non-numeric offset leaves it at 0.
        Calendar cal = Calendar.getInstance();
        String t_offset_str = XState.getTimeOffset();
        long time_offset = 0;
        if (StringUtils.isNotBlank(t_offset_str)) {
            try {
                time_offset = Long.parseLong(t_offset_str);
            } catch (NumberFormatException e) {
                TBSdkLog.e(TAG, "[getTimeOffset] parse t_offset failed");
            }
        }
        // The offset is in seconds, and the int cast keeps only the low 32 bits of the parsed
        // long.
        cal.add(Calendar.SECOND, (int) time_offset);
        Date time_offset_date = cal.getTime();
        // Any certificate outside its window at the shifted time throws here, before the delegate
        // is consulted. No fallback applies to this check.
        for (int i = 0; i < chain.length; i++) {
            chain[i].checkValidity(time_offset_date);
        }
        try {
            // The delegate checks dates against the device clock, so it can reject a chain that
            // just passed the shifted-time check.
            myX509TrustManager.checkServerTrusted(chain, arg1);
        } catch (CertificateException e) {
            TBSdkLog.w(TAG, "CertificateException", e);

            Throwable ex = e;
            // Only the causes are tested, not the top-level exception itself. The first
            // date-related cause triggers one revalidation: success accepts the chain, and failure
            // breaks out so that the original exception is rethrown.
            while (ex.getCause() != null) {
                ex = ex.getCause();
                if (ex instanceof CertificateExpiredException || ex instanceof CertificateNotYetValidException) {
                    if (validateChainAt(chain, time_offset_date)) {
                        return;
                    }
                    break;
                }
            }
            throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.myX509TrustManager.getAcceptedIssuers();
    }

}

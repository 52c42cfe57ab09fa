/*
 * Checks and keeps a certificate bundle delivered over the network, and reads it back to find the
 * certificate for DOMAIN. validate parses the bytes into a list and requires a certificate whose
 * subject common name equals DOMAIN. It checks that certificate against the current device time,
 * then runs PKIX validation on the whole list as a path against the platform trust anchors,
 * reporting each step through reportErrorMsg. putCertificateions writes the raw bytes to CA.cert
 * in the app's files directory, and getCertification reads that file back. Both are synchronized
 * on the class, so a read and a write of the file never overlap. Locating the file needs
 * NetworkSdkSetting.context to be set.
 */
package anetwork.channel.ssl;

import android.content.Context;
import android.net.http.SslCertificate;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.SignatureException;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.stat.report.StatReporter;
import mtopsdk.common.util.TBSdkLog;

public class CertificationValiditor {
    private static final String TAG = "ANet.CertificationValiditor";
    /**
     * Compared case-insensitively against the issued-to common name of each certificate.
     */
    private static String DOMAIN = "m.shop.example";

    /**
     * Creates a new default trust manager on every call and returns its accepted issuers. On any
     * exception it returns null, which leaves validateChain with an empty anchor set, so
     * validation fails.
     */
    private static X509Certificate[] getAcceptedIssuersCerts() {
        X509Certificate[] rootCerts = null;
        try {
            X509TrustManager x509tm = null;
            if (x509tm == null) {
                        /*
                         * 获取默认的TrustManager
                         */
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                for (int i = 0; i < trustManagers.length; i++) {
                    if (trustManagers[i] instanceof X509TrustManager) {
                        x509tm = (X509TrustManager) trustManagers[i];
                        break;
                    }
                }
            }

            if (x509tm != null) {
                rootCerts = x509tm.getAcceptedIssuers();
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "", e);
        }

        return rootCerts;
    }

    /**
     * Returns null when FileUtil yields no bytes, when the bytes do not parse, or when no
     * certificate in them matches DOMAIN.
     */
    public synchronized static X509Certificate getCertification() {
        TBSdkLog.i(TAG, "[getCertifications]");
        X509Certificate cert = null;
        byte[] certs = FileUtil.filetoByte(getCertsFile());
        if (null != certs) {
            List<X509Certificate> lst = CertificationValiditor.getCertifications(certs);
            cert = getCertificationByDomain(lst, DOMAIN);
        } else {
            TBSdkLog.w(TAG, "getCertification error certs:" + certs);
        }
        return cert;
    }

    /**
     * Returns the first match in list order. Entries that are null or have a null subject are
     * skipped. The common name comes from Android's SslCertificate issued-to name.
     */
    private static X509Certificate getCertificationByDomain(List<X509Certificate> list, String domain) {
        X509Certificate retCert = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                X509Certificate cert = (X509Certificate) list.get(i);

                if (cert != null && cert.getSubjectDN() != null) {
                    String cName = new SslCertificate(cert).getIssuedTo().getCName();
                    if (cName != null && cName.equalsIgnoreCase(domain)) {
                        retCert = cert;
                        break;
                    }
                }

            }
        }
        return retCert;
    }

    /**
     * generateCertificates reads every certificate in the stream. The method returns null if
     * parsing throws or if the returned collection is not a List.
     */
    private static List<X509Certificate> getCertifications(byte[] certs) {
        List<X509Certificate> list = null;

        ByteArrayInputStream in = null;
        try {
            CertificateFactory f = CertificateFactory.getInstance("X.509");
            in = new ByteArrayInputStream(certs);
            Collection col = f.generateCertificates(in);
            if (col != null) {
                if (col instanceof List)
                    list = (List<X509Certificate>) col;
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return list;
    }

    /**
     * Resolves to <filesDir>/CA.cert. Without a context it returns null.
     */
    private static File getCertsFile() {
        Context context = NetworkSdkSetting.context;
        File file = null;
        if (context != null) {
            String path = context.getFilesDir().getAbsolutePath() + "/";
            path = path + "CA.cert";
            file = new File(path);
        } else {
            TBSdkLog.i(TAG, "context :" + context);
        }

        return file;
    }

    /**
     * True when the certificate's signature verifies with its own public key.
     */
    private static boolean isSelfSigned(X509Certificate cert)
            throws NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        return isSignedByCertification(cert, cert);
    }

    /**
     * A bad signature or an unusable key gives false. Other verification exceptions are passed to
     * the caller.
     */
    private static boolean isSignedByCertification(X509Certificate cert, X509Certificate certification)
            throws NoSuchAlgorithmException, NoSuchProviderException,
            CertificateException {
        boolean ret = false;
        try {
            cert.verify(certification.getPublicKey());
            ret = true;
        } catch (SignatureException e) {
            ret = false;
        } catch (InvalidKeyException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Only the bytes go to the file. SslCallbackImpl.putCertificate saves the sequence number in
     * preferences after this returns true.
     */
    public synchronized static boolean putCertificateions(byte[] cert, int seqnum) {

        boolean ret = FileUtil.byteToFile(cert, getCertsFile());
        TBSdkLog.i(TAG, "写入证书:" + ret);
        return ret;
    }

    /**
     * Logs the message and sends it as a stat event. Any Throwable from reporting is swallowed, so
     * the validation steps carry on.
     */
    private static void reportErrorMsg(String errorMsg) {
        try {
            TBSdkLog.i(TAG, errorMsg);
            StatReporter.commitEvent("Page_Net_Exception", 65114, 261, errorMsg, "rt", null);
        } catch (Throwable e) {

        }
    }

    /**
     * Steps run in a fixed order and stop at the first failure with false: parse, find the DOMAIN
     * certificate, check its dates, then validate the path. Only the DOMAIN certificate gets the
     * date check here. Dates of the other certificates are judged by the path validator.
     */
    public static Boolean validate(byte[] certs) {
        Boolean result = Boolean.valueOf(false);

        List<X509Certificate> lst = CertificationValiditor.getCertifications(certs);
        if (lst == null) {
            reportErrorMsg("Certificate failed:byteToCert Failed");
            return result;
        }

        X509Certificate cert = getCertificationByDomain(lst, DOMAIN);
        if (cert == null) {
            reportErrorMsg("Certificate failed:Domain Failed");
            return result;
        } else {
            reportErrorMsg("Certificate :Domain passed");
        }
        if (!validateCertificateDate(cert)) {
            reportErrorMsg("Certificate failed:Date Failed");
            return result;
        } else {
            reportErrorMsg("Certificate :Date passed");
        }
        // The whole list becomes the path in file order. The bundle must therefore start with the
        // leaf, and each certificate must be issued by the next one.
        if (!validateChain(lst)) {
            reportErrorMsg("Certificate failed:Cert Path Failed");
            return result;
        }
        return true;
    }

    /**
     * Uses the device clock with no time offset. An expired or not-yet-valid certificate is logged
     * and gives false, and a null certificate also gives false.
     */
    private static boolean validateCertificateDate(X509Certificate sslcert) {
        boolean ret = false;
        if (sslcert != null) {
            Date date = new Date();
            try {
                sslcert.checkValidity(date);
                ret = true;
            } catch (CertificateExpiredException e) {
                TBSdkLog.w(TAG, "CertificateExpiredException", e);
            } catch (CertificateNotYetValidException e) {
                TBSdkLog.w(TAG, "CertificateNotYetValidException", e);
            }
        }
        return ret;
    }

    /**
     * Validates against the platform's accepted issuers with revocation checking off. An empty
     * anchor set or a failed validation throws, and the catch turns that into false.
     */
    private static Boolean validateChain(CertPath certPath) {
        Boolean result = Boolean.valueOf(false);
        try {
            X509Certificate[] rootCerts = getAcceptedIssuersCerts();
            ArrayList<TrustAnchor> rootAnchors = new ArrayList<TrustAnchor>();
            if (rootCerts != null) {
                for (int i = 0; i < rootCerts.length; i++) {
                    rootAnchors.add(new TrustAnchor(rootCerts[i], null));
                }
            }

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
     * Builds the CertPath from the list. Entries that cannot form an X.509 path make
     * generateCertPath throw, which is logged and gives false.
     */
    public static Boolean validateChain(List<X509Certificate> list) {
        Boolean result = Boolean.valueOf(false);
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            CertPath certPath = certFactory.generateCertPath(list);
            result = validateChain(certPath);
        } catch (Exception e) {
            TBSdkLog.w(TAG, "Certificateion Validator error", e);
        }

        return result;
    }

}

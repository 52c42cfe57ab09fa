/*
 * Holds the process-wide fallback public key, which SslCallbackImpl hands out when no stored
 * certificate gives a key. The key is built from the embedded modulus and exponent bytes, with
 * sequence number 1 and error code 0, and it is shared through a static field. Every caller
 * reaches it through instance(), and setPubkey can replace it with a non-null key.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.util.HexUtil;

import mtopsdk.common.util.TBSdkLog;

public class DefaultPublicKey {

    private static final String TAG = "ANet.DefaultPublicKey";

    private static final int DEFAULT_ERROR_CODE = 0;
    private static final int DEFAULT_VERSION_SEQNUM = 1;
    public static final String KEY_MODULE = "module";
    private static final byte DEFAULT_PUBKEY_MODULE[] = HexUtil.hexStringToBytes("b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d202e5b393ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e089951e77c72a0d26903eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c800710d9e390d9430311fc26dec37771ec23178e0a7063746aa8ccce41f5ed09ff");
    private static final byte DEFAULT_PUBKEY_EXPONENT[] = {1, 0, 1};

    /**
     * Static, so every DefaultPublicKey instance reads and replaces the same key.
     */
    private static SSLPublickey pubkey = null;

    DefaultPublicKey() {
        initPubkey();
    }

    /**
     * A missing context is only logged. The built-in key is created either way.
     */
    private static void initPubkey() {

        Context context = NetworkSdkSetting.context;
        if (context == null) {
            TBSdkLog.i(TAG, "context:" + context);
        }

        pubkey = new SSLPublickey(DEFAULT_PUBKEY_MODULE, DEFAULT_PUBKEY_EXPONENT, DEFAULT_VERSION_SEQNUM, DEFAULT_ERROR_CODE);
    }

    public static synchronized DefaultPublicKey instance() {
        return SingletonHelper.sslConfig;
    }

    public synchronized SSLPublickey getPubkey() {
        return pubkey;
    }

    /**
     * A null argument is ignored and the current key is kept.
     */
    public synchronized void setPubkey(SSLPublickey pubkey) {
        if (pubkey != null) {

            DefaultPublicKey.pubkey = pubkey;
        }
    }
}

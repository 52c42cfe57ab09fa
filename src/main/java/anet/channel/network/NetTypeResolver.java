/*
 * Maps a TelephonyManager network subtype to a coarse category: the listed 2G and 3G subtypes, LTE
 * as 4G, and everything else to NET_UNKONWN. NetworkMonitor uses this for mobile connections only.
 */
package anet.channel.network;

import android.telephony.TelephonyManager;

public class NetTypeResolver {

    public static NetworkCategory fromSubtype(int subType) {

        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:        // 1
            case TelephonyManager.NETWORK_TYPE_EDGE:        // 2

            case TelephonyManager.NETWORK_TYPE_CDMA:        // 4
            case TelephonyManager.NETWORK_TYPE_1xRTT:       // 7
            case TelephonyManager.NETWORK_TYPE_IDEN:        // 11
                return NetworkCategory.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:        // 3
            case TelephonyManager.NETWORK_TYPE_HSDPA:       // 8
            case TelephonyManager.NETWORK_TYPE_HSUPA:       // 9
            case TelephonyManager.NETWORK_TYPE_HSPA:        // 10
            case TelephonyManager.NETWORK_TYPE_EVDO_0:      // 5
            case TelephonyManager.NETWORK_TYPE_EVDO_A:      // 6
            case TelephonyManager.NETWORK_TYPE_EVDO_B:      // 12
            case TelephonyManager.NETWORK_TYPE_EHRPD:       // 14

            // HSPAP is counted as 3G along with the other HSPA and EVDO subtypes.
            case TelephonyManager.NETWORK_TYPE_HSPAP:       // 15
                return NetworkCategory.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:         // 13
                return NetworkCategory.NET_4G;
            default:
                break;

        }


        // Any subtype not listed, including 0, ends here, and NetworkMonitor turns that into
        // NetworkType.NONE.
        return NetworkCategory.NET_UNKONWN;
    }
}
